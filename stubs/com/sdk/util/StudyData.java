// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// Each call gives a new request id.
package com.sdk.util;

import java.util.UUID;

public class StudyData {

	public static String getId() {
		return UUID.randomUUID().toString();
	}
}

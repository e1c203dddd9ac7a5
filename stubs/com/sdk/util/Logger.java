// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.util;

public class Logger {

	public static void log(String message) {
		com.sdk.core.Logger.d(message);
	}
}

// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// No location is taken, so the coordinates stay empty.
package com.sdk.util;

public class GeoInfo {
	public static String latitude = "";
	public static String longitude = "";
}

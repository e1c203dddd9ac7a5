// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// Log lines go to logcat while enabled is set.
package com.sdk.core;

import android.util.Log;

public class Logger {
	public static boolean enabled = false;

	public static void d(String message) {
		if (enabled) Log.d("AdSdk", message);
	}

	public static void e(String message) {
		if (enabled) Log.e("AdSdk", message);
	}

	public static void debug(String message) {
		d(message);
	}

	public static void error(String message) {
		e(message);
	}
}

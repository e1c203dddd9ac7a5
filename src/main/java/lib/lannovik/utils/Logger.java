/*
 * Static wrappers over android.util.Log under one tag; each call writes only while
 * CoreLog.isDebug() is true, and debug does the same as log.
 */
package lib.lannovik.utils;

import android.util.Log;

import lib.page.core.app.CoreLog;

/**
 * App log. Like CoreLog, it writes nothing unless CoreLog is in debug mode.
 */
public class Logger {

	private static final String TAG = "LannoVik";

	public static void log(String str) {
		// String.valueOf turns a null argument into the text "null", so a null message is still
		// logged.
		if (CoreLog.isDebug()) Log.d(TAG, String.valueOf(str));
	}

	public static void debug(String str) {
		log(str);
	}

	public static void info(String str) {
		if (CoreLog.isDebug()) Log.i(TAG, String.valueOf(str));
	}

	public static void warn(String str) {
		if (CoreLog.isDebug()) Log.w(TAG, String.valueOf(str));
	}

	public static void error(String str) {
		if (CoreLog.isDebug()) Log.e(TAG, String.valueOf(str));
	}

	public static void loge(Throwable e) {
		if (CoreLog.isDebug()) Log.e(TAG, String.valueOf(e), e);
	}
}

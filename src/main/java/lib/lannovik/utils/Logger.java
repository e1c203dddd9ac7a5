package lib.lannovik.utils;

import android.util.Log;

import lib.page.core.app.CoreLog;

/**
 * App log. debug and error come from CoreLog; like them, nothing is written unless CoreLog is in
 * debug mode.
 */
public class Logger extends CoreLog {

	private static final String TAG = "LannoVik";

	public static void log(String str) {
		if (isDebug()) Log.d(TAG, String.valueOf(str));
	}

	public static void info(String str) {
		if (isDebug()) Log.i(TAG, String.valueOf(str));
	}

	public static void warn(String str) {
		if (isDebug()) Log.w(TAG, String.valueOf(str));
	}

	public static void loge(Throwable e) {
		if (isDebug()) Log.e(TAG, String.valueOf(e), e);
	}
}

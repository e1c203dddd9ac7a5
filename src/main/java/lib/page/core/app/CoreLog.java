package lib.page.core.app;

import android.text.TextUtils;
import android.util.Log;

public class CoreLog {

	/**
	 * Fixed at "release", so isDebug returns false and nothing is logged unless this changes.
	 */
	private static String level = "release";

	public static void debug(String str) {
		if (TextUtils.equals(level, "debug")) {
			Log.d("CoreLib", str);
		}
	}

	/**
	 * Logs the lines one after another, under the same level as debug(String).
	 */
	public static void debug(String str, String str2) {
		debug(str);
		debug(str2);
	}

	/**
	 * Logs the arguments joined by spaces; a Throwable adds its stack trace.
	 */
	public static void log(Object... args) {
		if (TextUtils.equals(level, "debug")) {
			StringBuilder sb = new StringBuilder();
			for (Object arg : args) {
				if (sb.length() > 0) sb.append(' ');
				sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
			}
			Log.d("CoreLib", sb.toString());
		}
	}

	public static boolean isDebug() {
		if (TextUtils.equals(level, "debug")) {
			return true;
		}
		return false;
	}

	public static void error(String str) {
		if (TextUtils.equals(level, "debug")) {
			Log.e("CoreLib", str);
		}
	}

}

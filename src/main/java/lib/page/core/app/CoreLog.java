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

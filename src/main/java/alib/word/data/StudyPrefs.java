package alib.word.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Study-state flags of the word screens, kept in the default preferences.
 */
public class StudyPrefs {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The guide hints show until the guide has been gone through once (setFirstLaunch false).
	 */
	public static boolean isGuideEnabled(Context context) {
		return prefs(context).getBoolean("first_launch", true);
	}

	public static void setFirstLaunch(Context context, boolean firstLaunch) {
		prefs(context).edit().putBoolean("first_launch", firstLaunch).apply();
	}

	public static void setResultShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean("result_shown", shown).apply();
	}

	public static void setAnswered(Context context, boolean answered) {
		prefs(context).edit().putBoolean("answered", answered).apply();
	}

	public static int getAnsweredCount(Context context) {
		return prefs(context).getInt("answered_count", 0);
	}

	public static void setAnsweredCount(Context context, int count) {
		prefs(context).edit().putInt("answered_count", count).apply();
	}

	public static void setSettingShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean("setting_shown", shown).apply();
	}
}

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

	public static void setReviewPending(Context context, boolean pending) {
		prefs(context).edit().putBoolean("review_pending", pending).apply();
	}

	public static void setAlarmPending(Context context, boolean pending) {
		prefs(context).edit().putBoolean("alarm_pending", pending).apply();
	}

	/**
	 * Set when a "known" click on the word card should move on to the next item once the card
	 * shows again.
	 */
	public static boolean isReturnPending(Context context) {
		return prefs(context).getBoolean("return_pending", false);
	}

	public static void setReturnPending(Context context, boolean pending) {
		prefs(context).edit().putBoolean("return_pending", pending).apply();
	}

	/**
	 * The word card's more button shows its recommendation once, then opens the details.
	 */
	public static boolean isMoreUnlocked(Context context) {
		return prefs(context).getBoolean("more_unlocked", false);
	}

	public static void unlockMore(Context context) {
		prefs(context).edit().putBoolean("more_unlocked", true).apply();
	}

	/**
	 * Items studied since the history was last shown.
	 */
	public static int getHistoryCount(Context context) {
		return prefs(context).getInt("history_count", 0);
	}

	public static void setHistoryCount(Context context, int count) {
		prefs(context).edit().putInt("history_count", count).apply();
	}

	/**
	 * Set while the quiz has opened the settings, so that coming back reloads the same item.
	 */
	public static void saveQuizSetting(Context context, boolean fromSetting) {
		prefs(context).edit().putBoolean("quiz_setting", fromSetting).apply();
	}

	public static boolean loadQuizSetting(Context context) {
		return prefs(context).getBoolean("quiz_setting", false);
	}

	public static void setThemeChanged(Context context, boolean changed) {
		prefs(context).edit().putBoolean("theme_changed", changed).apply();
	}

	public static void setAdShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean("ad_shown", shown).apply();
	}
}

/*
 * Static key-value helpers over the default SharedPreferences, all resolved through one Context
 * taken from AppContext. Getters return the given default when the key is absent, setters write a
 * single key, and remove deletes one.
 */
package lib.page.core.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

	/**
	 * Read once, when the class first loads, so Prefs must not be touched before the application's
	 * onCreate has stored the context; otherwise this stays null.
	 */
	private static Context context = AppContext.getContext();

	/**
	 * Each getter fetches the default preferences again on every call instead of keeping them. A
	 * value of another type stored under the same key makes the typed getter throw
	 * ClassCastException.
	 */
	public static int getInt2(String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context)
						.getInt(key, defValue);
	}

	public static long getLong2(String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(
						key, defValue);
	}

	public static String getString2(String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context)
						.getString(key, defValue);
	}

	public static boolean getBoolean2(String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context)
						.getBoolean(key, defValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value).apply();
		editor.commit();
	}

	public static void putLong(String key, long value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value).apply();
		editor.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value).apply();
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value).apply();
		editor.commit();
	}

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).apply();
	}

}

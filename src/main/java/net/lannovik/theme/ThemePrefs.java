package net.lannovik.theme;

import android.content.Context;
import android.preference.PreferenceManager;

import net.lannovik.enru.R;

/**
 * The theme of the word screens, stored by name ("AppTheme.Main.<colour>") under
 * "setting_main_theme", and the style of each name.
 */
public class ThemePrefs {

	public static String getThemeName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("setting_main_theme", "AppTheme.Main.blue");
	}

	public static void save(Context context, String themeName) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("setting_main_theme", themeName).apply();
	}

	/**
	 * "AppTheme.Main.red", the style's resource name, gives R.style.AppTheme_Main_red. A name
	 * without a style gives the blue theme.
	 */
	public static int getThemeResId(Context context, String themeName) {
		int id = context.getResources().getIdentifier(themeName, "style", context.getPackageName());
		return id != 0 ? id : R.style.AppTheme_Main_blue;
	}
}

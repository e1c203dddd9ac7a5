package net.lannovik.theme;

import android.app.Activity;
import android.view.View;

import net.lannovik.enru.R;

/**
 * Gives a screen or a dialog frame the colours of a theme: the title bar and the button bars of
 * the dialog frame get the theme's rounded backgrounds (round_dialog_bg and round_bottom for blue,
 * red_round_dialog_bg for red, round_dialog_bg_blackgold for blackgold...).
 */
public class ThemeApplier {

	/**
	 * Sets the activity's theme to the named one, then styles the frame parts that the view holds.
	 */
	public static void apply(Activity activity, String themeName, View view) {
		activity.setTheme(ThemePrefs.getThemeResId(activity, themeName));
		applyDialogTheme(activity, themeName, view);
	}

	public static void applyDialogTheme(Activity activity, String themeName, View view) {
		setBackground(activity, view.findViewById(R.id.dialog_titlebar), themeName, "round_dialog_bg");
		setBackground(activity, view.findViewById(R.id.dialog_button_container), themeName, "round_bottom");
		setBackground(activity, view.findViewById(R.id.dialog_button_container2), themeName, "round_bottom");
	}

	private static void setBackground(Activity activity, View target, String themeName, String base) {
		if (target == null) {
			return;
		}
		String colour = themeName.substring(themeName.lastIndexOf('.') + 1);
		String name = colour.startsWith("black") ? base + "_" + colour : "blue".equals(colour) ? base : colour + "_" + base;
		int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
		target.setBackgroundResource(id != 0 ? id : activity.getResources().getIdentifier(base, "drawable", activity.getPackageName()));
	}
}

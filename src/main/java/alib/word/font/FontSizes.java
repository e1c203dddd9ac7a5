package alib.word.font;

import android.content.Context;
import android.content.SharedPreferences;

import lib.core.util.ViewQuery;

/**
 * Text sizes of the word card, stored as strings of sp values under the setting keys.
 */
public class FontSizes {

	/**
	 * Sets the text size of the view from the stored value of key, or from the default string
	 * resource when nothing is stored.
	 */
	public static void apply(Context context, ViewQuery view, SharedPreferences prefs, String key, int defaultStringRes) {
		String size = prefs.getString(key, context.getString(defaultStringRes));
		view.textSize(Float.parseFloat(size));
	}
}

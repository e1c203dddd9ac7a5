/*
 * Sets a TextView or Button typeface in one of two ways: from a font file in the app's assets,
 * found through AppContext, or by family name with a chosen style. setNormalFont goes through the
 * styled path with NORMAL.
 */
package lib.page.core.app.ui;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import lib.page.core.app.AppContext;

public class FontUtil {
	public static void setFont(TextView tv, String fontFile) {
		Typeface tf = Typeface.createFromAsset(AppContext.getContext()
						.getAssets(), fontFile);
		tv.setTypeface(tf);
	}

	public static void setFont(Button tv, String fontFile) {
		Typeface tf = Typeface.createFromAsset(AppContext.getContext()
						.getAssets(), fontFile);
		tv.setTypeface(tf);
	}

	public static void setNormalFont(TextView tv, String fontFile) {
		setFont(tv, fontFile, FontStyle.NORMAL);
	}

	public static void setFont(TextView tv, String fontFile, FontStyle style) {
		int android_style;
		switch (style) {
		case BOLD:
			android_style = Typeface.BOLD;
			break;
		case ITALIC:
			android_style = Typeface.ITALIC;
			break;
		case BOLD_ITALIC:
			android_style = Typeface.BOLD_ITALIC;
			break;
		default:
			android_style = Typeface.NORMAL;
			break;
		}

		// Here fontFile is passed to Typeface.create as a family name and is not loaded from
		// assets; any style outside the three cases maps to NORMAL.
		Typeface tf = Typeface.create(fontFile, android_style);
		tv.setTypeface(tf);
	}

	public static enum FontStyle {
		NORMAL, BOLD, BOLD_ITALIC, ITALIC
	}
}

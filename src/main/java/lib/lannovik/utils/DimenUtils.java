package lib.lannovik.utils;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.AnimationUtil;

/**
 * Sizes, display text and small view effects shared by the cards, quizzes and dialogs.
 */
public class DimenUtils {

	public static int dpToPx(int dp) {
		return dpToPx(AppContext.getContext(), dp);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Drops the inline tags that TagsHandler understands ("<b>", "</b>", "<fg:#ff0000>", ...) and
	 * keeps the text and its line breaks. Null gives "".
	 */
	public static String toPlainText(String text) {
		if (text == null) return "";
		return text.replaceAll("<[^<>]*>", "");
	}

	/**
	 * The display form of a meaning: its inline tags become spans. Null gives "".
	 */
	public static CharSequence formatText(String text) {
		if (text == null) return "";
		// applyTags hands back a builder that its next call clears, so keep a copy.
		return new SpannableString(TagsHandler.INSTANCE.applyTags(text));
	}

	/**
	 * A short bounce of a pressed button.
	 */
	public static void animateView(View view) {
		AnimationUtil.scaleView(view, 0.8f, 0.8f, 1f, 1f, 0, 200, false);
	}
}

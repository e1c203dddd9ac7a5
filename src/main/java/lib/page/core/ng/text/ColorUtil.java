/*
 * Builds a ColorStateList for a TextView from separate colors for the pressed, selected, checked,
 * disabled and default states. The four-color overload reuses the focused color for both selected
 * and checked.
 */
package lib.page.core.ng.text;

import android.content.res.ColorStateList;
import android.widget.TextView;

public class ColorUtil {

	/**
	 * selected와 checked 상태에 같은 colorFocused를 사용한다.
	 */
	public static void setTextColorStates(TextView tv, int colorNormal, int colorPressed,
					int colorFocused, int colorDisabled) {
		setTextColorStates(tv, colorNormal, colorPressed, colorFocused, colorFocused, colorDisabled);
	}

	public static void setTextColorStates(TextView tv, int colorNormal, int colorPressed,
					int colorSelected, int colorChecked, int colorDisabled) {
		int[][] states = new int[][] {

		/**
		 * pressed
		 */
		new int[] { android.R.attr.state_pressed },

		/**
		 * default "selected" state.
		 */
		new int[] { android.R.attr.state_selected },

		/**
		 * default "checked" state.
		 */
		new int[] { android.R.attr.state_checked },

		/**
		 * default "disabled" state.
		 */
		new int[] { -android.R.attr.state_enabled },

		/**
		 * fallback for all other states.
		 */
		new int[] {} };

		// The order must match states because the first matching spec wins: a view that is both
		// pressed and selected shows colorPressed, and the empty fallback must stay last.
		int[] colors = new int[] { colorPressed, colorSelected, colorChecked, colorDisabled, colorNormal };

		ColorStateList myColorStateList = new ColorStateList(states, colors);
		tv.setTextColor(myColorStateList);
	}

}

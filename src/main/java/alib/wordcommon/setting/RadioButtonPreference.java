/*
 * Check-box preference that restyles its row when the row holds a checkable android.R.id.checkbox
 * view. It sizes the title by its length, colors the title and summary for the theme, and swaps in
 * the theme's checkbox drawable. On every bind of the row keyed "setting_is_word_position_abc" it
 * also calls the shared static changeListener.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import lib.lannovik.ThemeResolver;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

public class RadioButtonPreference extends CheckBoxPreference {
	private Context context;
	/**
	 * Static, so one listener is shared by every instance and the last assignment wins.
	 */
	public static OnChangeListener changeListener; 

	public RadioButtonPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Only this constructor sets the btn_check layout; the other two keep the superclass
		// default.
		setLayoutResource(R.layout.btn_check);
	}

	public RadioButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RadioButtonPreference(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		View checkboxView = view.findViewById(android.R.id.checkbox);
		if (checkboxView != null
				&& checkboxView instanceof Checkable) {
			TextView titleView = (TextView) view
					.findViewById(android.R.id.title);
			titleView.getTextSize();
			// Starts at 16dp and steps down, e.g. a 32-character title passes the 25 and 30 tests
			// and ends at 12dp. getTitle() must be non-null.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

			// Shrink the title for longer texts
			if (getTitle().length() > 25) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
			}
			if (getTitle().length() > 30) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
			}
			if (getTitle().length() > 35) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
			}

			TextView summaryView = (TextView) view
					.findViewById(android.R.id.summary);

			if (ThemeResolver.isDarkTheme()) {
				titleView.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_title_black));
				summaryView.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_summary_black));
			} else {
				titleView.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_title_light));
				summaryView.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_summary_light));
			}

			CheckBox checkbox = (CheckBox) checkboxView;
			checkbox.setButtonDrawable(ThemeResolver.getCheckboxId());
		}
		// Fires whenever this row is bound, not only when its value changes. getKey() must be
		// non-null here.
		if(getKey().contentEquals("setting_is_word_position_abc"))
		{
			if(changeListener != null)
			{
				changeListener.onChanged();
			}
		}
	}

	public interface OnChangeListener{
		void onChanged();
	}
	 
}

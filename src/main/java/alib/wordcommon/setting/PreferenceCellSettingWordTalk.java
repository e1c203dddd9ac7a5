/*
 * Preference row that shows its title and an optional summary as one two-line text in a
 * CheckedTextView, each part in its own theme color, with the check mark removed. The row
 * background, base text color and underline color are then switched by dark or light theme.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import lib.lannovik.ThemeResolver;

import android.content.Context;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PreferenceCellSettingWordTalk extends Preference {

	public PreferenceCellSettingWordTalk(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreferenceCellSettingWordTalk(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Created on every bind, so the view lookups are not kept between binds.
		ViewHolder holder = new ViewHolder(view);

		CharSequence summary = getSummary();
		CharSequence title = getTitle();

		if (summary != null) {
			// The title must be a non-null String; a styled CharSequence would fail the cast.
			SpannableString s1 = new SpannableString((String) title);
			SpannableString s2 = new SpannableString(summary == null ? "" : (String) summary);

			s1.setSpan(new ForegroundColorSpan(ThemeResolver.getSettingTitleColor()), 0, s1.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			s2.setSpan(new ForegroundColorSpan(ThemeResolver.getSettingSummaryColor()), 0, s2.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			// The newline puts the summary on a second line, and concat keeps both color spans.
			CharSequence spns = TextUtils.concat(s1, "\n", s2);

			holder.titleView.setText(spns);

		} else {
			SpannableString s1 = new SpannableString((String) title);

			s1.setSpan(new ForegroundColorSpan(ThemeResolver.getSettingTitleColor()), 0, s1.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			CharSequence spns = TextUtils.concat(s1);	

			holder.titleView.setText(spns);
		}

		// Null removes the check mark, so the CheckedTextView reads as a plain label.
		holder.titleView.setCheckMarkDrawable(null);

        // Root layout
        if (ThemeResolver.isDarkTheme()) {
            holder.rootLayout.setBackgroundResource(R.drawable.selector_cell_background_black);
        	// This base color shows only where no span applies, such as the newline, because the
        	// ForegroundColorSpans set above take precedence.
        	holder.titleView.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_title_black));
        	holder.underline.setBackgroundColor(getContext().getResources().getColor(R.color.dialog_cell_underline_black));
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.selector_cell_background_light);
        	holder.titleView.setTextColor(getContext().getResources().getColor(R.color.ntheme_setting_text_color_title_light));
        	holder.underline.setBackgroundColor(getContext().getResources().getColor(R.color.dialog_cell_underline_light));
        }

	}

	class ViewHolder {
		public LinearLayout rootLayout;
		public ImageView icon;
		public CheckedTextView titleView;
		public LinearLayout underline;

		ViewHolder(View view) {
			rootLayout = (LinearLayout) view.findViewById(R.id.holder);
			icon = (ImageView) view.findViewById(R.id.imageview_icon);
			titleView = (CheckedTextView) view.findViewById(android.R.id.checkbox);
			underline = (LinearLayout) view.findViewById(R.id.underline);
		}
	}

	 
}

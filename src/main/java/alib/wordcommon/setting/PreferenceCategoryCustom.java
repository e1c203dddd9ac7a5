/*
 * Category header that, on each bind, finds its background layout and title, sets a bundled bold
 * font on the title, and colors both for the dark or light theme. A colorVariant of 1 selects a
 * second background shade for each theme.
 */
package alib.wordcommon.setting;

import alib.wordcommon.R;
import lib.lannovik.ThemeResolver;
import lib.page.core.app.ui.FontUtil;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PreferenceCategoryCustom extends PreferenceCategory 
{
	private LinearLayout backgroundLayout;
	private TextView titleView;
	/**
	 * Must be set before the row is bound, or followed by a call to applyColors, for a change to
	 * show.
	 */
	public int colorVariant;

	public PreferenceCategoryCustom(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public PreferenceCategoryCustom(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public PreferenceCategoryCustom(Context context) 
	{
		super(context);
	}
	
	/**
	 * Uses the views found in onBindView, so calling it before the first bind hits null fields.
	 */
	public void applyColors() {
		if (ThemeResolver.isDarkTheme()) {
			titleView.setTextColor(Color.parseColor("#7e7e7e"));
			if (colorVariant == 1) {
				backgroundLayout.setBackgroundColor(Color.parseColor("#212121"));
			} else {
				backgroundLayout.setBackgroundColor(Color.parseColor("#353535"));
			}
		} else {
			titleView.setTextColor(Color.parseColor("#4a4a4a"));
			if (colorVariant == 1) {
				backgroundLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
			} else {
				backgroundLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
			}
		}
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);

		backgroundLayout = (LinearLayout) view.findViewById(R.id.setting_category);
		titleView = (TextView) view.findViewById(android.R.id.title);
		
		FontUtil.setFont(titleView, "font/Quicksand-Bold.ttf");
		applyColors();
	}
}

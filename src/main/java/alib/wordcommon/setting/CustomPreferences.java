/*
 * Plain preference row whose title and summary are recolored with the theme's setting colors on
 * each bind, after the superclass has filled in their text.
 */
package alib.wordcommon.setting;

import lib.lannovik.ThemeResolver;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomPreferences extends Preference 
{

	public CustomPreferences(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public CustomPreferences(Context context) 
	{
		super(context);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);

		// Both ids must exist in the row layout, or the color calls below fail on a null view.
		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
		titleView.setTextColor(ThemeResolver.getSettingTitleColor());
		summaryView.setTextColor(ThemeResolver.getSettingSummaryColor());
	}

	 
}

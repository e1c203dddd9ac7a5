/*
 * A LinearLayout footer for the search history list that builds its content only when setup is
 * called. The constructors just pass through to LinearLayout, so footer stays null until setup
 * inflates the layout, wraps it in a FooterHolder that fills the description text, and applies
 * fixed colors. applyColors reads footer, so it needs setup to have run first.
 */
package lib.lannovik.search.history;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

public class WLLayoutFooterSearchHistory extends LinearLayout	{

	private Context context;

	private View view;

	public FooterHolder footer;

	/**
	 * Reads its text through the outer context field, so setup assigns context before creating it.
	 */
	class FooterHolder {

		LinearLayout container;
		TextView descriptionView;


		public FooterHolder(View view) {

			container = view.findViewById(AppResources.ViewIds.container_content);
			descriptionView = view.findViewById(AppResources.ViewIds.textview_description);

			descriptionView.setText(context.getString(AppResources.StringIds.text_search_history_list_footer_content));

		}
	}

	/**
	 * Uses fixed grey values rather than theme colors.
	 */
	public void applyColors() {
		footer.container.setBackgroundColor(Color.parseColor("#e9e9e9"));
		footer.descriptionView.setTextColor(Color.parseColor("#4a4a4a"));
	};

	public WLLayoutFooterSearchHistory(Context context) {
		this(context, null);
	}

	public WLLayoutFooterSearchHistory(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public WLLayoutFooterSearchHistory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setup(Context context) {
		
		this.context = context;

		// Inflated with no parent, so the layout's own root parameters are not applied;
		// WRAP_CONTENT parameters are set explicitly before adding it.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.layout_footer_search_history_list, null, false);

		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		view = layout;

		addView(layout);
		
		footer = new FooterHolder(view);

		applyColors();
	}
}

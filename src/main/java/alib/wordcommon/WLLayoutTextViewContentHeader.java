/*
 * A header label: initView inflates the layout, sets the caller's text, and the holder applies a
 * bundled bold font as it looks up the text view. applyTheme switches the background selector and
 * text color for the given mode, and refreshTheme feeds it the current mode from ThemeResolver.
 * Both theme methods dereference holder, so they must follow initView.
 */
package alib.wordcommon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.ThemeResolver;
import lib.page.core.app.ui.FontUtil;

public class WLLayoutTextViewContentHeader extends LinearLayout {
    private View headerView;
    private Context context;

    class HeaderHolder {
        LinearLayout holderLayout;
        TextView headerText;

        /**
         * The font is applied once, at lookup time, so every header built this way gets it without
         * a separate call.
         */
        public HeaderHolder(View view) {
            this.holderLayout = (LinearLayout) view.findViewById(R.id.holder);
            this.headerText = (TextView) view.findViewById(R.id.textview_content_header_base);
            FontUtil.setFont(this.headerText, "font/Quicksand-Bold.ttf");
        }
    }

    public HeaderHolder holder;

    public WLLayoutTextViewContentHeader(Context context) {
        this(context, null);
    }

    public WLLayoutTextViewContentHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WLLayoutTextViewContentHeader(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * This reads the current mode from ThemeResolver, while applyTheme lets the caller pass the mode.
     */
    public void refreshTheme() {
        applyTheme(ThemeResolver.isDarkTheme());
    }

    public void initView(Context context, String headerText) {
        this.context = context;
        // Unlike the other layouts in this package, this inflates with the context passed in
        // rather than the application context.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_textview_content_header, null, false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.headerView = inflate;
        addView(this.headerView);
        this.holder = new HeaderHolder(this.headerView);
        // The text is set only here; a later change has to go through holder.headerText.
        this.holder.headerText.setText(headerText);
    }

    /**
     * The caller chooses the mode, so this can style the header independently of ThemeResolver's
     * current setting.
     */
    public void applyTheme(boolean dark) {
        if (dark) {
            this.holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader_black);
            this.holder.headerText.setTextColor(Color.parseColor("#9b9b9b"));
        } else {
            this.holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader_light);
            this.holder.headerText.setTextColor(Color.parseColor("#4a4a4a"));
        }
    }
}

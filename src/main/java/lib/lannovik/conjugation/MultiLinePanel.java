/*
 * Shows up to five heading-and-text pairs in one themed block, each filled from a MoreInfoPanel
 * section. MoreInfoPanel.addMultiLine creates the panel and calls bind. bind sets the context,
 * inflates the layout, builds the holder, asks MoreInfoPanel for each section's text and title,
 * and finally applies the theme. A slot is made visible only when its section has text, so unused
 * or EMPTY slots keep whatever visibility the layout gives them. applyTheme depends on the holder
 * created during inflation and works only after bind.
 */
package lib.lannovik.conjugation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.app.AppContext;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;

public class MultiLinePanel extends LinearLayout {
    /**
     * Holds the five header and content pairs plus five irregular-mark views from the inflated
     * layout, matched by number.
     */
    class MultiLineHolder {
        LinearLayout holderLayout;
        TextView header1;
        TextView content1;

        TextView header2;
        TextView content2;

        TextView header3;
        TextView content3;

        TextView header4;
        TextView content4;

        TextView header5;
        TextView content5;

        TextView irregular1;
        TextView irregular2;
        TextView irregular3;
        TextView irregular4;
        TextView irregular5;

        public MultiLineHolder(View view) {
            holderLayout = (LinearLayout)view.findViewById(R.id.holder);

            header1 = (TextView)view.findViewById(R.id.textview_header1);
            content1 = (TextView)view.findViewById(R.id.textview_content1);
            header2 = (TextView)view.findViewById(R.id.textview_header2);
            content2 = (TextView)view.findViewById(R.id.textview_content2);
            header3 = (TextView)view.findViewById(R.id.textview_header3);
            content3 = (TextView)view.findViewById(R.id.textview_content3);
            header4 = (TextView)view.findViewById(R.id.textview_header4);
            content4 = (TextView)view.findViewById(R.id.textview_content4);
            header5 = (TextView)view.findViewById(R.id.textview_header5);
            content5 = (TextView)view.findViewById(R.id.textview_content5);

            irregular1 = (TextView)view.findViewById(R.id.textview_irregular1);
            irregular2 = (TextView)view.findViewById(R.id.textview_irregular2);
            irregular3 = (TextView)view.findViewById(R.id.textview_irregular3);
            irregular4 = (TextView)view.findViewById(R.id.textview_irregular4);
            irregular5 = (TextView)view.findViewById(R.id.textview_irregular5);
        }
    }

    /**
     * Public so callers can reach the slot views; it is null until bind runs.
     */
    public MultiLineHolder holder;
    /**
     * Set by bind just before inflate, which reads it; the context passed to the constructor is
     * not the one used for inflation.
     */
    private Context context;
    private View inflatedView;

    public MultiLinePanel(Context context) {
        this(context, null);
    }

    public MultiLinePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLinePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates the multi-line layout with no parent, so full-width, wrap-content params are set by
     * hand. It then adds the view as a child and builds the holder. Each call adds another copy,
     * so bind should run once per panel.
     */
    private void inflate() {
        View view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_moreinfo_title_content_multi_line, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        inflatedView = view;
        addView(inflatedView);
        holder = new MultiLineHolder(inflatedView);
    }

    /**
     * The dark theme changes the header and content colors and the background drawable. Both
     * themes then color every header and content view alike, whether visible or not.
     */
    public void applyTheme() {
        boolean darkTheme = ThemeResolver.isDarkTheme();
        int colorHeaderNormal = Color.parseColor("#9b9b9b");
        int colorContentNormal = Color.parseColor("#4a4a4a");

        if (darkTheme) {
            colorHeaderNormal = Color.parseColor("#7e7e7e");
            colorContentNormal = Color.parseColor("#cdcdcd");
            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
        } else {
            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
        }

        holder.header1.setTextColor(colorHeaderNormal);
        holder.content1.setTextColor(colorContentNormal);
        holder.header2.setTextColor(colorHeaderNormal);
        holder.content2.setTextColor(colorContentNormal);
        holder.header3.setTextColor(colorHeaderNormal);
        holder.content3.setTextColor(colorContentNormal);
        holder.header4.setTextColor(colorHeaderNormal);
        holder.content4.setTextColor(colorContentNormal);
        holder.header5.setTextColor(colorHeaderNormal);
        holder.content5.setTextColor(colorContentNormal);

        ThemeResolver.applyHeaderDetail2Theme(holder.header1);
        ThemeResolver.applyHeaderDetail2Theme(holder.header2);
        ThemeResolver.applyHeaderDetail2Theme(holder.header3);
        ThemeResolver.applyHeaderDetail2Theme(holder.header4);
        ThemeResolver.applyHeaderDetail2Theme(holder.header5);

        // The irregular marks only receive header theming here; bind never sets their text or
        // visibility.
        ThemeResolver.applyHeaderDetail2Theme(holder.irregular1);
        ThemeResolver.applyHeaderDetail2Theme(holder.irregular2);
        ThemeResolver.applyHeaderDetail2Theme(holder.irregular3);
        ThemeResolver.applyHeaderDetail2Theme(holder.irregular4);
        ThemeResolver.applyHeaderDetail2Theme(holder.irregular5);
    }

    /**
     * Slot n takes the text and title of section n, so the order of the arguments is the order of
     * the rows.
     */
    public void bind(CategoryItem group,
                     MoreInfoPanel.Section header1, MoreInfoPanel.Section header2,
                     MoreInfoPanel.Section header3, MoreInfoPanel.Section header4,
                     MoreInfoPanel.Section header5) {
        context = AppContext.getContext();

        // Must run after context is set and before any holder access.
        inflate();

        String header1Content = MoreInfoPanel.getSectionText(group, header1);
        String header2Content = MoreInfoPanel.getSectionText(group, header2);
        String header3Content = MoreInfoPanel.getSectionText(group, header3);
        String header4Content = MoreInfoPanel.getSectionText(group, header4);
        String header5Content = MoreInfoPanel.getSectionText(group, header5);

        // A slot with null text is left untouched rather than hidden. Each shown slot gets its
        // heading from getSectionTitle, which may be an abbreviated form.
        if (header1Content != null) {
            holder.header1.setVisibility(View.VISIBLE);
            holder.content1.setVisibility(View.VISIBLE);

            holder.header1.setText(MoreInfoPanel.getSectionTitle(header1));
            holder.content1.setText(header1Content);
        }

        if (header2Content != null) {
            holder.header2.setVisibility(View.VISIBLE);
            holder.content2.setVisibility(View.VISIBLE);

            holder.header2.setText(MoreInfoPanel.getSectionTitle(header2));
            holder.content2.setText(header2Content);
        }

        if (header3Content != null) {
            holder.header3.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.VISIBLE);

            holder.header3.setText(MoreInfoPanel.getSectionTitle(header3));
            holder.content3.setText(header3Content);
        }

        if (header4Content != null) {
            holder.header4.setVisibility(View.VISIBLE);
            holder.content4.setVisibility(View.VISIBLE);

            holder.header4.setText(MoreInfoPanel.getSectionTitle(header4));
            holder.content4.setText(header4Content);
        }

        if (header5Content != null) {
            holder.header5.setVisibility(View.VISIBLE);
            holder.content5.setVisibility(View.VISIBLE);

            holder.header5.setText(MoreInfoPanel.getSectionTitle(header5));
            holder.content5.setText(header5Content);
        }

        // Theming runs last so it covers the views bind just filled.
        applyTheme();
    }
}

/*
 * Shows one heading with its text and an optional irregular mark beside the heading, for
 * MoreInfoPanel.addTitleLine. The constructor inflates the layout into the panel, setData builds
 * the holder and fills it, and applyTheme then colors the views and re-highlights the text. The
 * holder exists only after setData, so applyTheme must not run before it.
 */
package lib.lannovik.conjugation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import lib.page.core.ng.text.SpanUtil;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;

public class TitleLinePanel extends ConstraintLayout {

    class TitleLineHolder {
        LinearLayout holderLayout;
        TextView title;
        TextView titleIrregular;
        TextView content;
        public TitleLineHolder(View view) {
            holderLayout = (LinearLayout)view.findViewById(R.id.holder);
            title = (TextView)view.findViewById(R.id.textview_title);
            titleIrregular = (TextView)view.findViewById(R.id.textview_title_irregular);
            content = (TextView)view.findViewById(R.id.textview_content);
        }
    }

    public TitleLineHolder holder;

    public TitleLinePanel(Context context) {
        super(context);
        inflate(context, R.layout.layout_moreinfo_title_content_each_line_irregular_mark, this);
    }

    public void setData(String title, String content, boolean isIrregular) {
        // Builds the holder from the already inflated children; each call builds a new one.
        holder = new TitleLineHolder(this);

        holder.title.setText(title);

        // 如：比较级（不規則）
        holder.titleIrregular.setVisibility(isIrregular ? View.VISIBLE : View.GONE);

        holder.content.setText(content);

        applyTheme();
    }

    public void applyTheme() {
        boolean lightTheme = ! ThemeResolver.isDarkTheme();
        int colorHeaderNormal = Color.parseColor("#9b9b9b");
        int colorContentNormal = Color.parseColor("#4a4a4a");

        if (lightTheme) {
            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
        } else {
            colorHeaderNormal = Color.parseColor("#7e7e7e");
            colorContentNormal = Color.parseColor("#cdcdcd");
            holder.holderLayout.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
        }

        ThemeResolver.applyHeaderDetail2Theme(holder.title);
        ThemeResolver.applyHeaderDetail2Theme(holder.titleIrregular);

        holder.titleIrregular.setTextColor(Color.parseColor("#ff6e6e"));

        // Rebuilds the content from its plain string, which drops any earlier spans. It then
        // passes the "<" marker and the theme's content color to SpanUtil.highlight.
        holder.content.setText(SpanUtil.highlight(holder.content.getText().toString(),
                new String[]{"<"},
                colorContentNormal,
                Color.parseColor("#9b9b9b"),
                false));
    }
}

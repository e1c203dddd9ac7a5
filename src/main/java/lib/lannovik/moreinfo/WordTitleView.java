/*
 * Shows a block of related words: an optional title, content and arrow line, then one tappable row
 * per line of the word string. bind reads each line as word:part:meanings and formats the meanings
 * as a circled-number list. It hides rows with no part or meaning and wires each row's click to
 * the listener with that row's word. applyTheme runs last and colors everything from the views and
 * holder list that bind just set up, so it depends on bind having run.
 */
package lib.lannovik.moreinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import lib.page.core.app.AppContext;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;

public class WordTitleView extends LinearLayout {
    /**
     * Separators of the word string: a newline between rows, a colon between a row's fields and a
     * semicolon between meanings.
     */
    private static String ln = "\n";
    private static String col = ":";
    private static String semi = ";";

    public interface WordClickListener {
        public void onWordSelected(String word);
    }

    /**
     * Views of one inflated related-word row.
     */
    class RealWordViewHolder {
        LinearLayout realWordArea;
        FrameLayout dividerTop;
        TextView realWord;
        TextView realWordPart;
        TextView realWordMean;
        ImageView moreIcon;

        public RealWordViewHolder(View v) {
            realWordArea = (LinearLayout) v.findViewById(R.id.real_word_area);
            dividerTop = (FrameLayout) v.findViewById(R.id.divider_top_of_real_word);
            realWord = (TextView) v.findViewById(R.id.textviewRealWord);
            realWordPart = (TextView) v.findViewById(R.id.textviewRealWordPart);
            realWordMean = (TextView) v.findViewById(R.id.textviewRealWordMean);
            moreIcon = (ImageView) v.findViewById(R.id.image_more);
        }
    }

    /**
     * One holder per row added by the latest bind; applyTheme walks this list.
     */
    private ArrayList<RealWordViewHolder> realWordHolders;
    TextView titleView;
    TextView contentView;
    TextView arrowView;
    TextView arrowContentView;

    /**
     * Inflates the title layout straight into this view so bind can find its parts by id.
     */
    public WordTitleView(Context context) {
        super(context);
        inflate(context, R.layout.layout_moreinfo_title_word, this);
    }

    /**
     * Splits d on semicolons and prefixes each trimmed meaning with a circled digit, so move;
     * leave becomes ① move ② leave. Only the first five meanings are kept. Null or empty input
     * returns null. So does a lone ;, because split drops trailing empty parts and the loop never
     * runs.
     */
    private String formatCircledNumbers(String d) {
        if (TextUtils.isEmpty(d)) return null;
        String c = null;

        String[] cn = new String[]{"\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465"};

        String meaning = null;
        String[] means = d.split(semi);
        for (int i = 0; i < means.length; i++){
            meaning = means[i].trim();
            if (i == 0)
                c = String.format(Locale.US, "%s %s", cn[i], meaning);
            else if (i == 1)
                c = String.format(Locale.US, "%s %s %s", c, cn[i], meaning);
            else if (i == 2)
                c = String.format(Locale.US, "%s %s %s", c, cn[i], meaning);
            else if (i == 3)
                c = String.format(Locale.US, "%s %s %s", c, cn[i], meaning);
            else if (i == 4)
                c = String.format(Locale.US, "%s %s %s", c, cn[i], meaning);
        }

        if (c == null || c.length() == 0) {
            return null;
        }

        return c;
    }

    /**
     * Picks light or dark backgrounds and colors. A row's word uses the plain color when the title
     * is visible and ThemeResolver's state list otherwise. Part and meaning take the gray and
     * third colors of the current theme.
     */
    private void applyTheme() {
        boolean darkTheme = ThemeResolver.isDarkTheme();
        boolean first = darkTheme ? false : true;

        // title view
        ThemeResolver.applyHeaderDetail2Theme(titleView);

        // main view
        this.setBackgroundResource(first ? R.drawable.selector_background_textview_contentheader2_light : R.drawable.selector_background_textview_contentheader2_black);


        // colors
        int colorR = Color.parseColor("#4a4a4a");
        int colorG = Color.parseColor("#9b9b9b");
        int colorB = Color.parseColor("#4a4a4a");

        if (first){
            contentView.setTextColor(colorR);
            arrowView.setTextColor(colorG);
            arrowContentView.setTextColor(colorR);

            for (int i = 0; i < this.realWordHolders.size(); i++) {
                RealWordViewHolder holder = realWordHolders.get(i);
                holder.realWordArea.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
                holder.dividerTop.setBackgroundColor(Color.parseColor("#e0e0e0"));
            }
        } else {
            colorR = Color.parseColor("#ffffff");
            colorG = Color.parseColor("#7e7e7e");
            colorB = Color.parseColor("#cdcdcd");

            contentView.setTextColor(colorR);
            arrowView.setTextColor(colorG);
            arrowContentView.setTextColor(colorR);

            for (int i = 0; i < this.realWordHolders.size(); i++) {
                RealWordViewHolder holder = realWordHolders.get(i);
                holder.realWordArea.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
                holder.dividerTop.setBackgroundColor(Color.parseColor("#333333"));
            }
        }

        for (int i = 0 ; i < this.realWordHolders.size(); i++)  {
            RealWordViewHolder holder = realWordHolders.get(i);
            holder.moreIcon.setImageResource(first ? R.drawable.more_conjugation_icon : R.drawable.more_conjugation_icon_bk);
            if (titleView.getVisibility() == View.VISIBLE)
                holder.realWord.setTextColor(colorR);
            else
                holder.realWord.setTextColor(ThemeResolver.getMainContentStateList());
            holder.realWordPart.setTextColor(colorG);
            holder.realWordMean.setTextColor(colorB);
        }
    }

    /**
     * titleText, contentText and arrowTextText each show their view only when non-null, and a null
     * arrow keeps the layout's own visibility. realWordString must be non-null because it is split
     * right away. firstLine decides whether the first row shows its top divider.
     */
    public void bind(String titleText, String contentText, String arrowTextText, String realWordString, boolean firstLine, final WordClickListener listener) {
        this.setOrientation(LinearLayout.VERTICAL);

        this.titleView = (TextView) findViewById(R.id.textview_title);
        this.titleView.setVisibility(titleText != null ? View.VISIBLE : View.GONE);
        this.titleView.setText(titleText);

        this.contentView = (TextView) findViewById(R.id.textview_content);
        this.contentView.setVisibility(contentText != null ? View.VISIBLE : View.GONE);
        this.contentView.setText(contentText);

        arrowView = (TextView) findViewById(R.id.textview_arrow);
        arrowContentView = (TextView) findViewById(R.id.textview_arrow_content);
        if (arrowTextText != null) {
            arrowView.setVisibility(View.VISIBLE);
            arrowContentView.setVisibility(View.VISIBLE);
            arrowContentView.setText(arrowTextText);
        }

        realWordHolders = new ArrayList<RealWordViewHolder>();
        // For example, go:verb:move; leave gives one row with word go, part verb and meaning ①
        // move ② leave, and each further line adds another row.
        String[] rows = realWordString.split(ln);
        for (int i = 0; i < rows.length; i++) {
            String cont = rows[i];
            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            LinearLayout realWordArea = (LinearLayout) inflater.inflate(R.layout.layout_moreinfo_real_word, null, false);
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            realWordArea.setLayoutParams(lp);
            addView(realWordArea);
            final RealWordViewHolder holder = new RealWordViewHolder(realWordArea);
            realWordHolders.add(holder);

            String _realword = null;
            // Fields past the third are ignored, and a row with only a word leaves part and
            // meaning empty.
            String[] words = cont.split(col);
            for (int j = 0; j < words.length; j++) {
                String data = words[j].trim();
                if (j == 0) {
                    holder.realWord.setText(data);
                    _realword = data;
                } else if (j == 1) {
                    holder.realWordPart.setText(data);
                } else if (j == 2) {
                    data = formatCircledNumbers(data);
                    holder.realWordMean.setText(data);
                }

                // Every row after the first always shows its divider. This is set once per field,
                // with the same result each time.
                if (i == 0) {
                    holder.dividerTop.setVisibility(firstLine ? View.VISIBLE : View.GONE);
                } else {
                    holder.dividerTop.setVisibility(View.VISIBLE);
                }
            }

            // if real word meaning and word part both empty, gone real word area
            boolean isRealWordEmpty = TextUtils.isEmpty(holder.realWordPart.getText()) && TextUtils.isEmpty(holder.realWordMean.getText());
            // A row of just go is hidden this way, though its click handler is still attached
            // below.
            holder.realWordArea.setVisibility(isRealWordEmpty ? View.GONE : View.VISIBLE);

            // The row's word is copied into a final local for the click handler. It is the trimmed
            // first field, which is never null because split always yields at least one part.
            final String __realword = _realword;
            holder.realWordArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onWordSelected(__realword);
                }
            });
        }

        // Theming runs after all rows exist so every holder gets colored.
        applyTheme();
    }

}

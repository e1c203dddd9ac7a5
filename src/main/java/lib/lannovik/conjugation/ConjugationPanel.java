/*
 * Shows one verb conjugation block (regular or irregular) in the more-info list and opens a full
 * conjugation popup when it is tapped. MoreInfoPanel creates the panel and calls bind. bind
 * inflates the layout, attaches this panel to the given root, builds the holder and then fills it
 * through bindSection. bindSection reads the item's conjugation string, shows it one form per line
 * and installs a click listener that calls lookupConjugation, whose callback either shows a toast
 * or opens a ConjugationPopup. The loading flag is shared between the click path and the popup's
 * done listener, so only one popup is open at a time.
 */
package lib.lannovik.conjugation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.ToastUtil;
import lib.wordbit.Navigator;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.conjugation2.ConjugationCounter;
import lib.lannovik.conjugation2.ConjugationDb;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.utils.DimenUtils;
import lib.lannovik.utils.TagsHandler;

public class ConjugationPanel extends LinearLayout {

    /**
     * Caches the views of the inflated conjugation layout so that bindSection and applyTheme can
     * reach them directly.
     */
    class ConjugationHolder {
        LinearLayout holderLayout;
        RelativeLayout contentBackground;
        TextView header;
        TextView content;
        ImageView showMoreIcon;
        TextView showBottom;
        TextView description;

        public ConjugationHolder(View view) {
            holderLayout = (LinearLayout)view.findViewById(R.id.holder);
            contentBackground = (RelativeLayout)view.findViewById(R.id.content_background);
            header = (TextView)view.findViewById(R.id.textview_header1);
            content = (TextView)view.findViewById(R.id.textview_content1);
            showMoreIcon = (ImageView)view.findViewById(R.id.imageview_show_more_conju);
            showBottom = (TextView)view.findViewById(R.id.textview_show_conju_bottom);
            description = (TextView)view.findViewById(R.id.textview_description);
        }
    }

    private View view;
    private ConjugationHolder holder;
    private Activity activity;
    /**
     * True from the moment a popup is opened until its DoneListener fires; while it is set, taps
     * on the panel do nothing.
     */
    private boolean loading;

    public ConjugationPanel(Context context) {
        this(context, null);
    }

    public ConjugationPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConjugationPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Queries ConjugationDb for the word and opens a popup with a non-null HTML result. A null
     * result only shows a data-not-found toast and leaves loading false, so the next tap queries
     * again.
     */
    private void lookupConjugation(final String word, int verb_type) {
        if (loading)
            return;

        ConjugationDb.findConjugation(word, verb_type, new ConjugationDb.ConjugationCallback() {
            @Override
            public void onResult(String html) {
                if (html == null) {
                    ToastUtil.showTopToast(R.string.data_not_found, Toast.LENGTH_SHORT);
                } else {
                    // Set before the popup is shown and cleared only in onDone, which keeps a
                    // second tap from stacking another popup on top.
                    loading = true;
                    ConjugationPopup conjugationPopup = new ConjugationPopup(Navigator.getCurrentActivity());

                    conjugationPopup.setData(html, null, word, new ConjugationPopup.DoneListener() {
                        @Override
                        public void onDone() {
                            loading = false;
                        }
                    });
                    conjugationPopup.show();
                }
            }
        });
    }

    /**
     * Fills the holder from the item's regular or irregular conjugation text. For any other
     * section, content stays null and the panel is left as inflated, with no click listener.
     */
    private void bindSection(final CategoryItem group, final MoreInfoPanel.Section section) {
        String title = MoreInfoPanel.getSectionTitle(section);
        String content = null;

        if (section == MoreInfoPanel.Section.CONJU_REGULAR)
            content = group.getItem().getConjuRegular(); // 规则动词变位
        else if (section == MoreInfoPanel.Section.CONJU_IRREGULAR)
            content = group.getItem().getConjuIrregular(); // 不规则动词变位

        if (content != null) {
            holder.header.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);

            // Dash-separated forms become one trimmed line each: "a - b - c" becomes "a\nb\nc".
            // Text with no dash stays a single trimmed line.
            String []items = content.split("-");
            int i;
            String mergedContent = null;
            for (i = 0; i < items.length; ++ i) {
                if (mergedContent == null)
                    mergedContent = items[i].trim();
                else mergedContent = mergedContent.trim() + "\n" + items[i].trim();
            }

            // Extra vertical padding (5dp top, 3dp bottom) is added only when the text has two or
            // more forms.
            if (items.length > 1)
                holder.content.setPadding(0,
                        DimenUtils.dpToPx(AppContext.getContext(), 5),
                        0,
                        DimenUtils.dpToPx(AppContext.getContext(), 3));

            holder.header.setText(title);
            holder.content.setText(TagsHandler.INSTANCE.applyTags(mergedContent));

            // The description line is shown only when the merged text holds both a slash and an
            // asterisk.
            boolean hasDescription = mergedContent.contains("/") && mergedContent.contains("*");

            holder.description.setVisibility(hasDescription ? View.VISIBLE : View.GONE);
            holder.showMoreIcon.setVisibility(View.VISIBLE);
            // Once ConjugationCounter reports that the abbreviation limit is reached, the bottom
            // hint text is hidden.
            boolean flagShowTextViewBottomAgain = ConjugationCounter.isAbbreviationLimitReached();
            holder.showBottom.setVisibility(flagShowTextViewBottomAgain ? View.GONE : View.VISIBLE);

            // The whole panel is the tap target. The section decides whether ConjugationDb.version
            // or ConjugationDb.count is passed as the verb type.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (section == MoreInfoPanel.Section.CONJU_REGULAR)
                        lookupConjugation(group.getItem().getWord(), ConjugationDb.version);
                    else if (section == MoreInfoPanel.Section.CONJU_IRREGULAR)
                        lookupConjugation(group.getItem().getWord(), ConjugationDb.count);
                }
            });

            // Colors are applied only on the non-null path, so a panel with no content keeps the
            // layout's default look.
            applyTheme();
        }
    }

    /**
     * Reads holder, so it works only after bind. The dark theme swaps the header and content
     * colors, the background drawable and the more icon; the bottom text color is the same in both
     * themes.
     */
    public void applyTheme() {
        boolean darkTheme = ThemeResolver.isDarkTheme();
        int colorHeaderNormal = Color.parseColor("#9b9b9b");
        int colorContentNormal = Color.parseColor("#4a4a4a");
        int colorShowBottomText = Color.parseColor("#aaaaaa");

        if (darkTheme) {
            colorHeaderNormal = Color.parseColor("#7e7e7e");
            colorContentNormal = Color.parseColor("#cdcdcd");
            holder.contentBackground.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
            holder.showMoreIcon.setImageResource(R.drawable.more_conjugation_icon_bk);
        } else {
            holder.contentBackground.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
            holder.showMoreIcon.setImageResource(R.drawable.more_conjugation_icon);
        }

        holder.header.setTextColor(colorHeaderNormal);
        holder.content.setTextColor(colorContentNormal);
        holder.showBottom.setTextColor(colorShowBottomText);

        ThemeResolver.applyHeaderDetail2Theme(holder.header);
    }

    public void bind(Activity activity, LinearLayout rootView, CategoryItem group, MoreInfoPanel.Section section) {
        this.activity = activity;
        // Inflating with no parent drops the layout root's own parameters, which is why
        // full-width, wrap-content params are set by hand before adding the view.
        view = (LinearLayout) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_moreinfo_conjugation, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);
        // The panel attaches itself to rootView, so callers must not add it again. The holder is
        // built after this and must exist before bindSection runs.
        rootView.addView(this);
        holder = new ConjugationHolder(view);
        bindSection(group, section);
    }
}

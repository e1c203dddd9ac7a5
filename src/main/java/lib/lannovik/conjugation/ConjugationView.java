/*
 * Shows one conjugation table for the current app language: a category label, a title, and up to
 * six rows, each pairing a person label on the left with a conjugated form on the right. The view
 * inflates its layout when constructed, and bind then does the rest: it builds the ViewHolder,
 * installs a tap listener, styles the title, fills the rows and applies theme colours. Tapping the
 * table reads the six rows back into speech strings and plays them in sequence through the shared
 * SpeechPlayer, starting each next utterance from the previous one's finish callback. The active
 * flag and the pendingForms list are shared by the tap handler and those callbacks, so a newer tap
 * ends an older chain. Each language-specific step branches on the Navigator.getApp() checks for
 * German, Spanish, French and Italian, and other languages fall through every branch.
 */
package lib.lannovik.conjugation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import lib.page.core.app.AppContext;
import lib.wordbit.Navigator;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.tts.SpeechPlayer;
import lib.lannovik.utils.DimenUtils;
import lib.lannovik.utils.TagsHandler;

public class ConjugationView extends LinearLayout {
    /**
     * Null until bind creates it. bindTitle and applyTheme dereference it, so neither may run
     * before bind.
     */
    public ViewHolder views;
    /**
     * Set to true on every tap. Speech callbacks keep chaining only while it is true.
     */
    public boolean active;
    /**
     * Utterance list for the most recent tap. Callbacks compare against this reference, so
     * replacing the list stops any chain started from an older list.
     */
    private ArrayList<String> pendingForms;

    public ConjugationView(Context context) {
        super(context);
        // Attaches the layout's children to this view. The id lookups in ViewHolder, made later in
        // bind, depend on this having happened.
        inflate(context, R.layout.layout_moreinfo_conju_de1, this);
    }

    /**
     * Returns null only when the form is exactly "-", which makes addForm skip that German row.
     * Otherwise it strips every hyphen and parenthesis, so "an-rufen" becomes "anrufen" and
     * "(sich) waschen" becomes "sich waschen". A string such as "--" becomes an empty string, not
     * null.
     */
    private String cleanForm(String word) {
        if (word.contentEquals("-"))
            return null;

        String tmp = word;
        tmp = tmp.replace("-", "");
        tmp = tmp.replace("(", "");
        tmp = tmp.replace(")", "");

        return tmp;
    }

    /**
     * Picks the row label for position 0 to 5 in the current language. Some categories get an
     * alternate label set: for German only row 5 changes, for Spanish every row changes, and
     * French and Italian swap every row for their subjunctive set. Each test uses contentEquals on
     * the whole category string, unlike the substring tests in bindTitle.
     */
    private String subtitleFor(String category, int position) {
        String format = null;
        if (Navigator.getApp().isGerman()) {
            switch (position) {
                case 0:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle1_de);
                    break;
                case 1:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle2_de);
                    break;
                case 2:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle3_de);
                    break;
                case 3:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle4_de);
                    break;
                case 4:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle5_de);
                    break;

                case 5:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_de);
                    // Rows 0 to 4 use the same German labels for every category. Only this last
                    // row changes, and only when the category equals
                    // ConjugationPopup.getGermanTitle(11).
                    if (category.contentEquals(ConjugationPopup.getGermanTitle(11))) {
                        format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_de_imperative);
                    }
                    break;
            }
        } else if (Navigator.getApp().isSpanish()) {
            switch (position) {
                case 0:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle1_es);
                    // The same exact comparison against ConjugationPopup.getSpanishTitle(16) is
                    // repeated in every Spanish case. A category matching it gets the whole
                    // alternate column of labels.
                    if (category.contentEquals(ConjugationPopup.getSpanishTitle(16))) {
                        format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle1_es_imperative);
                    }
                    break;
                case 1:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle2_es);
                    if (category.contentEquals(ConjugationPopup.getSpanishTitle(16))) {
                        format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle2_es_imperative);
                    }
                    break;
                case 2:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle3_es);
                    if (category.contentEquals(ConjugationPopup.getSpanishTitle(16))) {
                        format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle3_es_imperative);
                    }
                    break;
                case 3:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle4_es);
                    if (category.contentEquals(ConjugationPopup.getSpanishTitle(16))) {
                        format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle4_es_imperative);
                    }
                    break;
                case 4:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle5_es);
                    if (category.contentEquals(ConjugationPopup.getSpanishTitle(16))) {
                        format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle5_es_imperative);
                    }
                    break;

                case 5:
                    format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_es);
                    if (category.contentEquals(ConjugationPopup.getSpanishTitle(16))) {
                        format = AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_es_imperative);
                    }
                    break;
            }
        } else if (Navigator.getApp().isFrench()) {

            // Computed once before the switch. Because this is exact equality, a category that
            // merely contains the subjonctif text still gets the normal French labels.
            boolean subjonctif = category.contentEquals(AppContext.getContext().getString(R.string.conjugation_popup_category_fr_0710_subjonctif));

            switch (position) {
                case 0:
                    format = subjonctif ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle1_fr_subjonctif) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle1_fr);
                    break;
                case 1:
                    format = subjonctif ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle2_fr_subjonctif) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle2_fr);
                    break;
                case 2:
                    format = subjonctif ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle3_fr_subjonctif) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle3_fr);

                    break;
                case 3:
                    format = subjonctif ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle4_fr_subjonctif) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle4_fr);
                    break;
                case 4:
                    format = subjonctif ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle5_fr_subjonctif) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle5_fr);
                    break;

                case 5:
                    format = subjonctif ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_fr_subjonctif) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_fr);
                    break;
            }
        } else if (Navigator.getApp().isItalian()) {

            // Exact equality, as in the French branch, so only the exact congiuntivo category gets
            // the alternate Italian labels.
            boolean congiuntivo = category.contentEquals(AppContext.getContext().getString(R.string.conjugation_popup_category_it_1114_congiuntivo));

            switch (position) {
                case 0:
                    format = congiuntivo ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle1_it_congiuntivo) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle1_it);
                    break;
                case 1:
                    format = congiuntivo ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle2_it_congiuntivo) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle2_it);
                    break;
                case 2:
                    format = congiuntivo ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle3_it_congiuntivo) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle3_it);

                    break;
                case 3:
                    format = congiuntivo ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle4_it_congiuntivo) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle4_it);
                    break;
                case 4:
                    format = congiuntivo ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle5_it_congiuntivo) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle5_it);
                    break;

                case 5:
                    format = congiuntivo ? AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_it_congiuntivo) : AppContext.getContext().getString(R.string.conjugation_popup_subtitle6_it);

                    break;
            }
        }

        // Null when no language branch matched or the position is outside 0 to 5. bind passes that
        // null straight to the left cell's setText.
        return format;
    }

    /**
     * Sets both texts first, then picks the category background with substring checks. The first
     * match wins, and a category matching none falls back to the imperative drawable. For a
     * language outside the four branches only the texts are set.
     */
    private void bindTitle(String category, String title) {

        views.category.setText(category);
        views.title.setText(title);


        if (Navigator.getApp().isGerman()) {
            if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_de_0106_indikativ))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_indicative);
            } else if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_de_0711_konjunktiv))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_conjunctive_subjunctive);
            } else {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_imperative);
            }
        } else if (Navigator.getApp().isSpanish()) {
            // Spanish and French titles are forced to 12 dip. German and Italian keep the size
            // from the layout.
            views.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

            if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_es_0110_indicativo))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_indicative);
            } else if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_es_1116_subjuntivo))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_conjunctive_subjunctive);
            } else {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_imperative);
            }
        } else if (Navigator.getApp().isFrench()) {
            views.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_fr_0106_indicatif))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_indicative);
            } else if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_fr_0710_subjonctif))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_conjunctive_subjunctive);
            } else if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_fr_1112_conditionnel))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_conditional);
            } else {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_imperative);
            }
        } else if (Navigator.getApp().isItalian()) {
            if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_it_0108_indicativo))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_indicative);
            } else if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_it_0910_condizionale))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_conditional);
            } else if (category.contains(AppContext.getContext().getString(R.string.conjugation_popup_category_it_1114_congiuntivo))) {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_conjunctive_subjunctive);
            } else {
                views.category.setBackgroundResource(R.drawable.selector_conjugation_popup_category_title_imperative);
            }
        }
    }

    public void stopSpeech() {
        // Stops the shared player. It leaves active and pendingForms unchanged.
        SpeechPlayer.getInstance().stop();
    }

    // Speaks the forms one after another as long as this list is still the current one.
    private void speakAll(final ArrayList<String> forms, int stream) {
        // Speaks the head of the list. Its finish callback removes that head and recurses on the
        // shorter list, so a list [A, B, C] plays A, then B, then C, and the chain ends when the
        // list is empty. The tap starts with stream 0, and every chained call passes 1.
        if (forms.size() == 0)
            return;

        String form = forms.get(0);

        SpeechPlayer.getInstance().speak(form, new SpeechPlayer.SpeechListener() {
            @Override
            public void onFinished() {
                // An inactive view ends the chain at the next finish instead of starting another
                // utterance.
                if (!active)
                    return;

                // Reference comparison: a newer tap has put a new list in pendingForms, so this
                // older chain stops rather than interleaving with the new one.
                if (pendingForms != forms) {
                    return;
                }

                // Removes from the shared list itself, so pendingForms is empty once a chain
                // completes.
                forms.remove(0);

                speakAll(forms, 1);
            }
        }, stream);
    }

    /**
     * Builds one "label form" utterance from a row's displayed texts and appends it to
     * pendingForms. Only German cleans the form first. Spanish expands the polite abbreviations,
     * so a label "Ud." with form "habla" becomes "Usted habla".
     */
    private void addForm(String pron, String formString) {
        String tts = null;
        if (Navigator.getApp().isGerman()) {
            String form = cleanForm(formString);
            if (form != null)
                tts = String.format(Locale.US, "%s %s", pron, form);
        } else if (Navigator.getApp().isSpanish()) {
            // "Uds." does not contain "Ud.", so each replace touches only its own abbreviation.
            String pron_spanish = pron.replace("Uds.", "Ustedes");
            pron_spanish = pron_spanish.replace("Ud.", "Usted");
            tts = String.format(Locale.US, "%s %s", pron_spanish, formString);
        } else if (Navigator.getApp().isFrench()) {
            tts = String.format(Locale.US, "%s %s", pron, formString);
        } else if (Navigator.getApp().isItalian()) {
            tts = String.format(Locale.US, "%s %s", pron, formString);

        }

        // tts stays null for a German row whose form is "-" and for an unsupported language, so
        // that row is left out of playback.
        if (tts != null) {
            pendingForms.add(tts);
        }
    }

    /**
     * Each call builds a fresh ViewHolder and listener, then fills rows in order from forms. Rows
     * past forms.length keep whatever text they already had.
     */
    public void bind(String category, String title, String[] forms) {

        views = new ViewHolder(this);

        views.conjugationPart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                active = true;
                // A new list on every tap is what cancels an earlier chain in the onFinished
                // reference check.
                pendingForms = new ArrayList<String>();

                // The texts are read from the cells at tap time, so speech follows what is
                // currently displayed, including any text set by TagsHandler, rather than the raw
                // forms array.
                addForm(views.left1.getText().toString(), views.right1.getText().toString());
                addForm(views.left2.getText().toString(), views.right2.getText().toString());
                addForm(views.left3.getText().toString(), views.right3.getText().toString());
                addForm(views.left4.getText().toString(), views.right4.getText().toString());
                addForm(views.left5.getText().toString(), views.right5.getText().toString());
                addForm(views.left6.getText().toString(), views.right6.getText().toString());

                // The first utterance of a tap uses stream 0.
                speakAll(pendingForms, 0);
            }
        });

        bindTitle(category, title);

        // i selects both the form and the row pair. For example, i = 2 fills left3 and right3,
        // with the label from subtitleFor(category, 2).
        for (int i = 0; i < forms.length; i++) {
            String form = forms[i];
            String formSubtitle = subtitleFor(category, i);

            TextView left = null;
            TextView right = null;
            // Only indexes 0 to 5 are mapped to rows.
            switch (i) {
                case 0:
                    left = views.left1;
                    right = views.right1;
                    break;
                case 1:
                    left = views.left2;
                    right = views.right2;
                    break;
                case 2:
                    left = views.left3;
                    right = views.right3;
                    break;
                case 3:
                    left = views.left4;
                    right = views.right4;
                    break;
                case 4:
                    left = views.left5;
                    right = views.right5;
                    break;
                case 5:
                    left = views.left6;
                    right = views.right6;
                    break;
            }

            left.setText(formSubtitle);
            // The displayed form is whatever TagsHandler.INSTANCE.applyTags returns for the raw
            // entry.
            right.setText(TagsHandler.INSTANCE.applyTags(form));
        }

        // Runs last because it recolours the cells that the loop just filled.
        applyTheme();
    }

    /**
     * Colours the view for the current theme. In a light theme the right column is #4a4a4a and the
     * category text is white; in a dark theme the right column is white and the category text is
     * #212121. The divider and the speech icon come from ThemeResolver, and views must already
     * exist.
     */
    public void applyTheme() {
        boolean isNight = ThemeResolver.isDarkTheme();
        int conjuColor = Color.parseColor("#4a4a4a");
        if (isNight) {
            conjuColor = Color.parseColor("#ffffff");
            views.category.setTextColor(Color.parseColor("#212121"));
        } else {
            views.category.setTextColor(Color.parseColor("#ffffff"));
        }

        views.divider.setBackgroundResource(ThemeResolver.getDividerModuleId());
        views.right1.setTextColor(conjuColor);
        views.right2.setTextColor(conjuColor);
        views.right3.setTextColor(conjuColor);
        views.right4.setTextColor(conjuColor);
        views.right5.setTextColor(conjuColor);
        views.right6.setTextColor(conjuColor);

        views.ttsButton.setImageResource(ThemeResolver.getTtsIconId());

        // Only Spanish, French and Italian widen the label column and change the padding. German
        // keeps the layout's own sizes.
        if (Navigator.getApp().isSpanish() || Navigator.getApp().isFrench() || Navigator.getApp().isItalian()) {
            // 10 dp on the left, 8 dp on the right, and no vertical padding.
            views.contentArea.setPadding(DimenUtils.dpToPx(10), 0, DimenUtils.dpToPx(8), DimenUtils.dpToPx(0));
            // The cast assumes each label's parent in the layout is a LinearLayout. Each of the
            // six label cells is set to a fixed 100 dp width.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) views.left1.getLayoutParams();
            params1.width = DimenUtils.dpToPx(100);
            views.left1.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) views.left2.getLayoutParams();
            params2.width = DimenUtils.dpToPx(100);
            views.left2.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) views.left3.getLayoutParams();
            params3.width = DimenUtils.dpToPx(100);
            views.left3.setLayoutParams(params3);
            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) views.left4.getLayoutParams();
            params4.width = DimenUtils.dpToPx(100);
            views.left4.setLayoutParams(params4);
            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) views.left5.getLayoutParams();
            params5.width = DimenUtils.dpToPx(100);
            views.left5.setLayoutParams(params5);
            LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) views.left6.getLayoutParams();
            params6.width = DimenUtils.dpToPx(100);
            views.left6.setLayoutParams(params6);
        }
    }

    /**
     * Holds the child views found by id in the inflated layout. A fresh instance is built on every
     * bind.
     */
    class ViewHolder {
        LinearLayout holder;
        View divider;
        LinearLayout totalArea;
        LinearLayout conjugationPart;
        TextView category;
        TextView title;
        ImageView ttsButton;


        LinearLayout contentArea;

        TextView left1;
        TextView right1;
        TextView left2;
        TextView right2;
        TextView left3;
        TextView right3;
        TextView left4;
        TextView right4;
        TextView left5;
        TextView right5;
        TextView left6;
        TextView right6;

        /**
         * Receives the ConjugationView itself, so the lookups search the layout added by inflate
         * in the constructor.
         */
        public ViewHolder(View v) {
            holder = (LinearLayout) v.findViewById(R.id.holder);
            divider = v.findViewById(R.id.divider);
            totalArea = (LinearLayout) v.findViewById(R.id.total_area);
            conjugationPart = (LinearLayout) v.findViewById(R.id.conjugation_part);
            category = (TextView) v.findViewById(R.id.textviewCategory);
            title = (TextView) v.findViewById(R.id.textview_title);
            ttsButton = (ImageView) v.findViewById(R.id.button_tts_image);

            contentArea = (LinearLayout) v.findViewById(R.id.content_area);

            left1 = (TextView) v.findViewById(R.id.textview_line_left1);
            right1 = (TextView) v.findViewById(R.id.textview_line_right1);
            left2 = (TextView) v.findViewById(R.id.textview_line_left2);
            right2 = (TextView) v.findViewById(R.id.textview_line_right2);
            left3 = (TextView) v.findViewById(R.id.textview_line_left3);
            right3 = (TextView) v.findViewById(R.id.textview_line_right3);
            left4 = (TextView) v.findViewById(R.id.textview_line_left4);
            right4 = (TextView) v.findViewById(R.id.textview_line_right4);
            left5 = (TextView) v.findViewById(R.id.textview_line_left5);
            right5 = (TextView) v.findViewById(R.id.textview_line_right5);
            left6 = (TextView) v.findViewById(R.id.textview_line_left6);
            right6 = (TextView) v.findViewById(R.id.textview_line_right6);

        }
    }


}

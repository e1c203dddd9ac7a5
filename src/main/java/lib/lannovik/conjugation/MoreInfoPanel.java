/*
 * Builds the more-info list for one dictionary item by filling a vertical LinearLayout with panels
 * for each section that has data. bind clears the root and then adds conjugation panels,
 * multi-line panels, single title lines and special word lists in a fixed order, which is the
 * order they appear on screen. getSectionTitle and getSectionText map a Section to its heading and
 * to the item's text, and the child panels call back into them to fill themselves. Taps on linked
 * words go through openItem, which looks the word up and opens a content popup.
 */
package lib.lannovik.conjugation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.ToastUtil;
import lib.wordbit.Navigator;
import lib.lannovik.R;
import lib.lannovik.conjugation2.ConjugationCounter;
import lib.lannovik.moreinfo.MoreInfoView;
import lib.lannovik.moreinfo.WordTitleView;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.utils.DimenUtils;

public class MoreInfoPanel extends LinearLayout {
    /**
     * Sections the list can show. EMPTY fills unused slots of a multi-line row and maps to no
     * title and no text.
     */
    public enum Section {
        CONJU_REGULAR, CONJU_IRREGULAR, CONJU_PASTPARTICIPLE,

        GERUND, DEEN_IDIOMS_SIMILARS, COMPARATIVE, COMPARATIVE_IRREGULAR,
        CASES, ANTONYMS,  ORIGINS, DONT_CONFUSE, PLURAL,
        FEMININE, PLURAL_FEMININE, PLURAL_IRREGULAR, PLURAL_MASCULIN,
        VERB_IRREGULAR,

        EMPTY,
    }

    /**
     * Returns the localized heading for a section and picks the abbreviated form of several
     * headings once the abbreviation limit is reached. ORIGINS and EMPTY fall to the default and
     * return null. The limit check runs on every call, so headings read after bind increments the
     * counter already reflect the new count.
     */
    public static String getSectionTitle(Section section) {
        boolean flagAbbreviationReached = ConjugationCounter.isAbbreviationLimitReached();
        switch (section) {
            case DEEN_IDIOMS_SIMILARS:
                return AppContext.getContext().getString(R.string.more_info_similar_en_expression_subtitle);
            // Regular and irregular comparatives share one heading; addTitleLine marks the
            // irregular one through its isIrregular flag instead.
            case COMPARATIVE:
            case COMPARATIVE_IRREGULAR:
                return AppContext.getContext().getString(R.string.more_info_title_comparative);
            case CASES:
                return AppContext.getContext().getString(R.string.kaae_title_cases);
            case ANTONYMS:
                return AppContext.getContext().getString(R.string.more_info_title_antonyms);
            case DONT_CONFUSE:
                return AppContext.getContext().getString(R.string.kaad_title_for_dont_confuse);
            case PLURAL:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ? R.string.kaad_title_for_plural_abbreviation : R.string.kaad_title_for_plural);
            case FEMININE:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ? R.string.kaad_title_for_feminine_abbreviation : R.string.kaad_title_for_feminine);
            case PLURAL_FEMININE:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ? R.string.kaad_title_for_feminine_plural_abbreviation : R.string.kaad_title_for_feminine_plural);
            case GERUND:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ? R.string.kaad_title_for_gerund_abbreviation : R.string.kaad_title_for_gerund);
            case CONJU_REGULAR:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ? R.string.kaad_title_for_regular_verb_abbreviation : R.string.kaad_title_for_regular_verb);
            case CONJU_IRREGULAR:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ? R.string.kaad_title_for_participle_irregular_abbreviation : R.string.kaad_title_for_participle_irregular);
            case CONJU_PASTPARTICIPLE:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ? R.string.kaad_title_for_participle_abbreviation : R.string.kaad_title_for_participle);
            case PLURAL_IRREGULAR:
                return AppContext.getContext().getString(R.string.more_info_irregular_plural);
            // Uses the same pair of strings as CONJU_IRREGULAR.
            case VERB_IRREGULAR:
                return AppContext.getContext().getString(
                        flagAbbreviationReached ?  R.string.kaad_title_for_participle_irregular_abbreviation : R.string.kaad_title_for_participle_irregular);
            case PLURAL_MASCULIN:
                return AppContext.getContext().getString(R.string.moreinfo_title_plural_masculine);
            default: break;
        }

        return null;
    }

    /**
     * Returns the item's raw text for sections shown as plain text. It returns null for the
     * conjugation sections, ANTONYMS, ORIGINS and EMPTY, which are either read directly by their
     * own panels or have no text. Callers use a null result to skip a section.
     */
    public static String getSectionText(CategoryItem group, Section section) {
        switch (section) {
            case DEEN_IDIOMS_SIMILARS:
                return group.getItem().getIdiomsSimilars();
            case COMPARATIVE:
                return group.getItem().getComparative();
            case COMPARATIVE_IRREGULAR:
                return group.getItem().getComparativeIrregular();
            case CASES:
                return group.getItem().getCases();
            case DONT_CONFUSE:
                return group.getItem().getDontConfuse();
            case PLURAL:
                return group.getItem().getPlural();
            case FEMININE:
                return group.getItem().getFeminine();
            case PLURAL_FEMININE:
                return group.getItem().getPluralFeminine();
            case GERUND:
                return group.getItem().getGerund();
            case PLURAL_IRREGULAR:
                return group.getItem().getPluralIrregular();
            case VERB_IRREGULAR:
                return group.getItem().getVerbIrregular();
            case PLURAL_MASCULIN:
                return group.getItem().getPluralMasculine();
            default: break;
        }

        return null;
    }

    /**
     * Removes every child; the view must be a LinearLayout or the cast throws.
     */
    public static void clear(View view) {
        LinearLayout root = (LinearLayout)view;
        root.removeAllViews();
    }

    /**
     * Rebuilds the list from scratch for the given item. The counter is incremented before any
     * heading is read, so this pass already uses the updated abbreviation state.
     */
    public static void bind(final Activity activity, CategoryItem group, View view) {
        ConjugationCounter.incrementAbbreviationCount();

        try {
            LinearLayout root = (LinearLayout) view;
            // Clearing first keeps repeated binds from stacking duplicate rows.
            root.removeAllViews();

            // Each call adds a block only if its data exists, so an item with no conjugations
            // starts with the next section that has data.
            addConjugation(Section.CONJU_REGULAR, group, root, activity);
            addConjugation(Section.CONJU_IRREGULAR, group, root, activity);

            addMultiLine(root, group,
                    Section.CONJU_PASTPARTICIPLE,
                    Section.EMPTY, Section.EMPTY, Section.EMPTY, Section.EMPTY);

            // Gerund and the four plural and gender forms share one multi-line block, which
            // appears if any of the five has text.
            addMultiLine(root, group,
                    Section.GERUND,
                    Section.PLURAL, Section.PLURAL_MASCULIN, Section.FEMININE, Section.PLURAL_FEMININE);

            addMultiLine(root, group,
                    Section.VERB_IRREGULAR,
                    Section.EMPTY, Section.EMPTY, Section.EMPTY, Section.EMPTY);

            addMultiLine(root, group,
                    Section.PLURAL_IRREGULAR,
                    Section.EMPTY, Section.EMPTY, Section.EMPTY, Section.EMPTY);

            // Only the irregular comparative gets the irregular mark beside its heading.
            addTitleLine(group, Section.DEEN_IDIOMS_SIMILARS, false, root);
            addTitleLine(group, Section.COMPARATIVE, false, root);
            addTitleLine(group, Section.COMPARATIVE_IRREGULAR, true, root);
            addTitleLine(group, Section.CASES, false, root);

            // Special sections add their views without a trailing spacer.
            addSpecial(Section.ORIGINS, group, root);
            addSpecial(Section.ANTONYMS, group, root);
            addSpecial(Section.DONT_CONFUSE, group, root);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a ConjugationPanel only when the section is CONJU_REGULAR or CONJU_IRREGULAR and the
     * matching conjugation text is non-null; any other section adds nothing.
     */
    private static void addConjugation(Section section, CategoryItem group, LinearLayout root, Activity activity) {
        boolean conjuRegular =
                (section == Section.CONJU_REGULAR && group.getItem().getConjuRegular() != null);
        boolean conjuIrregular =
                (section == Section.CONJU_IRREGULAR && group.getItem().getConjuIrregular() != null);


        if (conjuRegular || conjuIrregular) {
            ConjugationPanel panel = new ConjugationPanel(AppContext.getContext());
            // ConjugationPanel.bind attaches the panel to root itself, so only the spacer is added
            // here.
            panel.bind(activity, root, group, section);
            addSpacer(root);
        }
    }

    /**
     * Adds an empty, full-width LinearLayout 12dp high as a gap between blocks.
     */
    private static void addSpacer(LinearLayout root) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout spinnerLayout = new LinearLayout(AppContext.getContext());
        params.height = DimenUtils.dpToPx(AppContext.getContext(), 12);
        spinnerLayout.setLayoutParams(params);
        root.addView(spinnerLayout);
    }

    /**
     * Adds a single heading-and-text line, followed by a spacer, only when the section has text.
     * isIrregular controls the irregular mark beside the heading.
     */
    private static void addTitleLine(CategoryItem group, Section section, boolean isIrregular, LinearLayout root) {
        String content = getSectionText(group, section);

        if (content != null) {
            TitleLinePanel linePanel = new TitleLinePanel(AppContext.getContext());
            linePanel.setData(getSectionTitle(section), content, isIrregular);
            root.addView(linePanel);
            addSpacer(root);
        }
    }

    /**
     * Builds the word-list or origin views that need more than plain text. Each branch runs only
     * when its field is non-null, and any section other than ANTONYMS, ORIGINS or DONT_CONFUSE
     * adds nothing.
     */
    private static void addSpecial(Section section, CategoryItem group, LinearLayout root) {
        if (section == Section.ANTONYMS && group.getItem().getAntonyms() != null) {
            WordTitleView titleView = new WordTitleView(AppContext.getContext());
            root.addView(titleView);

            String wordNum = group.getItem().getWord();
            String wordExtra = group.getItem().getAntonymList();

            // Antonyms pass the item's word, the antonym list, the antonyms and a true flag; a
            // tapped word opens through openItem.
            titleView.bind(getSectionTitle(section), wordNum, wordExtra, group.getItem().getAntonyms(), true, new WordTitleView.WordClickListener() {
                @Override
                public void onWordSelected(String num) {
                    openItem(num);
                }
            });

        } else if (section == Section.ORIGINS && group.getItem().getOriginWord() != null) {
            MoreInfoView moreInfoView = new MoreInfoView(AppContext.getContext());
            // Origins use a MoreInfoView with a null title, showing only the origin word and its
            // part.
            moreInfoView.bind(null, group.getItem().getOriginWord(), group.getItem().getOriginPart());
            root.addView(moreInfoView);

        } else if (section == Section.DONT_CONFUSE && group.getItem().getDontConfuse() != null) {
            WordTitleView titleView = new WordTitleView(AppContext.getContext());
            root.addView(titleView);
            String title = AppContext.getContext().getString(R.string.kaad_title_for_dont_confuse);
            // Uses the same click path as antonyms, but passes no word, no extra list and a false
            // flag.
            titleView.bind(title, null, null, group.getItem().getDontConfuse(), false, new WordTitleView.WordClickListener() {
                @Override
                public void onWordSelected(String num) {
                    openItem(num);
                }
            });
        }
    }

    /**
     * Adds one MultiLinePanel covering up to five sections as slots 1 to 5, only when at least one
     * slot has text. For example, the GERUND row with only a plural present still creates the
     * panel, and MultiLinePanel shows just the second slot.
     */
    private static void addMultiLine(LinearLayout root,
                                     CategoryItem group,
                                     Section header1, Section header2,
                                     Section header3, Section header4, Section header5) {
        String header1Content = getSectionText(group, header1);
        String header2Content = getSectionText(group, header2);
        String header3Content = getSectionText(group, header3);
        String header4Content = getSectionText(group, header4);
        String header5Content = getSectionText(group, header5);

        if (header1Content != null || header2Content != null ||
             header3Content != null || header4Content != null || header5Content != null) {

            MultiLinePanel multiLinePanel = new MultiLinePanel(AppContext.getContext());
            multiLinePanel.bind(group, header1, header2, header3, header4, header5);
            root.addView(multiLinePanel);
            addSpacer(root);
        }
    }

    /**
     * Looks up the tapped word number in ItemRepository. A match opens a content popup on the
     * current activity, keyed by its item id under "item_id"; no match shows a toast.
     */
    public static void openItem(String num) {
        CategoryItem newItem = ItemRepository.INSTANCE.findItem(num);

        if (newItem != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("item_id", newItem.getItemId());
            Activity activity = Navigator.getCurrentActivity();
            Navigator.startContentPopup(activity, bundle);
        } else {
            ToastUtil.showTopToast(R.string.common_text_no_items_in_table, Toast.LENGTH_SHORT);
        }
    }

    protected MoreInfoPanel() {
        super(null);
    }
}

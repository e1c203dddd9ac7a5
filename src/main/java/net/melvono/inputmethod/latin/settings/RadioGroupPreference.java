/*
 * Shows a radio group of study modes as a settings preference widget and stores the chosen
 * button's text through the preference's persisted string and on MainActivity's studyMode.
 * onBindView finds the group, themes its four buttons and checks the button that matches the saved
 * mode. It attaches checkedListener only after that, so binding never triggers a save. When the
 * user picks "quiz" or "random", the listener first checks the category ids from a lazily built,
 * class-wide BookmarkDataSource. It may then open a ChoiceDialog whose dismiss action either
 * commits the choice or puts back the earlier selection, and the static checkedButtonId carries
 * the last recorded selection between the listener and these dialog callbacks.
 */
package net.melvono.inputmethod.latin.settings;

import alib.word.model.Category;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import lib.page.core.app.CoreLog;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.dialog.ChoiceDialog;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;

/**
 * A {@link android.preference.Preference} that displays a group of radio
 * buttons for choosing the study mode.
 */
public class RadioGroupPreference extends Preference {

    /**
     * Static, so getWordModel builds it once and every instance of this preference then shares it,
     * with the context and study mode that were current at that first build.
     */
    private static BookmarkDataSource wordModel;
    /**
     * Context passed to the constructor; used for shared preferences, resources, the dialogs and
     * the word model.
     */
    Context context;
    /**
     * Set on each onBindView from the bound view and null before the first bind, so the listener
     * and checkByText can only work after binding.
     */
    RadioGroup modeGroup;
    /**
     * The button the user last tapped; onCheckedChanged sets it and confirmListener reads its
     * text.
     */
    RadioButton selectedButton;
    /**
     * The dialog the listener showed most recently; every confirm or reset helper dismisses this
     * instance, so each new dialog replaces the previous reference.
     */
    ChoiceDialog dialog;
    /**
     * Id of the last recorded checked button, or -1 when none is checked; static, so all instances
     * share it. The reset helpers look it up to restore that button after a dialog's action.
     */
    static int checkedButtonId;

    /**
     * Both constructors keep the context and set R.layout.radiogroup as the widget layout, which
     * onBindView later searches for the group and the themed views.
     */
    public RadioGroupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        setWidgetLayoutResource(R.layout.radiogroup);

    }

    /**
     * Same setup as the two-argument constructor, with the style attribute passed to the
     * superclass.
     */
    public RadioGroupPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        setWidgetLayoutResource(R.layout.radiogroup);
    }

    /**
     * Builds the data source on the first call only, from the "setting_is_word_position_abc" flag
     * (false when unset) and MainActivity's current study mode; later calls return the same object
     * even if those settings have changed since.
     */
    public BookmarkDataSource getWordModel() {
        if (wordModel == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            boolean isWordPositionAbc = prefs.getBoolean("setting_is_word_position_abc", false);

            int bookmarkSortOrder = BookmarkDataSource.sortOrder;

            wordModel = new BookmarkDataSource(context, isWordPositionAbc, MainActivity.getInstance().studyMode);

        }

        return wordModel;
    }


    /**
     * OnCheckedChangeListener for radio buttons
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        // Runs on every change of the checked button while the listener is attached. Any text
        // other than "quiz" or "random" skips the category checks and is saved at once at the end
        // of the method.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // The button is found from the id the framework passes in, and the result is kept in
            // selectedButton for confirmListener.
            selectedButton = (RadioButton) modeGroup.findViewById(checkedId);
            // The loops below fold every category id into these two flags: better ends true only
            // if no id is 2000 or more, and any ends true only if no id is below 2000. For
            // example, ids {5, 2001} clear both, {2001, 2002} leave only any, {5, 7} leave only
            // better, and an empty list leaves both true and so falls through to a direct save.
            boolean better = false, any = false;

            String radioButtonText = selectedButton.getText().toString();

            // The match is on the button's visible label, so this branch needs the label to read
            // exactly "quiz".
            if (radioButtonText.equals("quiz")) {
                better = true;
                any = true;
                for (Category category : getWordModel().getCategories()) {

                    if (category.id >= 2000) {
                        better = false;
                    } else {
                        any = false;
                    }

                }

                // refresh is called on the shared model after the scan and before the selected id
                // and quiz words are read below.
                getWordModel().refresh();

                // Ids fall on both sides of 2000. The button stays checked while the dialog is
                // open, but the choice is persisted only if the dialog's dismiss action runs. That
                // path also sets MainActivity studyMode and checkedButtonId.
                if (better == false && any == false) {
                    CoreLog.log(" radioButton.getText() => 1");

                    // The dismissListener field is overwritten with a lambda here, replacing the
                    // default listener declared below, and confirmListener is cleared, so
                    // ChoiceDialog receives null for it. This mixed-id case opens dialog type 2,
                    // whose action confirmChoice saves "quiz".
                    dismissListener = view -> confirmChoice(radioButtonText, view);
                    confirmListener = null;

                    dialog = new ChoiceDialog(context, dismissListener, confirmListener, 2);

                    dialog.show();
                    return;
                } else if (better == false && any == true) {
                    // All ids are 2000 or more: dialog type 3 opens, and its action puts back the
                    // previous button instead of saving.
                    CoreLog.log("WEOFOEKFOKEFOEFF 2");
                    confirmListener = null;
                    dismissListener = view -> resetGroupSelection(group, view);

                    dialog = new ChoiceDialog(context, dismissListener, confirmListener, 3);

                    dialog.show();
                    return;
                } else if (better == true && any == false) {
                    // All ids are below 2000: the dialog appears only when the selected category
                    // is the quiz category and its quizWords has length below 1; otherwise control
                    // falls through and "quiz" is saved directly.
                    long categoryId = getWordModel().getSelectedId();

                    if (categoryId == getWordModel().quizId && getWordModel().quizWords.length() < 1) {

                        confirmListener = null;
                        dismissListener = view -> resetGroupSelectionAgain(group, view);

                        dialog = new ChoiceDialog(context, dismissListener, confirmListener, 3);

                        dialog.show();
                        return;
                    }

                }

            }


            // The "random" branch repeats the same scan and flags as "quiz", but two of its cases
            // react differently, as noted below.
            if (radioButtonText.equals("random")) {
                better = true;
                any = true;
                for (Category category : getWordModel().getCategories()) {

                    if (category.id >= 2000) {
                        better = false;
                    } else {
                        any = false;
                    }

                }

                getWordModel().refresh();

                if (better == false && any == false) {
                    CoreLog.log(" radioButton.getText() => 1");

                    // Mixed ids: as for "quiz", dialog type 2 opens and its action,
                    // confirmChoiceOnce, saves the choice.
                    dismissListener = view -> confirmChoiceOnce(radioButtonText, view);
                    confirmListener = null;

                    dialog = new ChoiceDialog(context, dismissListener, confirmListener, 2);

                    dialog.show();
                    return;
                } else if (better == false && any == true) {
                    // All ids are 2000 or more: unlike "quiz", dialog type 4 opens and its action
                    // saves "random" instead of restoring the old button.
                    CoreLog.log(" radioButton.getText() => 2");
                    confirmListener = null;
                    // saveChoice goes through callChangeListener before persisting, the same as
                    // confirmChoice.
                    dismissListener = view -> saveChoice(radioButtonText, view);


                    CoreLog.log(" radioButton.getText() => 3");
                    dialog = new ChoiceDialog(context, dismissListener, confirmListener, 4);

                    dialog.show();
                    CoreLog.log(" radioButton.getText() => 4");
                    return;
                } else if (better == true && any == false) {
                    // All ids are below 2000: the dialog opens whenever the selected category is
                    // the quiz category, whatever the length of quizWords, and its action restores
                    // the previous button.
                    long categoryId = getWordModel().getSelectedId();

                    if (categoryId == getWordModel().quizId) {
                        CoreLog.log("WEOFOEKFOKEFOEFF ssss =>" + getWordModel().quizWords.length());
                        CoreLog.log("WEOFOEKFOKEFOEFF 3333");

                        confirmListener = null;
                        dismissListener = view -> resetGroupSelectionOnce(group, view);

                        dialog = new ChoiceDialog(context, dismissListener, confirmListener, 3);

                        dialog.show();
                        return;
                    }

                }

            }


            // This path, saveChoice, confirmChoice and confirmChoiceOnce record the mode on
            // MainActivity and refresh checkedButtonId. The reset helpers use checkedButtonId to
            // restore the selection.
            if (callChangeListener(radioButtonText)) {
                CoreLog.log("WEOFOEKFOKEFOEFF 3" + radioButtonText);
                persistString(radioButtonText);

                MainActivity.getInstance().studyMode = radioButtonText;
            }

            // The tapped button stays checked even when callChangeListener refused the new value,
            // so the screen can show a mode that was not stored.
            selectedButton.setChecked(true);

            // Records the new selection as the one the reset helpers will return to. This also
            // happens when the save was refused.
            checkedButtonId = modeGroup.getCheckedRadioButtonId();
        }

        // Reads the old button from checkedButtonId before clearing the group. It detaches this
        // listener so that clearCheck and setChecked do not re-enter onCheckedChanged and open
        // another dialog, then reattaches it at the end. The old button is matched by text, so
        // every button with that label ends up checked.
        private void resetGroupSelection(RadioGroup group, View group2) {
            // Restore the previously checked button without triggering this listener
            RadioButton checkedButton = (RadioButton) modeGroup.findViewById(checkedButtonId);
            dialog.dismiss();
            group.setOnCheckedChangeListener(null);
            group.clearCheck();

            String checkedButtonText = checkedButton.getText().toString();

            for (int i = 0; i < group.getChildCount(); i++) {
                View rb = group.getChildAt(i);
                if (rb instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) rb;
                    if (radioButton.getText().equals(checkedButtonText)) {
                        radioButton.setChecked(true);
                    }
                }
            }

            group.setOnCheckedChangeListener(checkedListener);
        }

        // Action of dialog type 4 for "random". It takes checkedButtonId from the group, which
        // still has the new button checked, so later resets return to that button.
        private void saveChoice(String radioButtonText, View btnSave) {
            if (callChangeListener(radioButtonText)) {
                persistString(radioButtonText);
                MainActivity.getInstance().studyMode = radioButtonText;
            }
            checkedButtonId = modeGroup.getCheckedRadioButtonId();
            dialog.dismiss();
        }

        // Same restore steps as resetGroupSelection; used by the empty-quiz dialog of the "quiz"
        // branch.
        private void resetGroupSelectionAgain(RadioGroup group, View group2) {
            RadioButton checkedButton = (RadioButton) modeGroup.findViewById(checkedButtonId);
            dialog.dismiss();
            group.setOnCheckedChangeListener(null);
            group.clearCheck();

            String checkedButtonText = checkedButton.getText().toString();

            for (int i = 0; i < group.getChildCount(); i++) {
                View rb = group.getChildAt(i);
                if (rb instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) rb;
                    if (radioButton.getText().equals(checkedButtonText)) {
                        radioButton.setChecked(true);
                    }
                }
            }

            group.setOnCheckedChangeListener(checkedListener);
        }

        // Action of the mixed-id "quiz" dialog. The group still shows the new button, so
        // checkedButtonId moves to it whether or not callChangeListener allowed the save.
        private void confirmChoice(String radioButtonText, View view) {
            if (callChangeListener(radioButtonText)) {
                persistString(radioButtonText);
                MainActivity.getInstance().studyMode = radioButtonText;
            }
            checkedButtonId = modeGroup.getCheckedRadioButtonId();

            dialog.dismiss();
        }

        // Same restore steps as resetGroupSelection; used by the "random" dialog shown for the
        // quiz category.
        private void resetGroupSelectionOnce(RadioGroup group, View group2) {
            RadioButton checkedButton = (RadioButton) modeGroup.findViewById(checkedButtonId);
            dialog.dismiss();
            group.setOnCheckedChangeListener(null);
            group.clearCheck();

            String checkedButtonText = checkedButton.getText().toString();

            for (int i = 0; i < group.getChildCount(); i++) {
                View rb = group.getChildAt(i);
                if (rb instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) rb;
                    if (radioButton.getText().equals(checkedButtonText)) {
                        radioButton.setChecked(true);
                    }
                }
            }

            group.setOnCheckedChangeListener(checkedListener);
        }

        // Same save steps as confirmChoice; used by the mixed-id "random" dialog.
        private void confirmChoiceOnce(String radioButtonText, View view) {
            if (callChangeListener(radioButtonText)) {
                persistString(radioButtonText);
                MainActivity.getInstance().studyMode = radioButtonText;
            }
            checkedButtonId = modeGroup.getCheckedRadioButtonId();

            dialog.dismiss();
        }
    };

    /**
     * Click listener that dismisses the dialog
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {

        // Only closes the dialog. onCheckedChanged overwrites this field with its own lambda
        // before every dialog it opens.
        @Override
        public void onClick(View arg0) {
            dialog.dismiss();
        }
    };

    /**
     * Click listener that saves the selected mode and dismisses the dialog
     */
    View.OnClickListener confirmListener = new View.OnClickListener() {

        // Saves selectedButton's text but, unlike the helpers inside checkedListener, leaves
        // MainActivity.studyMode and checkedButtonId unchanged. onCheckedChanged sets this field
        // to null before each dialog it builds.
        @Override
        public void onClick(View arg0) {
            // Get user choice
            String pref = selectedButton.getText().toString();

            // Save choice in shared preference
            if (callChangeListener(pref)) {
                persistString(pref);
            }

            dialog.dismiss();
        }
    };


    /**
     * Checks each RadioButton whose label equals studyMode and leaves the rest untouched; with no
     * match nothing changes. It needs modeGroup, so it works only after onBindView. Callers should
     * detach checkedListener first, as onBindView does, or the check would run the mode logic and
     * might open a dialog.
     */
    public void checkByText(String studyMode) {
        for (int i = 0; i < modeGroup.getChildCount(); i++) {
            View rb = modeGroup.getChildAt(i);

            if (rb instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) rb;
                if (radioButton.getText().equals(studyMode)) {
                    radioButton.setChecked(true);
                }
            }
        }
    }


    /**
     * The layout background is set to white first, and only the black themes change it to black,
     * so every other theme ends on white. Each known theme name picks a matching set of drawables
     * for the board, all, study and quiz buttons, and any other name gets the plain set. themeName
     * must not be null, since equals is called on it.
     */
    public void applyTheme(String themeName, View view) {

        RelativeLayout radioLayoutTemp = (RelativeLayout) view.findViewById(R.id.radio_group_bg);
        radioLayoutTemp.setBackgroundColor(Color.parseColor("#ffffff"));

        if (themeName.equals("AppTheme.Main.red")) {

            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_red));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_red));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_red));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_red));
        } else if (themeName.equals("AppTheme.Main.green")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_green));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_green));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_green));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_green));
        } else if (themeName.equals("AppTheme.Main.violet")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_violet));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_violet));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_violet));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_violet));
        } else if (themeName.equals("AppTheme.Main.mint")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_mint));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_mint));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_mint));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_mint));
        } else if (themeName.equals("AppTheme.Main.pink")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_pink));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_pink));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_pink));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_pink));
        } else if (themeName.equals("AppTheme.Main.gold")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_gold));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_gold));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_gold));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_gold));
        } else if (themeName.equals("AppTheme.Main.indigo")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_indigo));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_indigo));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_indigo));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_indigo));
        } else if (themeName.equals("AppTheme.Main.gray")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_gray));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_gray));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_gray));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_gray));
        } else if (themeName.equals("AppTheme.Main.blackgray")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_blackgray));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_blackgray));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_blackgray));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_blackgray));
            radioLayoutTemp.setBackgroundColor(Color.parseColor("#000000"));
        } else if (themeName.equals("AppTheme.Main.blackgold")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_blackgold));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_blackgold));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_blackgold));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_blackgold));
            radioLayoutTemp.setBackgroundColor(Color.parseColor("#000000"));
        } else if (themeName.equals("AppTheme.Main.blackpink")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_blackpink));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_blackpink));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_blackpink));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_blackpink));
            radioLayoutTemp.setBackgroundColor(Color.parseColor("#000000"));
        } else if (themeName.equals("AppTheme.Main.blackmint")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_blackmint));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_blackmint));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_blackmint));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_blackmint));
            radioLayoutTemp.setBackgroundColor(Color.parseColor("#000000"));
        } else if (themeName.equals("AppTheme.Main.blackblue")) {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board_blackblue));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all_blackblue));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study_blackblue));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz_blackblue));
            radioLayoutTemp.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            view.findViewById(R.id.radioBoard).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_board));
            view.findViewById(R.id.radioAll).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_all));
            view.findViewById(R.id.radioStudy).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_study));
            view.findViewById(R.id.radioQuiz).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_setting_quiz));
        }
    }

    /**
     * Reads the default value declared for this preference as a string, matching the string labels
     * that persistString stores.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    /**
     * Reads "setting_study_mode" from the default shared preferences and falls back to "study"
     * when it is unset; onBindView uses the result to choose the checked button.
     */
    public String getStudyMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        return prefs.getString("setting_study_mode", "study");

    }


    @Override
    protected void onBindView(View view) {
        CoreLog.log("onBindView");
        super.onBindView(view);

        // Reset first so that an id left by an earlier bind, or by another instance through the
        // shared static, cannot be restored by mistake; it is set again at the end.
        checkedButtonId = -1;

        modeGroup = (RadioGroup) view.findViewById(R.id.study_mode);
        // Detached before the theme and the saved mode are applied, so checkByText does not run
        // the quiz and random checks or save anything.
        modeGroup.setOnCheckedChangeListener(null);


        CoreLog.log("SettingThemeName=>21" + MainActivity.getInstance().getThemeName());


        applyTheme(MainActivity.getInstance().getThemeName(), view);

        checkByText(getStudyMode());

        // Reattached only after the saved mode is shown, so only user taps reach the mode logic.
        modeGroup.setOnCheckedChangeListener(checkedListener);

        // Records the restored button, or -1 when no label matched the saved mode, as the starting
        // point the reset helpers return to.
        checkedButtonId = modeGroup.getCheckedRadioButtonId();
    }


}

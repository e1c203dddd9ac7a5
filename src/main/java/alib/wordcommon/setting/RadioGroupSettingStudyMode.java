/*
 * Shows four radio buttons for the study mode and keeps that choice in sync with the program's
 * SettingDataManager. onBindView reads the stored mode, checks the matching button and records it
 * in mode, and only then attaches checkedListener. When the user checks a button, checkedListener
 * asks canSelect whether the choice is allowed. Quiz and random need at least one selected
 * category with an id below 2000. If a choice is refused, a ChoiceDialog appears and the buttons
 * fall back to mode. The settings cache and checkedId are static, so every instance shares them.
 */
package alib.wordcommon.setting;

import alib.word.model.Category;
import alib.wordcommon.AppConfig;
import alib.wordcommon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Set;

import lib.lannovik.ThemeResolver;
import lib.lannovik.data.user.SettingDataManager;
import lib.page.core.app.ui.FontUtil;
import lib.page.core.ng.text.ColorUtil;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.dialog.ChoiceDialog;

/**
 * Study mode picker with four buttons. The persisted value and the program's study mode only
 * ever receive "study", "board", "quiz" or "random".
 */
public class RadioGroupSettingStudyMode extends Preference {

    /**
     * The last accepted mode name. onBindView sets it, and updateRadios needs it to be non-null.
     */
    private String mode;

    private Context context;

    private RadioGroup group;
    private RadioButton studyButton;
    private RadioButton boardButton;
    private RadioButton quizButton;
    private RadioButton allButton;

    /**
     * Filled on the first call to getSettings and then shared by every instance.
     */
    private static BookmarkDataSource settingsCache;
    /**
     * Cleared to -1 at the start of each bind and then set to the group's checked id. RadioGroup
     * reports -1 when no button is checked.
     */
    private static int checkedId;

    public RadioGroupSettingStudyMode(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        setWidgetLayoutResource(R.layout.setting_study_mode_radio_group);
    }

    public RadioGroupSettingStudyMode(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.context = ctx;
        setWidgetLayoutResource(R.layout.setting_study_mode_radio_group);
    }

    private RadioButton selectedButton;

    /**
     * Each button is identified by comparing its displayed text with string resources, so the
     * board label, and any label that matches neither quiz nor random (the study button), is
     * accepted without looking at categories.
     */
    private boolean canSelect(RadioButton b) {
        String id = b.getText().toString();
        if(id.contentEquals(getContext().getString(R.string.setting_study_mode_title_board)))
            return true;

        String m;
        if(id.contentEquals(getContext().getString(R.string.setting_study_mode_title_quiz))) {
            m = "quiz";
        } else if(id.contentEquals(getContext().getString(R.string.setting_study_mode_title_random))) {
            m = "random";
        } else {
            return true;
        }

        if(!m.contentEquals("quiz") && !m.contentEquals("random")) {
            return false;
        }

        BookmarkDataSource settings = getSettings();
        Set<Category> categories = settings.getSelectedCategories();

        boolean hasNormal = false;
        boolean hasSpecial = false;

        // Category ids of 2000 and above count as special, and all lower ids count as normal. For
        // example, {150, 2005} sets both flags, which shows the dialog but still returns true.
        // {2005} or an empty set shows the dialog and returns false.
        for(Category category : categories) {
            if(category.id >= 2000) {
                hasSpecial = true;
            } else {
                hasNormal = true;
            }
        }

        if (hasNormal) {
            if (hasSpecial) {
                showDialog();
            }
            return true;
        }

        showDialog();
        return false;
    }

    /**
     * An accepted mode is written both to this preference's key and to the program's study mode,
     * then remembered in mode. A rejected one puts the buttons back to the last accepted mode.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Kept in a field because confirmListener also reads the last selected button.
            selectedButton = group.findViewById(i);
            if (canSelect(selectedButton)) {
                String id = selectedButton.getText().toString();

                String m;
                if(id.contentEquals(getContext().getString(R.string.setting_study_mode_title_board)))
                    m = "board";
                else if(id.contentEquals(getContext().getString(R.string.setting_study_mode_title_quiz))) {
                    m = "quiz";
                } else if(id.contentEquals(getContext().getString(R.string.setting_study_mode_title_random))) {
                    m = "random";
                } else {
                    m = "study";
                }

                // The preference key stores "board" as it is, while the program's setting receives
                // the translated name on the next line.
                persistString(m);
                // The program keeps the board mode under the name "cover".
                SettingDataManager.INSTANCE.setStudyMode(m.contentEquals("board") ? "cover" : m);

                selectedButton.setChecked(true);
                // Records the group's checked id in the shared static field after a mode is
                // accepted.
                checkedId = group.getCheckedRadioButtonId();
                mode = m;
            } else {
                // updateRadios calls setChecked on the old mode's button. Inside a RadioGroup this
                // can fire this listener again for that button, which runs canSelect once more.
                updateRadios();
            }
        }
    };

    /**
     * Needs onBindView to have run first, because the buttons are null before then. A mode that
     * matches none of the four names leaves all buttons unchecked.
     */
    private void updateRadios() {
        studyButton.setChecked(mode.contentEquals("study"));
        boardButton.setChecked(mode.contentEquals("board"));
        quizButton.setChecked(mode.contentEquals("quiz"));
        allButton.setChecked(mode.contentEquals("random"));
    }

    private void showDialog() {
        // The field being non-null means a dialog is already showing, so a second refusal does not
        // open another one. The click handler clears the field, which allows the next refusal to
        // show a new dialog.
        if (dialog == null) {
            dialog = new ChoiceDialog(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                        // After the dialog closes, the buttons are set from mode. If the choice
                        // was accepted alongside a warning, mode already holds the new choice, so
                        // that choice stays checked.
                        updateRadios();
                    }
                }
            }, null, 1);

            dialog.show();
        }
    }

    private View.OnClickListener noopListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String m = selectedButton.getText().toString();
            // callChangeListener runs the preference's change listener, and the text is persisted
            // only when that listener returns true.
            if(callChangeListener(m)) {
                persistString(m);
            }
        }
    };

    private ChoiceDialog dialog;

    /**
     * The background is first set to white and then replaced by the theme's main content color.
     * Dark and light themes also give the four buttons different text color sets.
     */
    private void applyStyle(View view) {
        ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.radio_group_bg);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        if (ThemeResolver.isDarkTheme()) {
            layout.setBackgroundColor(context.getResources().getColor(R.color.ntheme_background_main_content_dark));
            ColorUtil.setTextColorStates(studyButton, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
            ColorUtil.setTextColorStates(boardButton, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
            ColorUtil.setTextColorStates(quizButton, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
            ColorUtil.setTextColorStates(allButton, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY);
        } else {
            layout.setBackgroundColor(context.getResources().getColor(R.color.ntheme_background_main_content_light));
            ColorUtil.setTextColorStates(studyButton, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
            ColorUtil.setTextColorStates(boardButton, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
            ColorUtil.setTextColorStates(quizButton, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
            ColorUtil.setTextColorStates(allButton, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY);
        }
    }

    /**
     * The first BookmarkDataSource returned by AppConfig is cached statically and reused by all instances
     * for the rest of the process.
     */
    public BookmarkDataSource getSettings() {
        if(settingsCache == null) {
            settingsCache = AppConfig.getDatabase();
        }
        return settingsCache;
    }

    /**
     * The buttons must already have been looked up, which onBindView does before calling this. It
     * finishes by calling applyBackgrounds, which calls applyStyle.
     */
    public void applyFonts(View view) {
        ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.radio_group_bg);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));

        FontUtil.setFont(studyButton, "font/Asap-Bold.ttf");
        FontUtil.setFont(boardButton, "font/Asap-Bold.ttf");
        FontUtil.setFont(quizButton, "font/Asap-Bold.ttf");
        FontUtil.setFont(allButton, "font/Asap-Bold.ttf");
        applyBackgrounds(view);
    }

    public void applyBackgrounds(View view) {
        ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.radio_group_bg);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        applyStyle(view);
        // The four background ids come from ThemeResolver, so each button's drawable follows the
        // current theme.
        studyButton.setBackgroundResource(ThemeResolver.getStudyModeLeftId());
        boardButton.setBackgroundResource(ThemeResolver.getStudyModeCenterId());
        quizButton.setBackgroundResource(ThemeResolver.getStudyModeRightId());
        allButton.setBackgroundResource(ThemeResolver.getStudyModeAllId());
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        checkedId = -1;
        group = (RadioGroup) view.findViewById(R.id.study_mode);
        // The listener is removed before the buttons are set from storage, so restoring the saved
        // mode neither persists anything nor opens a dialog. It is attached again once mode has
        // been set.
        group.setOnCheckedChangeListener(null);

        studyButton = (RadioButton) view.findViewById(R.id.radioStudy);
        boardButton = (RadioButton) view.findViewById(R.id.radioBoard);
        quizButton = (RadioButton) view.findViewById(R.id.radioQuiz);
        allButton = (RadioButton) view.findViewById(R.id.radioAll);
        applyFonts(view);

        String m = SettingDataManager.INSTANCE.getStudyMode();
        // Undoes the translation that checkedListener applies when saving. For example, a stored
        // "cover" checks the board button and sets mode to "board".
        if (m.contentEquals("cover")) m = "board";
        studyButton.setChecked(m.contentEquals("study"));
        boardButton.setChecked(m.contentEquals("board"));
        quizButton.setChecked(m.contentEquals("quiz"));
        allButton.setChecked(m.contentEquals("random"));

        mode = m;

        group.setOnCheckedChangeListener(checkedListener);

        checkedId = group.getCheckedRadioButtonId();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default value in the XML attributes is read as a string, which matches the string
        // that persistString writes.
        return a.getString(index);
    }
}

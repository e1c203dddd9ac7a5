/*
 * Shows four radio buttons for choosing a study mode, checks the one matching the mode stored by
 * SettingDataManager, and styles them for the current theme. initView first reads the stored mode
 * into the buttons, then colors and fonts the header and buttons. The click handlers only write a
 * new mode string to storage. The view fields are lateinit and are never assigned here, so all
 * five must be set before initView runs, or the first access throws
 * UninitializedPropertyAccessException.
 */
package lib.lannovik.setting

import android.graphics.Color
import android.widget.RadioButton
import android.widget.TextView
import lib.page.core.app.ui.FontUtil
import lib.page.core.ng.text.ColorUtil
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager

open class SelectModeSub {
    private lateinit var activity: SettingActivity2
    protected lateinit var header_select_mode: TextView
    protected lateinit var radio_study: RadioButton
    protected lateinit var radio_cover: RadioButton
    protected lateinit var radio_quiz: RadioButton
    protected lateinit var radio_random: RadioButton

    /**
     * Checks each button only when the mode matches its string exactly, including case. An unknown
     * value such as "Study" or "" leaves all four buttons unchecked.
     */
    private fun updateSelection(mode: String) {
        radio_study.isChecked = mode.contentEquals("study")
        radio_cover.isChecked = mode.contentEquals("cover")
        radio_quiz.isChecked = mode.contentEquals("quiz")
        radio_random.isChecked = mode.contentEquals("random")
    }

    private fun initSelectMode() {
        updateSelection(SettingDataManager.getStudyMode())
    }

    /**
     * The header gets a lighter gray on dark themes and a darker gray on light ones. The button
     * styling is then applied, so calling this one method themes the whole section.
     */
    private fun applyThemeSelectMode() {
        if (ThemeResolver.isDarkTheme()) {
            header_select_mode.setTextColor(Color.parseColor("#7e7e7e"))
        } else {
            header_select_mode.setTextColor(Color.parseColor("#4a4a4a"))
        }
        FontUtil.setFont(header_select_mode, "font/Quicksand-Bold.ttf")
        applyTheme()
    }

    private fun applyTheme() {
        FontUtil.setFont(radio_study, "font/Asap-Bold.ttf")
        FontUtil.setFont(radio_cover, "font/Asap-Bold.ttf")
        FontUtil.setFont(radio_quiz, "font/Asap-Bold.ttf")
        FontUtil.setFont(radio_random, "font/Asap-Bold.ttf")

        // Each button takes its own background from ThemeResolver (left, center, right, all), so
        // the four read as one segmented row.
        radio_study.setBackgroundResource(ThemeResolver.getStudyModeLeftId())
        radio_cover.setBackgroundResource(ThemeResolver.getStudyModeCenterId())
        radio_quiz.setBackgroundResource(ThemeResolver.getStudyModeRightId())
        radio_random.setBackgroundResource(ThemeResolver.getStudyModeAllId())
        if (ThemeResolver.isDarkTheme()) {
            // In the dark theme the first three color slots are white and the last is gray. The
            // light branch below differs only in its first two slots (#4a4a4a), so a color change
            // for one theme will not reach the other.
            ColorUtil.setTextColorStates(
                radio_study,
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
            ColorUtil.setTextColorStates(
                radio_cover,
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
            ColorUtil.setTextColorStates(
                radio_quiz,
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
            ColorUtil.setTextColorStates(
                radio_random,
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
        } else {
            ColorUtil.setTextColorStates(
                radio_study,
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
            ColorUtil.setTextColorStates(
                radio_cover,
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
            ColorUtil.setTextColorStates(
                radio_quiz,
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
            ColorUtil.setTextColorStates(
                radio_random,
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#ffffff"),
                Color.GRAY
            )
        }
    }

    fun initialize(activity: SettingActivity2) {
        this.activity = activity
    }

    /**
     * The click handlers only persist the mode. Checked state is set from storage only by
     * initView, through updateSelection.
     */
    protected fun onClickButtonStudy() {
        SettingDataManager.setStudyMode("study")
    }

    protected fun onClickButtonCover() {
        SettingDataManager.setStudyMode("cover")
    }

    protected fun onClickButtonQuiz() {
        SettingDataManager.setStudyMode("quiz")
    }

    protected fun onClickButtonRandom() {
        SettingDataManager.setStudyMode("random")
    }

    /**
     * The selection is read before theming, and both steps need every view field to be assigned
     * already.
     */
    protected fun initView() {
        initSelectMode()
        applyThemeSelectMode()
    }
}

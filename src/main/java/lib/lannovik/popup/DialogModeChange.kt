/*
 * A dialog that lets the user choose one of four study modes from clickable rows with radio
 * buttons, and stores the choice. onCreate inflates the layout and binds every view.
 * onAttachedToWindow then loads the stored mode string through SettingDataManager, checks the
 * matching radio button, sets the click listeners and applies ThemeResolver colors. The lateinit
 * fields read there are assigned in onCreate, so this order is required. mMode carries the current
 * selection from the row clicks to the OK handler, which saves it and opens the main activity.
 */
package lib.lannovik.popup

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import lib.lannovik.BaseDialog
import lib.wordbit.Navigator
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager

class DialogModeChange(context: Context) : BaseDialog(context) {

    /**
     * NON means no selection; it is also the result for any stored string that names none of the
     * other modes.
     */
    private enum class Mode { STUDY, COVER, QUIZ, RAMDOM, NON }

    private lateinit var layoutTitle: LinearLayout
    private lateinit var layoutContent: LinearLayout
    private lateinit var layoutStudy: LinearLayout
    private lateinit var layoutCover: LinearLayout
    private lateinit var layoutQuiz: LinearLayout
    private lateinit var layoutRandom: LinearLayout
    private lateinit var radioStudy: RadioButton
    private lateinit var radioCover: RadioButton
    private lateinit var radioQuiz: RadioButton
    private lateinit var radioRandom: RadioButton
    private lateinit var textStudy: TextView
    private lateinit var textCover: TextView
    private lateinit var textQuiz: TextView
    private lateinit var textRandom: TextView
    private lateinit var buttonCancel: Button
    private lateinit var buttonOk : Button

    private lateinit var dividerCover: View
    private lateinit var dividerQuiz: View
    private lateinit var dividerRandom: View
    private lateinit var dividerButton: View

    /**
     * Changed only by selectMode and read by the OK handler; it stays NON until initValue runs.
     */
    private var mMode = Mode.NON

    /**
     * Turns the stored setting into a Mode. For example "quiz" gives QUIZ, and any unrecognised
     * string gives NON, so no row ends up checked.
     */
    private fun convertModeFrom(str: String): Mode {
        return when(str) {
            "study" -> Mode.STUDY
            "cover" -> Mode.COVER
            "quiz" -> Mode.QUIZ
            "random" -> Mode.RAMDOM
            else -> Mode.NON
        }
    }

    /**
     * Every radio button is cleared before the chosen one is checked, so at most one is checked at
     * a time. Passing NON leaves all four unchecked.
     */
    private fun selectMode(mode: Mode) {
        mMode = mode

        radioStudy.isChecked = false
        radioCover.isChecked = false
        radioQuiz.isChecked = false
        radioRandom.isChecked = false

        when(mode) {
            Mode.STUDY -> radioStudy.isChecked = true
            Mode.COVER -> radioCover.isChecked = true
            Mode.QUIZ -> radioQuiz.isChecked = true
            Mode.RAMDOM -> radioRandom.isChecked = true
            else -> { }
        }
    }

    /**
     * The inverse of convertModeFrom. For example RAMDOM gives "random", which maps back to
     * RAMDOM. NON gives a string that convertModeFrom turns back into NON.
     */
    private fun convertStringFrom(mode: Mode): String {
        return when(mode) {
            Mode.STUDY -> "study"
            Mode.COVER -> "cover"
            Mode.QUIZ -> "quiz"
            Mode.RAMDOM -> "random"
            else -> ""
        }
    }

    /**
     * Runs on every attach, so the rows always show the saved setting. Clicks that were never
     * confirmed are not carried over.
     */
    private fun initValue() {
        val modeString = SettingDataManager.getStudyMode()
        val mode = convertModeFrom(modeString)
        selectMode(mode)
    }

    /**
     * Clicking a row only updates mMode and the radio buttons; nothing is saved until OK is
     * pressed. Cancel closes the dialog without saving.
     */
    private fun setListener() {
        layoutStudy.setOnClickListener { selectMode(Mode.STUDY) }
        layoutCover.setOnClickListener { selectMode(Mode.COVER) }
        layoutQuiz.setOnClickListener { selectMode(Mode.QUIZ) }
        layoutRandom.setOnClickListener { selectMode(Mode.RAMDOM) }

        buttonCancel.setOnClickListener { dismiss() }
        // The setting is saved before the main activity starts.
        buttonOk.setOnClickListener {
            val str = convertStringFrom(mMode)
            SettingDataManager.setStudyMode(str)
            Navigator.startMainActivity(context)
            dismiss()
        }
    }

    /**
     * All four radio buttons get the same drawable, and the title and content areas use different
     * theme colors.
     */
    private fun applyTheme() {
        layoutTitle.setBackgroundColor(ThemeResolver.getNormalColor())
        layoutContent.setBackgroundColor(ThemeResolver.getBackgroundColor())

        ThemeResolver.applyItemTheme(layoutStudy, textStudy)
        ThemeResolver.applyItemTheme(layoutCover, textCover)
        ThemeResolver.applyItemTheme(layoutQuiz, textQuiz)
        ThemeResolver.applyItemTheme(layoutRandom, textRandom)

        radioStudy.setButtonDrawable(ThemeResolver.getRadioButtonId())
        radioCover.setButtonDrawable(ThemeResolver.getRadioButtonId())
        radioQuiz.setButtonDrawable(ThemeResolver.getRadioButtonId())
        radioRandom.setButtonDrawable(ThemeResolver.getRadioButtonId())

        ThemeResolver.applyDefaultButtonTheme(buttonCancel)
        ThemeResolver.applyDefaultButtonTheme(buttonOk)

        applyThemeDivider()
    }

    /**
     * Called from onCreate after setContentView, because applyThemeDivider needs these fields
     * assigned first.
     */
    private fun initDivider() {
        dividerCover = findViewById(R.id.divider_cover)
        dividerQuiz = findViewById(R.id.divider_quiz)
        dividerRandom = findViewById(R.id.divider_random)
        dividerButton = findViewById(R.id.divider_button)
    }

    /**
     * The three list dividers share one color, and the divider above the buttons uses another.
     */
    private fun applyThemeDivider() {
        dividerCover.setBackgroundColor(ThemeResolver.getDividerListColor())
        dividerQuiz.setBackgroundColor(ThemeResolver.getDividerListColor())
        dividerRandom.setBackgroundColor(ThemeResolver.getDividerListColor())
        dividerButton.setBackgroundColor(ThemeResolver.getDividerButtonColor())
    }

    /**
     * The stored value, the listeners and the theme are all applied here, after onCreate has bound
     * the views.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        initValue()
        setListener()
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById, or the lookups below would find no views.
        setContentView(R.layout.dialog_mode_change)

        layoutTitle = findViewById(R.id.layout_title)
        layoutContent = findViewById(R.id.layout_content)
        layoutStudy = findViewById(R.id.layout_study)
        layoutCover = findViewById(R.id.layout_cover)
        layoutQuiz = findViewById(R.id.layout_quiz)
        layoutRandom = findViewById(R.id.layout_random)
        radioStudy = findViewById(R.id.radio_study)
        radioCover = findViewById(R.id.radio_cover)
        radioQuiz = findViewById(R.id.radio_quiz)
        radioRandom = findViewById(R.id.radio_random)
        textStudy = findViewById(R.id.text_study)
        textCover = findViewById(R.id.text_cover)
        textQuiz = findViewById(R.id.text_quiz)
        textRandom = findViewById(R.id.text_random)
        buttonCancel = findViewById(R.id.button_cancel)
        buttonOk = findViewById(R.id.button_ok)

        initDivider()
    }

}

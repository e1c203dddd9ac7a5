/*
 * Fills one category item's pattern card and styles it. updateContent stores the item in
 * mCategoryItem, then writes the main text, meaning and explanation, and rebuilds the short form,
 * similar, vocabulary and reminder sections. Each section is hidden when its source text is empty.
 * It ends by optionally speaking the item and showing or hiding the pattern-form label.
 * applyStyles sets colours, fonts and text sizes separately from content. Every lateinit view must
 * be assigned before updateContent or applyStyles runs, otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
package lib.lannovik

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.page.core.app.AppContext
import lib.page.core.app.ui.FontUtil
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.database2.Item as Item2
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.report.ErrorReportDialog
import lib.lannovik.tts.SpeechPlayer
import lib.lannovik.utils.DimenUtils
import lib.lannovik.utils.TagsHandler
import lib.wordbit.Navigator

abstract class BasePatternView {

    protected lateinit var layoutMain: LinearLayout
    protected lateinit var textMain: TextView
    protected lateinit var iconTts: ImageView

    protected lateinit var textPatternForm: TextView
    protected lateinit var textMeanPattern: TextView
    protected lateinit var textExplanationPattern: TextView
    protected lateinit var buttonMore: LinearLayout
    protected lateinit var textMore: TextView
    protected lateinit var layoutDetailPattern: LinearLayout
    protected lateinit var layoutShortForm: LinearLayout
    protected lateinit var textShortForm: TextView
    protected lateinit var layoutSimilar: LinearLayout
    protected lateinit var textSimilar: TextView
    protected lateinit var layoutVocabulary: LinearLayout
    protected lateinit var textVocabulary: TextView
    protected lateinit var layoutReminder: LinearLayout
    protected lateinit var textReminder: TextView
    protected lateinit var buttonReportError: Button
    protected lateinit var headerShortFormPattern: TextView
    protected lateinit var headerSimilarPattern: TextView
    protected lateinit var headerVocabularyPattern: TextView
    protected lateinit var headerReminderPattern: TextView

    /**
     * Assigned only in updateContent. playItemSpeech and the report dialog read it, so using
     * either before the first updateContent throws.
     */
    protected lateinit var mCategoryItem: CategoryItem2

    /**
     * Open hook with an empty body here. No shown code calls it.
     */
    open fun onInitialize() {}

    protected fun playItemSpeech() {
        // Speaks shortWord, while textMain shows displayWord, so the spoken text can differ from
        // what is on screen.
        SpeechPlayer.getInstance().play(mCategoryItem.item.shortWord)
    }

    open fun onClickPlayVoice(v: View) {
        playItemSpeech()
    }

    /**
     * The view argument is never read. Any caller reaches the same dialog.
     */
    fun onClickReportError(view: View) {
        showReportDialog()
    }

    private fun showReportDialog() {
        // The dialog is attached to whatever activity Navigator reports as current. It receives
        // the whole category item as the report target, not just its inner item.
        val dialog = ErrorReportDialog(Navigator.getCurrentActivity())
        dialog.setReportTarget(mCategoryItem)
        dialog.show()
    }

    /**
     * mCategoryItem must be assigned first because playSpeechIfEnabled reads it through
     * playItemSpeech. Auto speech starts only after every text view has been filled.
     */
    open fun updateContent(categoryItem: CategoryItem2) {
        mCategoryItem = categoryItem
        val item = mCategoryItem.item
        updateMainText(item)
        updateMeanText(item)
        updateExplanation(item)
        updateShortForm(item)
        updateSimilar(item)
        updateVocabulary(item)
        updateReminder(item)
        playSpeechIfEnabled()
        updatePatternFormVisibility(item)
    }

    private fun playSpeechIfEnabled() {
        if (SettingDataManager.isAutoTTS()) {
            playItemSpeech()
        }
    }

    /**
     * Reads only theme and settings, never the item, so it can run before or after updateContent
     * once the views are bound.
     */
    fun applyStyles() {
        applyColors()
        applyTextSizes()
    }

    fun applyColors() {
        textMain.setTextColor(ThemeResolver.getMainContentStateList())
        iconTts.setImageResource(ThemeResolver.getTtsIconId())
        textExplanationPattern.setTextColor(ThemeResolver.getDividerButtonStateList())
        textPatternForm.setBackgroundColor(ThemeResolver.getHighlightColor())
        textPatternForm.setTextColor(ThemeResolver.getMainContentStateList())
        textMeanPattern.setTextColor(ThemeResolver.getDefaultTextStateList())
        // Loads the font from the given asset path. The same font is applied to buttonReportError
        // below.
        FontUtil.setFont(textMore, "font/Quicksand-Bold.ttf")
        buttonReportError.setTextColor(ThemeResolver.getErrorReportTextColor())
        FontUtil.setFont(buttonReportError, "font/Quicksand-Bold.ttf")
        applyBackgroundTheme()
    }

    /**
     * The four detail sections share one background colour, one header treatment and one body text
     * colour. A new section needs all three calls to match the others.
     */
    private fun applyBackgroundTheme() {
        layoutShortForm.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor())
        layoutSimilar.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor())
        layoutVocabulary.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor())
        layoutReminder.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor())
        ThemeResolver.applyHeaderDetail2Theme(headerShortFormPattern)
        ThemeResolver.applyHeaderDetail2Theme(headerSimilarPattern)
        ThemeResolver.applyHeaderDetail2Theme(headerVocabularyPattern)
        ThemeResolver.applyHeaderDetail2Theme(headerReminderPattern)
        textShortForm.setTextColor(ThemeResolver.getDetail2TextColor())
        textSimilar.setTextColor(ThemeResolver.getDetail2TextColor())
        textVocabulary.setTextColor(ThemeResolver.getDetail2TextColor())
        textReminder.setTextColor(ThemeResolver.getDetail2TextColor())
    }

    fun applyTextSizes() {
        // TextView.setTextSize(float) interprets the value as sp, so the integer settings act as
        // sp sizes. All four detail sections share the phrase detail size.
        textMain.setTextSize(SettingDataManager.getPhraseFontSentence().toFloat())
        textMeanPattern.setTextSize(SettingDataManager.getPhraseFontMean().toFloat())
        textExplanationPattern.setTextSize(SettingDataManager.getPhraseFontDetail().toFloat())

        textShortForm.setTextSize(SettingDataManager.getPhraseFontDetail().toFloat())
        textSimilar.setTextSize(SettingDataManager.getPhraseFontDetail().toFloat())
        textVocabulary.setTextSize(SettingDataManager.getPhraseFontDetail().toFloat())
        textReminder.setTextSize(SettingDataManager.getPhraseFontDetail().toFloat())
    }

    /**
     * The colour span covers the whole string, from index 0 to its length. It is used only for the
     * pattern explanation inside the reminder section.
     */
    private fun createSubColorSpan(text: String): SpannableString {
        val s = SpannableString(text)
        s.setSpan(
            ForegroundColorSpan(
                AppContext.getContext().getResources().getColor(R.color.text_sub)
            ), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return s
    }

    private fun updateMainText(item: Item2) {
        val mainText = item.displayWord
        textMain.text = TagsHandler.applyTags(mainText, true)
    }

    private fun updateMeanText(item: Item2) {
        val mean = item.meaning
        textMeanPattern.text = DimenUtils.formatText(mean)
        // Gravity is decided from the raw meaning, while the displayed text comes from
        // DimenUtils.formatText. dropLastWhile drops trailing empty pieces. For example, "a\nb"
        // gives two lines and START alignment, but "a\n" gives one line and stays CENTER.
        val split = mean.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (split.size > 1) {
            textMeanPattern.gravity = Gravity.START
        } else {
            textMeanPattern.gravity = Gravity.CENTER
        }
    }

    private fun updateExplanation(item: Item2) {
        val explanation = item.explanation
        // TextUtils.isEmpty treats null and "" alike, so either one hides the explanation.
        if (!TextUtils.isEmpty(explanation)) {
            textExplanationPattern.visibility = View.VISIBLE
            textExplanationPattern.text = explanation
        } else {
            textExplanationPattern.visibility = View.GONE
        }
    }

    private fun updateShortForm(item: Item2) {
        val shortForm = item.shortForm
        if (!TextUtils.isEmpty(shortForm)) {
            layoutShortForm.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            // One line is appended as plain text. Several lines each get a bullet and are joined
            // by newlines, so "x\ny" becomes a bullet before x, a newline, and a bullet before y.
            // A value made only of newlines splits into zero lines, leaving the section visible
            // with empty text.
            val s = shortForm.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (s.size == 1) {
                builder.append(s[0])
            } else if (s.size > 1) {
                for (i in s.indices) {
                    val text = s[i]
                    val bullet = ImageSpan(
                        AppContext.getContext(),
                        R.drawable.oval_3,
                        ImageSpan.ALIGN_BASELINE
                    )
                    // the leading '*' is drawn as the bullet image
                    val sp = SpannableString("* $text")
                    // The span covers only index 0, the '*', so the image replaces that character.
                    // The following space remains as the gap after the bullet.
                    sp.setSpan(bullet, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (i > 0) builder.append("\n")
                    builder.append(sp)
                }
            }
            textShortForm.setText(builder)
        } else {
            layoutShortForm.visibility = View.GONE
        }
    }

    private fun updateSimilar(item: Item2) {
        val similars = item.similars
        if (!TextUtils.isEmpty(similars)) {
            layoutSimilar.visibility = View.VISIBLE
            // Shown as given, with no splitting or styling, unlike the short form and vocabulary
            // sections.
            textSimilar.setText(similars)
        } else {
            layoutSimilar.visibility = View.GONE
        }
    }

    private fun updateVocabulary(item: Item2) {
        val words = item.words
        if (!TextUtils.isEmpty(words)) {
            layoutVocabulary.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            val split = words.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Exactly two lines are read as a word and its meaning. The word is made bold, padded
            // with three spaces, and followed by the meaning on the same line. For example,
            // "run\nto move fast" shows a bold "run" then "to move fast". A single line matches
            // neither branch, so the section is visible but empty.
            if (split.size == 2) {
                val s = SpannableString(split[0] + "   ")
                s.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(s)
                builder.append(split[1])
            } else if (split.size > 2) {
                // lines alternate: bold word with bullet, then its meaning
                for (i in split.indices) {
                    val text = split[i]
                    // Even indexes start a new bulleted bold word, and the odd index after it is
                    // appended on the same line. For example, "a\nA\nb\nB" shows "a   A" and "b
                    // B" as two bullet lines. An odd line count leaves the last word with no
                    // meaning. The bold span also covers the bullet character.
                    if (i % 2 == 0) {
                        val bullet = ImageSpan(
                            AppContext.getContext(),
                            R.drawable.oval_3,
                            ImageSpan.ALIGN_BASELINE
                        )
                        val bold = StyleSpan(Typeface.BOLD)
                        val subText = SpannableString("* $text   ")
                        subText.setSpan(
                            bold,
                            0,
                            subText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        subText.setSpan(bullet, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        if (i > 0) builder.append("\n")
                        builder.append(subText)
                    } else {
                        builder.append(text)
                    }
                }
            }
            textVocabulary.setText(builder)
        } else {
            layoutVocabulary.visibility = View.GONE
        }
    }

    private fun updateReminder(item: Item2) {
        // When there is no pattern, only the pattern explanation is shown, in the sub colour.
        // Otherwise the pattern, its meaning and its explanation are stacked.
        if (TextUtils.isEmpty(item.pattern)) {
            updateReminderExplanation(item)
        } else {
            updateReminderFull(item)
        }
    }

    private fun updateReminderExplanation(item: Item2) {
        val reminderExp = item.patternExplanation
        if (!TextUtils.isEmpty(reminderExp)) {
            layoutReminder.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            builder.append(createSubColorSpan(reminderExp))
            textReminder.setText(builder)
        } else {
            layoutReminder.visibility = View.GONE
        }
    }

    private fun updateReminderFull(item: Item2) {
        val reminderPattern = item.pattern
        // The meaning is formatted before its emptiness check, so the check applies to
        // DimenUtils.formatText's result, not to the raw patternMean.
        val reminderMean = DimenUtils.formatText(item.patternMean)
        val reminderExp = item.patternExplanation
        // Always visible here because this path runs only when pattern is non-empty. The bold
        // pattern is always the first line.
        layoutReminder.visibility = View.VISIBLE
        val builder = SpannableStringBuilder()
        run {
            val s = SpannableString(reminderPattern)
            s.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(s)
        }
        if (!TextUtils.isEmpty(reminderMean)) {
            builder.append("\n")
            builder.append(reminderMean)
        }
        // The explanation comes last and is the only part in the sub colour. Each optional part
        // adds its own leading newline, so no blank lines appear when a part is missing.
        if (!TextUtils.isEmpty(reminderExp)) {
            builder.append("\n")
            builder.append(createSubColorSpan(reminderExp))
        }
        textReminder.text = builder
    }

    private fun updatePatternFormVisibility(item: Item2) {
        // compareTo returning 0 means an exact, case-sensitive match, so "Pattern" or "pattern "
        // would hide the label.
        if (item.type.compareTo("pattern") == 0) {
            textPatternForm.visibility = View.VISIBLE
        } else {
            textPatternForm.visibility = View.GONE
        }
    }
}

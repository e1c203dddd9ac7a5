/*
 * Abstract base for a word card that fills subclass-provided views from a CategoryItem and plays
 * its pronunciation. A subclass assigns every lateinit view, calls initView to apply theme colours
 * and setting-driven text sizes, then calls updateContent for each word. updateContent stores the
 * item, fills the word, pronunciation, grammar and meaning labels, hands the rest to the
 * subclass's updateDetail, and may auto-play speech. Error reports and voice playback read the
 * stored mCategoryItem, so they only work after the first updateContent.
 */
package lib.lannovik

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import lib.page.core.app.ui.FontUtil
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.database2.Item as Item2
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.report.ErrorReportDialog
import lib.lannovik.tts.SpeechPlayer
import lib.lannovik.utils.DimenUtils
import lib.lannovik.utils.TagsHandler
import lib.wordbit.Navigator

/**
 * 단어 정보를 나타내는 공통 View이다.
 */
abstract class BaseWordImageSub {

    /**
     * None of these views is assigned here; reading one before the subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var text_main: TextView
    protected lateinit var button_report_error: Button
    protected lateinit var layout_main: LinearLayout
    protected lateinit var text_voice2_symbol: TextView
    protected lateinit var layout_tts: LinearLayout
    protected lateinit var icon_tts: ImageView
    protected lateinit var text_tts: TextView
    protected lateinit var text_grammer: TextView
    protected lateinit var layout_grammer: LinearLayout
    protected lateinit var text_mean: TextView
    protected lateinit var layout_beginner_image_open: LinearLayout
    protected lateinit var layout_beginner_image_close: LinearLayout
    protected lateinit var layout_beginnner_guide: LinearLayout
    protected lateinit var layout_detail: LinearLayout
    protected lateinit var image_beginner_image: ImageView
    /**
     * Assigned only in updateContent; onClickVoiceButton and reportError both dereference it.
     */
    protected lateinit var mCategoryItem: CategoryItem2

    /**
     * 단어 부분을 눌렀을 때 발음을 재생한다.
     */
    protected fun onClickWordContainer(view: View) {
        onClickVoiceButton()
    }

    /**
     * 텍스트 레이블을 갱신한다.
     * @param item Item2
     */
    private fun updateMainContent(item: Item2) {
        // Stressed form only when the app isSaved and the setting is exactly "always"; for example
        // "auto" shows displayWord here, while onClickVoiceButton's "not never" rule would show
        // the stressed form.
        val word = if (Navigator.getApp().isSaved
                && "always".contentEquals(SettingDataManager.getStressMark())) item.stressedWord else item.displayWord
        text_main.text = TagsHandler.applyTags(word, true)
    }

    private fun updateTTS(item: Item2) {
        // Only the exact string "uk" selects voiceEng; any other value, "UK" included, falls back
        // to voiceUsa.
        val voice = if (SettingDataManager.getVoiceType().compareTo("uk") == 0) item.voiceEng else item.voiceUsa
        if (!TextUtils.isEmpty(voice)) {
            text_tts.visibility = View.VISIBLE
            text_tts.text = voice
        } else {
            text_tts.visibility = View.GONE
        }
    }

    private fun updateGrammar(item: Item2) {
        if (!TextUtils.isEmpty(item.firstFiveWords)) {
            layout_grammer.visibility = View.VISIBLE
            text_grammer.text = item.firstFiveWords
        } else {
            // INVISIBLE keeps the grammar row's space in the layout, unlike the GONE used for the
            // pronunciation text.
            layout_grammer.visibility = View.INVISIBLE
        }
    }

    private fun updateMean(item: Item2) {
        text_mean.text = DimenUtils.formatText(item.meaning)
    }

    private fun reportError() {
        val dialog = ErrorReportDialog(Navigator.getCurrentActivity())
        dialog.setReportTarget(mCategoryItem)
        dialog.show()
    }

    /**
     * 설정에서 지정한 텍스트 크기를 적용한다.
     */
    private fun setTextSize() {
        val wordSizeDP = SettingDataManager.getVocbFontWord()
        text_main.textSize = wordSizeDP.toFloat()

        val pronanceSizeDP = SettingDataManager.getVocbFontPronunce()
        text_tts.textSize = pronanceSizeDP.toFloat()

        val defineSizeDP = SettingDataManager.getVocbFontDefine()
        text_mean.textSize = defineSizeDP.toFloat()
    }

    /**
     * 콘텐츠를 변경한다.
     * @param categoryItem CategoryItem2
     */
    open fun updateContent(categoryItem: CategoryItem2) {
        // Stored first because the helpers below and onClickVoiceButton read the item through this
        // field.
        this.mCategoryItem = categoryItem
        val item = mCategoryItem.item

        updateVoice2(item)
        updateMainContent(item)
        updateTTS(item)
        updateGrammar(item)
        updateMean(item)
        // Runs after the shared labels are filled, so the subclass sees them already set.
        updateDetail()

        // Auto-play goes through onClickVoiceButton, which rewrites text_main with its own stress
        // rule and replaces what updateMainContent set.
        if (SettingDataManager.isAutoTTS()) {
            onClickVoiceButton()
        }
    }

    /**
     * 강세 표시를 반영해 단어를 표시하고 발음을 재생한다.
     */
    protected open fun onClickVoiceButton() {
        val item = mCategoryItem.item
        val word = if (Navigator.getApp().isSaved
                && !"never".contentEquals(SettingDataManager.getStressMark())) item.stressedWord else item.displayWord
        text_main.text = TagsHandler.applyTags(word, true)
        SpeechPlayer.getInstance().play(item.shortWord)
    }

    private fun updateVoice2(item: Item2) {
        val voice2 = item.voiceEng
        // Visibility depends only on isReady; voiceEng is shown as-is even when empty.
        if (Navigator.getApp()!!.isReady) {
            text_voice2_symbol.visibility = View.VISIBLE
            text_voice2_symbol.text = voice2
        } else {
            text_voice2_symbol.visibility = View.GONE
        }
    }

    protected fun loadMainImage(url: String) {
        Glide.with(Navigator.getCurrentActivity()).load(url).into(image_beginner_image)
        // Lets the ImageView resize its bounds to keep the loaded image's aspect ratio.
        image_beginner_image.adjustViewBounds = true
    }

    /**
     * 초기화
     */
    protected open fun initView() {
        // Both calls write to the view fields, so the subclass must have bound them before calling
        // this.
        this.applyTheme()
        this.setTextSize()
    }

    fun initialize() {}

    /**
     * 상세 내용을 갱신한다.
     */
    protected abstract fun updateDetail()

    fun onClickErrorReport(view: View) {
        reportError()
    }

    /**
     * 테마를 적용한다.
     */
    protected open fun applyTheme() {
        text_main.setTextColor(ThemeResolver.getMainContentStateList())

        icon_tts.setImageResource(ThemeResolver.getTtsIconId())
        text_tts.setTextColor(ThemeResolver.getTtsTextStateList())
        text_voice2_symbol.setTextColor(ThemeResolver.getTtsTextStateList())

        text_mean.setTextColor(ThemeResolver.getDefaultTextStateList())

        button_report_error.setTextColor(ThemeResolver.getErrorReportTextColor())
        // The font is loaded from the app's bundled font/Quicksand-Bold.ttf path.
        FontUtil.setFont(button_report_error, "font/Quicksand-Bold.ttf")
    }
}

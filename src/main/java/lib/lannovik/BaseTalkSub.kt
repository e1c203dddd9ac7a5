/*
 * Shows one conversation item. updateContent stores the CategoryItem, fills the main text, the
 * meaning and an optional information line from its Item, reveals the error-report button, and
 * speaks the item when auto TTS is enabled. initialize applies the theme colors, TTS icon and
 * button font, then sets the text sizes from SettingDataManager. Speech and error reporting both
 * read the stored item.
 */
package lib.lannovik

import android.content.Context
import android.text.TextUtils
import android.view.View
import lib.page.core.app.ui.FontUtil
import lib.lannovik.database2.CategoryItem
import lib.lannovik.database2.Item
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.report.ErrorReportDialog
import lib.lannovik.tts.SpeechPlayer
import lib.lannovik.utils.TagsHandler
import lib.wordbit.Navigator as WCLAppManager

// 소단원 - 회화

abstract class BaseTalkSub {

    /**
     * Set by updateContent; playContent and reportError read it, so either throws
     * UninitializedPropertyAccessException if triggered before the first update.
     */
    protected lateinit var mCategoryItem: CategoryItem
    protected lateinit var text_main: android.widget.TextView
    protected lateinit var text_explain: android.widget.TextView
    protected lateinit var layout_main: android.widget.LinearLayout
    protected lateinit var text_information: android.widget.TextView
    protected lateinit var button_report_error: android.widget.Button
    protected lateinit var icon_tts: android.widget.ImageView


    protected open fun playContent() {
        // Speaks the item's shortWord, a different value from the plain word that
        // updateMainContent displays.
        SpeechPlayer.getInstance().speak(mCategoryItem.item.shortWord)
    }

    private fun updateMainContent(item: Item) {
        val mainString = item.getPlainWord()
        text_main.text = TagsHandler.applyTags(mainString, true)
    }

    private fun updateMean(item: Item) {
        val meanString = item.getMeaning()
        text_explain.text = meanString
    }

    private fun updateInformation(item: Item) {
        val information = item.getTalkWords()
        // TextUtils.isEmpty treats null and an empty string alike, so missing talk text hides the
        // view; GONE also removes its space from the layout.
        if (!TextUtils.isEmpty(information)) {
            text_information.visibility = View.VISIBLE
            text_information.text = information
        } else {
            text_information.visibility = View.GONE
        }
    }

    private fun reportError() {
        // The report dialog receives the whole CategoryItem, and the cast fails if there is no
        // current activity.
        val reportDialog = ErrorReportDialog(WCLAppManager.getCurrentActivity() as Context)
        reportDialog.setReportTarget(mCategoryItem)
        reportDialog.show()
    }

    private fun playContentAuto() {
        if (SettingDataManager.isAutoTTS()) {
            playContent()
        }
    }

    open fun onClickVoiceTalkButton(view: View) {
        playContent()
    }

    open fun onClickTalkExample() {

    }

    open fun onClickErrorReport(view: View) {
        reportError()
    }

    open fun updateContent(categoryItem: CategoryItem) {
        mCategoryItem = categoryItem
        val item = mCategoryItem.getItem()
        updateMainContent(item)
        updateMean(item)
        updateInformation(item!!)
        button_report_error.visibility = View.VISIBLE
        // Auto speech runs last, after every view already shows the new item.
        playContentAuto()
    }

    open fun initialize() {
        applyTheme()
        setTextSize2()
    }

    open fun applyTheme() {
        text_main.setTextColor(ThemeResolver.getMainContentStateList())
        icon_tts.setImageResource(ThemeResolver.getTtsIconId())
        text_explain.setTextColor(ThemeResolver.getDefaultTextStateList())
        button_report_error.setTextColor(ThemeResolver.getErrorReportTextColor())
        FontUtil.setFont(button_report_error, "font/Quicksand-Bold.ttf")
    }

    open fun setTextSize2() {
        // Kotlin's textSize setter calls setTextSize(float), which interprets each setting value
        // as scaled pixels (sp).
        text_main.textSize = SettingDataManager.getPhraseFontSentence().toFloat()
        text_explain.textSize = SettingDataManager.getPhraseFontMean().toFloat()
        text_information.textSize = SettingDataManager.getPhraseFontDetail().toFloat()
    }

}

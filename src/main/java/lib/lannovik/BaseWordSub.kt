/*
 * Binds one vocabulary entry to a word card whose widgets are injected by ButterKnife, and
 * subclasses supply the detail section through updateDetail. A caller runs initView after binding
 * so that the example adapter exists, and then calls updateContent for each entry. updateContent
 * stores the entry in mCategoryItem, and every later helper, click handler and error report reads
 * it from there. Settings from SettingDataManager decide the stress-mark form, the pronunciation
 * variant, the font sizes and whether speech starts automatically.
 */
package lib.lannovik

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import lib.page.core.app.ui.FontUtil
import lib.lannovik.conjugation.MoreInfoPanel
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.database2.Item as Item2
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.report.ErrorReportDialog
import lib.lannovik.tts.SpeechPlayer
import lib.lannovik.utils.DimenUtils
import lib.lannovik.utils.TagsHandler
import lib.wordbit.Navigator as WCLAppManager
import lib.lannovik.R as R2

abstract class BaseWordSub {
    /**
     * Set only by updateContent, so a tap or error report before the first updateContent throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mCategoryItem: CategoryItem2
    @BindView(R2.id.layout_main)
    protected lateinit var layout_main: LinearLayout
    @BindView(R2.id.text_voice2_symbol)
    protected lateinit var text_voice2_symbol: TextView
    @BindView(R2.id.text_main)
    protected lateinit var text_main: TextView
    @BindView(R2.id.layout_tts)
    protected lateinit var layout_tts: LinearLayout
    @BindView(R2.id.icon_tts_word)
    protected lateinit var icon_tts_word: ImageView
    @BindView(R2.id.text_tts)
    protected lateinit var text_tts: TextView
    @BindView(R2.id.layout_grammer)
    protected lateinit var layout_grammer: LinearLayout
    @BindView(R2.id.text_grammer)
    protected lateinit var text_grammer: TextView
    @BindView(R2.id.text_mean)
    protected lateinit var text_mean: TextView
    @BindView(R2.id.button_more)
    protected lateinit var button_more: LinearLayout
    @BindView(R2.id.text_more)
    protected lateinit var text_more: TextView
    @BindView(R2.id.layout_detail)
    protected lateinit var layout_detail: LinearLayout
    @BindView(R2.id.header_example)
    protected lateinit var header_example: TextView
    @BindView(R2.id.list_example)
    protected lateinit var list_example: RecyclerView
    /**
     * Created in initExampleList, so updateExample works only after initView has run.
     */
    protected lateinit var mDetailExampleAdapter: DetailExampleAdapter
    @BindView(R2.id.layout_more_info)
    protected lateinit var layout_more_info: LinearLayout
    @BindView(R2.id.button_report_error)
    protected lateinit var button_report_error: Button

    /**
     * A tap anywhere on the word container acts like the voice button: it redraws the main word
     * and plays speech.
     */
    @OnClick(R2.id.layout_main)
    open fun onClickWordContainer(view: View) {
        onClickVoiceButton()
    }

    @OnClick(R2.id.button_report_error)
    open fun onClickErrorReport(view: View) {
        reportError()
    }

    open fun initialize() {
    }

    protected open fun initView() {
        initExampleList()
        applyTheme()
        applyTextSize()
    }

    open fun updateContent(categoryItem: CategoryItem2) {
        // The entry is stored before the helpers run because updateDetail, the click handlers and
        // reportError read it from this field, not from a parameter. Auto speech runs last, so
        // with it on, onClickVoiceButton redraws text_main right after updateMainContent.
        mCategoryItem = categoryItem

        // 메인 글자 설정
        val item = mCategoryItem.item
        updateVoice2(item)
        updateMainContent(item)
        updateTTS(item)
        updateGrammar(item)
        updateMean(item)

        // 상세 보기 모드
        updateDetail()

        // 자동 음성 출력
        if (SettingDataManager.isAutoTTS()) onClickVoiceButton()
    }

    // 상세보기 준비
    protected abstract fun updateDetail()

    protected open fun isNotExistDetailCase():Boolean{
        // Returns true when the entry id equals the app's columns or rows value, or when the item
        // is marked; any one of these is enough.
        return if (mCategoryItem.itemId == WCLAppManager.getApp().columns
            || mCategoryItem.itemId == WCLAppManager.getApp().rows
            || mCategoryItem.item.isMarked) {
            true
        } else {
            false
        }
    }

    protected open fun updateExample() {
        mDetailExampleAdapter.updateItem(mCategoryItem.item)
    }

    protected open fun updateMoreInfo() {
        // The panel is bound against the current activity, so one must be available when this
        // runs.
        MoreInfoPanel.bind(WCLAppManager.getCurrentActivity(), mCategoryItem, layout_more_info)
    }

    /**
     * Redraws text_main before playing; the audio always uses shortWord, not the displayed or
     * stressed text.
     */
    protected open fun onClickVoiceButton() {
        val item = mCategoryItem.item
        // 발음기호
        var main_text = item.displayWord
        // Here the stressed form is used for every stress-mark setting except "never", while
        // updateMainContent uses it only for "always". With any other setting value, the word
        // first shows plain and switches to stressed on a tap. Both cases also need the app's
        // isSaved flag.
        if (WCLAppManager.getApp().isSaved) if (!"never".contentEquals(SettingDataManager.getStressMark())) {
            main_text = item.stressedWord
        }
        val text2 = TagsHandler.applyTags(main_text, true)
        text_main.setText(text2)

        // TTS 음원 재생
        SpeechPlayer.getInstance().play(mCategoryItem.item.shortWord)
    }

    private fun updateVoice2(item: Item2) {
        val voice2 = item.voiceEng
        // voiceEng is shown only while the app reports isReady; otherwise the line is removed from
        // layout with GONE.
        if (WCLAppManager.getApp()!!.isReady) {
            text_voice2_symbol.setVisibility(View.VISIBLE)
            text_voice2_symbol.setText(voice2)
        } else {
            text_voice2_symbol.setVisibility(View.GONE)
        }
    }

    private fun updateMainContent(item: Item2){
        // 발음기호
        var str = item.displayWord

        if (WCLAppManager.getApp().isSaved && "always".contentEquals(SettingDataManager.getStressMark())) {
            str = item.stressedWord
        }
        val text = TagsHandler.applyTags(str, true)
        text_main.setText(text)
    }

    private fun updateTTS(item: Item2){
        // TTS
        var str = item.voiceUsa
        // Any voice type other than exactly "uk" falls back to voiceUsa, and an empty result hides
        // the line.
        if (SettingDataManager.getVoiceType().compareTo("uk")==0) {
            str = item.voiceEng;
        }

        if (!TextUtils.isEmpty(str)) {
            text_tts.setVisibility(View.VISIBLE)
            text_tts.setText(str)
        } else {
            text_tts.setVisibility(View.GONE)
        }
    }

    private fun updateGrammar(item: Item2){
        // 문법
        val firstFiveWords = item.firstFiveWords
        if (!TextUtils.isEmpty(firstFiveWords)) {
            layout_grammer.setVisibility(View.VISIBLE)
            text_grammer.setText(firstFiveWords)
        } else {
            // INVISIBLE, unlike the GONE used for the pronunciation lines, keeps the grammar row's
            // space, so the views below do not shift.
            layout_grammer.setVisibility(View.INVISIBLE)
        }
    }

    private fun updateMean(item: Item2){
        var str = DimenUtils.formatText(item.meaning)
        text_mean.setText(str)
    }

    protected open fun applyTheme() {
        text_main.setTextColor(ThemeResolver.getMainContentStateList())
        icon_tts_word.setImageResource(ThemeResolver.getTtsIconId())
        text_tts.setTextColor(ThemeResolver.getTtsTextStateList())
        text_voice2_symbol.setTextColor(ThemeResolver.getTtsTextStateList())
        text_mean.setTextColor(ThemeResolver.getDefaultTextStateList())

        ThemeResolver.applyHeaderTheme(header_example)

        button_report_error.setTextColor(ThemeResolver.getErrorReportTextColor())
        // Only the report button gets this font, loaded from a fixed asset path.
        FontUtil.setFont(button_report_error, "font/Quicksand-Bold.ttf")
    }

    private fun reportError() {
        val dialog = ErrorReportDialog(WCLAppManager.getCurrentActivity())
        dialog.setReportTarget(mCategoryItem)
        dialog.show()
    }

    private fun initExampleList() {
        // Must run before any updateExample; initView calls it first, ahead of theming and text
        // sizing.
        mDetailExampleAdapter = DetailExampleAdapter()
        list_example.setAdapter(mDetailExampleAdapter)
    }

    protected open fun applyTextSize() {
        // Each size comes from its own setting, converted to float and applied in TextView's
        // default scaled-pixel unit.
        text_main.setTextSize(SettingDataManager.getVocbFontWord().toFloat())
        text_tts.setTextSize(SettingDataManager.getVocbFontPronunce().toFloat())
        text_mean.setTextSize(SettingDataManager.getVocbFontDefine().toFloat())
    }
}

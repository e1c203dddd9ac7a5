/*
 * Builds and runs the pronunciation section of the settings screen. Code outside this class must
 * assign the protected row containers, headerPronunciation and the two dialogs, and call
 * setBaseActivity, before it calls initView. initView looks up each row's child views, fills them
 * from resources and the current SettingDataManager values, then applies the theme. The protected
 * click handlers write each new choice back to SettingDataManager and update the same child views,
 * so they rely on initView having run first.
 */
package lib.lannovik.setting.pronunciation

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import lib.page.core.app.AppContext
import lib.lannovik.AppResources
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.popup.DialogUtils
import lib.lannovik.setting.SettingActivity2
import lib.wordbit.Navigator

/**
 * 설정 화면의 발음 항목
 */
open class PronunciationSettings {

    // ⓬ 발음 (Pronunciation)
    protected lateinit var headerPronunciation: TextView
    // ⓭ 음성 종류 선택 (Voice Type)
    protected lateinit var itemChoiceVoice: LinearLayout
    /**
     * Child views of the voice-type row, looked up by initChoiceVoice whether or not the row ends
     * up visible.
     */
    protected lateinit var itemChoiceVoiceIcon: ImageView
    protected lateinit var itemChoiceVoiceTitle: TextView
    protected lateinit var itemChoiceVoiceSummary: TextView
    protected lateinit var itemChoiceVoiceUnderline: View
    protected lateinit var itemChoiceVoiceUnderlineGroup: View
    // ⓮ 1-1. 웹상의 TTS 발음 (Web Tts)
    protected lateinit var itemTtsWeb: LinearLayout
    /**
     * Child views of the web TTS row, assigned in initTtsWeb and read again by applyThemeTtsWeb
     * and the two radio click handlers.
     */
    protected lateinit var itemTtsWebIcon: ImageView
    protected lateinit var itemTtsWebTitle: TextView
    protected lateinit var itemTtsWebSummary: TextView
    protected lateinit var itemTtsWebRadio: RadioButton
    protected lateinit var itemTtsWebUnderline: View
    // ⓯ 1-2. 시스템 TTS 발음 (System Tts)
    protected lateinit var itemTtsSystem: LinearLayout
    /**
     * Child views of the system TTS row, assigned in initTtsSystem.
     */
    protected lateinit var itemTtsSystemIcon: ImageView
    protected lateinit var itemTtsSystemTitle: TextView
    protected lateinit var itemTtsSystemSummary: TextView
    protected lateinit var itemTtsSystemRadio: RadioButton
    protected lateinit var itemTtsSystemUnderline: View
    protected lateinit var itemTtsSystemUnderlineGroup: View
    // TTS 설정
    protected lateinit var itemTtsSetting: LinearLayout
    protected lateinit var itemTtsSettingIcon: ImageView
    protected lateinit var itemTtsSettingTitle: TextView
    protected lateinit var itemTtsSettingSummary: TextView
    protected lateinit var itemTtsSettingUnderline: View
    // TTS 설치
    protected lateinit var itemInstallTts: LinearLayout
    protected lateinit var itemInstallTtsIcon: ImageView
    protected lateinit var itemInstallTtsTitle: TextView
    protected lateinit var itemInstallTtsSummary: TextView
    protected lateinit var itemInstallTtsUnderline: View
    // ⓰ 자동 음 (Autosound)
    protected lateinit var itemAutoTts: LinearLayout
    protected lateinit var itemAutoTtsIcon: ImageView
    protected lateinit var itemAutoTtsTitle: TextView
    protected lateinit var itemAutoTtsSummary: TextView
    protected lateinit var itemAutoTtsToggle: CheckBox
    protected lateinit var itemAutoTtsUnderline: View
    // ⓱ 강세 표시 (Stress Mark)
    protected lateinit var itemStressMark: LinearLayout
    /**
     * Child views of the stress-mark row are assigned only when Navigator.getApp()!!.isSaved is
     * true, and applyThemeStressMark checks the same flag before it reads them.
     */
    protected lateinit var itemStressMarkIcon: ImageView
    protected lateinit var itemStressMarkTitle: TextView
    protected lateinit var itemStressMarkSummary: TextView
    protected lateinit var itemStressMarkUnderline: View

    /**
     * Neither dialog is created here, so each must be assigned before onClickItemChoiceVoice or
     * showStressMarkDialog runs.
     */
    lateinit var dialogChoiceVoice: DialogChoiceVoice
    lateinit var dialogStressMark: DialogStressMark

    /**
     * Set through setBaseActivity and used as the context for opening TTS settings, opening the
     * store and showing the auto-sound dialog.
     */
    private lateinit var baseActivity: SettingActivity2

    /**
     * ⓭ 음성 종류 선택 (Voice Type)
     */
    private fun initChoiceVoice() {
        // The children are looked up before the isShowing check, so they are assigned even when
        // the row is hidden.
        itemChoiceVoiceIcon = itemChoiceVoice.findViewById(AppResources.ViewIds.image_item_setting_icon)
        itemChoiceVoiceTitle = itemChoiceVoice.findViewById(AppResources.ViewIds.text_item_setting_title)
        itemChoiceVoiceSummary = itemChoiceVoice.findViewById(AppResources.ViewIds.text_item_setting_summary)
        itemChoiceVoiceUnderline = itemChoiceVoice.findViewById(AppResources.ViewIds.underline)
        itemChoiceVoiceUnderlineGroup = itemChoiceVoice.findViewById(AppResources.ViewIds.underline_group)

        // When isShowing is false the row is hidden and its summary is never filled, and
        // applyThemeChoiceVoice skips the row on the same condition.
        if (Navigator.getApp()!!.isShowing) {
            itemChoiceVoice.visibility = View.VISIBLE
            itemChoiceVoiceIcon.setImageResource(AppResources.DrawableIds.setting_audiotype)
            itemChoiceVoiceTitle.setText(AppResources.StringIds.title_voice_type)
            itemChoiceVoiceSummary.text = voiceTypeTitle
            // This row hides its list underline and shows the group underline instead, the same
            // pattern used for the system TTS row.
            itemChoiceVoiceUnderline.visibility = View.GONE
            itemChoiceVoiceUnderlineGroup.visibility = View.VISIBLE
        } else {
            itemChoiceVoice.visibility = View.GONE
        }
    }

    /**
     * Reads the string array again on every access and picks by the stored voice type, so the
     * summary reflects the stored value at the moment initChoiceVoice runs.
     */
    private val voiceTypeTitle: String
        private get() {
            val context: Context = AppContext.getContext()
            val titles = context.resources.getStringArray(AppResources.ArrayIds.titles_voice_type)
            // compareTo(...) == 0 is an exact, case-sensitive match: a stored "us" gives
            // titles[0], and any other string gives titles[1]. The array therefore needs at least
            // two entries.
            return if (SettingDataManager.getVoiceType().compareTo("us") == 0) {
                // 미국식 음성
                titles[0]
            } else {
                titles[1]
            }
        }

    /**
     * ⓮, ⓯ TTS 발음 1, 2
     */
    private fun initTtsRadios() {
        initTtsWeb()
        initTtsSystem()
        // Exactly one radio ends up checked, following SettingDataManager.isWebTTS().
        if (SettingDataManager.isWebTTS()) {
            itemTtsWebRadio.isChecked = true
            itemTtsSystemRadio.isChecked = false
        } else {
            itemTtsWebRadio.isChecked = false
            itemTtsSystemRadio.isChecked = true
        }
    }

    /**
     * ⓮ 1-1. 웹상의 TTS 발음 (Web Tts)
     */
    private fun initTtsWeb() {
        itemTtsWebIcon = itemTtsWeb.findViewById(AppResources.ViewIds.image_item_setting_icon)
        itemTtsWebTitle = itemTtsWeb.findViewById(AppResources.ViewIds.text_item_setting_title)
        itemTtsWebSummary = itemTtsWeb.findViewById(AppResources.ViewIds.text_item_setting_summary)
        itemTtsWebRadio = itemTtsWeb.findViewById(AppResources.ViewIds.radio_item_setting)
        itemTtsWebUnderline = itemTtsWeb.findViewById(AppResources.ViewIds.underline)
        itemTtsWebIcon.setImageResource(AppResources.DrawableIds.setting_webtts)
        itemTtsWebTitle.setText(AppResources.StringIds.title_web_tts)
        // The web TTS row shows only an icon and a title. Its summary is hidden, but it is still
        // colored in applyThemeTtsWeb.
        itemTtsWebSummary.visibility = View.GONE
    }

    /**
     * ⓯ 1-2. 시스템 TTS 발음 (System Tts)
     */
    private fun initTtsSystem() {
        itemTtsSystemIcon = itemTtsSystem.findViewById(AppResources.ViewIds.image_item_setting_icon)
        itemTtsSystemTitle = itemTtsSystem.findViewById(AppResources.ViewIds.text_item_setting_title)
        itemTtsSystemSummary = itemTtsSystem.findViewById(AppResources.ViewIds.text_item_setting_summary)
        itemTtsSystemRadio = itemTtsSystem.findViewById(AppResources.ViewIds.radio_item_setting)
        itemTtsSystemUnderline = itemTtsSystem.findViewById(AppResources.ViewIds.underline)
        itemTtsSystemUnderlineGroup = itemTtsSystem.findViewById(AppResources.ViewIds.underline_group)
        itemTtsSystemIcon.setImageResource(AppResources.DrawableIds.setting_intts)
        itemTtsSystemTitle.setText(AppResources.StringIds.title_sys_tts)
        itemTtsSystemSummary.setText(AppResources.StringIds.des_sys_tts)
        // As in the voice-type row, the system TTS row swaps its list underline for the group
        // underline.
        itemTtsSystemUnderline.visibility = View.GONE
        itemTtsSystemUnderlineGroup.visibility = View.VISIBLE
    }

    /**
     * Fills the row that opens the TTS settings. Its click handler is onClickItemGoTTSSetting.
     */
    private fun initTtsSetting() {
        itemTtsSettingIcon = itemTtsSetting.findViewById(AppResources.ViewIds.image_item_setting_icon)
        itemTtsSettingTitle = itemTtsSetting.findViewById(AppResources.ViewIds.text_item_setting_title)
        itemTtsSettingSummary = itemTtsSetting.findViewById(AppResources.ViewIds.text_item_setting_summary)
        itemTtsSettingUnderline = itemTtsSetting.findViewById(AppResources.ViewIds.underline)
        itemTtsSettingIcon.setImageResource(AppResources.DrawableIds.setting_tune)
        itemTtsSettingTitle.setText(AppResources.StringIds.title_tts_choice)
        itemTtsSettingSummary.setText(AppResources.StringIds.des_tts_choice)
    }

    /**
     * Fills the row that sends the user to install a TTS engine through Navigator.openStore.
     */
    private fun initInstallTts() {
        itemInstallTtsIcon = itemInstallTts.findViewById(AppResources.ViewIds.image_item_setting_icon)
        itemInstallTtsTitle = itemInstallTts.findViewById(AppResources.ViewIds.text_item_setting_title)
        itemInstallTtsSummary = itemInstallTts.findViewById(AppResources.ViewIds.text_item_setting_summary)
        itemInstallTtsUnderline = itemInstallTts.findViewById(AppResources.ViewIds.underline)
        itemInstallTtsIcon.setImageResource(AppResources.DrawableIds.setting_download)
        itemInstallTtsTitle.setText(AppResources.StringIds.title_install_tts)
        itemInstallTtsSummary.setText(AppResources.StringIds.des_install_tts)
    }

    /**
     * ⓰ 자동 음 (Autosound)
     */
    private fun initAutoTts() {
        itemAutoTtsIcon = itemAutoTts.findViewById(AppResources.ViewIds.image_item_setting_icon)
        itemAutoTtsTitle = itemAutoTts.findViewById(AppResources.ViewIds.text_item_setting_title)
        itemAutoTtsSummary = itemAutoTts.findViewById(AppResources.ViewIds.text_item_setting_summary)
        itemAutoTtsToggle = itemAutoTts.findViewById(AppResources.ViewIds.check_item_setting_toggle)
        itemAutoTtsUnderline = itemAutoTts.findViewById(AppResources.ViewIds.underline)
        itemAutoTtsIcon.setImageResource(AppResources.DrawableIds.setting_sound)
        itemAutoTtsTitle.setText(AppResources.StringIds.title_autosound)
        // The auto-sound row shows a checkbox in place of a summary.
        itemAutoTtsSummary.visibility = View.GONE
        itemAutoTtsToggle.visibility = View.VISIBLE
        // The checkbox starts from the stored value, and onClickAutoTts later flips it from its
        // current checked state.
        itemAutoTtsToggle.isChecked = isAutoTtsEnabled
    }

    private val isAutoTtsEnabled: Boolean
        /**
         * No value is cached here, so every read goes back to SettingDataManager.
         */
        private get() = SettingDataManager.isAutoTTS()

    /**
     * ⓱ 강세 표시 (Stress Mark)
     */
    private fun initStressMark() {
        // The same isSaved flag controls this row in applyThemeStressMark, so the row's children
        // are only read when they were assigned here.
        if (Navigator.getApp()!!.isSaved) {
            itemStressMark.visibility = View.VISIBLE
            itemStressMarkIcon = itemStressMark.findViewById(AppResources.ViewIds.image_item_setting_icon)
            itemStressMarkTitle = itemStressMark.findViewById(AppResources.ViewIds.text_item_setting_title)
            itemStressMarkSummary = itemStressMark.findViewById(AppResources.ViewIds.text_item_setting_summary)
            itemStressMarkUnderline = itemStressMark.findViewById(AppResources.ViewIds.underline)
            itemStressMarkIcon.setImageResource(AppResources.DrawableIds.setting_stressmarks_icon)
            itemStressMarkTitle.setText(AppResources.StringIds.title_stress_mark)
            itemStressMarkSummary.setText(AppResources.StringIds.des_stress_mark)
        } else {
            itemStressMark.visibility = View.GONE
        }
    }

    /**
     * Must run after every init method, because each helper reads child views that only those
     * methods assign. initView keeps that order.
     */
    private fun applyTheme() {
        ThemeResolver.applyHeaderTheme(headerPronunciation)
        applyThemeChoiceVoice()
        applyThemeTtsWeb()
        applyThemeTtsSystem()
        applyThemeTtsSetting()
        applyThemeInstallTts()
        applyThemeAutoTts()
        applyThemeStressMark()
    }

    private fun applyThemeChoiceVoice() {
        if (Navigator.getApp()!!.isShowing) {
            // This row sets each color directly instead of calling
            // ThemeResolver.applySettingItemTheme, so the container itself gets no theme from this
            // call.
            itemChoiceVoiceTitle.setTextColor(ThemeResolver.getSettingTitleColor())
            itemChoiceVoiceSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
            itemChoiceVoiceUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
            itemChoiceVoiceUnderlineGroup.setBackgroundResource(ThemeResolver.getDividerModuleId())
        }
    }

    private fun applyThemeTtsWeb() {
        ThemeResolver.applySettingItemTheme(itemTtsWeb, itemTtsWebTitle)
        itemTtsWebSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemTtsWebRadio.setButtonDrawable(ThemeResolver.getRadioButtonId())
        itemTtsWebUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeTtsSystem() {
        ThemeResolver.applySettingItemTheme(itemTtsSystem, itemTtsSystemTitle)
        itemTtsSystemSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemTtsSystemRadio.setButtonDrawable(ThemeResolver.getRadioButtonId())
        itemTtsSystemUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
        itemTtsSystemUnderlineGroup.setBackgroundResource(ThemeResolver.getDividerModuleId())
    }

    private fun applyThemeTtsSetting() {
        ThemeResolver.applySettingItemTheme(itemTtsSetting, itemTtsSettingTitle)
        itemTtsSettingSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemTtsSettingUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeInstallTts() {
        ThemeResolver.applySettingItemTheme(itemInstallTts, itemInstallTtsTitle)
        itemInstallTtsSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemInstallTtsUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeAutoTts() {
        ThemeResolver.applySettingItemTheme(itemAutoTts, itemAutoTtsTitle)
        itemAutoTtsSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemAutoTtsToggle.setButtonDrawable(ThemeResolver.getCustomCheckboxId())
        itemAutoTtsUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeStressMark() {
        if (Navigator.getApp()!!.isSaved) {
            ThemeResolver.applySettingItemTheme(itemStressMark, itemStressMarkTitle)
            itemStressMarkSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
            itemStressMarkUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }
    }

    protected fun onClickItemChoiceVoice() {
        // A fresh listener replaces the old one on every click. The chosen id is stored, and the
        // summary takes the dialog's title directly instead of being rebuilt through
        // voiceTypeTitle.
        dialogChoiceVoice.setListener(object : DialogChoiceVoice.SelectListener {
            override fun action(id: String?, title: String?) {
                SettingDataManager.setVoicetype(id!!)
                itemChoiceVoiceSummary.text = title
            }
        })
        dialogChoiceVoice.show()
    }

    protected fun onClickItemTTSWeb() {
        // Stores the string "web" and then sets both radios itself, so the pair stays mutually
        // exclusive without rereading the setting.
        SettingDataManager.setChoiceTTS("web")
        itemTtsWebRadio.isChecked = true
        itemTtsSystemRadio.isChecked = false
    }

    protected fun onClickItemTTSSystem() {
        // Mirrors onClickItemTTSWeb with the string "sys", so isWebTTS reads false on the next
        // initTtsRadios.
        SettingDataManager.setChoiceTTS("sys")
        itemTtsWebRadio.isChecked = false
        itemTtsSystemRadio.isChecked = true
    }

    protected fun onClickItemGoTTSSetting() {
        Navigator.openTtsSettings(baseActivity)
    }

    protected fun onClickItemInstallTTS() {
        Navigator.openStore(baseActivity)
    }

    /**
     * 자동 음 설정 클릭
     */
    protected fun onClickAutoTts() {
        // The new value is the inverse of the checkbox as shown, not a fresh read of
        // SettingDataManager. A checked box therefore becomes false, that false is stored, and the
        // dialog is shown with false.
        val newValue = !itemAutoTtsToggle.isChecked
        itemAutoTtsToggle.isChecked = newValue
        SettingDataManager.setAutoTTS(newValue)
        // 알림창으로 현재 상태를 출력
        DialogUtils.showToggleDialog(baseActivity, newValue)
    }

    protected fun showStressMarkDialog() {
        // Only the selected id is stored. The stress-mark row keeps its fixed resource summary, so
        // nothing on screen changes after a selection.
        dialogStressMark.setListener(object : DialogStressMark.SelectListener {
            override fun onSelect(id: String?, title: String?) {
                SettingDataManager.setStressMark(id!!)
            }
        })
        dialogStressMark.show()
    }

    /**
     * 각 항목과 자식항목을 가져와서 뷰를 초기화진행
     */
    fun initView() {
        // Every row is initialized before applyTheme because the theme helpers read child views
        // that only these calls assign. initChoiceVoice and initStressMark hide their rows when
        // their flags are false.
        initChoiceVoice()
        initTtsRadios()
        initTtsSetting()
        initInstallTts()
        initAutoTts()
        initStressMark()
        applyTheme()
    }

    /**
     * Must be called before any click handler that opens a screen or a dialog through
     * baseActivity.
     */
    fun setBaseActivity(activity: SettingActivity2) {
        this.baseActivity = activity
    }
}

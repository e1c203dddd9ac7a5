/*
 * Drives the general section of a settings screen. It has seven rows: theme, marks, word order,
 * next-on-OK, button swap and two font-size rows. Each row's child views are looked up inside a
 * row container, filled from SettingDataManager and colored through ThemeResolver. The row
 * containers and header are protected lateinit fields that this class never assigns, so they must
 * be set before initView runs. The two dialogs and the activity passed to initialize must also be
 * set before initView or any click handler runs. initView binds and fills each row and then
 * applies colors; click handlers store the new value and update their row in place, except a theme
 * choice, which restarts the settings screen.
 */
package lib.lannovik.setting.general

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import lib.page.core.app.AppContext
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.popup.DialogUtils
import lib.lannovik.repeat.RepeatManager
import lib.lannovik.setting.SettingActivity2
import lib.wordbit.Navigator

/**
 * Being open, with protected views and handlers, lets a subclass supply the row containers and
 * call the click handlers. The toggle handlers read the current state from the on-screen checkbox
 * rather than from SettingDataManager, so the checkbox and the stored value must stay in step.
 */
open class GeneralSub {

    /**
     * Shows a one-button notice that random order is unsupported, but only while repeat mode is
     * on. It checks RepeatManager again itself, so calling it with repeat off does nothing. It
     * needs mBaseActivity, so initialize must have run first.
     */
    private fun showDialogNotSupprotRandom() {
        val rm = RepeatManager.getInstance()
        if (rm.isRepeatOn) {
            DialogUtils.showOneButtonDialog(mBaseActivity, R.string.des_not_support_random_order, null)
        }
    }

    /**
     * Button-swap row children, bound by initButtonSwap from item_button_swap; that row's
     * container, icon and title fields are declared further down.
     */
    protected lateinit var item_button_swap_summary: TextView
    protected lateinit var item_button_swap_toggle: CheckBox
    protected lateinit var item_button_swap_underline: View
    /**
     * Vocabulary and phrase font-size rows have no checkbox and hide their summaries, so tapping
     * them only opens a separate size screen.
     */
    protected lateinit var item_font_vocb: LinearLayout
    protected lateinit var item_font_vocb_icon: ImageView
    protected lateinit var item_font_vocb_title: TextView
    protected lateinit var item_font_vocb_summary: TextView
    protected lateinit var item_font_vocb_underline: View
    protected lateinit var item_font_phrase: LinearLayout
    protected lateinit var item_font_phrase_icon: ImageView
    protected lateinit var item_font_phrase_title: TextView
    protected lateinit var item_font_phrase_summary: TextView
    protected lateinit var item_font_phrase_underline: View

    /**
     * Theme picker; its listener is set again on each tap of the theme row just before it is
     * shown. It must be assigned before onClickItemTheme runs, or the lateinit access throws.
     */
    internal lateinit var mDialogTheme: DialogTheme

    /**
     * Word-order picker, set up the same way as mDialogTheme and needed before onClickSortWord
     * opens it.
     */
    internal lateinit var mDialogSortWordList: DialogSortWordList

    /**
     * Host activity, set only through initialize. The notice, the toggle dialogs and the font-size
     * navigation all use it, so they throw if initialize was not called.
     */
    private lateinit var mBaseActivity: SettingActivity2

    /**
     * Binds the theme row's children by the shared item ids found inside item_theme, then shows
     * the saved theme's display title as the summary.
     */
    private fun initTheme() {
        item_theme_icon = item_theme.findViewById(R.id.image_item_setting_icon)
        item_theme_title = item_theme.findViewById(R.id.text_item_setting_title)
        item_theme_summary = item_theme.findViewById(R.id.text_item_setting_summary)
        item_theme_underline = item_theme.findViewById(R.id.underline)

        item_theme_icon.setImageResource(R.drawable.setting_theme)
        item_theme_title.setText(R.string.title_theme)
        val value = loadThemeTitle()
        item_theme_summary.setText(value)
    }

    /**
     * Turns the stored theme key into its display title by pairing keys with the string array
     * position by position. For example, a stored theme2 sits at index 1, so the second entry of
     * titles_theme_color is returned. A key missing from the map, or one left unpaired because the
     * array is shorter than keys, yields null, and TextView shows null as empty text.
     */
    private fun loadThemeTitle(): String? {
        val context = AppContext.getContext()
        val titles = context.resources.getStringArray(R.array.titles_theme_color)
        // Theme keys in the order of R.array.titles_theme_color
        val keys = arrayOf(
                "random", "theme2", "theme4", "theme6", "theme8",
                "theme10", "theme12", "theme1", "theme3", "theme5",
                "theme7", "theme9", "theme11")

        val dicts = HashMap<String, String>()
        // The loop runs over the titles, not the keys, so the string array must not hold more
        // entries than keys has, or keys[i] throws ArrayIndexOutOfBoundsException.
        for (i in titles.indices) {
            dicts.put(keys[i], titles[i])
        }

        val type = SettingDataManager.getThemeType()
        return dicts[type]
    }

    /**
     * Binds the marks row, shows its checkbox and checks it from the stored setting. Unlike the
     * next-on-OK and swap rows, its summary text is fixed and does not follow the state.
     */
    private fun initUseMark() {
        item_use_marks_icon = item_use_marks.findViewById(R.id.image_item_setting_icon)
        item_use_marks_title = item_use_marks.findViewById(R.id.text_item_setting_title)
        item_use_marks_summary = item_use_marks.findViewById(R.id.text_item_setting_summary)
        item_use_marks_toggle = item_use_marks.findViewById(R.id.check_item_setting_toggle)
        item_use_marks_underline = item_use_marks.findViewById(R.id.underline)
        item_use_marks_icon.setImageResource(R.drawable.setting_emoji)
        item_use_marks_title.setText(R.string.title_use_mark)
        item_use_marks_summary.setText(R.string.des_use_mark)
        item_use_marks_toggle.visibility = View.VISIBLE
        val value = loadUseMarks()
        item_use_marks_toggle.isChecked = value


    }


    private fun loadUseMarks(): Boolean {
        return SettingDataManager.isUseMarks()

    }

    /**
     * Binds the word-order row, which has no checkbox; its summary shows the title of the stored
     * display order.
     */
    private fun initSortWord() {

        item_sort_words_icon = item_sort_words.findViewById(R.id.image_item_setting_icon)
        item_sort_words_title = item_sort_words.findViewById(R.id.text_item_setting_title)
        item_sort_words_summary = item_sort_words.findViewById(R.id.text_item_setting_summary)
        item_sort_words_underline = item_sort_words.findViewById(R.id.underline)

        item_sort_words_icon.setImageResource(R.drawable.setting_random)
        item_sort_words_title.setText(R.string.title_sort_words)
        val text = loadSortWordsTitle()
        item_sort_words_summary.setText(text)
    }


    /**
     * Maps order keys to titles_sort_words by position, as loadThemeTitle does. A stored planned
     * sits at index 1 and gets the array's second title. An unknown stored order returns null, and
     * the array may not be longer than the three keys.
     */
    private fun loadSortWordsTitle(): String? {
        val keys = arrayOf("random", "planned", "alphabet")

        val context = AppContext.getContext()
        val titles = context.resources.getStringArray(R.array.titles_sort_words)

        val dicts = HashMap<String, String>()
        for (i in titles.indices) {
            dicts.put(keys[i], titles[i])
        }

        val type = SettingDataManager.getDisplayOrder()
        return dicts[type]
    }

    /**
     * Binds the next-on-OK row and sets both the checkbox and the summary from one stored read so
     * they agree. When on, the summary shows des_ok_button_next_on; when off, it shows
     * des_ok_button_next_off.
     */
    private fun initOkbutton() {
        item_ok_button_next_icon = item_ok_button_next.findViewById(R.id.image_item_setting_icon)
        item_ok_button_next_title = item_ok_button_next.findViewById(R.id.text_item_setting_title)
        item_ok_button_next_summary = item_ok_button_next.findViewById(R.id.text_item_setting_summary)
        item_ok_button_next_toggle = item_ok_button_next.findViewById(R.id.check_item_setting_toggle)
        item_ok_button_next_underline = item_ok_button_next.findViewById(R.id.underline)
        item_ok_button_next_icon.setImageResource(R.drawable.setting_nextword)
        item_ok_button_next_title.setText(R.string.title_ok_button_next)
        item_ok_button_next_toggle.visibility = View.VISIBLE
        val okButtonOn = loadOkbuttonAction()
        item_ok_button_next_toggle.isChecked = okButtonOn

        item_ok_button_next_summary.setText(
                if (okButtonOn)
                    R.string.des_ok_button_next_on
                else
                    R.string.des_ok_button_next_off)
    }

    private fun loadOkbuttonAction(): Boolean {

        return SettingDataManager.isOkbuttonNext()
    }

    /**
     * Follows the same pattern as initOkbutton for the button-swap row, with its own on and off
     * summary strings.
     */
    private fun initButtonSwap() {
        item_button_swap_icon = item_button_swap.findViewById(R.id.image_item_setting_icon)
        item_button_swap_title = item_button_swap.findViewById(R.id.text_item_setting_title)
        item_button_swap_summary = item_button_swap.findViewById(R.id.text_item_setting_summary)
        item_button_swap_toggle = item_button_swap.findViewById(R.id.check_item_setting_toggle)
        item_button_swap_underline = item_button_swap.findViewById(R.id.underline)
        item_button_swap_icon.setImageResource(R.drawable.setting_swaphoriz)
        item_button_swap_title.setText(R.string.title_button_swap)
        item_button_swap_toggle.visibility = View.VISIBLE
        val status = loadButtonSwap()
        item_button_swap_toggle.isChecked = status

        item_button_swap_summary.setText(
                if (status)
                    R.string.des_button_swap_on
                else
                    R.string.des_button_swap_off)

    }

    private fun loadButtonSwap(): Boolean {
        return SettingDataManager.isButtonSwap()
    }

    /**
     * The summary view is still bound even though it is hidden, because applyThemeFontVocb colors
     * it and would otherwise hit an uninitialized lateinit.
     */
    private fun initFontVocb() {
        item_font_vocb_icon = item_font_vocb.findViewById(R.id.image_item_setting_icon)
        item_font_vocb_title = item_font_vocb.findViewById(R.id.text_item_setting_title)
        item_font_vocb_summary = item_font_vocb.findViewById(R.id.text_item_setting_summary)
        item_font_vocb_underline = item_font_vocb.findViewById(R.id.underline)
        item_font_vocb_icon.setImageResource(R.drawable.setting_fontsize)
        item_font_vocb_title.setText(R.string.title_font_vobcab)
        item_font_vocb_summary.visibility = View.GONE
    }

    private fun initFontPhrase() {
        item_font_phrase_icon = item_font_phrase.findViewById(R.id.image_item_setting_icon)
        item_font_phrase_title = item_font_phrase.findViewById(R.id.text_item_setting_title)
        item_font_phrase_summary = item_font_phrase.findViewById(R.id.text_item_setting_summary)
        item_font_phrase_underline = item_font_phrase.findViewById(R.id.underline)
        item_font_phrase_icon.setImageResource(R.drawable.setting_fontsize)
        item_font_phrase_title.setText(R.string.title_font_phrase)
        item_font_phrase_summary.visibility = View.GONE
    }


    /**
     * Section header, styled only with the text font theme in applyTheme; it must be assigned
     * before initView.
     */
    protected lateinit var header_general: TextView



    /**
     * Row containers like this one must be assigned before initView, since each init step calls
     * findViewById on them.
     */
    protected lateinit var item_theme: LinearLayout
    protected lateinit var item_theme_icon: ImageView
    protected lateinit var item_theme_title: TextView
    protected lateinit var item_theme_summary: TextView
    protected lateinit var item_theme_underline: View



    protected lateinit var item_use_marks: LinearLayout
    protected lateinit var item_use_marks_icon: ImageView
    protected lateinit var item_use_marks_title: TextView
    protected lateinit var item_use_marks_summary: TextView
    protected lateinit var item_use_marks_toggle: CheckBox
    protected lateinit var item_use_marks_underline: View


    protected lateinit var item_sort_words: LinearLayout
    protected lateinit var item_sort_words_icon: ImageView
    protected lateinit var item_sort_words_title: TextView
    protected lateinit var item_sort_words_summary: TextView
    protected lateinit var item_sort_words_underline: View

    protected lateinit var item_ok_button_next: LinearLayout
    protected lateinit var item_ok_button_next_icon: ImageView
    protected lateinit var item_ok_button_next_title: TextView
    protected lateinit var item_ok_button_next_summary: TextView
    protected lateinit var item_ok_button_next_toggle: CheckBox
    protected lateinit var item_ok_button_next_underline: View

    protected lateinit var item_button_swap: LinearLayout
    protected lateinit var item_button_swap_icon: ImageView
    protected lateinit var item_button_swap_title: TextView


    /**
     * Runs after all the init steps, because every applyTheme step writes to child views that only
     * those steps assign.
     */
    private fun applyTheme() {

        ThemeResolver.applyTextFontTheme(header_general)


        applyThemeTheme()
        applyThemeUseMarks()
        applyThemeSortWords()
        applyThemeOkbuttonAction()
        applyThemeButtonSwap()
        applyThemeFontVocb()
        applyThemeFontPhrase()


    }

    /**
     * The theme row is the only one whose title color is also set directly after
     * applySettingItemTheme; it has no checkbox to restyle.
     */
    private fun applyThemeTheme() {
        ThemeResolver.applySettingItemTheme(item_theme, item_theme_title)
        item_theme_title.setTextColor(ThemeResolver.getSettingTitleColor())
        item_theme_summary.setTextColor(ThemeResolver.getSettingSummaryColor())
        item_theme_underline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    /**
     * Rows with a checkbox (marks, next-on-OK and swap) also replace its button drawable with the
     * theme's custom checkbox.
     */
    private fun applyThemeUseMarks() {
        ThemeResolver.applySettingItemTheme(item_use_marks, item_use_marks_title)
        item_use_marks_summary.setTextColor(ThemeResolver.getSettingSummaryColor())
        item_use_marks_toggle.setButtonDrawable(ThemeResolver.getCustomCheckboxId())
        item_use_marks_underline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeSortWords() {
        ThemeResolver.applySettingItemTheme(item_sort_words, item_sort_words_title)
        item_sort_words_summary.setTextColor(ThemeResolver.getSettingSummaryColor())
        item_sort_words_underline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeOkbuttonAction() {
        ThemeResolver.applySettingItemTheme(item_ok_button_next, item_ok_button_next_title)
        item_ok_button_next_summary.setTextColor(ThemeResolver.getSettingSummaryColor())
        item_ok_button_next_toggle.setButtonDrawable(ThemeResolver.getCustomCheckboxId())
        item_ok_button_next_underline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeButtonSwap() {
        ThemeResolver.applySettingItemTheme(item_button_swap, item_button_swap_title)
        item_button_swap_summary.setTextColor(ThemeResolver.getSettingSummaryColor())
        item_button_swap_toggle.setButtonDrawable(ThemeResolver.getCustomCheckboxId())
        item_button_swap_underline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeFontVocb() {
        ThemeResolver.applySettingItemTheme(item_font_vocb, item_font_vocb_title)
        item_font_vocb_summary.setTextColor(ThemeResolver.getSettingSummaryColor())
        item_font_vocb_underline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeFontPhrase() {
        ThemeResolver.applySettingItemTheme(item_font_phrase, item_font_phrase_title)
        item_font_phrase_summary.setTextColor(ThemeResolver.getSettingSummaryColor())
        item_font_phrase_underline.setBackgroundColor(ThemeResolver.getDividerListColor())

    }


    /**
     * Sets the listener right before showing the dialog. Picking a theme saves its key and
     * restarts the settings screen from the current activity instead of recoloring the views in
     * place.
     */
    protected  fun onClickItemTheme() {

        mDialogTheme.setListener(object : DialogTheme.SelectListener {
            override fun onSelect(key: String?) {
                val settings = SettingDataManager
                // The key is force-unwrapped, so a null key from the dialog throws
                // NullPointerException before anything is saved.
                settings.setThemeType(key!!)
                Navigator.startSettings(Navigator.getCurrentActivity())
            }
        })

        mDialogTheme.show()
    }

    /**
     * Flips the checkbox and stores the opposite of its previous state. For example, a checked box
     * becomes unchecked, false is saved, and the toggle dialog is shown with false.
     */
    protected fun onClickUseMarks() {
        val value = item_use_marks_toggle.isChecked

        if (value) {
            item_use_marks_toggle.isChecked = false
        } else {
            item_use_marks_toggle.isChecked = true
        }
        SettingDataManager.setUseMarks(!value)
        DialogUtils.showToggleDialog(mBaseActivity, !value)

    }

    /**
     * With repeat on, the order list is never opened and only the notice appears.
     */
    protected fun onClickSortWord() {
        val rm = RepeatManager.getInstance()
        if (rm.isRepeatOn)
            showDialogNotSupprotRandom()
        else {

            mDialogSortWordList.setListener(object : DialogSortWordList.SelectListener {
                override fun onSelect(key: String?, title: String?) {
                    val settings = SettingDataManager
                    settings.setDisplayOrder(key!!)
                    // The summary is set from the title the dialog passes back, instead of calling
                    // loadSortWordsTitle again.
                    item_sort_words_summary.setText(title)
                }
            })

            mDialogSortWordList.show()
        }

    }

    /**
     * value holds the old state, so every step below uses !value. For example, a checked box is
     * unchecked, false is stored, the off summary is shown and the dialog gets false.
     */
    protected fun onClickItemOkbuttonNext() {

        val value = item_ok_button_next_toggle.isChecked
        item_ok_button_next_toggle.isChecked = !value
        SettingDataManager.setOkbuttonNext(!value)

        item_ok_button_next_summary.setText(
                if (!value)
                    R.string.des_ok_button_next_on
                else
                    R.string.des_ok_button_next_off)

        DialogUtils.showToggleDialog(mBaseActivity, !value)

    }


    /**
     * Unlike onClickItemOkbuttonNext, status already holds the new state and is used directly. The
     * result is the same sequence: flip, store, relabel and notify.
     */
    protected fun onClickButtonSwap() {

        val status = !item_button_swap_toggle.isChecked

        item_button_swap_toggle.isChecked = status
        SettingDataManager.setButtonSwap(status)

        item_button_swap_summary.setText(
                if (status)
                    R.string.des_button_swap_on
                else
                    R.string.des_button_swap_off)

        DialogUtils.showToggleDialog(mBaseActivity, status)
    }


    /**
     * The font rows only navigate; no setting is written here.
     */
    protected fun onClickFontPhrase() {
        Navigator.startPhraseSize(mBaseActivity)
    }

    protected fun onClickFontVocb() {
        Navigator.startVocabSize(mBaseActivity)
    }

    /**
     * The init steps must come before applyTheme. Their order among themselves does not matter,
     * since each one touches only its own row.
     */
    protected fun initView() {
        initTheme()
        initUseMark()
        initSortWord()
        initOkbutton()
        initButtonSwap()
        initFontVocb()
        initFontPhrase()
        applyTheme()
    }

    /**
     * Only stores the activity and builds no views, so initView is a separate call; both must run
     * before any click handler that uses the activity.
     */
    fun initialize(activity: SettingActivity2) {
        mBaseActivity = activity
    }
}

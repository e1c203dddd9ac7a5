/*
 * Builds and drives the "others" block of a settings screen, where each row is a LinearLayout
 * whose icon, title, summary and underline children are found by shared view ids, filled in, then
 * themed. Callers must call initialize with the activity, assign the row and dialog fields, then
 * call initView, which runs every init step before applyTheme because theming reads child views
 * that the init steps assign. Click handlers either navigate through Navigator or open a dialog,
 * and dialog listeners refresh the row summary from SettingDataManager. The pin code and Google
 * backup rows exist only under a condition (isMuted, API 23+), and their theming checks the same
 * condition so unassigned lateinit fields are never read.
 */
package lib.lannovik.setting.others

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.page.core.app.AppContext
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.data.ItemRepository
import lib.lannovik.data.user.EditedDataManager
import lib.lannovik.data.user.EditedItems
import lib.lannovik.data.user.QuizSettings
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.popup.DialogLoading
import lib.lannovik.popup.DialogUtils
import lib.lannovik.repeat.RepeatManager
import lib.lannovik.setting.SettingActivity2
import lib.wordbit.Navigator

open class OthersSettings {

    /**
     * Must be assigned before initView, because applyTheme reads it first and an unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    protected lateinit var headerOthers: TextView

    /**
     * Row containers like this one are assigned outside this class, while the child fields below
     * are filled by the matching init method through findViewById, so every row layout must
     * contain the shared ids image_item_setting_icon, text_item_setting_title,
     * text_item_setting_summary and underline.
     */
    protected lateinit var itemFavorite: LinearLayout
    protected lateinit var itemFavoriteIcon: ImageView
    protected lateinit var itemFavoriteTitle: TextView
    protected lateinit var itemFavoriteSummary: TextView
    protected lateinit var itemFavoriteUnderline: View

    protected lateinit var itemWrongAnswers: LinearLayout
    protected lateinit var itemWrongAnswersIcon: ImageView
    protected lateinit var itemWrongAnswersTitle: TextView
    protected lateinit var itemWrongAnswersSummary: TextView
    protected lateinit var itemWrongAnswersUnderline: View

    protected lateinit var itemOffApp: LinearLayout
    protected lateinit var itemOffAppIcon: ImageView
    protected lateinit var itemOffAppTitle: TextView
    protected lateinit var itemOffAppSummary: TextView
    protected lateinit var itemOffAppUnderline: View

    protected lateinit var itemOffForAlarm: LinearLayout
    protected lateinit var itemOffForAlarmIcon: ImageView
    protected lateinit var itemOffForAlarmTitle: TextView
    protected lateinit var itemOffForAlarmSummary: TextView
    protected lateinit var itemOffForAlarmUnderline: View

    protected lateinit var itemDeleteHistory: LinearLayout
    protected lateinit var itemDeleteHistoryIcon: ImageView
    protected lateinit var itemDeleteHistoryTitle: TextView
    protected lateinit var itemDeleteHistorySummary: TextView
    protected lateinit var itemDeleteHistoryUnderline: View

    // Pin Code
    protected lateinit var itemPincodeSetting: LinearLayout
    /**
     * These children are assigned only when Navigator.getApp()!!.isMuted is true, and the toggle
     * is the only CheckBox looked up among the rows.
     */
    protected lateinit var itemPincodeSettingIcon: ImageView
    protected lateinit var itemPincodeSettingTitle: TextView
    protected lateinit var itemPincodeSettingSummary: TextView
    protected lateinit var itemPincodeSettingToggle: CheckBox
    protected lateinit var itemPincodeSettingUnderline: View

    // Google Backup
    protected lateinit var itemGoogleBackup: LinearLayout
    /**
     * These children are assigned only on API 23 and above, and applyThemeGoogleBackup repeats
     * that check.
     */
    protected lateinit var itemGoogleBackupIcon: ImageView
    protected lateinit var itemGoogleBackupTitle: TextView
    protected lateinit var itemGoogleBackupSummary: TextView
    protected lateinit var itemGoogleBackupUnderline: View

    /**
     * Nothing in this class assigns the three dialogs, so each must be set before its show method
     * runs.
     */
    internal lateinit var mDialogOffApp: DialogOffApp
    internal lateinit var mDialogOffForAlarm: DialogOffForAlarm
    internal lateinit var mDialogGoogleBackup: DialogGoogleBackup
    /**
     * Nullable because it is created only inside showDeleteProgress, and hideLoading skips the
     * dismiss while it is still null.
     */
    private var mDialogLoading: DialogLoading? = null
    /**
     * Set by initialize, which must run before navigation, the delete confirmation or
     * deleteHistory, since all of them pass or call this activity.
     */
    private lateinit var mBaseActivity: SettingActivity2


    /**
     * From API 23 the overlay permission is granted at runtime, so the pin screen opens directly
     * only once canDrawOverlays is true, and otherwise the permission screen opens instead. Older
     * versions go straight to the pin screen.
     */
    private fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AppContext.getContext())) {
                Navigator.startPermission(mBaseActivity)
            } else {
                Navigator.startPinActivity(mBaseActivity)
            }
        } else {
            Navigator.startPinActivity(mBaseActivity)
        }
    }

    fun initialize(activity: SettingActivity2) {
        mBaseActivity = activity
    }

    /**
     * A level of -1 is ignored; any other value is passed to the edited-list screen under the
     * "edit_level" key.
     */
    private fun addEditedItem(level: Int) {
        if (level != -1) {
            val bundle = Bundle()
            bundle.putInt("edit_level", level)
            Navigator.startEditedList(mBaseActivity, bundle)
        }
    }

    private fun initFavorite() {
        itemFavoriteIcon = itemFavorite.findViewById(R.id.image_item_setting_icon)
        itemFavoriteTitle = itemFavorite.findViewById(R.id.text_item_setting_title)
        itemFavoriteSummary = itemFavorite.findViewById(R.id.text_item_setting_summary)
        itemFavoriteUnderline = itemFavorite.findViewById(R.id.underline)

        itemFavoriteIcon.setImageResource(R.drawable.setting_bookmark)
        itemFavoriteTitle.setText(R.string.setting_favorite_setting_title)
        // The favorite row shows only an icon and a title, so its summary view is hidden.
        itemFavoriteSummary.visibility = View.GONE
    }

    private fun initWrongAnswers() {
        itemWrongAnswersIcon = itemWrongAnswers.findViewById(R.id.image_item_setting_icon)
        itemWrongAnswersTitle = itemWrongAnswers.findViewById(R.id.text_item_setting_title)
        itemWrongAnswersSummary = itemWrongAnswers.findViewById(R.id.text_item_setting_summary)
        itemWrongAnswersUnderline = itemWrongAnswers.findViewById(R.id.underline)

        itemWrongAnswersIcon.setImageResource(R.drawable.setting_wronganswers)
        itemWrongAnswersTitle.setText(R.string.setting_done_setting_title)
        itemWrongAnswersSummary.visibility = View.GONE
    }

    private fun initOffApp() {
        itemOffAppIcon = itemOffApp.findViewById(R.id.image_item_setting_icon)
        itemOffAppTitle = itemOffApp.findViewById(R.id.text_item_setting_title)
        itemOffAppSummary = itemOffApp.findViewById(R.id.text_item_setting_summary)
        itemOffAppUnderline = itemOffApp.findViewById(R.id.underline)

        itemOffAppIcon.setImageResource(R.drawable.setting_off_icon)
        itemOffAppTitle.setText(R.string.setting_onscreen_expire_time_title)
        // The summary depends on the timeout stored at the moment initView runs; showOffAppDialog
        // recomputes it after a change.
        itemOffAppSummary.text = getShownAppTime()
    }

    /**
     * The stored value is compared with System.currentTimeMillis(), so it is treated as an
     * absolute time in milliseconds. Three cases: zero or negative gives the first entry of the
     * titles array; a future time gives a formatted relative string; a positive time already in
     * the past gives an empty string, which leaves the summary visible but blank.
     */
    private fun getShownAppTime(): String {
        val timeOff = SettingDataManager.getOffAppTimeout()
        val now = System.currentTimeMillis()

        var result = ""

        if (timeOff > 0) {
            if (timeOff > now) {

                // With both resolutions set to one minute, a gap longer than a minute is formatted
                // as a date rather than a relative span, and FORMAT_SHOW_TIME adds the clock time.
                // The result is then placed into the format string resource.
                val offTime = DateUtils.getRelativeDateTimeString(
                        AppContext.getContext(),
                        timeOff,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_SHOW_TIME
                ).toString()

                result = AppContext.getContext().resources.getString(R.string.format_guide_message_for_relative_time, offTime)
            }
        } else {
            // No timeout is stored, so the row shows the first option of the same list the dialog
            // uses for its titles.
            result = AppContext.getContext().resources.getStringArray(R.array.setting_onscreen_expire_time_titles)[0]
        }

        return result

    }

    private fun initOffForAlarm() {
        itemOffForAlarmIcon = itemOffForAlarm.findViewById(R.id.image_item_setting_icon)
        itemOffForAlarmTitle = itemOffForAlarm.findViewById(R.id.text_item_setting_title)
        itemOffForAlarmSummary = itemOffForAlarm.findViewById(R.id.text_item_setting_summary)
        itemOffForAlarmUnderline = itemOffForAlarm.findViewById(R.id.underline)

        itemOffForAlarmIcon.setImageResource(R.drawable.setting_clock_icon)
        itemOffForAlarmTitle.setText(R.string.setting_turn_off_alarm_title)

        val warning = getSummaryOffForAlarmInterval()

        // Unlike the off-app row, this summary is hidden entirely whenever no interval text
        // applies.
        if (!TextUtils.isEmpty(warning)) {
            itemOffForAlarmSummary.visibility = View.VISIBLE
            itemOffForAlarmSummary.text = warning
        } else {
            itemOffForAlarmSummary.visibility = View.GONE
        }
    }

    /**
     * Returns the stored interval text only while isOffForAlarm is true, and an empty string
     * otherwise. Callers read the empty string as "hide the summary".
     */
    private fun getSummaryOffForAlarmInterval() : String {
        var warning = ""
        val turnOffTimeInterval = SettingDataManager.getOffForAlarmTimeInterval()
        if (SettingDataManager.isOffForAlarm()) {
            warning = turnOffTimeInterval
        }
        return warning
    }

    private fun initGoogleBackup() {
        // Below API 23 the whole row is hidden and its children are never looked up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemGoogleBackupIcon = itemGoogleBackup.findViewById(R.id.image_item_setting_icon)
            itemGoogleBackupTitle = itemGoogleBackup.findViewById(R.id.text_item_setting_title)
            itemGoogleBackupSummary = itemGoogleBackup.findViewById(R.id.text_item_setting_summary)
            itemGoogleBackupUnderline = itemGoogleBackup.findViewById(R.id.underline)

            itemGoogleBackupIcon.setImageResource(R.drawable.setting_backup)
            itemGoogleBackupTitle.setText(R.string.title_google_backup)
            itemGoogleBackupSummary.visibility = View.GONE
        } else {
            itemGoogleBackup.visibility = View.GONE
        }
    }

    private fun initDeleteHistory() {
        itemDeleteHistoryIcon = itemDeleteHistory.findViewById(R.id.image_item_setting_icon)
        itemDeleteHistoryTitle = itemDeleteHistory.findViewById(R.id.text_item_setting_title)
        itemDeleteHistorySummary = itemDeleteHistory.findViewById(R.id.text_item_setting_summary)
        itemDeleteHistoryUnderline = itemDeleteHistory.findViewById(R.id.underline)

        itemDeleteHistoryIcon.setImageResource(R.drawable.setting_delete)
        itemDeleteHistoryTitle.setText(R.string.setting_reset_progress_title)
        // The only row whose summary is a fixed description rather than a stored value.
        itemDeleteHistorySummary.setText(R.string.setting_reset_progress_description)
    }

    private fun initPincodeSetting() {
        // The `!!` throws if Navigator.getApp() returns null. When isMuted is false the row is
        // hidden and its child fields stay unassigned.
        if (Navigator.getApp()!!.isMuted) {
            itemPincodeSettingIcon = itemPincodeSetting.findViewById(R.id.image_item_setting_icon)
            itemPincodeSettingTitle = itemPincodeSetting.findViewById(R.id.text_item_setting_title)
            itemPincodeSettingSummary = itemPincodeSetting.findViewById(R.id.text_item_setting_summary)
            itemPincodeSettingToggle = itemPincodeSetting.findViewById(R.id.check_item_setting_toggle)
            itemPincodeSettingUnderline = itemPincodeSetting.findViewById(R.id.underline)

            itemPincodeSettingIcon.setImageResource(R.drawable.setting_passcode)
            itemPincodeSettingTitle.setText(R.string.title_set_pincode)
            itemPincodeSettingSummary.setText(R.string.des_set_pincode)
            itemPincodeSettingToggle.visibility = View.VISIBLE
            // The checkbox mirrors the stored use-pin flag, and onClickPincodeSetting updates it
            // only on the disabling path.
            itemPincodeSettingToggle.isChecked = loadUsePin()
        } else {
            itemPincodeSetting.visibility = View.GONE
        }
    }

    private fun loadUsePin(): Boolean {
        return SettingDataManager.isUsePin()
    }

    /**
     * Must run after every init step, since each helper reads child views those steps assign. The
     * header gets only the font theme, while rows get the item theme plus summary and divider
     * colors.
     */
    private fun applyTheme() {

        ThemeResolver.applyTextFontTheme(headerOthers)

        applyThemeFavorite()
        applyThemeWrongAnswers()

        applyThemeOffApp()
        applyThemeOffForAlarm()

        applyThemeDeleteHistory()
        applyThemePincodeSetting()
        applyThemeGoogleBackup()
    }

    private fun applyThemeFavorite() {
        ThemeResolver.applySettingItemTheme(itemFavorite, itemFavoriteTitle)

        itemFavoriteSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemFavoriteUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeWrongAnswers() {
        ThemeResolver.applySettingItemTheme(itemWrongAnswers, itemWrongAnswersTitle)

        itemWrongAnswersSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemWrongAnswersUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeOffApp() {
        ThemeResolver.applySettingItemTheme(itemOffApp, itemOffAppTitle)

        itemOffAppSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemOffAppUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeOffForAlarm() {
        ThemeResolver.applySettingItemTheme(itemOffForAlarm, itemOffForAlarmTitle)

        itemOffForAlarmSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemOffForAlarmUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeGoogleBackup() {
        // Same version check as initGoogleBackup, so the unassigned children are not touched on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ThemeResolver.applySettingItemTheme(itemGoogleBackup, itemGoogleBackupTitle)

            itemGoogleBackupSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
            itemGoogleBackupUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }
    }

    private fun applyThemeDeleteHistory() {
        ThemeResolver.applySettingItemTheme(itemDeleteHistory, itemDeleteHistoryTitle)

        itemDeleteHistorySummary.setTextColor(ThemeResolver.getSettingSummaryColor())
        itemDeleteHistoryUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemePincodeSetting() {
        // Same gate as initPincodeSetting, and the only row whose checkbox drawable is swapped for
        // the theme's.
        if (Navigator.getApp()!!.isMuted) {
            ThemeResolver.applySettingItemTheme(itemPincodeSetting, itemPincodeSettingTitle)

            itemPincodeSettingSummary.setTextColor(ThemeResolver.getSettingSummaryColor())
            itemPincodeSettingToggle.setButtonDrawable(ThemeResolver.getCustomCheckboxId())
            itemPincodeSettingUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }
    }

    protected fun onClickFavorite() {
        addEditedItem(EditedItems.Level.favoriteLevel)
    }

    protected fun onClickWrongAnswers() {
        addEditedItem(EditedItems.Level.wrongLevel)
    }

    protected fun showOffAppDialog() {
        // The listener is replaced on every call. The `!!` throws if the dialog reports a null
        // value. The value is stored first, then the summary is recomputed from storage through
        // getShownAppTime.
        mDialogOffApp.setListener(object : DialogOffApp.SelectListener {
            override fun action(second: Long?, summary: String?) {
                SettingDataManager.setOffAppTimeout(second!!)
                itemOffAppSummary.text = getShownAppTime()
            }
        })

        mDialogOffApp.show()
    }

    protected fun showOffForAlarmDialog() {
        mDialogOffForAlarm.setListener(object : DialogOffForAlarm.SelectListener {
            // The callback carries no data; it rereads SettingDataManager, so the dialog must have
            // saved its choice before calling action. It repeats the visibility rule from
            // initOffForAlarm.
            override fun action() {
                val warning = getSummaryOffForAlarmInterval()
                if (!TextUtils.isEmpty(warning)) {
                    itemOffForAlarmSummary.visibility = View.VISIBLE
                    itemOffForAlarmSummary.text = warning
                } else {
                    itemOffForAlarmSummary.visibility = View.GONE
                }
            }
        })

        mDialogOffForAlarm.show()
    }

    protected fun showGoogleBackupDialog() {
        mDialogGoogleBackup.show()
    }

    protected fun confirmDeleteHistory() {
        // History is cleared only through onConfirm; the listener defines no other action.
        DialogUtils.showTwoButtonDialog(mBaseActivity, R.drawable.setting_delete,
                R.string.setting_reset_progress_dialog_title,
                R.string.setting_reset_progress_dialog_description,
                object : DialogUtils.TwoButtonListener {
                    override fun onConfirm() {
                        deleteHistory()
                    }
                }
        )
    }

    /**
     * Clears quiz settings, the edited list, stored items and the repeat manager, then refreshes
     * the activity so the screen shows the cleared state. The loading dialog is shown and
     * dismissed within this one call, so it closes as soon as these calls return.
     */
    protected open fun deleteHistory() {
        showDeleteProgress()
        QuizSettings.getInstance().reset()
        EditedDataManager.resetEditedList()
        ItemRepository.clearItems()
        RepeatManager.getInstance().reset()
        mBaseActivity.refresh()

        hideLoading()
    }

    protected open fun showDeleteProgress() {
        // Attached to the current activity from Navigator, not to mBaseActivity.
        mDialogLoading = DialogLoading(Navigator.getCurrentActivity())
        mDialogLoading?.show()
    }

    /**
     * Dismisses the most recently created loading dialog, if one exists.
     */
    protected open fun hideLoading() {
        if (mDialogLoading != null)
            mDialogLoading!!.dismiss()
    }

    protected fun onClickPincodeSetting() {
        // When the pin is on, the stored code is cleared, the flag is turned off and the toggle is
        // unchecked here. Turning the pin on does not touch the toggle; it only starts the
        // permission or pin screen.
        if (SettingDataManager.isUsePin()) {
            SettingDataManager.setPinCode("")
            SettingDataManager.setUsePin(false)
            itemPincodeSettingToggle.isChecked = false
        } else {
            requestOverlayPermission()
        }
    }

    /**
     * Init steps run in row order and must all finish before applyTheme, since theming reads the
     * child views they assign.
     */
    protected fun initView() {
        initFavorite()
        initWrongAnswers()

        initOffApp()
        initOffForAlarm()
        initDeleteHistory()

        initPincodeSetting()
        initGoogleBackup()

        applyTheme()
    }
}

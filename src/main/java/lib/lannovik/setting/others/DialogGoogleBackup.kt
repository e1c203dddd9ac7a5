/*
 * A themed dialog that describes backup conditions and offers a button that opens the privacy
 * settings screen. onCreate inflates the layout and binds every view. When the window is attached,
 * onAttachedToWindow sets the title icon, the click listeners and the theme colors. Those later
 * steps read lateinit fields, so they depend on onCreate having bound the views first.
 */
package lib.lannovik.setting.others

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.lannovik.AppResources
import lib.lannovik.BaseDialog
import lib.wordbit.Navigator
import lib.lannovik.ThemeResolver

open class DialogGoogleBackup(context: Context) : BaseDialog(context) {
    private lateinit var bg: LinearLayout
    private lateinit var layoutTitle: LinearLayout
    private lateinit var iconTitle: ImageView
    private lateinit var textTitle: TextView
    private lateinit var textDesBackup: TextView
    private lateinit var underline: View
    private lateinit var titleBackupCondition: TextView
    private lateinit var textDesBackupCondition1: TextView
    private lateinit var textDesBackupCondition2: TextView
    private lateinit var textDesBackupCondition3: TextView
    private lateinit var buttonGoBackupSetting: Button
    private lateinit var buttonCancel: Button

    private fun applyIcon() {
        iconTitle.setImageResource(AppResources.Drawable.setting_backup)
    }

    /**
     * Icon, listeners and theme are set here rather than in onCreate. If the dialog is attached
     * again, all three are simply applied again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyIcon()
        setListener()
        applyTheme()
    }

    private fun setListener() {
        // The settings screen is opened from whichever activity Navigator reports as current, and
        // then the dialog closes itself. Cancel only closes the dialog.
        buttonGoBackupSetting.setOnClickListener {
            Navigator.openPrivacySettings(Navigator.getCurrentActivity())
            dismiss()
        }
        buttonCancel.setOnClickListener { dismiss() }
    }

    /**
     * Only the background, title bar, description, divider, condition heading and both buttons are
     * recolored. textTitle and the three condition texts keep the colors from the layout.
     */
    private fun applyTheme() {
        bg.setBackgroundColor(ThemeResolver.getBackgroundColor())
        layoutTitle.setBackgroundColor(ThemeResolver.getNormalColor())
        textDesBackup.setTextColor(ThemeResolver.getTextNormalColor())
        underline.setBackgroundColor(ThemeResolver.getDividerListColor())
        titleBackupCondition.setTextColor(ThemeResolver.getTextNormalColor())
        ThemeResolver.applyRoundButtonTheme(buttonGoBackupSetting)
        ThemeResolver.applyRoundButtonTheme(buttonCancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutIds.dialog_google_backup)
        // Each cast throws ClassCastException if the layout declares a different widget type for
        // that id. underline is kept as a plain View because only its background color is set.
        bg = findViewById<View>(AppResources.ViewIds.bg) as LinearLayout
        layoutTitle = findViewById<View>(AppResources.ViewIds.layout_title) as LinearLayout
        iconTitle = findViewById<View>(AppResources.ViewIds.icon_title) as ImageView
        textTitle = findViewById<View>(AppResources.ViewIds.text_title) as TextView
        textDesBackup = findViewById<View>(AppResources.ViewIds.text_des_backup) as TextView
        underline = findViewById<View>(AppResources.ViewIds.underline)
        titleBackupCondition = findViewById<View>(AppResources.ViewIds.title_backup_condition) as TextView
        textDesBackupCondition1 =
            findViewById<View>(AppResources.ViewIds.text_des_backup_condition1) as TextView
        textDesBackupCondition2 =
            findViewById<View>(AppResources.ViewIds.text_des_backup_condition2) as TextView
        textDesBackupCondition3 =
            findViewById<View>(AppResources.ViewIds.text_des_backup_condition3) as TextView
        buttonGoBackupSetting =
            findViewById<View>(AppResources.ViewIds.button_go_backup_setting) as Button
        buttonCancel = findViewById<View>(AppResources.ViewIds.button_cancel) as Button
    }
}

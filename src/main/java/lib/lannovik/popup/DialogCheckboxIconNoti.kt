/*
 * Shows a short on/off notification dialog whose state is fixed at construction. Construction sets
 * a fade-out window animation, and onCreate inflates the layout and finds the icon view. When the
 * dialog is attached to the window, the icon is chosen from the current theme and a self-cancel is
 * scheduled 700 ms later.
 */
package lib.lannovik.popup

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import lib.lannovik.BaseDialog
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.utils.Logger

class DialogCheckboxIconNoti(context: Context, isOn: Boolean) : BaseDialog(context) {

    private var icon_noti: ImageView? = null

    private var mOn = false
    /**
     * Holds the last chosen drawable and is rewritten on every call to getIconResource.
     */
    private var mIconResource:Int = 0

    init{
        mOn = isOn

        window.attributes.windowAnimations = R.style.fade_out_dialog_ani
    }

    private fun cancelDialog(){
        // Handler() binds to the calling thread's looper, which is the thread attaching the
        // window, so cancel runs on that same thread.
        Handler().postDelayed( object: Runnable {
            override fun run() {
                try{
                    cancel()

                }catch(err: IllegalArgumentException){
                    Logger.error("DialogCheckboxIconNoti cancel() IllegalArgumentException: " + err.message)
                }


            }
        }, 700)
    }

    private fun applyTheme() {
        icon_noti!!.setImageResource( getIconResource() )
    }

    private fun getIconResource(): Int {

        if( mOn ){
            val typeTheme = ThemeResolver.getCurrentTheme()
            // For example, "theme5" gives switch_on_theme_5, and any name not listed falls back to
            // the theme2 drawable.
            mIconResource = when (typeTheme) {
                "theme1" -> R.drawable.switch_on_theme_1
                "theme2" -> R.drawable.switch_on_theme_2
                "theme3" -> R.drawable.switch_on_theme_3
                "theme4" -> R.drawable.switch_on_theme_4
                "theme5" -> R.drawable.switch_on_theme_5
                "theme6" -> R.drawable.switch_on_theme_6
                "theme7" -> R.drawable.switch_on_theme_7
                "theme8" -> R.drawable.switch_on_theme_8
                "theme9" -> R.drawable.switch_on_theme_9
                "theme10" -> R.drawable.switch_on_theme_10
                "theme11" -> R.drawable.switch_on_theme_11
                "theme12" -> R.drawable.switch_on_theme_12
                else -> R.drawable.switch_on_theme_2
            }

        }else{
            // In the off state the named theme is ignored, and only a dark or a light drawable is
            // chosen.
            if( ThemeResolver.isDarkTheme() ){
                mIconResource = R.drawable.switch_off_bk
            }else{
                mIconResource = R.drawable.switch_off_lit
            }

        }

        return mIconResource
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
        cancelDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_icon_noti)

        icon_noti = findViewById( R.id.icon_noti )
    }
}

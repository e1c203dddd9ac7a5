/*
 * Shows a loading dialog that reuses the notification icon layout, setting the light loading
 * drawable once the dialog is attached to its window.
 */
package lib.lannovik.popup

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import lib.lannovik.BaseDialog
import lib.lannovik.R

class DialogLoading(context: Context) : BaseDialog(context) {

    private lateinit var icon_noti: ImageView

    private fun applyTheme() {
        /*
            테마색에 상관없이 아이콘을 고정한다.
        */
        icon_noti.setImageResource( R.drawable.loading_lit )

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_icon_noti)

        // Assigned here so that applyTheme, which runs on window attach, finds the lateinit field
        // initialized.
        icon_noti = findViewById<ImageView>( R.id.icon_noti )
    }
}

/*
 * Presents the voice-type choice dialog around ChoiceVoiceItemAdapter and reports the picked key
 * and title to a SelectListener. onCreate inflates the layout and looks up its views, and
 * onAttachedToWindow then sets the title, attaches a fresh adapter, wires the buttons, applies
 * theme colors and fills the list. That later setup relies on onCreate having run first to assign
 * the lateinit views. Done passes the adapter's selection to the listener, if one is set, before
 * dismissing, while Cancel dismisses without reporting.
 */
package lib.lannovik.setting.pronunciation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.lannovik.BaseDialog
import lib.lannovik.R
import lib.lannovik.ThemeResolver

open class DialogChoiceVoice(context: Context) : BaseDialog(context) {
    private var mListener: SelectListener? = null
    interface SelectListener {
        fun action(key: String?, title: String?)
    }

    // components
    private lateinit var layout_title: LinearLayout
    private lateinit var icon_title: ImageView
    private lateinit var text_title: TextView
    private lateinit var list: RecyclerView
    private var mAdapter: ChoiceVoiceItemAdapter? = null
    private lateinit var button_cancel: Button
    private lateinit var button_done: Button


    /**
     * Set this before the user presses Done; with no listener the dialog closes without reporting
     * anything.
     */
    internal fun setListener(listener: SelectListener?) {
        this.mListener = listener
    }

    private fun initValue() {
        icon_title.setImageResource(R.drawable.setting_audiotype)
        text_title.setText(R.string.title_voice_type)

        initRecyclerView()
    }

    /**
     * A new adapter is made on each attach, so its selection starts empty and refreshData fills it
     * from the stored voice type.
     */
    private fun initRecyclerView() {
        mAdapter = ChoiceVoiceItemAdapter()
        list.setAdapter(mAdapter)
    }

    private fun setListener() {
        button_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        button_done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mListener != null) {
                    // Both values come from the adapter; the title is null when the selected key
                    // has no entry in its map.
                    val key = mAdapter?.getSelectedKey()
                    val title = mAdapter?.getSelectedTitle()
                    mListener?.action(key, title)
                }
                dismiss()
            }
        })
    }


    private fun applyTheme() {
        layout_title.setBackgroundColor(ThemeResolver.getNormalColor())

        ThemeResolver.applyDefaultButtonTheme(button_cancel)
        ThemeResolver.applyDefaultButtonTheme(button_done)
    }

    protected fun refreshData() {
        mAdapter?.refreshData()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // initValue must run before refreshData, since refreshData calls the adapter that
        // initValue creates; with a null adapter it would do nothing.
        initValue()
        setListener()
        applyTheme()
        refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)

        layout_title = findViewById<View>(R.id.layout_title) as LinearLayout
        icon_title = findViewById<View>(R.id.icon_title) as ImageView
        text_title = findViewById<View>(R.id.text_title) as TextView

        list = findViewById<View>(R.id.list) as RecyclerView
        button_cancel = findViewById<View>(R.id.button_cancel) as Button
        button_done = findViewById<View>(R.id.button_done) as Button
    }

}

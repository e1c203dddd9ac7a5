/*
 * Shows a dialog that lists expiry choices from OffAppItemAdapter and, on Done, hands the chosen
 * entry to a registered SelectListener as an absolute time in epoch milliseconds plus its title.
 * onCreate binds the views, and onAttachedToWindow then fills, wires, themes and refreshes them,
 * so the lateinit views are set before any of that runs. A listener set through
 * setListener(listener) before Done is pressed receives the result.
 */
package lib.lannovik.setting.others

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import lib.lannovik.AppResources
import lib.lannovik.BaseDialog
import lib.lannovik.ThemeResolver

open class DialogOffApp(context: Context) : BaseDialog(context) {
    interface SelectListener {
        fun action(dueTime: Long?, title: String?)
    }

    private lateinit var layoutTitle: LinearLayout
    private lateinit var iconTitle: ImageView
    private lateinit var textTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private var adapter: OffAppItemAdapter? = null
    private lateinit var buttonCancel: Button
    private lateinit var buttonDone: Button
    private var listener: SelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutIds.dialog_setting)
        layoutTitle = findViewById<View>(AppResources.ViewIds.layout_title) as LinearLayout
        iconTitle = findViewById<View>(AppResources.ViewIds.icon_title) as ImageView
        textTitle = findViewById<View>(AppResources.ViewIds.text_title) as TextView
        recyclerView = findViewById<View>(AppResources.ViewIds.list) as RecyclerView
        buttonCancel = findViewById<View>(AppResources.ViewIds.button_cancel) as Button
        buttonDone = findViewById<View>(AppResources.ViewIds.button_done) as Button
    }

    /**
     * Sets the time of day first and then adds whole days, so Calendar rolls over months and
     * years. With day=1, hour=0 and min=0 this gives the start of the next day in the default time
     * zone.
     */
    private fun getMillisec(day: Int, hour: Int, min: Int): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = min
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.add(Calendar.DATE, day)
        val date = calendar.time
        return date.time
    }

    // A positive value is a number of minutes from now; -1 means tomorrow at midnight.
    private fun convertExpireTime(value: String?): Long {
        // An empty or null value returns 0, as do 0 and any negative value other than -1. A
        // non-numeric string makes toInt throw NumberFormatException.
        var result: Long = 0
        if (TextUtils.isEmpty(value)) return result
        val expireTime = value!!.toInt()
        val now = System.currentTimeMillis()
        if (expireTime > 0) {
            // For example, "30" gives now + 30 × 60000 = now + 1,800,000 ms.
            result = now + expireTime * 60000L
        } else if (expireTime == -1) {
            result = getMillisec(1, 0, 0)
        }
        return result
    }

    private fun initValue() {
        iconTitle.setImageResource(AppResources.Drawable2.setting_off_icon)
        textTitle.setText(AppResources.StringIds.setting_onscreen_expire_time_title)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = OffAppItemAdapter()
        recyclerView.adapter = adapter
    }

    private fun setListener() {
        buttonCancel.setOnClickListener { dismiss() }
        buttonDone.setOnClickListener {
            if (listener != null) {
                // If no adapter exists, both values are null, and the listener then gets a due
                // time of 0 with a null title.
                val dueTimeKey = adapter?.getSelectedKey()
                val dueTimeText = adapter?.getSelectedTitle()
                listener?.action(convertExpireTime(dueTimeKey), dueTimeText)
            }
            // The dialog is dismissed whether or not a listener is set.
            dismiss()
        }
    }

    private fun applyTheme() {
        layoutTitle.setBackgroundColor(ThemeResolver.getNormalColor())
        ThemeResolver.applyDefaultButtonTheme(buttonCancel)
        ThemeResolver.applyDefaultButtonTheme(buttonDone)
    }

    internal open fun setListener(listener: SelectListener?) {
        this.listener = listener
    }

    protected open fun refreshData() {
        adapter?.refreshData()
    }

    /**
     * Setup runs on every attach, so each attach builds a new adapter and reassigns the click
     * handlers.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initValue()
        setListener()
        applyTheme()
        refreshData()
    }
}

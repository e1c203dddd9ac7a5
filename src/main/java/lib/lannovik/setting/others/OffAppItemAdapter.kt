/*
 * Shows a single-choice list of off-app timeout options in a RecyclerView, built from two parallel
 * string-array resources of values and titles. refreshData fills the key list and the key-to-title
 * map, takes a first selection from SettingDataManager only while none is set, and redraws every
 * row. Clicking a row stores its key as the selection and calls refreshData again, so the checked
 * radio button and bold text move to that row. Callers read the choice through getSelectedKey and
 * getSelectedTitle, and refreshData must run before the list shows any rows.
 */
package lib.lannovik.setting.others

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.app.AppContext
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager

class OffAppItemAdapter : RecyclerView.Adapter<OffAppItemAdapter.ViewHolder>() {

    /**
     * Overwritten on every bind, so it only refers to the most recently bound row.
     */
    protected lateinit var mHolder: ViewHolder
    protected var mList: MutableList<String> = ArrayList()

    private var mSelectedKey: String = ""
    /**
     * Maps each value key to its display title; getSelectedTitle returns null when the selected
     * key has no entry here.
     */
    protected var mMap: MutableMap<String, String> = HashMap()

    fun getSelectedKey(): String {
        return mSelectedKey
    }

    fun getSelectedTitle(): String? {
        return mMap[mSelectedKey]
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(R.layout.item_dialog_setting, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mHolder = holder
        mHolder.applyTheme()

        val key = mList[position]
        if (!TextUtils.isEmpty(key)) {
            mHolder.text_content.text = mMap[key]

            // The selected entry is checked and drawn in bold
            if (key.compareTo(mSelectedKey) == 0) {
                mHolder.radio.setChecked(true)
                mHolder.text_content.setPaintFlags(mHolder.text_content.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG)
            } else {
                mHolder.radio.setChecked(false)
                // Holders are recycled, so the bold flag must be cleared explicitly or a row that
                // was once selected would stay bold.
                mHolder.text_content.setPaintFlags(mHolder.text_content.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv())
            }
        }

        mHolder.layout_item.setOnClickListener {
            // Uses the position captured at bind time; refreshData rebinds every row, which keeps
            // those captured positions current.
            mSelectedKey = mList[position]
            refreshData()
        }
    }

    fun refreshData() {
        mList.clear()
        mMap.clear()

        val values = AppContext.getContext().resources.getStringArray(R.array.setting_onscreen_expire_time_values)
        val titles = AppContext.getContext().resources.getStringArray(R.array.setting_onscreen_expire_time_titles)

        // The loop length comes from titles, so values needs at least as many entries or values[i]
        // throws.
        val length = titles!!.size
        for (i in 0 until length) {
            mList.add(values[i])
            mMap[values[i]] = titles[i]
        }

        // The stored setting only seeds the selection once; later refreshes keep the key chosen by
        // a click.
        if (TextUtils.isEmpty(mSelectedKey)) {
            mSelectedKey = loadOffAppTimeout()
        }

        notifyDataSetChanged()
    }

    // "0" when no off-app timeout is set, otherwise no preselected key
    private fun loadOffAppTimeout(): String {
        return if (SettingDataManager.getOffAppTimeout() == 0L) "0" else ""
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var layout_item: LinearLayout
        internal var text_content: TextView
        internal var radio: RadioButton
        internal var underline: View

        init {
            this.layout_item = itemView.findViewById(R.id.layout_item)
            this.text_content = itemView.findViewById(R.id.text_content)
            this.radio = itemView.findViewById(R.id.radio)
            this.underline = itemView.findViewById(R.id.underline)
        }

        internal fun applyTheme() {
            ThemeResolver.applyItemTheme(layout_item, text_content)
            radio.setButtonDrawable(ThemeResolver.getRadioButtonId())
            underline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }
    }
}

/*
 * Shows a single-choice list of voice types in a RecyclerView, with one row per title from the
 * titles_voice_type string array, each tied by index to a fixed key ("us" or "uk"). refreshData
 * rebuilds the key list and the key-to-title map, takes the selection from SettingDataManager's
 * stored voice type only while none is chosen, and redraws every row. Tapping a row stores its key
 * and calls refreshData again, so the checked radio and bold text move to that row. Callers read
 * the result through getSelectedKey and getSelectedTitle.
 */
package lib.lannovik.setting.pronunciation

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

class ChoiceVoiceItemAdapter : RecyclerView.Adapter<ChoiceVoiceItemAdapter.ViewHolder>() {

    /**
     * Holds whichever holder was bound last; onBindViewHolder overwrites it on every call.
     */
    protected lateinit var mHolder: ViewHolder
    protected var mList: MutableList<String> = ArrayList()
    protected var mMap: MutableMap<String, String> = HashMap()
    /**
     * Empty means nothing is chosen yet, which makes refreshData load the stored voice type.
     */
    private var mSelectedKey = ""

    private fun loadChoiceVoice(): String {
        return SettingDataManager.getVoiceType()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_setting, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mHolder = holder
        mHolder.applyTheme()

        val key = mList[position]
        // A row with an empty key keeps whatever text, check state and bold flag its recycled
        // holder had before.
        if (!TextUtils.isEmpty(key)) {
            mHolder.text_content.text = mMap[key]

            // the selected voice is drawn in bold
            if (key.compareTo(mSelectedKey) == 0) {
                mHolder.radio.isChecked = true
                mHolder.text_content.paintFlags =
                    mHolder.text_content.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
            } else {
                mHolder.radio.isChecked = false
                // Clearing the bit matters because holders are reused: a row drawn bold while it
                // was selected would otherwise stay bold after another row is chosen.
                mHolder.text_content.paintFlags =
                    mHolder.text_content.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
            }

        }

        mHolder.layout_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is captured when the row is bound, and refreshData then redraws
                // every row with the new selection.
                mSelectedKey = mList[position]
                refreshData()
            }
        })
    }

    fun getSelectedKey(): String {
        return mSelectedKey
    }

    fun getSelectedTitle(): String? {
        return mMap[mSelectedKey]
    }

    fun refreshData() {
        mList.clear()
        mMap.clear()

        // Keys pair with titles by index, so the first title maps to "us" and the second to "uk".
        val arrKeys = arrayOf("us", "uk")
        val context = AppContext.getContext()
        val titles = context.resources.getStringArray(R.array.titles_voice_type)
        for (i in titles.indices) {
            mList.add(arrKeys[i])
            mMap[arrKeys[i]] = titles[i]
        }

        // A key already chosen by a tap survives the rebuild: after picking "uk", a later refresh
        // keeps "uk" instead of reloading the stored setting.
        if (TextUtils.isEmpty(mSelectedKey)) {
            mSelectedKey = loadChoiceVoice()
        }
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var layout_item: LinearLayout
        internal var text_content: TextView
        internal var radio: RadioButton
        internal var underline: View

        init {
            layout_item = itemView.findViewById<View>(R.id.layout_item) as LinearLayout
            text_content = itemView.findViewById<View>(R.id.text_content) as TextView
            radio = itemView.findViewById<View>(R.id.radio) as RadioButton
            underline = itemView.findViewById<View>(R.id.underline) as View
        }

        internal fun applyTheme() {
            ThemeResolver.applyItemTheme(layout_item, text_content)
            radio.setButtonDrawable(ThemeResolver.getRadioButtonId())
            underline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }
    }

}

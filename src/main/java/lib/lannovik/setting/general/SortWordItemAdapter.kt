/*
 * Shows three fixed sort-order keys as a radio-button list, labelling each with a title from a
 * string-array resource, and tracks which key is selected. refreshData rebuilds the key list and
 * the title map together, falls back to the stored display order when no key is selected, and
 * redraws every row. Clicking a row stores its key and calls refreshData, so each selection change
 * redraws the whole list. Items are only filled in refreshData, which also sets selectedKey before
 * any row can be bound.
 */
package lib.lannovik.setting.general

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
import lib.lannovik.AppResources
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager

class SortWordItemAdapter : RecyclerView.Adapter<SortWordItemAdapter.ViewHolder>()
{
    private val items: MutableList<String> = mutableListOf()
    /**
     * Maps each key to its display title and is cleared and refilled together with items.
     */
    private val titleMap = mutableMapOf<String, String>()

    var selectedKey: String? = null
        private set

    /**
     * Returns the items list itself, so the click handlers read whatever refreshData last loaded.
     */
    protected val data: List<String>
        get() = items

    /** 선택된 항목의 제목 (없으면 null) */
    val selectedTitle: String?
        get(){
            selectedKey?.let{
                // This is null while the key has no title, for example before refreshData has run.
                return titleMap[it]
            }
            return null
        }


    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutItem: LinearLayout
        val textContent: TextView
        val radio: RadioButton
        private val underline: View

        init {
            layoutItem   = itemView.findViewById(AppResources.ViewIds.layout_item)
            textContent  = itemView.findViewById(AppResources.ViewIds.text_content)
            radio        = itemView.findViewById(AppResources.ViewIds.radio)
            underline    = itemView.findViewById(AppResources.ViewIds.underline)
        }

        /** 아이템 행에 테마를 적용합니다. [onBindViewHolder] 시작부에서 호출됩니다. */
        fun applyTheme() {
            ThemeResolver.applyItemTheme(layoutItem, textContent)
            radio.setButtonDrawable(ThemeResolver.getRadioButtonId())
            underline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }
    }



    /**
     * Holds only the most recently bound ViewHolder, because every bind overwrites it.
     */
    protected lateinit var  holder: ViewHolder

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        this.holder =  holder

        // 아이템 행별 테마를 적용합니다.
        this.holder.applyTheme()

        val key = items[position]
        if (TextUtils.isEmpty(key) == false) {
            this.holder.textContent.text = this.titleMap[key]

            // 선택된 항목은 굵게 표시합니다.
            if (key.contentEquals(this.selectedKey!!)) {
                this.holder.radio.isChecked = true
                // ORing in the bold flag, or clearing it with its inverse, keeps the row's other
                // paint flags. Both branches are needed because a recycled row keeps the flags
                // from its last bind.
                this.holder.textContent.paintFlags = holder.textContent.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
            } else {
                this.holder.radio.isChecked = false
                this.holder.textContent.paintFlags = holder.textContent.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
            }
        }

        // The listener captures the bind-time position, and notifyDataSetChanged rebinds every row
        // on each refresh.
        this.holder.layoutItem.setOnClickListener{ _ ->
            selectedKey = data[position]
            refreshData()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(AppResources.LayoutIds.item_dialog_setting, parent, false)
        return ViewHolder(view)
    }

    /**
     * 정렬 항목을 다시 로드하고 목록을 갱신합니다.
     */
    fun refreshData() {
        items.clear()
        titleMap.clear()

        val keySortWords = arrayOf(
            "random",
            "planned",
            "alphabet"
        )

        val resource = AppContext.getContext().resources
        val titleSortWords = resource.getStringArray(AppResources.ArrayIds.titles_sort_words)

        // Titles pair with keys by index, so three titles map to random, planned and alphabet in
        // order. More than three titles would throw an index exception, and fewer would leave out
        // the trailing keys.
        for (i in titleSortWords.indices) {
            items.add(keySortWords[i])
            titleMap[keySortWords[i]] = titleSortWords[i]
        }

        // A selection survives refreshes, and only a null or empty key is replaced by the default.
        if (TextUtils.isEmpty(this.selectedKey)) {
            this.selectedKey = defaultKey
        }
        notifyDataSetChanged()
    }

    /**
     * The default is read again from SettingDataManager on every access.
     */
    private val defaultKey: String get() = SettingDataManager.getDisplayOrder()
}

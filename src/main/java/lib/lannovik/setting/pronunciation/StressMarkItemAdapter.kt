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

/**
 * 강세표시 선택 항목을 RecyclerView로 표시하는 어댑터입니다.
 * 라디오 버튼으로 단일 선택할 수 있고, 선택 결과를 key/title로 제공합니다.
 */
class StressMarkItemAdapter : RecyclerView.Adapter<StressMarkItemAdapter.ViewHolder>() {

    /** 각 항목의 설정 값(key) 목록 (예: "only_press", "always", "never") */
    private val list: MutableList<String> = mutableListOf()

    /** key → 표시 타이틀 매핑 */
    private val map: MutableMap<String, String> = HashMap()

    /** 현재 선택된 항목의 key */
    private var selectedKey: String = ""

    /**
     * 각 항목의 레이아웃 요소(라디오 버튼, 텍스트, 배경 등)를 참조하는 뷰 홀더.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 전체 항목 클릭 영역 레이아웃 */
        internal var layoutItem: LinearLayout = itemView.findViewById(R.id.layout_item) as LinearLayout

        /** 항목 제목 텍스트 */
        internal var textContent: TextView = itemView.findViewById(R.id.text_content) as TextView

        /** 선택 여부를 나타내는 라디오 버튼 */
        internal var radio: RadioButton = itemView.findViewById(R.id.radio) as RadioButton

        /** 항목 하단 구분선 */
        internal var underline: View = itemView.findViewById(R.id.underline) as View

        /**
         * 항목 배경 및 라디오 버튼에 현재 테마를 적용합니다.
         */
        internal fun applyTheme() {
            ThemeResolver.applyItemTheme(layoutItem, textContent)
            radio.setButtonDrawable(ThemeResolver.getRadioButtonId())
            underline.setBackgroundColor(ThemeResolver.getDividerListColor())
        }
    }

    /**
     * 저장된 강세표시 설정 key를 반환합니다.
     */
    private fun loadStressMark(): String {
        return SettingDataManager.getStressMark()
    }

    /** 항목 총 개수를 반환합니다. */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * ViewHolder 에 현재 항목 데이터를 바인딩합니다.
     * 선택 여부에 따라 라디오 버튼 상태와 텍스트 굵게 표시를 갱신합니다.
     *
     * @param holder 바인딩 대상 ViewHolder
     * @param position 현재 항목 위치
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This is overwritten on every bind, so it only ever holds the most recently bound holder.
        this.holder = holder
        holder.applyTheme()

        val key = list[position]
        if (!TextUtils.isEmpty(key)) {
            val title = map[key]
            holder.textContent.text = title

            // 선택 여부에 따라 라디오 버튼 체크 및 굵게 표시 추가/제거
            if (key.compareTo(selectedKey) == 0) {
                holder.radio.isChecked = true

                // Bold is set and cleared explicitly because recycled holders keep the paint flags
                // from their previous item.
                holder.textContent.paintFlags = holder.textContent.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
            } else {
                holder.radio.isChecked = false

                holder.textContent.paintFlags = holder.textContent.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
            }
        }

        // The click reads the position captured at bind time. refreshData rebinds every row, so
        // these captured positions stay current.
        holder.layoutItem.setOnClickListener {
            // 선택된 항목의 key로 갱신
            selectedKey = getList()[position]

            // Rebuilds and rebinds the whole list so every radio and bold state matches the new
            // key. The key is non-empty now, so the saved setting is not reloaded over it.
            refreshData()
        }
    }

    /**
     * 항목 레이아웃을 인플레이트하여 ViewHolder 를 생성합니다.
     *
     * @param parent ViewHolder 의 부모 ViewGroup
     * @param viewType 뷰 타입 (사용 안 함)
     * @return 새로 생성된 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_dialog_setting, parent, false)
        val holder = ViewHolder(view)

        return holder
    }

    /** 가장 최근에 바인딩된 ViewHolder 참조 */
    protected lateinit var holder: ViewHolder

    /**
     * key 목록을 반환합니다.
     */
    protected fun getList(): List<String> {
        return list
    }

    /**
     * 현재 선택된 key를 반환합니다.
     */
    fun getSelectedKey(): String {
        return selectedKey
    }

    /**
     * 현재 선택된 항목의 표시 타이틀을 반환합니다.
     * @return 선택된 설정 항목의 타이틀, 없으면 null
     */
    fun getSelectedTitle(): String? {
        // Returns null when selectedKey matches none of the keys in the map.
        return map[selectedKey]
    }

    /**
     * 리스트를 다시 구성하고, 선택 key가 비어 있으면 저장된 설정값에서 선택 상태를 복원합니다.
     * 강세표시 선택 항목을 XML 배열로부터 구성합니다.
     */
    fun refreshData() {
        list.clear()
        map.clear()

        // 설정 항목 키 목록 및 표시 타이틀 배열 정의
        val keys = arrayOf("only_press", "always", "never")
        val context = AppContext.getContext()
        val titles = context.resources.getStringArray(R.array.titles_stress_mark)
        // The loop runs over the titles array. That array must have no more entries than keys, or
        // keys[i] throws. Keys beyond the titles' length are left out of the list.
        for (i in titles.indices) {
            list.add(keys[i])
            map[keys[i]] = titles[i]
        }

        // Only an empty key is reloaded, so a choice made in the dialog survives refreshes. If the
        // saved value is empty or matches no key, no row is checked.
        if (TextUtils.isEmpty(selectedKey)) {
            selectedKey = loadStressMark()
        }

        notifyDataSetChanged()
    }

}

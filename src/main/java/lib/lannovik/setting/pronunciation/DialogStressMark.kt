package lib.lannovik.setting.pronunciation

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.lannovik.BaseDialog
import lib.lannovik.R
import lib.lannovik.ThemeResolver

/**
 * 강세표시 설정을 선택하는 다이얼로그
 */
open class DialogStressMark(context: Context) : BaseDialog(context) {

    fun interface SelectListener {
        fun onSelect(key: String?, title: String?)
    }

    /** 상단 타이틀 영역 레이아웃 (테마 색상 적용) */
    private lateinit var layoutTitle: LinearLayout

    /** 다이얼로그 제목 텍스트 */
    private lateinit var textTitle: TextView

    /** 강세표시 선택 옵션 리스트 RecyclerView */
    private lateinit var list: RecyclerView

    /** 선택 옵션 목록 어댑터 */
    private var adapter: StressMarkItemAdapter? = null

    /** 취소 버튼 */
    private lateinit var buttonCancel: Button

    /** 완료 버튼 */
    private lateinit var buttonDone: Button

    /** 선택 완료 시 결과를 전달하는 콜백 리스너 */
    private var listener: SelectListener? = null

    /**
     * 다이얼로그 제목과 RecyclerView를 초기화합니다.
     */
    private fun initTitle() {
        textTitle.setText(R.string.title_stress_mark)
        initRecyclerView()
    }

    /**
     * RecyclerView 어댑터를 설정합니다.
     */
    private fun initRecyclerView() {
        adapter = StressMarkItemAdapter()
        list.adapter = adapter
    }

    /**
     * 취소/완료 버튼의 클릭 리스너를 설정합니다.
     * 완료 버튼 클릭 시 선택된 키/타이틀을 콜백으로 전달합니다.
     */
    private fun initButtons() {
        buttonCancel.setOnClickListener {
            // Cancel never calls the listener, so a choice made in the list is discarded.
            dismiss()
        }
        buttonDone.setOnClickListener {
            // This only hands the key and title to the listener. With no listener set, the choice
            // is dropped and the dialog still closes.
            listener?.onSelect(adapter?.getSelectedKey(), adapter?.getSelectedTitle())
            dismiss()
        }
    }

    /**
     * 버튼과 타이틀 레이아웃에 현재 테마 색상 및 스타일을 적용합니다.
     */
    private fun applyTheme() {
        layoutTitle.setBackgroundColor(ThemeResolver.getNormalColor())
        ThemeResolver.applyDefaultButtonTheme(buttonCancel)
        ThemeResolver.applyDefaultButtonTheme(buttonDone)
    }

    /**
     * 선택 완료 콜백 리스너를 등록합니다.
     */
    internal fun setListener(listener: SelectListener?) {
        // Passing null clears the callback.
        this.listener = listener
    }

    /**
     * 어댑터 데이터를 새로고침합니다.
     */
    protected fun refreshData() {
        adapter?.refreshData()
    }

    /**
     * 다이얼로그가 윈도우에 붙을 때 타이틀, 버튼, 테마를 초기화하고 데이터를 새로고침합니다.
     */
    override fun onAttachedToWindow() {
        // This runs after onCreate, so the lateinit views are already bound. It repeats on every
        // attach and builds a fresh adapter each time. That fresh adapter has an empty selection,
        // so refreshData restores it from the saved setting.
        super.onAttachedToWindow()
        // initTitle creates the adapter. It must run before refreshData, or the adapter is null
        // and refreshData does nothing.
        initTitle()
        initButtons()
        applyTheme()
        refreshData()
    }

    /**
     * 다이얼로그 최초 생성 시 레이아웃을 인플레이트하고 뷰 참조를 초기화합니다.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)

        layoutTitle = findViewById(R.id.layout_title) as LinearLayout
        textTitle = findViewById(R.id.text_title) as TextView
        list = findViewById(R.id.list) as RecyclerView
        buttonCancel = findViewById(R.id.button_cancel) as Button
        buttonDone = findViewById(R.id.button_done) as Button
    }

}

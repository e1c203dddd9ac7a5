/*
 * Shows a dialog for choosing a theme, with a list backed by ThemeItemAdapter and Cancel and Done
 * buttons. onCreate inflates the layout and binds the views. Each attach to the window creates a
 * new adapter, wires the buttons and themes the title bar and buttons. It then refreshes the list
 * and scrolls to the position that refresh returns. Done passes the adapter's selected key to the
 * listener, if one is set, and then dismisses, while Cancel only dismisses.
 */
package lib.lannovik.setting.general

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import lib.lannovik.BaseDialog
import lib.lannovik.R
import lib.lannovik.ThemeResolver

open class DialogTheme(context: Context) : BaseDialog(context) {

    interface SelectListener {
        /**
         * key is null when the adapter has not been created, and otherwise it is whatever the
         * adapter reports as selected.
         */
        fun onSelect(key: String?)
    }

    private lateinit var layoutTitle: LinearLayout
    private lateinit var listTheme: RecyclerView
    /**
     * Null before the first attach, and replaced by a fresh adapter on each attach.
     */
    private var mAdapter: ThemeItemAdapter? = null

    private lateinit var buttonCancel: Button
    private lateinit var buttonDone: Button

    private var mListener: SelectListener? = null

    /**
     * Passing null clears the listener, so Done then only dismisses.
     */
    open fun setListener(listener: SelectListener?) {
        mListener = listener
    }

    protected open fun refreshData() {
        // Throws if called before initRecyclerView; onAttachedToWindow creates the adapter first.
        // The position returned by the refresh is scrolled to on the list.
        val position = mAdapter!!.refreshData()
        listTheme.scrollToPosition(position)
    }

    private fun initValue() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapter = ThemeItemAdapter()
        listTheme.adapter = mAdapter
    }

    private fun initListeners() {
        buttonCancel.setOnClickListener { dismiss() }
        buttonDone.setOnClickListener {
            if (mListener != null) {
                mListener?.onSelect(mAdapter?.getSelectedKey())
            }
            dismiss()
        }
    }

    private fun applyTheme() {
        // Base
        layoutTitle.setBackgroundColor(ThemeResolver.getNormalColor())
        ThemeResolver.applyDefaultButtonTheme(buttonCancel)
        ThemeResolver.applyDefaultButtonTheme(buttonDone)
    }

    /**
     * The order matters because initValue creates the adapter that refreshData dereferences with
     * !!.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initValue()
        initListeners()
        applyTheme()
        refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses its own layout, where the list is found under the id list_theme.
        setContentView(R.layout.dialog_setting_theme)
        layoutTitle = findViewById<View>(R.id.layout_title) as LinearLayout
        listTheme = findViewById<View>(R.id.list_theme) as RecyclerView
        buttonCancel = findViewById<View>(R.id.button_cancel) as Button
        buttonDone = findViewById<View>(R.id.button_done) as Button
    }
}

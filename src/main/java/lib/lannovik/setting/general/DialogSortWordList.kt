/*
 * Shows a dialog for picking a word sort order, with a titled list backed by SortWordItemAdapter
 * and Cancel and Done buttons. onCreate inflates the layout and binds the views.
 * onAttachedToWindow then builds the adapter, wires the buttons, applies theme colours and
 * refreshes the list, so the views must already be bound when the dialog attaches. Done reports
 * the adapter's selected key and title to the SelectListener and closes the dialog, while Cancel
 * closes it without reporting.
 */
package lib.lannovik.setting.general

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

open class DialogSortWordList(context: Context) : BaseDialog(context) {

    interface SelectListener {
        /**
         * Both values are read from the adapter's current selection and are null if the adapter
         * has not been created yet.
         */
        fun onSelect(key: String?, title: String?)
    }

    private lateinit var layoutTitle: LinearLayout
    private lateinit var iconTitle: ImageView
    private lateinit var textTitle: TextView
    private lateinit var list: RecyclerView
    /**
     * Stays null until the first attach, and initRecyclerView replaces it with a new adapter on
     * every attach.
     */
    private var mAdapter: SortWordItemAdapter? = null

    private lateinit var buttonCancel: Button
    private lateinit var buttonDone: Button

    private var mListener: SelectListener? = null

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    open fun setListener(listener: SelectListener) {
        mListener = listener
    }

    /**
     * Subclasses can override this to reload the list, and it does nothing while the adapter is
     * null.
     */
    protected open fun refreshData() {
        mAdapter?.refreshData()
    }

    private fun initValue() {
        iconTitle.setImageResource(R.drawable.setting_random)
        textTitle.setText(R.string.title_sort_words)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapter = SortWordItemAdapter()
        list.adapter = mAdapter
    }

    private fun initListeners() {
        buttonCancel.setOnClickListener { dismiss() }
        buttonDone.setOnClickListener {
            // With no listener set, Done behaves like Cancel and only dismisses.
            if (mListener != null) {
                mListener?.onSelect(
                    mAdapter?.selectedKey, mAdapter?.selectedTitle
                )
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
     * Runs after onCreate has bound the views, and initValue must come before refreshData so the
     * adapter exists when it is refreshed.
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
        // The lateinit views are unusable until these lookups run, and each cast throws if the
        // layout's view under that id has a different type.
        setContentView(R.layout.dialog_setting)
        layoutTitle = findViewById<View>(R.id.layout_title) as LinearLayout
        iconTitle = findViewById<View>(R.id.icon_title) as ImageView
        textTitle = findViewById<View>(R.id.text_title) as TextView
        list = findViewById<View>(R.id.list) as RecyclerView
        buttonCancel = findViewById<View>(R.id.button_cancel) as Button
        buttonDone = findViewById<View>(R.id.button_done) as Button
    }
}

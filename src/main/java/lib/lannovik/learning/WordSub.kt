/*
 * Runs the word learning panel. It shows an item and toggles a detail section whose open state is
 * kept in QuizSettings, so the state carries across items. A tap calls onClickVoiceButton and may
 * show a help dialog. initialize must run first, because clicks and updates read the lateinit
 * fragment.
 */
package lib.lannovik.learning

import android.view.View
import lib.page.core.app.ui.FontUtil
import lib.lannovik.BaseWordSub
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.tts.HelpDialog

open class WordSub : BaseWordSub() {
    private lateinit var mBaseFragment: LearningFragment

    /**
     * Records whether the detail section is open. updateContent reloads it from isAutoNext each
     * time, and showDetail writes it back.
     */
    protected open var mIsOpenDetail = false

    override fun onClickWordContainer(view: View) {
        onClickVoiceButton()
        showTTSHelpDialog()
    }

    protected open fun onClickMoreDetail() {
        showDetail()
    }

    protected open fun showDetail(){
        // 詳細表示を切り替えて保存する
        mIsOpenDetail = !mIsOpenDetail

        DataManager.getInstance().setAutoNext(mIsOpenDetail)
        updateMoreButton()
        updateDetail()
    }

    protected open fun showTTSHelpDialog() {
        // The dialog appears only while isShowAnswer is false. Confirming it opens the settings
        // through the action bar.
        if (!DataManager.getInstance().isShowAnswer) {
            val context = mBaseFragment.context
            HelpDialog(context, object : HelpDialog.HelpDialogListener {
                override fun onConfirmed() {
                    mBaseFragment.actionBar.performClickButtonSetting()
                }
            }).show()
        }
    }

    protected open fun updateMoreButton() {
        if (isNotExistDetailCase()) {
            button_more.visibility = View.GONE
            return
        }
        if (mIsOpenDetail) {
            button_more.visibility = View.VISIBLE
            button_more.isSelected = true
            text_more.visibility = View.GONE
        } else {
            button_more.visibility = View.VISIBLE
            button_more.isSelected = false
            text_more.visibility = View.VISIBLE
        }
    }


    open fun getMainContentHeight(): Int {
        // Gives the height of layout_main minus the speech bar. For example, bottom 900, top 100
        // and a layout_tts height of 200 give 600.
        return layout_main.bottom - layout_main.top - layout_tts.height
    }

    override fun updateContent(categoryItem: CategoryItem2) {
        super.updateContent(categoryItem)

        // ボタンのUIを設定する
        val dataManager = DataManager.getInstance()
        mIsOpenDetail = dataManager.isAutoNext

        updateMoreButton()
        // Deferred with post so the level buttons update after the current UI work, once
        // layout_main can reflect the new content.
        layout_main.post { mBaseFragment.learnLevelButtons.updateView() }
    }

    override fun updateDetail() {
        if (isNotExistDetailCase()) {
            layout_detail.visibility = View.GONE
            return
        }
        if (mIsOpenDetail) {
            layout_detail.visibility = View.VISIBLE
            updateExample()
            updateMoreInfo()
        } else {
            layout_detail.visibility = View.GONE
        }
    }

    open fun initialize(fragment: LearningFragment) {
        super.initialize()
        mBaseFragment = fragment
    }

    override fun applyTheme() {
        super.applyTheme()
        FontUtil.setFont(text_more, "font/Quicksand-Bold.ttf")
    }
}

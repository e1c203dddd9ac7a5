/*
 * Sentence-pattern card that adds a collapsible detail panel, a notice about ABC ordering and a
 * TTS help dialog to BasePatternView. Whether the panel is open is kept in mIsOpenDetail and
 * mirrored into the QuizSettings auto-next flag, so a panel opened on one card is open again when
 * updateContent loads the next card and reads the flag back. initialize must be given the
 * LearningFragment before updateContent or any click, because dialogs, the controller and the
 * updater are all reached through it. Each content update ends by posting the fragment's updater
 * to the main layout.
 */
package lib.lannovik.learning

import android.view.View
import lib.lannovik.BasePatternView
import lib.lannovik.R
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.popup.DialogUtils
import lib.lannovik.tts.HelpDialog

/**
 * View Pattern
 */
open class PatternSub : BasePatternView() {

    /**
     * Reset from the auto-next flag on every updateContent, and flipped by showDetail.
     */
    protected open var mIsOpenDetail = false

    private lateinit var mBaseFragment: LearningFragment // 부모 Fragment

    /**
     * 문장패턴을 이해하는데 도움이 되지만,
     * ABC 순으로 정렬할 때는 문장 패턴을 적용할 수 없음을 알린다.
     */
    private fun notifyIgnoreAbcOrder(categoryItem: CategoryItem2) {
        // With ABC order on, the notice appears only on the card at position 1. Position 1 shows
        // the dialog; position 2 skips it. The notice therefore appears once per pass through a
        // category, not on every card.
        if (isFirstItemDuringABCOrder(categoryItem)) {
            DialogUtils.showOneButtonDialog(
                mBaseFragment.activity,
                R.string.des_noti_pattern_only_content_order,
                null
            )
        }
    }

    private fun isFirstItemDuringABCOrder(categoryItem: CategoryItem2): Boolean {
        return (SettingDataManager.isAbcOrder()
                && categoryItem.displayPositionInCategory == 1)
    }

    protected open fun showTTSHelpDialog() {
        val dataManager: DataManager = DataManager.getInstance()
        // No help dialog once the answer is being shown.
        if (dataManager.isShowAnswer()) return
        val listener: HelpDialog.HelpDialogListener = object : HelpDialog.HelpDialogListener {
            override fun onConfirmed() {
                // Confirming the help dialog acts like pressing OK in the fragment's controller.
                mBaseFragment.controller.onOkClicked()
            }
        }


        val helpDialog = HelpDialog(
            mBaseFragment.context,
            listener
        )
        helpDialog.show()
    }

    open fun onClickMoreDetail() {
        showDetail()
    }

    /**
     * MORE BUTTON을 클릭시 이벤트
     */
    protected open fun showDetail() {
        // Flips the state and saves it. For example, closed (false) becomes true, auto-next is
        // stored as true and the panel becomes visible.
        mIsOpenDetail = !mIsOpenDetail
        DataManager.getInstance().setAutoNext(mIsOpenDetail)
        updateDetailUi(mIsOpenDetail)
    }

    open fun getMainContentHeight(): Int {
        val top = layoutMain.top
        // The height excludes the TTS icon. For example, top 100, bottom 700 and a 48 px icon give
        // 552.
        return layoutMain.bottom - top - iconTts.height
    }


    /**
     * Initialize
     */
    open fun initialize(fragment: LearningFragment) {
        // Base setup runs before the fragment is stored.
        super.onInitialize()

        this.mBaseFragment = fragment
    }

    override fun updateContent(categoryItem: CategoryItem2) {
        super.updateContent(categoryItem)
        notifyIgnoreAbcOrder(categoryItem)
        val dataManager: DataManager = DataManager.getInstance()
        // The stored flag, not the previous card's field, decides whether the new card starts
        // open.
        mIsOpenDetail = dataManager.isAutoNext()
        if (mIsOpenDetail) updateUiOpenDetail()
        else updateUiCloseDetail()


        // Posted so that the fragment updater runs after the queued work for the new content, not
        // during this call.
        layoutMain.post(Runnable { mBaseFragment.updater.update() })
    }

    protected open fun updateDetailUi(show: Boolean) {
        if (show) updateUiOpenDetail()
        else updateUiCloseDetail()
    }

    private fun updateUiCloseDetail() {
        buttonMore.setSelected(false)
        textMore.setText(R.string.text_button_more_detail)
        layoutDetailPattern.visibility = View.GONE
    }

    private fun updateUiOpenDetail() {
        buttonMore.setSelected(true)
        // The label is cleared while the panel is open and restored from resources when it closes.
        textMore.text = ""
        layoutDetailPattern.visibility = View.VISIBLE
    }

    override fun onClickPlayVoice(v: View) {
        super.onClickPlayVoice(v)
        // The help dialog follows the base voice handling.
        showTTSHelpDialog()
    }
}

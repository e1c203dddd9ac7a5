/*
 * Conversation-mode card over BaseTalkSub, bound to a LearningFragment through initialize. After
 * each content update it posts the fragment's updater to the main layout. The voice-talk button
 * opens a TTS help dialog, unless the answer is shown, and confirming that dialog triggers the
 * controller's OK action.
 */
package lib.lannovik.learning

import lib.lannovik.BaseTalkSub
import android.view.View
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.tts.HelpDialog

/**
 * 회화 모드
 *
 */
open class TalkSub : BaseTalkSub() {
    private lateinit var mBaseFragment: LearningFragment // 부모 Fragment

    /**
     * Talk를 초기화한다.
     * @param fragment
     */
    open fun initialize(fragment: LearningFragment) {
        super.onClickTalkExample()
        // Every later callback reads this lateinit field, so initialize must come first.
        this.mBaseFragment = fragment
    }

    override fun updateContent(categoryItem: CategoryItem2) {
        super.updateContent(categoryItem)
        // Deferred with post so that the updater runs after the new content is queued.
        layout_main.post { mBaseFragment.updater.update() }
    }

    override fun onClickVoiceTalkButton(view: View) {
        super.onClickVoiceTalkButton(view)
        showTTSHelpDialog()
    }

    /**
     * TTS 사용법 도움 화면 표시
     */
    protected open fun showTTSHelpDialog() {
        val dataManager: DataManager = DataManager.getInstance()
        // Skipped while the answer is visible.
        if (dataManager.isShowAnswer()) return
        val listener: HelpDialog.HelpDialogListener = object : HelpDialog.HelpDialogListener {
            override fun onConfirmed() {
                mBaseFragment.controller.onOkClicked()
            }
        }


        val helpDialog = HelpDialog(
            mBaseFragment.context,
            listener
        )
        helpDialog.show()
    }

    open fun getMainContentHeight(): Int {
        val top = layout_main.top
        // Main layout height minus the TTS icon. For example, 100 to 640 with a 40 px icon gives
        // 500.
        return layout_main.bottom - top - icon_tts.height
    }
}

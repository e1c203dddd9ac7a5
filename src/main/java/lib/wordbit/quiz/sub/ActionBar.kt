/*
 * Action bar for the quiz screen: it hides the word-list button, shows the wrong-list button, and
 * sends category, item and learn-level moves to the fragment of the QuizBlock given to setQuizSub.
 * setQuizSub must run before any of those moves or any repeat-dialog callback, because mQuizBlock
 * is lateinit. showRepeatButton ties the repeat button's visibility to the current quiz settings.
 */
package lib.wordbit.quiz.sub

import android.os.Bundle
import android.view.View
import lib.lannovik.BaseActionBar
import lib.lannovik.BaseItemController
import lib.wordbit.Navigator
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.data.user.EditedItems
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.database.Settings2
import lib.lannovik.repeat.RepeatManager as DailyFeedManager

open class ActionBar : BaseActionBar() {

    /**
     * Set only by setQuizSub; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mQuizBlock: QuizBlock

    override fun initView() {
        super.initView()
        setMode()
        showAreaActionBar(Settings2.isShowActionBar())
    }

    private fun setMode() {
        button_wordlist.visibility = View.GONE
        button_wronglist.visibility = View.VISIBLE
    }

    /**
     * Opens the edited list filtered to wrong-answer items by passing the wrong level under
     * "edit_level".
     */
    protected open fun onClickButtonWronglist() {
        val bundle = Bundle()
        bundle.putInt("edit_level", EditedItems.Level.wrongLevel)
        Navigator.startEditedList(Navigator.getCurrentActivity(), bundle)
    }

    private fun isSupportRepeatMode(): Boolean {
        // The repeat button is offered only outside random mode and only while the quiz runs in
        // category order, as in the study screen's ActionBar.
        return !SettingDataManager.isRandomMode() &&
                DataManager.getInstance().quizId == EditedItems.Type.category
    }

    protected open fun onClickButtonRepeat() {
        DailyFeedManager.showPromptDialog(object: DailyFeedManager.PromptListener {
            override fun onRepeat() {
                mQuizBlock.baseFragment.mItemController.subscribeCategory(BaseItemController.Move.CURRENT)
            }

            override fun onStop() {
                // The current category is reloaded only when advanceAfterRemoving returns true;
                // otherwise the prompt closes with no reload.
                if (DailyFeedManager.getInstance().advanceAfterRemoving()) {
                    mQuizBlock.baseFragment.subscribeCategory(BaseItemController.Move.CURRENT)
                }
            }

            override fun onLater() {
                activeRepeatCount()
            }
        })
    }

    open fun showRepeatButton() {
        if (isSupportRepeatMode()) {
            showRepeatButton(true)
        }
        else {
            // When repeat is not supported, the repeat manager's flag is also cleared, so repeat
            // is turned off as well as hidden.
            showRepeatButton(false)
            val repeatManager = DailyFeedManager.getInstance()
            repeatManager.isRepeatOn = false
        }
        // The repeat count is refreshed in both branches.
        activeRepeatCount()
    }

    /**
     * Category moves on this screen are served by the fragment's item subscription.
     */
    override fun subscribeCategory(move: BaseItemController.Move) {
        mQuizBlock.baseFragment.subscribeItem(move)
    }

    open fun setQuizSub(quizSub: QuizBlock) {
        mQuizBlock = quizSub
    }

    override fun subscribeLearnLevel(move: BaseItemController.Move) {
        mQuizBlock.baseFragment.subscribeLearnLevel(move)
    }
}

/*
 * Action bar at the top of the learning screen that turns its button taps into calls on the
 * LearningFragment it is bound to. initialize must run before any handler, because
 * mLearningFragment is lateinit and is set there by casting the Fragment passed in. The repeat
 * button opens a DailyFeedManager prompt with three outcomes: refresh the page, end repeat and
 * reload the current item, or only refresh the repeat count. initView shows the word-list button
 * and applies the stored action-bar visibility setting.
 */
package lib.lannovik.learning

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import lib.lannovik.BaseActionBar
import lib.lannovik.BaseItemController.Move
import lib.wordbit.Navigator
import lib.lannovik.database.Settings2
import lib.lannovik.learning.wordlist.WordListDialog
import lib.lannovik.repeat.RepeatManager as DailyFeedManager

/**
 * 상단 Action Bar
 */
open class ActionBar : BaseActionBar() {

    /**
     * Assigned only in initialize; any handler that runs earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLearningFragment: LearningFragment // Main Frame

    /**
     * 단어리스트 버튼을 표시한다.
     */
    internal fun setMode() {
        // Only the word-list button is visible; the wrong-list button is removed from layout with
        // GONE.
        button_wordlist.visibility = View.VISIBLE
        button_wronglist.visibility = View.GONE
    }

    protected open fun onClickButtonRepeat() {
        // 반복재생 모드 상태 표시
        DailyFeedManager.showPromptDialog(object : DailyFeedManager.PromptListener {
            override fun onRepeat() {

                // 반복재생
                mLearningFragment.pageController.refresh()
            }

            override fun onStop() {

                // 반복재생 종료
                if (DailyFeedManager.getInstance().advanceAfterRemoving()) {
                    mLearningFragment.moveItem(Move.CURRENT)
                }
            }

            override fun onLater() {
                // Choosing later leaves the repeat state unchanged and only redraws the repeat
                // count.
                activeRepeatCount()
            }
        })
    }

    protected open fun onClickButtonWordList() {

        // Word list
        val dialog =
            WordListDialog(Navigator.getCurrentActivity() as Context)
        // The fragment itself receives the dialog's callbacks.
        dialog.setListener(mLearningFragment)
        dialog.show()
    }

    override fun initialize(fragment: Fragment) {
        super.initialize(fragment)
        // A fragment that is not a LearningFragment throws ClassCastException here, after the base
        // initialization has already run.
        this.mLearningFragment = fragment as LearningFragment
    }

    /**
     * 반복재생 모드일 경우 단어리트 뷰를 표시한다.
     */
    open fun showRepeatButton() {
        // Outside repeat mode the manager singleton is also switched off, so the hidden button and
        // the stored repeat flag agree; the count is refreshed on both paths.
        if (mLearningFragment.isRepeatMode()) {
            showRepeatButton(true)
        } else {
            showRepeatButton(false)
            val dailyFeedManager: DailyFeedManager = DailyFeedManager.getInstance()
            dailyFeedManager.setRepeatOn(false)
        }
        activeRepeatCount()
    }

    /**
     * A category event moves the fragment forward with the given Move.
     */
    protected override fun subscribeCategory(move: Move) {
        mLearningFragment.moveNext(move)
    }

    /**
     * A learn-level event moves the fragment backward with the given Move.
     */
    protected override fun subscribeLearnLevel(move: Move) {
        mLearningFragment.movePrevious(move)
    }

    protected override fun initView() {
        super.initView()
        setMode() // 단어리스트를 표시한다.

        // ActionBar 표시 여부 적용
        val isActionBar = Settings2.isShowActionBar()
        showAreaActionBar(isActionBar)
    }
}

/*
 * Hosts the quiz screen, switching between the quiz block and the result block and driving item
 * loading through ItemController. Its collaborators are injected in onCreate from QuizModule, so
 * they can be used from that point on. onResume restores saved settings, starts the clock and
 * loads the current item, while onPause saves progress and stops the clock.
 */
package lib.wordbit.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import lib.lannovik.AppResources
import lib.lannovik.BaseItemController
import lib.wordbit.Navigator
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.data.user.EditedItems
import lib.wordbit.quiz.sub.QuizBlock
import lib.lannovik.quiz.QuizComponent as DaggerQuizComponent
import lib.lannovik.quiz.result.ResultBlock

open class QuizFragment : Fragment(),
    QuizFragmentPresenter.View {
    @Inject
    internal lateinit var mPresenter: QuizFragmentPresenter

    @Inject
    internal lateinit var mQuizBlock: QuizBlock
    @Inject
    internal lateinit var mResultBlock: ResultBlock
    @Inject
    internal lateinit var mItemController: ItemController
    /**
     * Set only through setCurrentItem, so calling getCurrentItem before the first set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCurrentItem: CategoryItem2


    private var mBaseView: View? = null

    private fun initialize() {
        setComponent()
    }


    private fun setComponent() {
        // QuizModule receives this fragment so that each provided object is initialized with it
        // before it is injected.
        DaggerQuizComponent.builder()
            .module(QuizModule(this))
            .build().inject(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBaseView = inflater.inflate(AppResources.LayoutIds.fragment_quiz, container, false)

        return mBaseView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }


    /**
     * Shows exactly one of the two blocks: true shows the quiz and hides the result, and false
     * does the reverse.
     */
    fun showQuizUi(on: Boolean) {
        mQuizBlock.showUi(on)
        mResultBlock.showUi(!on)
    }

    fun subscribeCategory(move: BaseItemController.Move) : Unit {
        mItemController.subcribeItem(move)
    }

    internal fun setCurrentItem(item: CategoryItem2) : Unit {
        mCurrentItem = item
    }

    fun getCurrentItem(): CategoryItem2 {
        return mCurrentItem
    }

    fun closeAppInQuizResult() : Unit {
        // Pending state is submitted before the current activity is finished.
        mQuizBlock.mContainer.submitAndFinish()
        Navigator.getCurrentActivity().finish()
    }


    fun subscribeCurrent() : Unit {
        // This is an identity comparison, so only the exact EditedItems.Type.category instance
        // routes through subscribeItem, and any other quiz id loads by learn level.
        if (DataManager.getInstance().quizId === EditedItems.Type.category) {
            subscribeItem(BaseItemController.Move.CURRENT);
        } else {
            subscribeLearnLevel(BaseItemController.Move.CURRENT);
        }
    }

    fun subscribeNext() : Unit {
        if (DataManager.getInstance().quizId === EditedItems.Type.category) {
            subscribeItem(BaseItemController.Move.NEXT);
        } else {
            subscribeLearnLevel(BaseItemController.Move.NEXT);
        }
    }


    override fun initView() { /* Do nothing on default */
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()

        // Settings are reloaded before subscribeCurrent, so its choice between category and learn
        // level uses the restored state.
        mPresenter.loadProgressInfo()
        mQuizBlock.mActionBar.startClockTimer()
        subscribeCurrent()
        mItemController.showDialogReStudy24()
        showQuizUi(true)
    }


    override fun onPause() {
        super.onPause()
        mPresenter.saveProgressInfo()
        mQuizBlock.mActionBar.stopClockTimer()
    }


    fun subscribeItem(move: BaseItemController.Move) {
        mItemController.subscribeCategory(move)
    }

    fun subscribeLearnLevel(move: BaseItemController.Move) {
        mItemController.subscribeLearnLevel(move)
    }
}

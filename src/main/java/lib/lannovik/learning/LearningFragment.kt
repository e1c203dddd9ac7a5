package lib.lannovik.learning

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import lib.lannovik.BaseItemController
import lib.lannovik.R
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.user.EditedItems
import lib.lannovik.data.user.QuizSettings
import lib.lannovik.data.user.SettingDataManager

/**
 * Study screen: the action bar, one card for the current item and the learn-level buttons. The
 * parts are filled in by DaggerLearningComponent in onCreate and bind their own views when the
 * view is created.
 */
open class LearningFragment : Fragment(), LearningFragmentPresenter.View {

    enum class Mode {
        STUDY, COVER
    }

    lateinit var itemController: ItemController
    lateinit var actionBar: ActionBar
    lateinit var container: Container
    lateinit var learnLevelButtons: LearnLevelButtons
    lateinit var wordImageSub: WordImageSub
    lateinit var wordSub: WordSub
    lateinit var talkSub: TalkSub
    lateinit var patternSub: PatternSub
    lateinit var presenter: LearningFragmentPresenter

    private var mCurrentItem: CategoryItem2? = null

    /**
     * OK in the speech help dialog opens the settings, as the word card does.
     */
    inner class Controller {
        fun onOkClicked() {
            actionBar.performClickButtonSetting()
        }
    }

    /**
     * Run after a card has been laid out.
     */
    inner class Updater {
        fun update() {
            learnLevelButtons.updateView()
        }
    }

    /**
     * "Repeat" in the repeat prompt shows the current item of the repeat list again.
     */
    inner class PageController {
        fun refresh() {
            itemController.subscribeCategory(BaseItemController.Move.CURRENT)
        }
    }

    val controller = Controller()
    val updater = Updater()
    val pageController = PageController()

    open val screenMode: Mode
        get() = Mode.STUDY

    protected open val layoutId: Int
        get() = R.layout.fragment_learning

    /**
     * Height of the system bar below the content, 0 when the window reports none or the view is
     * already gone (a collapse posted before the fragment was swapped for another mode).
     */
    val bottomInset: Int
        get() = view?.let { ViewCompat.getRootWindowInsets(it)?.systemWindowInsetBottom } ?: 0

    val activityContext: Context
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setComponent()
    }

    protected open fun setComponent() {
        DaggerLearningComponent.builder()
            .setDependencies(LearningModule(this))
            .build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, parent, false)
    }

    /**
     * Runs once the views exist, before the parts bind theirs; each part sets itself up then.
     */
    open fun initViews() {
    }

    override fun onResume() {
        super.onResume()
        presenter.loadProgressInfo()
        actionBar.startClockTimer()
        moveItem(BaseItemController.Move.CURRENT)
        itemController.showDialogReStudy24()
    }

    override fun onPause() {
        super.onPause()
        actionBar.stopClockTimer()
    }

    fun moveItem(move: BaseItemController.Move) {
        itemController.subcribeItem(move)
    }

    fun moveNext(move: BaseItemController.Move) {
        itemController.subscribeCategory(move)
    }

    fun movePrevious(move: BaseItemController.Move) {
        itemController.subscribeLearnLevel(move)
    }

    fun moveCurrentItem(move: BaseItemController.Move) {
        itemController.subscribeCategory(move)
    }

    /**
     * Repeat is offered only for the category order, outside random mode.
     */
    fun isRepeatMode(): Boolean {
        return !SettingDataManager.isRandomMode() &&
                QuizSettings.getInstance().quizId == EditedItems.Type.category
    }

    fun updateContent(categoryItem: CategoryItem2) {
        mCurrentItem = categoryItem
    }

    fun resetDisplay() {
        container.clearState()
    }

    fun getCurrentItem(): CategoryItem2? {
        return mCurrentItem
    }

    fun getCurrentCategory(): CategoryItem2? {
        return mCurrentItem
    }

    /**
     * Ends any text selection on the card before it changes.
     */
    fun clearSelection() {
        view?.findFocus()?.clearFocus()
    }
}

/*
 * Navigates quiz items in one of two ways: through the category item repository, or through a list
 * of learn-level books chosen by position. Each resulting item is passed to the subclass's
 * updateContent. subcribeItem, subscribeCategory and subscribeLearnLevel choose an
 * observable/observer pair by quiz type, random mode and direction. The observable reads the item
 * when it is subscribed, and its observer either adjusts the item to the repeat range or sends the
 * failure to a dialog. ItemRepository's position and the DailyFeedManager singleton's repeat state
 * are shared, and several paths both read and change them. initialize must run before any path
 * that reaches showAlertDialog, because that method reads the lateinit mBaseFragment.
 */
package lib.lannovik

import android.app.AlertDialog
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import java.util.NoSuchElementException
import lib.lannovik.data.ItemRepository
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.data.user.EditedDataManager as EditedItemManager
import lib.lannovik.data.user.EditedItems
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.repeat.RepeatManager as DailyFeedManager
import lib.lannovik.repeat.RepeatException
import lib.lannovik.utils.Logger
import lib.lannovik.utils.RandomUtil
import lib.wordbit.Navigator
import rx.Observable
import rx.Observer

/**
 * Base for item navigation. Each move pairs a cold Observable with an Observer; each subscribe
 * wraps it in a new Subscriber, so an Observer that completed once still gets later errors.
 * Subclasses supply updateContent and performClickCategoryButton.
 */
abstract class BaseItemController {
    protected lateinit var mBaseFragment: Fragment
    /**
     * Set only by currentItemOf; the navigation paths here never write it.
     */
    protected lateinit var mCurrentItem: CategoryItem2
    /**
     * Last item resolved by learn level. Both getLearnLevel and moveFirstItemInLearnlevel
     * overwrite it, and each sets it to null when selectBook fails.
     */
    private var mLearnLevelItem: CategoryItem2? = null
    /**
     * Reads the repository's current position again on every subscribe, so it reflects any moveTo
     * made since the last subscribe.
     */
    private var mCurrentOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(ItemRepository.current())
        it.onCompleted()
    }

    /**
     * Advances the repository with nextItem and makes that item current. When repeat is on, the
     * repeat manager is also told about the new position.
     */
    private fun moveFirstItemInCategory(): CategoryItem2? {
        val item = ItemRepository.nextItem()
        ItemRepository.moveTo(item!!)
        if (DailyFeedManager.getInstance().isRepeatOn) {
            DailyFeedManager.getInstance().checkPosition(item)
        }
        return ItemRepository.current()
    }

    /**
     * Used as the wrap target when moving back past the first item in repeat mode. Callers catch
     * RepeatException around this call.
     */
    private fun moveEndItemInRepeat(): CategoryItem2?{
        DailyFeedManager.getInstance().endItem.let {
            ItemRepository.moveTo(it)
        }
            return ItemRepository.current()
    }

    /**
     * Used as the wrap target when moving forward past the end, and after rescheduling the repeat.
     * Callers catch RepeatException around this call.
     */
    private fun  moveStartItemInRepeat(): CategoryItem2?{
        DailyFeedManager.getInstance().startItem.let {
            ItemRepository.moveTo(it)
        }

            return ItemRepository.current()
    }

    // Keeps the shown item inside the repeat range while repeat is on.
    private fun fixCurrentItemDuringRepeatOn(categoryItem: CategoryItem2): CategoryItem2? {
        val mgr = DailyFeedManager.getInstance()
        if (mgr.isRepeatOn) {
            // Worked example with a start position of 10 and an end of 20. An item at 5 moves to
            // the end item, so stepping back wraps to the last item. An item at 25 moves to the
            // start item. An item from 10 to 20 stays where it is. An end that is less than the
            // start counts as an invalid range.
            val position = categoryItem.displayPosition
            val start = mgr.startItem.displayPosition
            val end = mgr.endItem.displayPosition
            if (end < start) {
                throw RepeatException()
            }
            if (position < start) {
                ItemRepository.moveTo(mgr.endItem)
            } else if (position > end) {
                ItemRepository.moveTo(mgr.startItem)
            }
        }
        // Returns the repository's current item, not the argument, so the result reflects any move
        // made above.
        return ItemRepository.current()
    }

    /**
     * With RxJava 1, subscribe wraps this observer so that exceptions thrown in the fetch or in
     * onNext come back to onError. One example is the RepeatException from
     * fixCurrentItemDuringRepeatOn.
     */
    private var mCurrentSub: Observer<CategoryItem2> = object : Observer<CategoryItem2> {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            Logger.error(e.toString())
            // An empty repository counts as finished, whatever the error was. checkAllLearned also
            // switches repeat off in that case.
            if (checkAllLearned()) {
                showDialogAllLearenedCategory()
            } else if (e is RepeatException) {
                showDialogAllLeared()
            } else {
                performClickCategoryButton()
            }
        }

        override fun onNext(categoryItem: CategoryItem2) {
            // The all-learned flag is set by showDialogFinishCategory's onYes. The first current
            // item shown after that re-anchors the repeat position, and then the flag is cleared
            // so this happens only once.
            if (DailyFeedManager.getInstance().isRepeatOn && DailyFeedManager.isAllLearned()) {
                DailyFeedManager.getInstance().checkPosition(categoryItem)
                DailyFeedManager.setAllLearned(false)
            }
            val item = fixCurrentItemDuringRepeatOn(categoryItem)
            updateContent(item!!)
        }
    }
    private var mPreOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(ItemRepository.previous())
        it.onCompleted()
    }
    private var mPreSub: Observer<CategoryItem2> = object : Observer<CategoryItem2> {
        override fun onCompleted() {}
        override fun onError(e: Throwable) {
            Logger.error(e.toString())
            if (e is RepeatException) {
                showDialogAllLeared()
            } else if (e is NoSuchElementException) {
                if (checkAllLearned()) {
                    showDialogAllLearenedCategory()
                } else {
                    if (DailyFeedManager.getInstance().isRepeatOn) {
                        // repeat mode, show last item
                        try {
                            val item = moveEndItemInRepeat()
                            updateContent(item!!)
                        } catch (e1: RepeatException) {
                            showDialogAllLeared()
                        }
                    } else {
                        showAlertDialog(R.string.dialog_title_info_first)
                    }
                }
            } else {
                performClickCategoryButton()
            }
        }

        override fun onNext(categoryItem: CategoryItem2) {
            val item = fixCurrentItemDuringRepeatOn(categoryItem)
            updateContent(item!!)
        }
    }
    private var mNextOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(ItemRepository.next())
        it.onCompleted()
    }
    private var mNextSub: Observer<CategoryItem2> = object : Observer<CategoryItem2> {
        override fun onCompleted() {}
        override fun onError(e: Throwable) {
            Logger.error(e.toString())
            if (e is RepeatException) {
                showDialogAllLeared()
            } else if (e is NoSuchElementException) {
                if (checkAllLearned()) {
                    showDialogAllLearenedCategory()
                } else {
                    if (DailyFeedManager.getInstance().isRepeatOn) {
                        try {
                            val categoryItem = moveStartItemInRepeat()
                            updateContent(categoryItem!!)
                        } catch (e1: RepeatException) {
                            showDialogAllLeared()
                        }
                    } else {
                        showDialogFinishCategory()
                    }
                }
            } else {
                performClickCategoryButton()
            }
        }

        override fun onNext(categoryItem: CategoryItem2) {
            val item = fixCurrentItemDuringRepeatOn(categoryItem)
            updateContent(item!!)
        }
    }
    private var mRandomOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(ItemRepository.random())
        it.onCompleted()
    }
    /**
     * Errors are only logged, so a failed random fetch leaves the displayed item unchanged.
     */
    private var mRandomSub: Observer<CategoryItem2> = object : Observer<CategoryItem2> {
        override fun onCompleted() {}
        override fun onError(e: Throwable) {
            Logger.error(e.toString())
        }

        override fun onNext(categoryItem: CategoryItem2) {
            val item = fixCurrentItemDuringRepeatOn(categoryItem)
            updateContent(item!!)
        }
    }

    /**
     * getLearnLevel can return null. A null emission fails Kotlin's non-null parameter check in
     * onNext, so null results reach the observers through onError.
     */
    private var mCurrentLearnLevelOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(getLearnLevel(Move.CURRENT))
        it.onCompleted()
    }

    private var mCurrentLearnLevelSub: Observer<CategoryItem2> = object : Observer<CategoryItem2> {
            override fun onCompleted() {}
            // Reached when the current learn-level book cannot be resolved.
            override fun onError(e: Throwable) {
                Logger.error(e.toString())
                showDialogFinishLearnlevel()
            }
            override fun onNext(categoryItem: CategoryItem2) {
                updateContent(categoryItem)
            }
    }
    private var mPreLearnLevelOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(getLearnLevel(Move.PRE))
        it.onCompleted()
    }

    private var mPreLearnLevelSub: Observer<CategoryItem2> =
        object : Observer<CategoryItem2> {
            override fun onCompleted() {}
            // Reached at position 0, where getLearnLevel returns null. After the info dialog, the
            // current book is shown again.
            override fun onError(e: Throwable) {
                Logger.error(e.toString())
                showAlertDialog(R.string.dialog_title_info_first)
                subscribeLearnLevel(Move.CURRENT)
            }
            override fun onNext(categoryItem: CategoryItem2) {
                updateContent(categoryItem)
            }
        }

    private var mNextLearnLevelOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(getLearnLevel(Move.NEXT))
        it.onCompleted()
    }

    private var mNextLearnLevelSub: Observer<CategoryItem2> = object : Observer<CategoryItem2> {
        override fun onCompleted() {}
        // Reached on the last position or when selectBook fails. It offers to quit or to restart
        // the learn level.
        override fun onError(e: Throwable) {
            Logger.error(e.toString())
            showDialogFinishLearnlevel()
        }
        override fun onNext(categoryItem: CategoryItem2) {
            updateContent(categoryItem)
        }
    }
    private var mRandomLearnLevelOb: Observable<CategoryItem2> = Observable.create<CategoryItem2> {
        it.onNext(getLearnLevel(Move.RANDOM))
        it.onCompleted()
    }

    private var mRandomLearnLevelSub: Observer<CategoryItem2> = object : Observer<CategoryItem2> {
        override fun onCompleted() {}
        // When a random learn-level pick fails, the failure is logged through Navigator and the
        // view falls back to the current category item.
        override fun onError(e: Throwable) {
            Logger.error(e.toString())
            Navigator.logStartup()
            subscribeCategory(Move.CURRENT)
        }

        override fun onNext(categoryItem: CategoryItem2) {
            updateContent(categoryItem)
        }
    }

    /**
     * Side effect: when the repository count is 0, repeat mode is also turned off before this
     * returns true.
     */
    private fun checkAllLearned(): Boolean {
        if (ItemRepository.count() == 0) {
           DailyFeedManager.getInstance().setRepeatOn(false)
            return true
        }
        return false
    }

    /**
     * Selects the book at index 0. It then resolves that book's first edited item id through the
     * repository. It returns null when the selection fails.
     */
    private fun moveFirstItemInLearnlevel(): CategoryItem2? {
        if (DataManager.getInstance().selectBook(0)) {
            val itemId = EditedItemManager.queryFirstItemIdInEdited(DataManager.getInstance().bookName)
            mLearnLevelItem = ItemRepository.itemAt(itemId)
        } else {
            mLearnLevelItem = null
        }
        return mLearnLevelItem
    }

    /**
     * The OK button has an empty handler, so it only dismisses the dialog.
     */
    private fun showAlertDialog(@StringRes titleStrId: Int) {
        val context = mBaseFragment.context
        AlertDialog.Builder(context)
                .setIcon(R.drawable.main_category_icon_nor)
                .setTitle(titleStrId)
                .setPositiveButton(R.string.common_text_ok) { _, _ -> }
                .create().show()
    }

    /**
     * advanceFromEnd reports whether another repeat set follows. Only then does the repository
     * jump to the new set's start item, and the flag is returned unchanged.
     */
    private fun moveNextRepeatList(): Boolean {
        val mgr = DailyFeedManager.getInstance()
        val hasNextSet = mgr.advanceFromEnd()
        if (hasNextSet) {
            val item = mgr.startItem
            ItemRepository.moveTo(item)
        }
        return hasNextSet
    }

    protected abstract fun performClickCategoryButton()

    abstract fun updateContent(categoryItem: CategoryItem2)

    /**
     * onYes leaves the category through the subclass. In repeat mode it first sets the all-learned
     * flag that mCurrentSub.onNext later consumes. onNo restarts from the repository's next item.
     */
    protected fun showDialogFinishCategory() {
        DailyFeedManager.showResultDialog(object : DailyFeedManager.ResultListener {
            override fun onYes() {
                if (DailyFeedManager.getInstance().isRepeatOn) {
                    // set all-learned flag
                    DailyFeedManager.setAllLearned(true)
                }
                performClickCategoryButton()
            }

            override fun onNo() {
                val item = moveFirstItemInCategory()
                updateContent(item!!)
            }
        })
    }

    /**
     * The only action offered is to continue, which hands control to the subclass's category
     * button.
     */
    protected fun showDialogAllLearenedCategory() {
        DailyFeedManager.showAllLearnedDialog(object : DailyFeedManager.AllLearnedListener {
            override fun onContinue() {
                performClickCategoryButton()
            }
        })
    }

    /**
     * onNo calls moveFirstItemInLearnlevel twice: once to test the result and once to fetch the
     * item it displays.
     */
    protected fun showDialogFinishLearnlevel() {
        DailyFeedManager.showResultDialog(object : DailyFeedManager.ResultListener {
                override fun onYes() {
                    performClickCategoryButton()
                }

                override fun onNo() {
                    if (moveFirstItemInLearnlevel() != null) {
                        val item = moveFirstItemInLearnlevel()
                        updateContent(item!!)
                    } else {
                        performClickCategoryButton()
                    }
                }
            })
    }

    open fun initialize(fragment: Fragment) {
        mBaseFragment = fragment
    }

    /**
     * Makes the item current; callers read mCurrentItem right after.
     */
    fun currentItemOf(categoryItem: CategoryItem2) {
        mCurrentItem = categoryItem
    }

    /**
     * RANDOM is used only by getLearnLevel. The subscribe methods choose random observables from
     * the random-mode setting instead.
     */
    enum class Move {
        PRE, NEXT, CURRENT, RANDOM
    }

    /**
     * The category quiz type navigates the category repository. Every other quiz id navigates by
     * learn level.
     */
    fun subcribeItem(move: Move) {
        when {
            DataManager.getInstance().quizId == EditedItems.Type.category ->{

                subscribeCategory(move)
            }
            else ->{

                subscribeLearnLevel(move)
            }
        }
    }

    fun subscribeCategory(move: Move) {
        when {
            // The random-mode setting takes priority over the requested move. When random mode is
            // off, Move.RANDOM matches no branch, so nothing is subscribed.
            SettingDataManager.isRandomMode() ->{
                mRandomOb.subscribe(mRandomSub)
            }
                else
        -> {
            when {
                move === Move.CURRENT -> mCurrentOb.subscribe(mCurrentSub)
                move === Move.PRE -> mPreOb.subscribe(mPreSub)
                move === Move.NEXT -> mNextOb.subscribe(mNextSub)
                }
            }
        }
    }

    fun subscribeLearnLevel(move: Move) {
        when {
            // Uses the same selection as subscribeCategory, but with the learn-level pairs.
            SettingDataManager.isRandomMode() ->{
                mRandomLearnLevelOb.subscribe(mRandomLearnLevelSub)}
            else ->{
                when {
                    move === Move.CURRENT -> mCurrentLearnLevelOb.subscribe(mCurrentLearnLevelSub)
                    move === Move.PRE -> mPreLearnLevelOb.subscribe(mPreLearnLevelSub)
                    move === Move.NEXT -> mNextLearnLevelOb.subscribe(mNextLearnLevelSub)
                }
            }
        }
    }

    /**
     * The move is applied to the stored book position, and selectBook(position) then resolves the
     * item. Worked example with five edited ids and a position of 3: NEXT gives 4 and PRE gives 2.
     * NEXT at 4 (size − 1) returns null, and so does PRE at 0. CURRENT keeps 3. RANDOM ignores the
     * stored position.
     */
    internal fun getLearnLevel(move: Move): CategoryItem2? {
        var position: Int
        position = DataManager.getInstance().bookPosition
        when {
            move === Move.RANDOM ->
                position = RandomUtil.randomIndex(EditedItemManager.getCurrentEditedItemIds().size)
            move === Move.PRE -> when (position) {
                0 ->
                    return null
            else ->
                        position--
                    }
            move === Move.NEXT -> when (position) {
                EditedItemManager.getCurrentEditedItemIds().size - 1 -> {
                    return null
                }
                else ->
                    position++
            }
        }
        if (DataManager.getInstance().selectBook(position)) {
            val bookId = DataManager.getInstance().bookId
            // The repository is looked up by the selected book's id, not by the position.
            mLearnLevelItem = ItemRepository.itemAt(bookId)
        } else {
            mLearnLevelItem = null
        }
        return mLearnLevelItem
    }

    /**
     * Continuing moves on to the next repeat set, or shows the finish dialog if there is none.
     */
    internal fun showDialogAllLeared() {
        DailyFeedManager.showAllLearnedDialog(object : DailyFeedManager.AllLearnedListener {
                override fun onContinue() {
                    handleNextSet()
                }
            })
    }

    /**
     * Acts only when repeat mode is on and the repeat is due. Confirming schedules the next day
     * and shows the repeat start item. Cancelling moves on to the next set and renews the due
     * time.
     */
    fun showDialogReStudy24() {
            if (DailyFeedManager.getInstance().isRepeatOn){
                if (DailyFeedManager.getInstance().isDue) {
                    DailyFeedManager.showConfirmDialog(object : DailyFeedManager.ConfirmListener {
                        override fun onConfirm() {
                            try {
                                DailyFeedManager.getInstance().scheduleNextDay()
                                // A RepeatException from the reschedule or the move falls back to
                                // the all-learned dialog.
                                val item = moveStartItemInRepeat()
                                updateContent(item!!)
                            } catch (e: RepeatException) {
                                showDialogAllLeared()
                            }

                        }

                        override fun onCancel() {
                            handleNextSet()
                            DailyFeedManager.getInstance().renewDueTime()
                        }
                    })
                }
            }
    }

    /**
     * When no further repeat set exists, this shows the category finish dialog. After a successful
     * move, the display is refreshed here only for the category quiz type.
     */
    fun handleNextSet() {
        // For the learn-level quiz type the repository still moves, but nothing is displayed until
        // the next subscribe.
        if (moveNextRepeatList()) {
            if (DataManager.getInstance().quizId == EditedItems.Type.category) {
                subscribeCategory(BaseItemController.Move.CURRENT)
            }
        } else {
            showDialogFinishCategory()
        }
    }
}

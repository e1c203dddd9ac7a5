/*
 * Drives the quiz screen's controls: it shows the layout for the stored quiz type, cycles the
 * difficulty and switch mode kept in QuizUtil.QuizSettings, and toggles favorites and the simple
 * action bar. setBaseFragment and setQuizBlock must be called, and every lateinit view field
 * assigned, before initView or any handler runs, since nearly every method reads them. A round
 * runs through startQuiz, which reads the answer from quizBlock, records a wrong answer, hands a
 * QuizItem to the fragment's result block and hides the quiz UI. submitAndFinish, or completing
 * the slider, closes the activity, and only submitAndFinish may first store where the next session
 * starts.
 */
package lib.lannovik.quiz.sub

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.NoSuchElementException
import lib.page.core.app.AppContext
import lib.page.core.app.ui.FontUtil
import lib.page.core.app.ui.ToastUtil
import lib.lannovik.AppResources
import lib.lannovik.ThemeResolver
import lib.lannovik.database2.CategoryItem
import lib.lannovik.data.ItemRepository
import lib.lannovik.data.user.EditedDataManager as EditedItemManager
import lib.lannovik.data.user.EditedItems
import lib.lannovik.data.user.QuizSettings
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.database.Settings2
import lib.lannovik.setting.others.DialogGoogleBackup as DialogGoogleBackupRemind
import lib.lannovik.quiz.WLLayoutSliderQuizOff
import lib.lannovik.quiz.result.QuizItem
import lib.lannovik.utils.DimenUtils
import lib.lannovik.utils.Logger
import lib.wordbit.Navigator
import lib.wordbit.quiz.QuizFragment as QuizFragment2
import lib.wordbit.quiz.QuizUtil
import lib.wordbit.quiz.sub.QuizBlock

open class QuizContainerController {

    /**
     * None of these views is assigned in this class, so reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bubbleTodayCount: LinearLayout
    protected lateinit var textBubbleTodayCount: TextView
    protected lateinit var buttonSimpleActionbar: ImageButton
    protected lateinit var layoutButtonDifficulty: FrameLayout
    protected lateinit var iconDifficultyEasy: ImageView
    protected lateinit var iconDifficultyNormal: ImageView
    protected lateinit var iconDifficultyHard: ImageView
    protected lateinit var buttonDifficulty: Button
    protected lateinit var layoutButtonSwitch: FrameLayout
    protected lateinit var buttonSwitch: ImageButton
    protected lateinit var buttonFavorite: ImageButton
    protected lateinit var containerQuizContent: LinearLayout
    protected lateinit var layoutQuizType4x1: ConstraintLayout
    protected lateinit var layoutQuizType4x1Switch: ConstraintLayout
    protected lateinit var layoutQuizTypeSpelling: LinearLayout
    protected lateinit var layoutQuizTypeOrderingTalk: LinearLayout
    protected lateinit var layoutQuizTypeOrderingPattern: LinearLayout
    protected lateinit var navigatorLayout: LinearLayout
    protected lateinit var layoutQuizSliderOff: WLLayoutSliderQuizOff
    protected lateinit var buttonSubmit: LinearLayout
    protected lateinit var textButtonSubmit: TextView
    protected lateinit var containerQuizResult2: LinearLayout

    /**
     * Set only through setBaseFragment and setQuizBlock; startQuiz, cycleDifficulty,
     * submitAndFinish and the slider callbacks all need them.
     */
    private lateinit var baseFragment: QuizFragment2
    private lateinit var quizBlock: QuizBlock

    /**
     * Assigned in initBottomSheetBehavior; reading it earlier throws.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>



    /**
     * The button is disabled while it rotates and the mode only advances in onAnimationEnd, so
     * each finished rotation moves the mode exactly one step.
     */
    private fun animateSwitchButton() {
        val animRotate = AnimationUtils.loadAnimation(AppContext.getContext(), AppResources.Anim.rotate_180)
        animRotate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                buttonSwitch.setEnabled(false)
            }

            override fun onAnimationEnd(animation: Animation) {
                buttonSwitch.setEnabled(true)
                // applySwitchMode adds a tint for SWITCH but never removes one, so the filter is
                // cleared first and only the SWITCH mode ends up tinted.
                buttonSwitch.clearColorFilter()

                // Cycles NORMAL to SWITCH to RANDOM to NORMAL; any other value is saved back
                // unchanged.
                var switchMode = QuizUtil.QuizSettings.getSwitchMode()

                if (switchMode == QuizUtil.SwitchMode.NORMAL) {
                    switchMode = QuizUtil.SwitchMode.SWITCH
                } else if (switchMode == QuizUtil.SwitchMode.SWITCH) {
                    switchMode = QuizUtil.SwitchMode.RANDOM
                }  else if (switchMode == QuizUtil.SwitchMode.RANDOM) {
                    switchMode = QuizUtil.SwitchMode.NORMAL
                }

                QuizUtil.QuizSettings.setSwitchMode(switchMode)

                applySwitchMode(switchMode)

                // Re-renders the current item so the new mode takes effect at once.
                baseFragment.mItemController.updateContent(baseFragment.getCurrentItem())
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        buttonSwitch.startAnimation(animRotate)
    }

    /**
     * The difficulty control is shown only for the spelling and ordering types and hidden for the
     * choice types.
     */
    private fun updateDifficultyLayoutVisibility() {
        val quizType = QuizUtil.QuizSettings.getQuizType()
        if (quizType === QuizUtil.QuizType.SPELLING
            || quizType === QuizUtil.QuizType.ORDERING_TALK
            || quizType === QuizUtil.QuizType.ORDERING_PATTERN
        ) {
            layoutButtonDifficulty.visibility = View.VISIBLE
        } else {
            layoutButtonDifficulty.visibility = View.GONE
        }
    }

    /**
     * The switch control is shown only for the two choice types, the opposite set from the
     * difficulty control.
     */
    private fun updateSwitchLayoutVisibility() {
        val quizType = QuizUtil.QuizSettings.getQuizType()
        if (quizType === QuizUtil.QuizType.x1CHOICE
            || quizType === QuizUtil.QuizType.x1CHOICE_SWITCH
        ) {
            layoutButtonSwitch.visibility = View.VISIBLE
        } else {
            layoutButtonSwitch.visibility = View.GONE
        }
    }

    /**
     * Only a wrong answer is stored; a correct one leaves EditedItemManager untouched.
     */
    private fun recordAnswer(userAnswer: String, correctAnswer: String) {
        val currentItem = baseFragment.getCurrentItem()
        if (!isEqualAnswer(userAnswer, correctAnswer)) {
            EditedItemManager.addWrongAnswerItem(currentItem)
        }
    }

    /**
     * NORMAL and SWITCH use the same icon and differ only by the tint; any other value, null
     * included, leaves the icon as it was.
     */
    private fun applySwitchMode(switchMode: QuizUtil.SwitchMode?) {
        if (switchMode === QuizUtil.SwitchMode.NORMAL) {
            buttonSwitch!!.setImageResource(AppResources.Drawable2.switching_icon)
        } else if (switchMode === QuizUtil.SwitchMode.SWITCH) {
            buttonSwitch!!.setImageResource(AppResources.Drawable2.switching_icon)
            buttonSwitch!!.setColorFilter(ThemeResolver.getMainContentPreColor())
        } else if (switchMode === QuizUtil.SwitchMode.RANDOM) {
            buttonSwitch!!.setImageResource(AppResources.Drawable2.random_icon)
        }
    }

    /**
     * TextUtils.equals compares exactly and case-sensitively, and two nulls count as equal, so
     * "Apple" against "apple" is recorded as wrong.
     */
    private fun isEqualAnswer(userAnswer: String?, correctAnswer: String?): Boolean {
        return TextUtils.equals(userAnswer, correctAnswer)
    }

    /**
     * When the next-session flag is on, progress is reset and the next start point is saved before
     * the activity closes; with the flag off the activity just closes.
     */
    open fun submitAndFinish() {
        // 다음 학습 시작 flag 저장
        val isOkButtonNext = SettingDataManager.isOkbuttonNext()
        if (isOkButtonNext) {
            val currentItem = baseFragment.getCurrentItem()

            val appPref = QuizSettings.getInstance()
            appPref.resetProgress()

            val appPref2 = QuizSettings.getInstance()
            if (appPref2.getQuizId() == EditedItems.Type.category) {
                // 다음 아이템 구하기

                try {
                    // For a category quiz the next item comes from ItemRepository; a
                    // NoSuchElementException at the last item is only logged, so no new range is
                    // stored.
                    val nextItem = ItemRepository.next()

                    // 다음 아이템 index 저장
                    val appPref3 = QuizSettings.getInstance()
                    appPref3.setCategoryRange("", nextItem!!.categoryId, nextItem.itemId)
                } catch (e: NoSuchElementException) {
                    Logger.log("saveNextItem() fail cause last item")
                }
            } else {
                val appPref3 = QuizSettings.getInstance()
                // Otherwise the book position moves forward only while it stays inside the edited
                // id list: position 4 with 5 ids gives 5, which is not below 5, so nothing is
                // saved.
                val nextPosition = appPref3.getBookPosition() + 1
                if (nextPosition < EditedItemManager.getCurrentEditedItemIds().size) {
                    QuizSettings.getInstance().setBook("", nextPosition)
                }
            }
        }

        // The theme cache is reset before finishing, the same step the slider's onSlideComplete
        // takes.
        ThemeResolver.resetThemeCache()
        quizBlock.baseFragment.activity!!.finish()
    }

    open fun updateTodayCount() {
        // The string from getLastBook is shown as it is in the today bubble.
        val dateString = QuizSettings.getInstance().getLastBook()
        setTextBubbleTodayCount(dateString)
    }



    /**
     * The dialog appears only when the total lies strictly between the stored time limit and 900:
     * with a limit of 50, totals 51 to 899 show it, while 50 and 900 do not.
     */
    protected open fun checkBackupReminder() {
        val totalItemCount = EditedItemManager.getTotalCount()
        val appPref = QuizSettings.getInstance()
        if (totalItemCount > appPref.getTimeLimit() && totalItemCount < 900) {
            showBackupDialog()
        }
    }

    protected open fun showBackupDialog() {
        val activity = Navigator.getCurrentActivity()
        DialogGoogleBackupRemind(activity).show()
    }

    /**
     * All five layouts are hidden first, so exactly one is visible for a known type and none for
     * any other value; the difficulty and switch controls are then updated to match.
     */
    open fun updateQuizTypeLayout() {
        val quizType = QuizUtil.QuizSettings.getQuizType()

        layoutQuizType4x1.visibility = View.GONE
        layoutQuizType4x1Switch.visibility = View.GONE
        layoutQuizTypeSpelling.visibility = View.GONE
        layoutQuizTypeOrderingTalk.visibility = View.GONE
        layoutQuizTypeOrderingPattern.visibility = View.GONE

        if (quizType === QuizUtil.QuizType.x1CHOICE) {
            layoutQuizType4x1.visibility = View.VISIBLE
        } else if (quizType === QuizUtil.QuizType.x1CHOICE_SWITCH) {
            layoutQuizType4x1Switch.visibility = View.VISIBLE
        } else if (quizType === QuizUtil.QuizType.SPELLING) {
            layoutQuizTypeSpelling.visibility = View.VISIBLE
        } else if (quizType === QuizUtil.QuizType.ORDERING_TALK) {
            layoutQuizTypeOrderingTalk.visibility = View.VISIBLE
        } else if (quizType === QuizUtil.QuizType.ORDERING_PATTERN) {
            layoutQuizTypeOrderingPattern.visibility = View.VISIBLE
        }

        updateDifficultyLayoutVisibility()
        updateSwitchLayoutVisibility()
    }

    /**
     * Re-applies the current theme's icons, colors and the submit button font; it can be called
     * again after a theme change.
     */
    open fun applyTheme() {
        buttonFavorite!!.setImageResource(ThemeResolver.getFavoriteIconId())
        buttonSimpleActionbar!!.setImageResource(ThemeResolver.getSimpleActionBarIconId())
        containerQuizContent!!.setBackgroundResource(ThemeResolver.getDetailBackgroundId())
        textBubbleTodayCount!!.setTextColor(ThemeResolver.getNormalColor())
        navigatorLayout.setBackgroundColor(ThemeResolver.getContentBackgroundColor())
        layoutQuizSliderOff.applyTheme()
        ThemeResolver.applyViewTheme(buttonSubmit!!)
        FontUtil.setFont(textButtonSubmit!!, "font/Quicksand-Bold.ttf")
    }

    /**
     * The sheet starts hidden. On its first expansion the peek height becomes the sheet's full
     * height and hiding is turned off, so after that it cannot be dragged away and collapsing
     * still shows all of it.
     */
    open fun initBottomSheetBehavior() {
        bottomSheetBehavior = BottomSheetBehavior.from(containerQuizResult2)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> Log.d("test", "mBottomSheetBehavior STATE_DRAGGING")
                    BottomSheetBehavior.STATE_SETTLING -> Log.d("test", "mBottomSheetBehavior STATE_SETTLING")
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        Log.d("test", "mBottomSheetBehavior STATE_EXPANDED : " + bottomSheet.height)
                        bottomSheetBehavior.peekHeight = bottomSheet.height
                        bottomSheetBehavior.isHideable =false
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> Log.d("test", "mBottomSheetBehavior STATE_COLLAPSED")
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * A sheet click toggles the current item's favorite state.
     */
    protected open fun onSheetClick(v: View) {
        refreshFavoriteFromCategory()
    }

    /**
     * The cast throws ClassCastException if the fragment is not a QuizFragment2.
     */
    open fun setBaseFragment(baseFragment: Fragment) {
        this.baseFragment = baseFragment as QuizFragment2
    }

    protected open fun setTextBubbleTodayCount(count: String) {
        textBubbleTodayCount.text = count
    }

    /**
     * The favorite button is hidden when the item id equals the app's columns value, and is shown
     * selected when the item exists at the favorite level.
     */
    open fun setFavoriteIcon(categoryItem: CategoryItem) {
        setFavoriteButtonVisible(categoryItem.itemId != Navigator.getApp()!!.columns)
        setFavoriteSelected(EditedItemManager.isExistItem(EditedItems.Level.favoriteLevel, categoryItem.itemId))
    }

    open fun setQuizBlock(quizSub: QuizBlock) {
        this.quizBlock = quizSub
    }

    /**
     * The button is animated and updated first; only an added bookmark can lead on to the backup
     * reminder.
     */
    protected open fun toggleFavorite(checked: Boolean) {
        DimenUtils.animateView(buttonFavorite)

        setFavoriteSelected(checked)

        if (checked) {
            ToastUtil.showTopToast(AppResources.StringIds.bookmark_saved, Toast.LENGTH_SHORT)
            checkBackupReminder()
        } else {
            ToastUtil.showTopToast(AppResources.StringIds.bookmark_delete, Toast.LENGTH_SHORT)
        }
    }


    /**
     * Inverts the stored action-bar flag, saves it and shows or hides the simple action bar to
     * match.
     */
    open fun onFavoriteClick(v: View) {
        val isShowQuizFavoriteButton = Settings2.isShowActionBar()
        saveFavoriteState(!isShowQuizFavoriteButton)

        quizBlock.showSimpleActionBar(!isShowQuizFavoriteButton)
    }

    /**
     * The action-bar button is selected exactly when the flag is false.
     */
    open fun saveFavoriteState(showFavoriteButton: Boolean) {
        Settings2.setShowActionBar(showFavoriteButton)
        buttonSimpleActionbar.isSelected = !showFavoriteButton
    }

    protected open fun setFavoriteButtonVisible(visible: Boolean) {
        buttonFavorite.visibility = if (visible) View.VISIBLE else View.GONE
    }

    protected open fun setFavoriteSelected(selected: Boolean) {
        buttonFavorite.isSelected = selected
    }

    /**
     * Hides the bubble; the slider's onSlideChanged shows it again when the slider collapses.
     */
    open fun hideBubbleTodayCount(arrowHide: Boolean) {
        bubbleTodayCount.visibility = View.GONE
    }

    /**
     * All three filters are cleared before one is tinted, so at most one difficulty icon is
     * highlighted at a time.
     */
    private fun applyDifficultyIcon(difficulty: QuizUtil.Difficulty) {
        iconDifficultyEasy.clearColorFilter()
        iconDifficultyNormal.clearColorFilter()
        iconDifficultyHard.clearColorFilter()

        if (difficulty === QuizUtil.Difficulty.EASY) {
            iconDifficultyEasy.setColorFilter(ThemeResolver.getMainContentPreColor())
        } else if (difficulty === QuizUtil.Difficulty.NORMAL) {
            iconDifficultyNormal.setColorFilter(ThemeResolver.getMainContentPreColor())
        } else if (difficulty === QuizUtil.Difficulty.HARD) {
            iconDifficultyHard.setColorFilter(ThemeResolver.getMainContentPreColor())
        }
    }

    /**
     * Cycles EASY to NORMAL to HARD to EASY, saves the value and re-renders the current item with
     * the extra true flag.
     */
    open fun cycleDifficulty() {
        var difficulty = QuizUtil.QuizSettings.getDifficulty()

        if (difficulty === QuizUtil.Difficulty.EASY) {
            difficulty = QuizUtil.Difficulty.NORMAL
        } else if (difficulty === QuizUtil.Difficulty.NORMAL) {
            difficulty = QuizUtil.Difficulty.HARD
        } else if (difficulty === QuizUtil.Difficulty.HARD) {
            difficulty = QuizUtil.Difficulty.EASY
        }

        QuizUtil.QuizSettings.setDifficulty(difficulty)

        applyDifficultyIcon(difficulty)

        val quizItemController = baseFragment.mItemController
        quizItemController.updateContent(baseFragment.getCurrentItem(), true)
    }

    open fun onSwitchButtonClick() {
        animateSwitchButton()
    }

    /**
     * The answer is recorded before the result block gets its data, so a wrong answer is saved
     * even if the result view fails later.
     */
    open fun startQuiz() {
        // 1. get quiz data
        val quizType = QuizUtil.QuizSettings.getQuizType()
        val userAnswer = quizBlock.getUserAnswer()
        val correctAnswer = quizBlock.getCorrectAnswer()
        val wrongList = quizBlock.getWrongExampleList()

        // 2. save
        recordAnswer(userAnswer, correctAnswer)

        // 3. move to next view of quiz flow
        val categoryItem = baseFragment.getCurrentItem()
        val quizItem = QuizItem(quizType, categoryItem, userAnswer, correctAnswer, wrongList)

        baseFragment.mResultBlock.setData(quizItem)

        baseFragment.showQuizUi(false)
    }

    /**
     * initSlider reads quizBlock and applyTheme touches every themed view, so both setters and all
     * view fields must be in place first; saveFavoriteState re-saves the current flag only to sync
     * the button state.
     */
    protected open fun initView() {
        initSlider()

        applyDifficultyIcon(QuizUtil.QuizSettings.getDifficulty())    // 난이도
        applySwitchMode(QuizUtil.QuizSettings.getSwitchMode())
        saveFavoriteState(Settings2.isShowActionBar())

        applyTheme()
        initBottomSheetBehavior()
    }

    /**
     * Completing the slide closes the activity like submitAndFinish but skips saving the next
     * start point; the bubble is visible only while the slider is collapsed.
     */
    open fun initSlider() {

        layoutQuizSliderOff.setup(quizBlock.baseFragment.activity, object : WLLayoutSliderQuizOff.SlideListener {

            override fun onSlideComplete() {
                ThemeResolver.resetThemeCache()
                quizBlock.baseFragment.activity!!.finish()
            }

            override fun onSlideChanged(isCollapsed: Boolean) {
                bubbleTodayCount.visibility = if (isCollapsed) View.VISIBLE else View.GONE
            }
        })
    }

    // Toggles the current item's favorite state and shows the result
    protected open fun refreshFavoriteFromCategory() {
        val currentItem = baseFragment.getCurrentItem()
        // The Boolean returned by updateFavoriteItem is taken as the new state: true shows the
        // saved toast and may show the backup reminder, false shows the delete toast.
        toggleFavorite(EditedItemManager.updateFavoriteItem(currentItem))
    }
}

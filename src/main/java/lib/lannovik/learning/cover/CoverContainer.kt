/*
 * Runs the cover mode of the learning screen, where coverLayout is a bottom sheet that is
 * collapsed again after each item move. The two navigators move differently: cover_navigator moves
 * at once and re-collapses the sheet, while studyNavigator only records the move and re-collapses,
 * and the stored move runs when the sheet reports STATE_COLLAPSED. When the sheet is hidden, its
 * position against studyNavigator decides which navigator shows. initBottomSheetBehavior has to
 * run before setBottomSheetToCollapsed posts its work, because that work uses the lateinit
 * mBottomSheetBehavior.
 */
package lib.lannovik.learning.cover

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import lib.lannovik.BaseItemController
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.QuizSettings
import lib.lannovik.database.Settings2
import lib.lannovik.learning.Container
import lib.lannovik.learning.LearningFragment
import lib.lannovik.learning.WLLayoutSlideMain

open class CoverContainer : Container() {

    internal lateinit var cover_navigator: WLLayoutSlideMain
    internal lateinit var layout_cover_guide: LinearLayout
    internal lateinit var image_triangle: ImageView
    internal lateinit var bg_cover_guide: RelativeLayout

    internal lateinit var mBottomSheetBehavior: BottomSheetBehavior<*>
    // Move requested from the bottom navigator, applied once the sheet collapses
    private var move = Move.NON

    enum class Move {
        PRE, NEXT, NON
    }

    /**
     * Resetting to NON makes a stored move run once; later collapses (from cover_navigator or the
     * action bar) then do nothing here.
     */
    private fun applyPendingMove() {
        if (move == Move.PRE) {
            movePrev()
        } else if (move == Move.NEXT) {
            moveNext()
        }
        move = Move.NON
    }

    /**
     * The hidden sheet's top decides the mode: for example, y 1700 against a studyNavigator top of
     * 1600 shows navigation; y at or above the top shows the cover.
     */
    private fun toggleCoverByPosition(view: View) {
        if (view.y > studyNavigator.top) {
            setCoverVisible(false)    // 내비게이션 보임
        } else {
            setCoverVisible(true)    // 표지 보임
        }
    }

    /**
     * Exactly one of cover_navigator and studyNavigator is visible, and bottomGuide follows
     * studyNavigator.
     */
    private fun setCoverVisible(isVisible: Boolean) {
        if (isVisible) {
            studyNavigator.visibility = View.GONE
            cover_navigator.visibility = View.VISIBLE
            bottomGuide.visibility = View.GONE
        } else {
            studyNavigator.visibility = View.VISIBLE
            cover_navigator.visibility = View.GONE
            bottomGuide.visibility = View.VISIBLE
        }
    }

    public override fun applyTheme() {
        coverLayout.setBackgroundResource(ThemeResolver.getWordContainerHideId())
        ThemeResolver.applyBubbleTheme(image_triangle, bg_cover_guide)
        cover_navigator.applyTheme()
    }

    internal fun inCoverUi() {
        showCoverUi(true)
        initBottomSheetBehavior()
        setBottomSheetToCollapsed()
    }

    /**
     * The guide shows only while the launch count is below 10: a count of 9 shows it, and 10 hides
     * it.
     */
    internal fun showGuideOfSlide() {
        val isShow = Settings2.getWordFragmentLaunchCount() < 10

        layout_cover_guide.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Only two states act: HIDDEN picks the visible navigator from the sheet's position, and
     * COLLAPSED runs the move that studyNavigator stored. The other states only log.
     */
    internal fun initBottomSheetBehavior() {
        mBottomSheetBehavior = BottomSheetBehavior.from<RelativeLayout>(coverLayout)
        mBottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, positionOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        Log.d("test", "mBottomSheetBehavior STATE_HIDDEN")
                        toggleCoverByPosition(bottomSheet)
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> Log.d("test", "mBottomSheetBehavior STATE_DRAGGING")

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        Log.d("test", "mBottomSheetBehavior STATE_COLLAPSED")
                        applyPendingMove()
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> Log.d("test", "mBottomSheetBehavior STATE_EXPANDED : " + bottomSheet.height)

                    BottomSheetBehavior.STATE_SETTLING -> Log.d("test", "mBottomSheetBehavior STATE_SETTLING")
                }
            }
        })
    }

    /**
     * Does nothing outside COVER mode, so a stored move is not applied until a collapse happens in
     * that mode.
     */
    fun setBottomSheetToCollapsed() {
        if (learningFragment.screenMode == LearningFragment.Mode.COVER) {
            // Posted so contentContainer.height is read after layout. Read earlier, it can still
            // be 0.
            coverLayout.post {
                // Hideable lets the user drag the sheet into STATE_HIDDEN, which is what reaches
                // toggleCoverByPosition.
                mBottomSheetBehavior.isHideable = true

                val bottomInset: Int = learningFragment.bottomInset
                val parentHeight: Int = contentContainer.height
                val params: ViewGroup.LayoutParams = coverLayout.layoutParams

                // params is the same object that coverLayout.layoutParams returns, so the peek
                // height read next equals this value. For example, a 1800 container with a 120
                // inset gives 1680.
                params.height = parentHeight - bottomInset

                mBottomSheetBehavior.peekHeight = coverLayout.layoutParams.height
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    override fun initialize(fragment: Fragment) {
        // The cast throws if any other fragment type is passed.
        attachFragment(fragment as CoverLearningFragment)
    }

    override fun onClickSimpleActionbar(v: View) {
        super.onClickSimpleActionbar(v)
        setBottomSheetToCollapsed()
    }

    /**
     * Showing also re-checks the slide guide, and hiding shows studyNavigator and bottomGuide
     * through setCoverVisible.
     */
    override fun showCoverUi(isShow: Boolean) {
       if (isShow) {
            coverLayout.visibility = View.VISIBLE
            showGuideOfSlide()
        } else {
           coverLayout.visibility = View.GONE
        }

        setCoverVisible(isShow)
    }

    override fun initView() {
        setListener()
        applyTheme()
    }

    override fun setListener() {
        // Moves here happen at once, and the collapse that follows finds no stored move.
        cover_navigator.bind(learningFragment.activityContext, 2, object : WLLayoutSlideMain.SlideListener {
            override fun onNext() {
                moveNext()
                setBottomSheetToCollapsed()
            }

            override fun onPrev() {
                movePrev()
                setBottomSheetToCollapsed()
            }

            override fun onHidden() {
                hideNavigator()
            }

            override fun onVisibilityChanged(isVisible: Boolean) {
                contentLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        })

        // Moves here are deferred: they are stored in move and run by applyPendingMove once the
        // sheet reaches STATE_COLLAPSED.
        studyNavigator.bind(learningFragment.activityContext, 1, object : WLLayoutSlideMain.SlideListener {
            override fun onNext() {
                move = Move.NEXT
                setBottomSheetToCollapsed()
            }

            override fun onPrev() {
                move = Move.PRE
                setBottomSheetToCollapsed()
            }

            override fun onHidden() {
                hideNavigator()
            }

            override fun onVisibilityChanged(isVisible: Boolean) {
                contentLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Container state, selection and quiz progress are all cleared before the fragment changes
     * item. moveNext follows the same order.
     */
    override fun movePrev() {
        clearState()
        learningFragment.clearSelection()

        QuizSettings.getInstance().resetProgress()
        learningFragment.moveItem(BaseItemController.Move.PRE)
    }

    override fun moveNext() {
        clearState()
        learningFragment.clearSelection()

        QuizSettings.getInstance().resetProgress()
        learningFragment.moveItem(BaseItemController.Move.NEXT)
    }
}

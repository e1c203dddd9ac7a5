package lib.lannovik.learning

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import lib.lannovik.BaseItemController
import lib.lannovik.ThemeResolver
import lib.lannovik.database.Settings2
import lib.lannovik.database2.CategoryItem
import lib.lannovik.database2.Item
import lib.lannovik.data.user.EditedDataManager
import lib.lannovik.data.user.EditedItems
import lib.lannovik.data.user.QuizSettings
import lib.lannovik.utils.DimenUtils

/**
 * Frame of the learning screen: background, today-count bubble, cover, one container per kind of
 * card, the favorite and simple-action-bar buttons and the bottom navigator. The binders assign
 * the views and may move the overridable steps to another thread.
 */
open class Container {
    protected lateinit var learningFragment: LearningFragment

    protected lateinit var backgroundLayout: LinearLayout
    protected lateinit var todayCountBubble: LinearLayout
    protected lateinit var todayCountText: TextView
    protected lateinit var coverLayout: RelativeLayout
    protected lateinit var contentContainer: CoordinatorLayout
    protected lateinit var levelButtonsLayout: LinearLayout
    protected lateinit var studyNavigator: WLLayoutSlideMain
    protected lateinit var contentLayout: ConstraintLayout
    protected lateinit var contentScroll: ScrollView
    protected lateinit var wordImageContainer: LinearLayout
    protected lateinit var wordContainer: LinearLayout
    protected lateinit var talkContainer: LinearLayout
    protected lateinit var patternContainer: LinearLayout
    protected lateinit var simpleActionbarButton: ImageButton
    protected lateinit var favoriteButton: ImageButton
    // The hint beside the bottom navigator (cover layout only)
    protected lateinit var bottomGuide: View

    open fun initialize(fragment: Fragment) {
        attachFragment(fragment as LearningFragment)
    }

    fun attachFragment(fragment: LearningFragment) {
        learningFragment = fragment
    }

    /**
     * Shows the card container for the item's kind, its favorite state and today's count.
     */
    open fun subscribeItem(categoryItem: CategoryItem) {
        applyFrameTheme()
        wordImageContainer.visibility = View.GONE
        wordContainer.visibility = View.GONE
        talkContainer.visibility = View.GONE
        patternContainer.visibility = View.GONE
        when (categoryItem.item.itemKind) {
            Item.ItemType.WORD -> if (categoryItem.category.isWordImage) {
                wordImageContainer.visibility = View.VISIBLE
            } else {
                wordContainer.visibility = View.VISIBLE
            }
            Item.ItemType.TALK -> talkContainer.visibility = View.VISIBLE
            Item.ItemType.PATTERN -> patternContainer.visibility = View.VISIBLE
            else -> {
            }
        }
        favoriteButton.isSelected = EditedDataManager.isExistItem(EditedItems.Level.favoriteLevel, categoryItem.itemId)
        showContent(true)
        updateCategory(categoryItem)
    }

    protected open fun initView() {
        setListener()
        applyTheme()
        simpleActionbarButton.isSelected = !Settings2.isShowActionBar()
        onCoverReady()
    }

    /**
     * The buttons and navigator that every mode shows. The cover mode's initView and applyTheme
     * theme only the cover, so subscribeItem themes these too.
     */
    private fun applyFrameTheme() {
        favoriteButton.setImageResource(ThemeResolver.getFavoriteIconId())
        simpleActionbarButton.setImageResource(ThemeResolver.getSimpleActionBarIconId())
        todayCountText.setTextColor(ThemeResolver.getNormalColor())
        studyNavigator.applyTheme()
    }

    open fun applyTheme() {
        applyFrameTheme()
        onBackgroundChanged()
    }

    protected open fun setListener() {
        studyNavigator.bind(learningFragment.activityContext, 1, object : WLLayoutSlideMain.SlideListener {
            override fun onNext() {
                moveNext()
            }

            override fun onPrev() {
                movePrev()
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
     * Only the base layout's cover; the cover mode shows its own.
     */
    open fun showCoverUi(isShow: Boolean) {
        showCover(isShow)
    }

    /**
     * Every move counts as one item studied today.
     */
    open fun movePrev() {
        clearState()
        learningFragment.clearSelection()

        QuizSettings.getInstance().resetProgress()
        learningFragment.moveItem(BaseItemController.Move.PRE)
    }

    open fun moveNext() {
        clearState()
        learningFragment.clearSelection()

        QuizSettings.getInstance().resetProgress()
        learningFragment.moveItem(BaseItemController.Move.NEXT)
    }

    /**
     * The action bar area and the simple bar swap; the choice is kept in Settings2.
     */
    open fun onClickSimpleActionbar(v: View) {
        val show = !Settings2.isShowActionBar()
        Settings2.setShowActionBar(show)
        simpleActionbarButton.isSelected = !show
        learningFragment.actionBar.showAreaActionBar(show)
    }

    open fun onClickFavorite(v: View) {
        val item = learningFragment.getCurrentItem() ?: return
        DimenUtils.animateView(favoriteButton)
        favoriteButton.isSelected = EditedDataManager.updateFavoriteItem(item)
    }

    fun clearState() {
        contentScroll.scrollTo(0, 0)
    }

    fun hideNavigator() {
        studyNavigator.visibility = View.GONE
    }

    protected open fun updateCategoryText(category: String) {
        todayCountText.text = category
    }

    /**
     * Reads today's count; the binders run it in the background.
     */
    open fun updateCategory(item: CategoryItem) {
        val count = QuizSettings.getInstance().lastBook
        updateCategoryText(count)
        showBubble("0" != count)
    }

    protected open fun showContent(showDailyFeed: Boolean) {
        contentLayout.visibility = if (showDailyFeed) View.VISIBLE else View.GONE
    }

    protected open fun showBubble(show: Boolean) {
        todayCountBubble.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected open fun showCover(show: Boolean) {
        coverLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected open fun animateCoverIn() {
        showCover(true)
    }

    protected open fun animateCoverOut() {
        showCover(false)
    }

    protected open fun onBackgroundChanged() {
        backgroundLayout.setBackgroundColor(ThemeResolver.getContentBackgroundColor())
        contentLayout.setBackgroundResource(ThemeResolver.getDetailBackgroundId())
    }

    /**
     * The cover stays only in the cover mode.
     */
    open fun onCoverReady() {
        if (learningFragment.screenMode == LearningFragment.Mode.COVER) {
            animateCoverIn()
        } else {
            animateCoverOut()
        }
    }
}

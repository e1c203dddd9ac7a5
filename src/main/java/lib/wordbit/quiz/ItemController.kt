/*
 * Connects item selection from BaseItemController to the quiz screen. After the current item is
 * chosen for a category, it stores and saves that item and then pushes it into the matching
 * sub-view, the action bar and the container of QuizFragment.
 */
package lib.wordbit.quiz

import androidx.fragment.app.Fragment
import lib.lannovik.BaseItemController
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.database2.Item
import lib.lannovik.data.ItemRepository
import org.androidannotations.annotations.EBean

@EBean
open class ItemController : BaseItemController() {
    protected lateinit var mFragment: QuizFragment

    override fun initialize(fragment: Fragment) {
        super.initialize(fragment)
        // The cast throws ClassCastException for any fragment that is not a QuizFragment.
        mFragment = fragment as QuizFragment
    }

    open fun updateContent(categoryItem: CategoryItem2, forceOrdering: Boolean) {
        currentItemOf(categoryItem)

        // The fragment and the repository get the item before any sub-view is updated, so views
        // that read it from the fragment see the new one.
        mFragment.setCurrentItem(mCurrentItem)
        ItemRepository.save(mCurrentItem)

        // Kinds other than WORD, TALK and PATTERN update no sub-view, but the action bar and
        // container below are still refreshed.
        when (categoryItem.item.itemKind) {
            Item.ItemType.WORD -> {
                mFragment.mQuizBlock.mWordSub.update(mCurrentItem, forceOrdering)
            }
            Item.ItemType.TALK -> {
                mFragment.mQuizBlock.mTalkSub.update(mCurrentItem, forceOrdering)
            }
            Item.ItemType.PATTERN -> {
                mFragment.mQuizBlock.mPatternSub.update(mCurrentItem, forceOrdering)
            }
            else -> {
            }
        }

        mFragment.mQuizBlock.mActionBar.update_actionbar_category_text(mCurrentItem)
        mFragment.mQuizBlock.mActionBar.showRepeatButton()

        mFragment.mQuizBlock.mContainer.setFavoriteIcon(mCurrentItem)
        mFragment.mQuizBlock.mContainer.updateQuizTypeLayout()
        mFragment.mQuizBlock.mContainer.updateTodayCount()
    }


    override fun updateContent(categoryItem: CategoryItem2) {
        updateContent(categoryItem, false)
    }

    override fun performClickCategoryButton() {
        mFragment.mQuizBlock.mActionBar.performClickCategoryButton()
    }

}

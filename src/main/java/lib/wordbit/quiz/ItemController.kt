package lib.wordbit.quiz

import androidx.fragment.app.Fragment
import lib.wordbit.BaseItemController
import lib.wordbit.data.CategoryItem2
import lib.wordbit.database2.Item
import lib.wordbit.data.ItemRepository
import org.androidannotations.annotations.EBean

/**
 * AndroidAnnotations generates ItemController_, and instances come from
 * ItemController_.getInstance_ rather than this constructor.
 */
@EBean
open class ItemController : BaseItemController() {
    protected lateinit var mFragment: QuizFragment

    override fun initialize(fragment: Fragment) {
        super.initialize(fragment)
        // This throws ClassCastException unless the fragment is a QuizFragment.
        mFragment = fragment as QuizFragment
    }

    open fun updateContent(categoryItem: CategoryItem2, forceOrdering: Boolean) {
        // mCurrentItem is read right after this call, so it must come first.
        currentItemOf(categoryItem)

        mFragment.setCurrentItem(mCurrentItem)
        ItemRepository.saveItem(mCurrentItem)

        // Other item kinds update no sub view, but the action bar and container below are still
        // reset.
        when (categoryItem.item.itemKind) {
            Item.ItemType.WORD -> {
                mFragment.mQuizBlock.wordSub().updateContent(mCurrentItem, forceOrdering)
            }
            Item.ItemType.TALK -> {
                mFragment.mQuizBlock.talkSub().updateContent(mCurrentItem, forceOrdering)
            }
            Item.ItemType.PATTERN -> {
                mFragment.mQuizBlock.patternSub().updateContent(mCurrentItem, forceOrdering)
            }
            else -> {
            }
        }

        mFragment.mQuizBlock.setActionBar().setItem(mCurrentItem)
        mFragment.mQuizBlock.setActionBar().refresh()

        mFragment.mQuizBlock.setContainer().setItem(mCurrentItem)
        // The container gets the new item before its view and state are cleared.
        mFragment.mQuizBlock.setContainer().resetView()
        mFragment.mQuizBlock.setContainer().clearState()
    }


    override fun updateContent(categoryItem: CategoryItem2) {
        updateContent(categoryItem, false)
    }

    override fun performClickCategoryButton() {
        mFragment.mQuizBlock.setActionBar().clearItem()
    }

}

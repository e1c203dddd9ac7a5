/*
 * Drives the learning screen when an item is chosen. It resolves the current item, saves it
 * through the repository and resets the fragment's display. It then passes the item to one
 * sub-view chosen by the item's kind, and refreshes the action bar, level buttons and container.
 * initialize must run first, because every later call reads the fragment it stores.
 */
package lib.lannovik.learning

import androidx.fragment.app.Fragment
import lib.lannovik.BaseItemController
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.database2.Item
import lib.lannovik.data.ItemRepository

open class ItemController : BaseItemController() {
    private lateinit var mFragment : LearningFragment
    override fun initialize(fragment: Fragment) {
        super.initialize(fragment)
        // Throws ClassCastException if the fragment is not a LearningFragment.
        mFragment = fragment as LearningFragment
    }

    override fun updateContent(categoryItem: CategoryItem2) {
        // Sets mCurrentItem, which every following step reads, so this call must come first.
        currentItemOf(categoryItem)
        mFragment.updateContent(mCurrentItem)
        ItemRepository.save(
                mCurrentItem
        )
        mFragment.resetDisplay()

        // Only the three listed kinds are routed. WORD items go to the image view when their
        // category shows pictures, and to wordSub otherwise.
        when (categoryItem.item.itemKind) {
            Item.ItemType.WORD -> {
                if(mCurrentItem.category.isWordImage){
                    mFragment.wordImageSub.updateContent(mCurrentItem)
                }else{
                    mFragment.wordSub.updateContent(mCurrentItem)
                }
            }
            Item.ItemType.TALK -> mFragment.talkSub.updateContent(mCurrentItem)
            Item.ItemType.PATTERN ->mFragment.patternSub.updateContent(mCurrentItem)
        }

        mFragment.actionBar.update_actionbar_category_text(mCurrentItem)
        mFragment.actionBar.setMode()
        mFragment.actionBar.showRepeatButton()
        mFragment.learnLevelButtons.subscribeItem(mCurrentItem)
        mFragment.learnLevelButtons.refreshButtons()
        mFragment.container.subscribeItem(mCurrentItem)
    }

    override fun performClickCategoryButton() {
        mFragment.actionBar.performClickCategoryButton()
    }
}

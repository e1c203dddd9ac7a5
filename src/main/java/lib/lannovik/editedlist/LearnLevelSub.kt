/*
 * Sets up the base learn-level buttons for the content popup, and applyItemState points them at
 * the item passed in.
 */
package lib.lannovik.editedlist

import lib.lannovik.BaseLearnLevelButtons
import lib.lannovik.database2.CategoryItem

/**
 * The learn-level buttons of the content popup.
 */
open class LearnLevelSub : BaseLearnLevelButtons() {

    fun initialize(activity: ContentPopupBase) {
        super.initView()
    }

    open fun applyItemState(item: CategoryItem) {
        currentItemOf(item)
    }
}

package lib.lannovik.learning

import lib.lannovik.BaseLearnLevelButtons
import lib.lannovik.database2.CategoryItem

/**
 * Learn-level buttons of the study screen.
 */
open class LearnLevelButtons : BaseLearnLevelButtons() {
    protected lateinit var mLearningFragment: LearningFragment

    open fun initialize(fragment: LearningFragment) {
        mLearningFragment = fragment
        initView()
    }

    open fun subscribeItem(categoryItem: CategoryItem) {
        currentItemOf(categoryItem)
    }

    /**
     * Re-applies the theme and whether the unknown and uncertain buttons show.
     */
    open fun refreshButtons() {
        applyThemeAndMarks()
    }

    open fun updateView() {
        refreshButtons()
    }
}

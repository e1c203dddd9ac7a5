/*
 * Adapts the base pattern view for a content popup, hiding the more button on every content update
 * and then scrolling the popup back to its top.
 */
package lib.lannovik.editedlist

import android.view.View
import lib.lannovik.BasePatternView
import lib.lannovik.database2.CategoryItem

open class PatternSub : BasePatternView() {

    private lateinit var mBaseActivity: ContentPopupBase

    private fun disableNotUseUi() {
        buttonMore.setVisibility(View.GONE)
    }

    fun initialize(activity: ContentPopupBase){
        super.onInitialize()

        mBaseActivity = activity
    }

    override fun updateContent(categoryItem: CategoryItem) {
        super.updateContent(categoryItem)

        disableNotUseUi()

        // Posted to the view's message queue so the scroll runs after the current update has
        // finished, not in the middle of it.
        layoutMain.post(object : Runnable {
            override fun run() {
                mBaseActivity.scrollView.fullScroll(View.FOCUS_UP)
            }
        })
    }

}

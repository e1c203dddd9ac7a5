/*
 * Adapts the base talk view for a content popup, scrolling the popup back to its top after each
 * content update.
 */
package lib.lannovik.editedlist

import android.view.View
import lib.lannovik.BaseTalkSub
import lib.lannovik.database2.CategoryItem

open class TalkSub : BaseTalkSub() {

    private lateinit var mBaseActivity: ContentPopupBase


    fun initialize(activity: ContentPopupBase){
        super.onClickTalkExample()

        // Must be set before a posted scroll runs; otherwise reading this lateinit field throws an
        // uninitialized-property exception.
        mBaseActivity = activity
    }

    override fun updateContent(categoryItem: CategoryItem) {
        super.updateContent(categoryItem)

        layout_main.post(object : Runnable {
            override fun run() {
                mBaseActivity.scrollView.fullScroll(View.FOCUS_UP)
            }
        })
    }

}

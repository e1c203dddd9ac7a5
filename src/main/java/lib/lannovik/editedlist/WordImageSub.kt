/*
 * Adapts the base word-image view for a content popup. Each content update hides the beginner
 * image and guide layouts and then scrolls the popup to the top, while the detail area shows only
 * the item's main image.
 */
package lib.lannovik.editedlist

import android.view.View
import lib.lannovik.BaseWordImageSub
import lib.lannovik.database2.CategoryItem
import lib.lannovik.utils.Logger

open class WordImageSub : BaseWordImageSub() {

    private lateinit var mBaseActivity: ContentPopupBase

    private fun disableNotUseUi() {
        layout_beginner_image_open.setVisibility(View.GONE)
        layout_beginner_image_close.setVisibility(View.GONE)
        layout_beginnner_guide.setVisibility(View.GONE)
    }

    fun initialize(activity: ContentPopupBase){
        super.initialize()

        mBaseActivity = activity
    }

    override fun updateContent(categoryItem: CategoryItem) {
        super.updateContent(categoryItem)

        disableNotUseUi()

        layout_main.post(object : Runnable {
            override fun run() {
                mBaseActivity.scrollView.fullScroll(View.FOCUS_UP)
            }
        })


    }

    /**
     * Makes the detail layout visible, then loads the main image; illegal-state and
     * illegal-argument failures are logged with their message rather than thrown to the caller.
     */
    override fun updateDetail() {
        try{
            layout_detail.visibility = View.VISIBLE

            loadMainImage( mCategoryItem.item.mainImage )

        }catch(e: IllegalStateException){
            Logger.error(e.localizedMessage)
        }catch(err: IllegalArgumentException){
            Logger.error(err.localizedMessage)
        }
    }

}

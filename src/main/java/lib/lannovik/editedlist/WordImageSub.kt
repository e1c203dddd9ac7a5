package lib.lannovik.editedlist

import android.view.View
import lib.lannovik.BaseWordImageSub
import lib.lannovik.data.CategoryItem2
import lib.lannovik.utils.Logger

class WordImageSub : BaseWordImageSub() {

    private lateinit var mBaseActivity: ContentPopupActivity

    private fun disableNotUseUi() {
        layoutBeginnerImageOpen.setVisibility(View.GONE)
        layoutBeginnerImageClose.setVisibility(View.GONE)
        layoutBeginnerGuide.setVisibility(View.GONE)
    }

    fun initialize(activity: ContentPopupActivity){
        super.reportError()

        mBaseActivity = activity
    }

    override fun updateContent(categoryItem: CategoryItem2) {
        super.updateContent(categoryItem)

        // Runs after super.updateContent so the beginner image and guide views stay hidden
        // whatever the base class set.
        disableNotUseUi()

        layoutMain.post(object : Runnable {
            override fun run() {
                mBaseActivity.scrollView.fullScroll(View.FOCUS_UP)
            }
        })


    }

    /**
     * Shows the detail area and loads the main image. An IllegalStateException or
     * IllegalArgumentException is logged rather than thrown, and the detail area stays visible.
     */
    override fun updateDetail() {
        try{
            layoutDetail.visibility = View.VISIBLE

            loadImage( mCategoryItem.item.mMainImage )

        }catch(e: IllegalStateException){
            Logger.error(e.localizedMessage)
        }catch(err: IllegalArgumentException){
            Logger.error(err.localizedMessage)
        }
    }

}

package lib.lannovik.editedlist

import android.view.View
import lib.lannovik.BasePatternSub
import lib.lannovik.data.CategoryItem2

class PatternSub : BasePatternSub() {

    private lateinit var mBaseActivity: ContentPopupActivity

    private fun disableNotUseUi() {
        buttonMore.setVisibility(View.GONE)
    }

    fun initialize(activity: ContentPopupActivity){
        super.onInitialize()

        // Must be set before updateContent, because the posted scroll reads this lateinit field.
        mBaseActivity = activity
    }

    override fun updateContent(categoryItem: CategoryItem2) {
        super.updateContent(categoryItem)

        disableNotUseUi()

        // Posted so the scroll back to the top runs after the new content has been laid out.
        layoutMain.post(object : Runnable {
            override fun run() {
                mBaseActivity.scrollView.fullScroll(View.FOCUS_UP)
            }
        })
    }

}

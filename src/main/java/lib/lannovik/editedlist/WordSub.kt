/*
 * Adapts the base word view for a content popup. Each content update hides the more button and
 * scrolls the popup to the top, and the detail area is either hidden or filled with examples and
 * extra info.
 */
package lib.lannovik.editedlist

import android.view.View
import lib.lannovik.BaseWordSub
import lib.lannovik.database2.CategoryItem

open class WordSub : BaseWordSub() {

    private lateinit var mBaseActivity: ContentPopupBase



    private fun disableNotUseUi() {
        button_more.setVisibility(View.GONE)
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

    override fun updateDetail() {

        //상세가 없을 경우, 상세화면을 없앤다.
        if(isNotExistDetailCase()){
            layout_detail.setVisibility(View.GONE)

        }else{
            // Set back to visible because the same view is reused across updates, and an earlier
            // item with no detail may have hidden it.
            layout_detail.setVisibility(View.VISIBLE)

            // 예문 갱신
            updateExample()

            // 추가 정보 보여주기
            updateMoreInfo()
        }

    }

}

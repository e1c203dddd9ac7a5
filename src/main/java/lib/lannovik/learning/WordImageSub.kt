/*
 * Word card with a collapsible main image. mIsOpenDetail drives three areas: the beginner
 * open/close toggle, the detail layout holding the image, and the beginner guide bubble.
 * showDetail saves the state into the QuizSettings auto-next flag and refreshes all three.
 * updateContent reads the flag back for the next card but refreshes only the toggle and the guide.
 * When the item has an empty main image, the toggle and the guide are both hidden whatever the
 * state. initialize must supply the LearningFragment first, since the help dialog, the current
 * item and the updater are all reached through it.
 */
package lib.lannovik.learning

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.page.core.app.ui.FontUtil
import lib.lannovik.BaseWordImageSub
import lib.lannovik.ThemeResolver
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.prefs.Preferences
import lib.lannovik.tts.HelpDialog
import lib.lannovik.utils.Logger

/**
 * 암기 단어 이미지를 화면 표시
 */
open class WordImageSub : BaseWordImageSub() {
    /**
     * Assigned in initialize; reads of it before then throw UninitializedPropertyAccessException.
     */
    private lateinit var mBaseFragment: LearningFragment // 부모 Fragment

    /**
     * True while the image detail is open, mirrored to the auto-next flag.
     */
    protected open var mIsOpenDetail: Boolean = false

    protected open fun showTTSHelpDialog() {
        val dataManager: DataManager = DataManager.getInstance()
        // Skipped while the answer is being shown.
        if (dataManager.isShowAnswer()) return
        val listener: HelpDialog.HelpDialogListener = object : HelpDialog.HelpDialogListener {
            override fun onConfirmed() {
                mBaseFragment.controller.onOkClicked()
            }
        }

        val helpDialog =
            HelpDialog(mBaseFragment.context, listener)
        helpDialog.show()
    }

    open fun onClickMainImageOpen() {
        // Opening the image goes through showDetail, so the choice is also saved for later cards.
        showDetail(true)
    }

    open fun onClickMainImageClose() {
        showDetail(false)
    }

    /**
     * 초보자 > '펼치기' / '닫기' 영역
     */
    protected open fun updateBeginnerGuide() {
        // The controls swap: while open, only the close control shows, and while closed, only the
        // open control.
        if (mIsOpenDetail) {
            layout_beginner_image_open.visibility = View.GONE
            layout_beginner_image_close.visibility = View.VISIBLE
        } else {
            layout_beginner_image_open.visibility = View.VISIBLE
            layout_beginner_image_close.visibility = View.GONE
        }
        // Uses the fragment's current item. If it is null, only the swap above applies; if its
        // main image is empty, both controls are hidden.
        val viewItem = mBaseFragment.getCurrentItem()
        if ((viewItem != null)) {
            if (TextUtils.isEmpty(viewItem.item.mainImage)) {
                layout_beginner_image_open.visibility = View.GONE
                layout_beginner_image_close.visibility = View.GONE
            }
        }
    }

    protected open fun updateMoreButton() {
        // Uses this view's mCategoryItem and returns early, so with no image the guide stays
        // hidden regardless of the preference.
        if (TextUtils.isEmpty(mCategoryItem.item.mainImage)) {
            layout_beginnner_guide.visibility = View.GONE
            return
        }
        if (mIsOpenDetail) {
            layout_beginnner_guide.visibility = View.GONE
        } else {
            // While closed, the guide shows only when Preferences.showGuideHelp is true.
            layout_beginnner_guide.visibility =
                if (Preferences.showGuideHelp()) View.VISIBLE else View.GONE
        }
    }

    open fun getMainContentHeight(): Int {
        val top = layout_main.top
        // Subtracts the whole TTS layout height. For example, 120 to 720 with a 60 px TTS area
        // gives 540.
        return layout_main.bottom - top - layout_tts.height
    }

    /**
     * Initialize
     */
    open fun initialize(fragment: LearningFragment) {
        super.initialize()

        this.mBaseFragment = fragment
    }

    /**
     * Saves the state, then updates the toggle, the detail panel and the guide in that order.
     */
    protected open fun showDetail(openDetail: Boolean) {
        mIsOpenDetail = openDetail
        DataManager.getInstance().setAutoNext(mIsOpenDetail)

        updateBeginnerGuide()
        updateDetail()
        updateMoreButton()
    }

    override fun updateContent(categoryItem: CategoryItem2) {
        super.updateContent(categoryItem)
        val dataManager: DataManager = DataManager.getInstance()
        // The new card starts open or closed according to the flag left by the last showDetail.
        mIsOpenDetail = dataManager.isAutoNext()

        updateBeginnerGuide()
        updateMoreButton()

        // The fragment updater runs later on the UI queue, after this update returns.
        layout_main.post(Runnable { mBaseFragment.updater.update() })
    }

    /**
     * 음성 버튼 클릭시
     */
    override fun onClickVoiceButton() {
        super.onClickVoiceButton()
        showTTSHelpDialog()
    }

    override fun updateDetail() {
        // IllegalStateException and IllegalArgumentException from showing the panel or loading the
        // image are logged and not rethrown, so the card stays on screen.
        try {
            if (mIsOpenDetail) {
                layout_detail.visibility = View.VISIBLE
                // 이미지 로딩
                val mainImage: String = mCategoryItem.item.mainImage
                // The image is loaded each time the panel is opened, never while it is closed.
                loadMainImage(mainImage)
            } else {
                layout_detail.visibility = View.GONE
            }
        } catch (e: IllegalStateException) {
            Logger.error(e.localizedMessage)
        } catch (e: IllegalArgumentException) {
            Logger.error(e.localizedMessage)
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        // Font given by its asset path.
        FontUtil.setFont(text_beginner_image_open, "font/Quicksand-Bold.ttf")
        // The bubble, its triangle and both guide texts are themed together, so all four must be
        // assigned before applyTheme runs.
        ThemeResolver.applyBubbleTextTheme(
            bubble_beginner_guide,
            image_triangle_beginner_guide,
            text_beginner_guide1,
            text_beginner_guide2
        )
    }

    /**
     * These lateinit views are read in applyTheme and throw there if they have not been assigned
     * before it runs.
     */
    protected open lateinit var text_beginner_image_open: TextView

    /**
     * 초보자용 가이드 말풍선
     */
    protected open lateinit var image_triangle_beginner_guide: ImageView
    protected open lateinit var bubble_beginner_guide: LinearLayout
    protected open lateinit var text_beginner_guide1: TextView
    protected open lateinit var text_beginner_guide2: TextView
}

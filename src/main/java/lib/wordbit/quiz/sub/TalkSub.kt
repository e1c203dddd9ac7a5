/*
 * Wraps an ordering-talk presenter for a quiz block. It keeps the fragment and block it is given
 * and passes category items to the presenter. When the views are ready, it gives the presenter the
 * block's fragment and applies its theme. setQuizSub must run before initView, because initView
 * reads the block's baseFragment.
 */
package lib.wordbit.quiz.sub

import androidx.fragment.app.Fragment
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.wordbit.quiz.QuizFragment
import lib.wordbit.quiz.QuizUtil
import lib.lannovik.quiz.block.ordering.OrderingTalkPresenter as OrderingTalkSub
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.EBean

@EBean
open class TalkSub {
    // Annotation properties
    @Bean
    internal lateinit var mOrderingSub: OrderingTalkSub

    // Properties
    private lateinit var mBaseFragment: QuizFragment
    private lateinit var mQuizBlock: QuizBlock

    /**
     * Only ever returns ORDERING_TALK, so update loads a question whatever forceOrdering is.
     */
    private fun doRandomType(): QuizUtil.QuizType {
        return QuizUtil.QuizType.ORDERING_TALK
    }

    /**
     * Block 초기화 처리
     *
     * @param fragment
     */
    open fun initialize(fragment: Fragment) {
        this.mBaseFragment = fragment as QuizFragment
    }

    /**
     * setQuizSub
     *
     * @param quizSub
     */
    open fun setQuizSub(quizSub: QuizBlock) {
        this.mQuizBlock = quizSub
    }

    /**
     * CategoryItem 적용
     *
     * @param categoryItem
     * @param forceOrdering true 이면 강제로 어순 변경 퀴즈 적용
     */
    internal open fun update(categoryItem: CategoryItem2, forceOrdering: Boolean) {
        val randomType = doRandomType()
        // Example: forceOrdering false gives randomType, which is ORDERING_TALK, so the branch
        // below still runs.
        val type = if (forceOrdering) QuizUtil.QuizType.ORDERING_TALK else randomType
        if (type == QuizUtil.QuizType.ORDERING_TALK) {
            mOrderingSub.loadQuestion(categoryItem)
        }
    }

    /**
     * 뷰 초기화
     */
    @AfterViews
    protected open fun initView() {
        // Throws UninitializedPropertyAccessException if setQuizSub was not called first, since
        // mQuizBlock is lateinit.
        mOrderingSub.setFragment(this.mQuizBlock.baseFragment)

        applyTheme()
    }

    /**
     * 색상 변경 처리
     */
    internal open fun applyTheme() {
        // Theming is delegated entirely to the ordering presenter.
        mOrderingSub.applyTheme()
    }
}

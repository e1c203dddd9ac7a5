/*
 * Drives a pattern-ordering presenter for the quiz screen. initialize stores the QuizFragment,
 * setQuizSub stores the block, and initView gives the presenter the block's fragment and applies
 * the theme. update then loads questions. mOrderingSub is lateinit and is not assigned here, so it
 * must be set before initView or update runs.
 */
package lib.wordbit.quiz.sub

import androidx.fragment.app.Fragment
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.wordbit.quiz.QuizFragment
import lib.wordbit.quiz.QuizUtil
import lib.lannovik.quiz.block.ordering.OrderingPatternPresenter as OrderingPatternSub

open class PatternSub {

    internal lateinit var mOrderingSub: OrderingPatternSub
    private lateinit var mQuizBlock: QuizBlock

    // This sub only ever offers the pattern ordering quiz
    private fun getOrderingType() = QuizUtil.QuizType.ORDERING_PATTERN

    open fun initialize(fragment: Fragment) {
        // The cast throws ClassCastException if the fragment is not a QuizFragment.
        baseFragment = fragment as QuizFragment
    }

    private lateinit var baseFragment: QuizFragment

    internal open fun update(categoryItem: CategoryItem2, forceOrdering: Boolean) {
        // getOrderingType always returns ORDERING_PATTERN, so each call loads the question
        // whatever forceOrdering is.
        var quizType = getOrderingType()
        if (forceOrdering)
            quizType = QuizUtil.QuizType.ORDERING_PATTERN

        if (quizType == QuizUtil.QuizType.ORDERING_PATTERN)
            mOrderingSub.loadQuestion(categoryItem)
    }

    open fun setQuizSub(quizSub: QuizBlock) {
        mQuizBlock = quizSub
    }

    open fun initView() {
        mOrderingSub.setFragment(mQuizBlock.baseFragment)
        applyTheme()
    }

    internal open fun applyTheme() {
        mOrderingSub.applyTheme()
    }
}

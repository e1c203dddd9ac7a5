/*
 * Keeps a quiz screen's sub-controllers and routes answer queries to the one that matches the quiz
 * type currently stored in QuizUtil settings. initialize must run first: it stores the fragment
 * and builds the component that fills the injected fields. The module hands this block to each sub
 * it creates, so those subs can call back into it. Each getter reads the quiz type afresh on every
 * call, and the answer getters return an empty string for any type they do not list.
 */
package lib.wordbit.quiz.sub

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.quiz.sub.QuizContainerController as Container
import lib.lannovik.quiz.sub.QuizSubController as WordSub
import lib.lannovik.quiz.sub.QuizViewComponent
import lib.wordbit.quiz.QuizFragment
import lib.wordbit.quiz.QuizUtil
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EBean
import org.androidannotations.annotations.ViewById
import javax.inject.Inject

@EBean
open class QuizBlock {
    // Properties
    lateinit var baseFragment: QuizFragment
    @Inject
    internal lateinit var mActionBar: ActionBar
    @Inject
    internal lateinit var mContainer: Container
    @Inject
    internal lateinit var mWordSub: WordSub
    @Inject
    internal lateinit var mTalkSub: TalkSub
    @Inject
    internal lateinit var mPatternSub: PatternSub
    /**
     * Bound by AndroidAnnotations to the view whose id matches the field name; showUi toggles it.
     */
    @ViewById
    internal lateinit var bg_quiz: LinearLayout

    /**
     * Component
     */
    private fun setComponent() {
        // Builds the component with the fragment and this block, then fills the @Inject fields.
        // baseFragment must already be set, because every provided sub is initialised with it.
        QuizViewComponent.builder().module(QuizBlockModule(baseFragment, this)).build().inject(this)
    }

    /**
     * 색상 변경 처리
     */
    private fun applyTheme() {

    }

    /**
     * Block 초기화 처리
     *
     * @param fragment
     */
    open fun initialize(fragment: Fragment) {
        // The cast throws ClassCastException for any other fragment type, and it must come before
        // setComponent because the module reads baseFragment.
        baseFragment = fragment as QuizFragment
        setComponent()
    }

    /**
     * 퀴즈 UI 표시
     *
     * @param show
     */
    internal open fun showUi(show: Boolean) {
        if (show) {
            bg_quiz.visibility = View.VISIBLE
        } else {
            bg_quiz.visibility = View.GONE
        }

        // The same flag goes to the container unchanged, so this runs for both show and hide.
        mContainer.hideBubbleTodayCount(show)
    }

    /**
     * 간단한 도구 바 표시
     */
    open fun showSimpleActionBar(isShow: Boolean) {
        mActionBar.showAreaActionBar(isShow)
    }

    /**
     * 뷰 초기화
     */
    @AfterViews
    open fun initView() {
        applyTheme()
    }

    /**
     * 사용자가 응답한 답안 반환
     */
    open fun getUserAnswer(): String {
        // The empty string stays as the result for any type outside the five branches below.
        var userAnswer = ""
        // Read on every call, so a changed setting picks a different sub without re-initialising
        // the block.
        val type = QuizUtil.QuizSettings.getQuizType()
        when (type) {
            QuizUtil.QuizType.x1CHOICE -> userAnswer = mWordSub.x1Sub.selectedAnswer
            QuizUtil.QuizType.x1CHOICE_SWITCH -> userAnswer = mWordSub.x1SwitchSub.selectedAnswer
            QuizUtil.QuizType.SPELLING -> userAnswer = mWordSub.spellingSub.userAnswer
            // The talk and pattern types both read from an ordering sub, each held by its own
            // sub-controller.
            QuizUtil.QuizType.ORDERING_TALK -> userAnswer = mTalkSub.mOrderingSub.userAnswer
            QuizUtil.QuizType.ORDERING_PATTERN -> userAnswer = mPatternSub.mOrderingSub.userAnswer
            else -> {}
        }
        return userAnswer
    }

    /**
     * 정답지 반환
     */
    open fun getCorrectAnswer(): String {
        var correctAnswer = ""
        val type = QuizUtil.QuizSettings.getQuizType()
        when (type) {
            QuizUtil.QuizType.x1CHOICE -> correctAnswer = mWordSub.x1Sub.correctAnswer
            QuizUtil.QuizType.x1CHOICE_SWITCH -> correctAnswer = mWordSub.x1SwitchSub.correctAnswer
            // For spelling and the ordering types the answer key comes from expectedAnswer, not
            // correctAnswer.
            QuizUtil.QuizType.SPELLING -> correctAnswer = mWordSub.spellingSub.expectedAnswer
            QuizUtil.QuizType.ORDERING_TALK -> correctAnswer = mTalkSub.mOrderingSub.expectedAnswer
            QuizUtil.QuizType.ORDERING_PATTERN -> correctAnswer = mPatternSub.mOrderingSub.expectedAnswer
            else -> {}
        }
        return correctAnswer
    }

    /**
     * 단답형 오답 예문 리스트 추출
     */
    open fun getWrongExampleList(): List<CategoryItem2>? {
        // Only the two choice types have wrong examples. Every other type returns an empty list.
        var categoryItemList: List<CategoryItem2>? = emptyList()
        val type = QuizUtil.QuizSettings.getQuizType()
        when (type) {
            QuizUtil.QuizType.x1CHOICE -> categoryItemList = mWordSub.x1Sub.relatedWords
            QuizUtil.QuizType.x1CHOICE_SWITCH -> categoryItemList = mWordSub.x1SwitchSub.relatedWords
            else -> {}
        }
        return categoryItemList
    }
}

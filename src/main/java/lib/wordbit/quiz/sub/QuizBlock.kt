package lib.wordbit.quiz.sub

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import lib.wordbit.data.CategoryItem2
import lib.wordbit.quiz.QuizFragment
import lib.wordbit.quiz.QuizUtil
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EBean
import org.androidannotations.annotations.ViewById
import javax.inject.Inject

@EBean
open class QuizBlock {
    // Properties
    internal lateinit var mBaseFragment: QuizFragment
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
    @ViewById
    internal lateinit var bg_quiz: LinearLayout

    /**
     * Component
     */
    private fun setComponent() {
        // Builds the component with the fragment and this block, then fills the @Inject fields.
        // mBaseFragment must already be set, because every provided sub is initialised with it.
        QuizViewComponent.builder().quizBlockModule(QuizBlockModule(mBaseFragment, this)).build().inject(this)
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
        // Throws ClassCastException for any Fragment that is not a QuizFragment. This assignment
        // must come before setComponent().
        mBaseFragment = fragment as QuizFragment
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

        // Receives the same flag as the quiz background, so the bubble is hidden while the quiz is
        // shown.
        mContainer.hideBubbleTodayCount(show)
    }

    /**
     * 간단한 도구 바 표시
     */
    open fun showSimpleActionBar(isShow: Boolean) {
        mActionBar.showSimpleActionBar(isShow)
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
        // Stays empty when the current type has no branch below.
        var userAnswer = ""
        val type = QuizUtil.QuizSettings.getType()
        when (type) {
            QuizUtil.TYPE.x1CHOICE -> userAnswer = mWordSub.mX1Sub.userAnswer
            QuizUtil.TYPE.x1CHOICE_SWITCH -> userAnswer = mWordSub.mX1SwitchSub.userAnswer
            QuizUtil.TYPE.SPELLING -> userAnswer = mWordSub.mSpellingSub.userAnswer
            QuizUtil.TYPE.ORDERING_TALK -> userAnswer = mTalkSub.mOrderingSub.userAnswer
            QuizUtil.TYPE.ORDERING_PATTERN -> userAnswer = mPatternSub.mOrderingSub.userAnswer
        }
        return userAnswer
    }

    /**
     * 정답지 반환
     */
    open fun getCorrectAnswer(): String {
        // Stays empty when the current type has no branch below.
        var correctAnswer = ""
        val type = QuizUtil.QuizSettings.getType()
        when (type) {
            QuizUtil.TYPE.x1CHOICE -> correctAnswer = mWordSub.mX1Sub.correctAnswer
            QuizUtil.TYPE.x1CHOICE_SWITCH -> correctAnswer = mWordSub.mX1SwitchSub.correctAnswer
            QuizUtil.TYPE.SPELLING -> correctAnswer = mWordSub.mSpellingSub.correctAnswer
            QuizUtil.TYPE.ORDERING_TALK -> correctAnswer = mTalkSub.mOrderingSub.correctAnswer
            QuizUtil.TYPE.ORDERING_PATTERN -> correctAnswer = mPatternSub.mOrderingSub.correctAnswer
        }
        return correctAnswer
    }

    /**
     * 단답형 오답 예문 리스트 추출
     */
    open fun getWrongExampleList(): List<CategoryItem2>? {
        // Only the two choice types have wrong examples. Every other type returns null.
        var categoryItemList: List<CategoryItem2>? = null
        val type = QuizUtil.QuizSettings.getType()
        when (type) {
            QuizUtil.TYPE.x1CHOICE -> categoryItemList = mWordSub.mX1Sub.wrongExampleList
            QuizUtil.TYPE.x1CHOICE_SWITCH -> categoryItemList = mWordSub.mX1SwitchSub.wrongExampleList
        }
        return categoryItemList
    }
}

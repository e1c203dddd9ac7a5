/*
 * Shows a quiz result for one stored quiz item by binding a result panel, a header and learn-level
 * buttons and showing them inside a background layout. initialize must run first, because showing
 * reads the current item from the stored fragment. setData stores the item and flags it by whether
 * its text equals its note. showUi(true) makes the layout visible, then rebinds the children,
 * renders them and applies the theme colour; showUi(false) hides the layout.
 */
package lib.lannovik.quiz.result

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import lib.lannovik.ThemeResolver
import lib.wordbit.quiz.QuizFragment as QuizFragment2

open class ResultBlock {
    protected lateinit var baseFragment: QuizFragment2
    lateinit var container:ResultPanel
    protected lateinit var bgQuizResult: LinearLayout
    lateinit var learnLevelButtons: LearnLevelButtons

    lateinit var contentSub        : ResultHeader
    lateinit var resultData: QuizItem
        private set

    private fun bindChildren() {
        container       .setPresenter(this)
        learnLevelButtons.setResultBlock(this)
        learnLevelButtons.currentItemOf(baseFragment.getCurrentItem())
        contentSub      .setPresenter(this)
    }

    private fun showContent() {
        container.render()
        contentSub.bind()
        applyTheme()
    }

    /**
     * True only when text and note are both non-null and compareTo returns 0, so the match is
     * exact and case-sensitive: "cat" against "Cat" gives false.
     */
    private fun isCorrect(): Boolean {
        val text2 = resultData.text
        val note2 = resultData.note
        return text2 !=null && note2 != null && text2.compareTo(note2) == 0
    }

    private fun applyTheme() {
        val C = ThemeResolver.getContentBackgroundColor()
        bgQuizResult.setBackgroundColor(C)
    }

    fun initialize(fragment: Fragment) {
        // The cast throws ClassCastException if the fragment is not a QuizFragment2.
        this.baseFragment = fragment as QuizFragment2
    }

    fun setData(data: QuizItem) {
        resultData = data
        resultData.setFlag( isCorrect()  )
    }

    fun showUi(show: Boolean) {
        if(show) {
            bgQuizResult.visibility = View.VISIBLE

            // Children are rebound on every show, before rendering; initialize must have run,
            // since this reads baseFragment.getCurrentItem().
            bindChildren()
            showContent()
        } else {
            // GONE also removes the layout's space, unlike INVISIBLE.
            bgQuizResult.visibility = View.GONE
        }   
    }

    fun showCorrectAnswerWrongCase() {
        contentSub.reset()
    }
}

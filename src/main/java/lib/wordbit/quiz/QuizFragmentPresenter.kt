/*
 * Presenter for QuizFragment that loads the stored quiz settings state and saves progress through
 * QuizUtil, and the fragment calls these from onResume and onPause.
 */
package lib.wordbit.quiz

import lib.lannovik.data.user.QuizSettings as DataManager
import org.androidannotations.annotations.EBean

@EBean
open class QuizFragmentPresenter() {

    private var mView: View? = null

    interface View {
        fun initView()
    }


    internal fun loadProgressInfo() : Unit {
        val settings = DataManager.getInstance()
        settings.loadState()
    }

    fun initialize(view: View) {
        mView = view
    }

    open fun saveProgressInfo() {
        QuizUtil.saveProgressInfo()
    }
}

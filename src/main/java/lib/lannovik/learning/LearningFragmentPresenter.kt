/*
 * Holds an optional view reference set by initialize, and loads saved state through the
 * QuizSettings singleton when asked.
 */
package lib.lannovik.learning

import lib.lannovik.data.user.QuizSettings as DataManager

open class LearningFragmentPresenter{

    interface View{
    }

    private var mView :View? = null

    internal open fun loadProgressInfo(){
        val dataManager = DataManager.getInstance()
        dataManager.loadState()
    }

    open fun initialize(view: View){
        mView = view
    }


}

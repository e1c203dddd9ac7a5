/*
 * Keeps the View it is initialized with; that interface declares no members.
 */
package lib.lannovik.learning.cover

open class CoverLearningFragmentPresenter {

    private var mView: View? = null
    fun initialize(view: View) {
        mView = view
    }

    interface View {

    }

}

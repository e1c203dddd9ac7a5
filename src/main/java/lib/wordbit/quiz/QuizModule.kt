/*
 * Supplies QuizFragment's collaborators to Dagger. Each one is created through a static create
 * call with the app context and initialized with the held fragment before it is returned.
 */
package lib.wordbit.quiz

import android.content.Context
import dagger.Module
import dagger.Provides
import lib.page.core.app.AppContext
import lib.wordbit.quiz.sub.QuizBlock
import lib.lannovik.quiz.sub.QuizLayoutView
import lib.lannovik.quiz.QuizHostFragment
import lib.lannovik.quiz.result.ResultBlock
import lib.lannovik.quiz.result.ResultContainerView

@Module
class QuizModule {
    /**
     * Each provider passes this fragment to initialize, so a module has to be built for each
     * fragment.
     */
    private var mQuizFragment: QuizFragment

    constructor(fragment: QuizFragment) {
        mQuizFragment = fragment
    }

    /**
     * The context from AppContext feeds every provider below, and none of them is scoped, so each
     * injection request builds a new instance.
     */
    @Provides
    fun provideContext() : Context {
        return AppContext.getContext()
    }

    @Provides
    fun provideQuizFragmentPresenter(context: Context): QuizFragmentPresenter {
        var presenter = QuizHostFragment.create(context)
        presenter.initialize(mQuizFragment)
        return presenter
    }

    @Provides
    fun provideQuizBlock(context: Context): QuizBlock {
        var view = QuizLayoutView.create(context)
        view.initialize(mQuizFragment)
        return view
    }

    @Provides
    fun provideQuizResultBlock(context: Context): ResultBlock {
        var view = ResultContainerView.create(context)
        view.initialize(mQuizFragment)
        return view
    }

    @Provides
    fun provideItemController(context: Context): ItemController {
        var controller = lib.lannovik.quiz.QuizFragment.create(context)
        controller.initialize(mQuizFragment)
        return controller
    }
}

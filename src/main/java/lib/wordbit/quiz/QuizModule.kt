package lib.wordbit.quiz

import android.content.Context
import dagger.Module
import dagger.Provides
import lib.page.core.app.BaseApplication2
import lib.wordbit.quiz.sub.QuizBlock
import lib.wordbit.quiz.quiz.QuizBlock_
import lib.wordbit.quiz.result.ResultBlock
import lib.wordbit.quiz.result2.ResultBlock_

/**
 * This module holds the fragment and binds every provided object to it before returning, so
 * injected fields arrive already initialized.
 */
@Module
class QuizModule {
    private var mQuizFragment: QuizFragment

    constructor(fragment: QuizFragment) {
        mQuizFragment = fragment
    }

    /**
     * The application context is used, so nothing provided here holds the fragment's context.
     */
    @Provides
    fun provideContext() : Context {
        return BaseApplication2.getAppContext()
    }

    @Provides
    fun provideQuizFragmentPresenter(context: Context): QuizFragmentPresenter {
        // Providers are unscoped, so each injection point gets a fresh instance bound to
        // mQuizFragment.
        var presenter = QuizFragmentPresenter_.getInstance_(context)
        presenter.initialize(mQuizFragment)
        return presenter
    }

    @Provides
    fun provideQuizBlock(context: Context): QuizBlock {
        var view = QuizBlock_.getInstance_(context)
        view.initialize(mQuizFragment)
        return view
    }

    @Provides
    fun provideQuizResultBlock(context: Context): ResultBlock {
        var view = ResultBlock_.getInstance_(context)
        view.initialize(mQuizFragment)
        return view
    }

    @Provides
    fun provideItemController(context: Context): ItemController {
        var controller = ItemController_.getInstance_(context)
        controller.initialize(mQuizFragment)
        return controller
    }
}

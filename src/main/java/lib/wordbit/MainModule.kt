/*
 * Supplies MainActivity's dependencies: a presenter bound to the activity as its view, and a
 * concrete fragment subclass for each declared fragment type. None of the providers is scoped, so
 * each injection gets new instances.
 */
package lib.wordbit

import android.content.Context
import dagger.Module
import dagger.Provides
import lib.page.core.app.AppContext
import lib.lannovik.learning.LearningFragment
import lib.lannovik.learning.LearningFragment2
import lib.lannovik.learning.cover.CoverLearningFragment
import lib.wordbit.learning.cover.LearningFragment as CoverLearningFragment2
import lib.lannovik.quiz.QuizBindingFragment
import lib.wordbit.quiz.QuizFragment
import lib.lannovik.search.BoundSearchFragment
import lib.lannovik.search.SearchFragment as SearchDrawerFragment

@Module
class MainModule(activity: MainActivity) {

    /**
     * Kept so the presenter provider can pass this activity to the presenter as its view.
     */
    private val mMainActivity: MainActivity = activity

    @Provides
    fun provideContext(): Context{
        return AppContext.getContext()
    }

    @Provides
    fun provideMainActivityPresenter(context: Context): MainActivityPresenter {
        // The hand-written AndroidAnnotations copy of the @EBean MainActivityPresenter.
        val presenter = SafeBackgroundTask.create(context)
        // Binds the activity as the view so showUseLockScreen can call back into it.
        presenter.initialize(mMainActivity)
        return presenter
    }

    /**
     * Callers ask for LearningFragment but receive LearningFragment2.
     */
    @Provides
    fun provideLearningFragment(): LearningFragment {
        return LearningFragment2()
    }

    @Provides
    fun provideCoverLearningFragment(): CoverLearningFragment {
        return CoverLearningFragment2()
    }

    @Provides
    fun provideQuizFragment(): QuizFragment {
        return QuizBindingFragment()
    }


    @Provides
    fun provideSearchFragment(): SearchDrawerFragment {
        return BoundSearchFragment()
    }

}

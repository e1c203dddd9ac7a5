/*
 * Supplies the container, action bar and quiz sub-controllers for a QuizBlock. It is built with
 * one fragment and one block. Each provider creates its object from the application context and
 * then gives it that fragment and block, so the object can call back into the block. The providers
 * have no scope annotation, so Dagger calls a provider again for every request of its type.
 */
package lib.wordbit.quiz.sub

import android.content.Context
import dagger.Module
import dagger.Provides
import lib.page.core.app.AppContext
import lib.lannovik.quiz.sub.ActionBarView
import lib.lannovik.quiz.sub.OrderingPresenterFactory
import lib.lannovik.quiz.sub.QuizContainerController as Container
import lib.lannovik.quiz.sub.QuizPresenter
import lib.lannovik.quiz.sub.QuizSubController as WordSub
import lib.lannovik.quiz.sub.QuizView
import lib.lannovik.quiz.sub.SpellingPresenterFactory
import lib.wordbit.quiz.QuizFragment

@Module
class QuizBlockModule(fragment: QuizFragment, quizBlock: QuizBlock) {
    private var mQuizFragment: QuizFragment = fragment
    private var mQuizBlock: QuizBlock = quizBlock

    @Provides
    fun provideContext(): Context {
        // The application-wide context, not the fragment's, is the one passed to every create call
        // below.
        return AppContext.getContext()
    }

    @Provides
    fun provideContainer(context: Context): Container {
        val view = QuizView.create(context)
        view.setBaseFragment(mQuizFragment)
        view.setQuizBlock(mQuizBlock)
        return view
    }

    @Provides
    fun provideActionBar(context: Context): ActionBar {
        val actionbar = ActionBarView.create(context)
        // The action bar is wired with initialize and setQuizSub, while the container and word sub
        // use setBaseFragment and setQuizBlock.
        actionbar.initialize(mQuizFragment)
        actionbar.setQuizSub(mQuizBlock)
        return actionbar
    }

    @Provides
    fun provideWordSub(context: Context): WordSub {
        val subView = SpellingPresenterFactory.create(context)
        subView.setBaseFragment(mQuizFragment)
        subView.setQuizBlock(mQuizBlock)
        return subView
    }

    @Provides
    fun provideTalkSub(context: Context): TalkSub {
        val subView = OrderingPresenterFactory.create(context)
        subView.initialize(mQuizFragment)
        subView.setQuizSub(mQuizBlock)
        return subView
    }

    @Provides
    fun providePatternSub(context: Context): PatternSub {
        // The pattern sub comes from QuizPresenter.create but is wired the same way as the talk
        // sub.
        val subView = QuizPresenter.create(context)
        subView.initialize(mQuizFragment)
        subView.setQuizSub(mQuizBlock)
        return subView
    }
}

package lib.wordbit.quiz.sub

import android.content.Context
import dagger.Module
import dagger.Provides
import lib.page.core.app.BaseApplication2
import lib.wordbit.quiz.QuizFragment

@Module
class QuizBlockModule(fragment: QuizFragment, quizBlock: QuizBlock) {
    private var mQuizFragment: QuizFragment = fragment
    private var mQuizBlock: QuizBlock = quizBlock

    @Provides
    fun provideContext(): Context {
        // Beans are built on the application context, not the fragment's activity.
        return BaseApplication2.getAppContext()
    }

    /**
     * The providers have no scope annotation, so each request builds a new instance.
     */
    @Provides
    fun provideContainer(context: Context): Container {
        // Each sub gets both the fragment and a back-reference to the owning block.
        val view = Container_.getInstance_(context)
        view.initialize(mQuizFragment)
        // TalkSub.initView reads the block through this reference, so it must be set before that
        // runs.
        view.setQuizSub(mQuizBlock)
        return view
    }

    @Provides
    fun provideActionBar(context: Context): ActionBar {
        val actionbar = ActionBar_.getInstance_(context)
        actionbar.initialize(mQuizFragment)
        actionbar.setQuizSub(mQuizBlock)
        return actionbar
    }

    @Provides
    fun provideWordSub(context: Context): WordSub {
        val subView = WordSub_.getInstance_(context)
        subView.initialize(mQuizFragment)
        subView.setQuizSub(mQuizBlock)
        return subView
    }

    @Provides
    fun provideTalkSub(context: Context): TalkSub {
        val subView = TalkSub_.getInstance_(context)
        subView.initialize(mQuizFragment)
        subView.setQuizSub(mQuizBlock)
        return subView
    }

    @Provides
    fun providePatternSub(context: Context): PatternSub {
        val subView = PatternSub_.getInstance_(context)
        subView.initialize(mQuizFragment)
        subView.setQuizSub(mQuizBlock)
        return subView
    }
}

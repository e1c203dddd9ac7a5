/*
 * Builds the learning screen's parts for one LearningFragment. Each provide method creates its
 * object from the Context, passes the same fragment to that object's initialize and returns it, so
 * every part shares one fragment reference. provideContext supplies the context from AppContext,
 * not from the fragment.
 */
package lib.lannovik.learning

import android.content.Context
import lib.page.core.app.AppContext

open class LearningModule(fragment: LearningFragment) {
    /**
     * This fragment is passed to every initialize call below.
     */
    private var mLearningFragment: LearningFragment = fragment

    protected fun provideContext(): Context {
        return AppContext.getContext()
    }

    fun provideLearningFragmentPresenter(context: Context): LearningFragmentPresenter {
        val presenter = StubView.create(context)
        presenter.initialize(mLearningFragment)
        return presenter
    }

    fun provideContainer(context: Context): Container {
        val view = LearningContentView.create(context)
        view.initialize(mLearningFragment)
        return view
    }

    fun provideActionBar(context: Context): ActionBar {
        val bar = LearningActionBarView.create(context)
        bar.initialize(mLearningFragment)
        return bar
    }

    fun provideLearnLevelButtons(context: Context): LearnLevelButtons {
        val buttons = LearnLevelButtonsView.create(context)
        buttons.initialize(mLearningFragment)
        return buttons
    }


    /**
     * Public, like provideLearnLevelButtons, so the Java providers can call it.
     */
    fun provideWordImageSub(context: Context): WordImageSub {
        val sub = WordImageLearningView.create(context)
        sub.initialize(mLearningFragment)
        return sub
    }
    fun provideWordSub(context: Context): WordSub {
        val sub =  WordLearningView.create(context)
        sub.initialize(mLearningFragment)
        return sub
    }
    fun provideTalkSub(context: Context): TalkSub {
        val sub = TalkLearningView.create(context)
        sub.initialize(mLearningFragment)
        return sub
    }

    fun providePatternSub(context: Context): PatternSub {
        // Obtained through getInstance_ rather than create, unlike the other sub-views.
        val sub = PatternSub_.getInstance_(context)
        sub.initialize(mLearningFragment)
        return sub
    }
    fun provideItemController(context: Context): ItemController {
        // The result is typed as ItemController. ItemController.initialize casts the fragment to
        // LearningFragment, and that cast holds here because mLearningFragment already has that
        // type.
        val controller = LearningPlaceholderView.create(context)
        controller.initialize(mLearningFragment)
        return controller
    }
}

package lib.lannovik.learning

import android.content.Context
import lib.page.core.app.BaseApplication2

/**
 * Every provider binds its object to this one fragment before returning it.
 */
open class LearningModule(fragment: LearningFragment) {
    private var mLearningFragment: LearningFragment = fragment

    /**
     * This returns the application context, not the fragment's.
     */
    protected fun provideContext(): Context {
        return BaseApplication2.getAppContext()
    }

    fun provideLearningFragmentPresenter(context: Context): LearningFragmentPresenter {
        // The presenter is initialized with the fragment as its view before callers receive it.
        val presenter = LearningFragmentPresenter_.getInstance_(context)
        presenter.initialize(mLearningFragment)
        return presenter
    }

    fun provideContainer(context: Context): Container {
        val view = Container_.getInstance_(context)
        view.initialize(mLearningFragment)
        return view
    }

    fun provideActionBar(context: Context): ActionBar {
        val bar = ActionBar_.getInstance_(context)
        bar.initialize(mLearningFragment)
        return bar
    }

    internal fun provideLearnLevelButtons(context: Context): LearnLevelButtons {
        val buttons = LearnLevelButtons_.getInstance_(context)
        buttons.initialize(mLearningFragment)
        return buttons
    }


    /**
     * Internal, like provideLearnLevelButtons, so it is visible only within this module.
     */
    internal fun provideWordImageSub(context: Context): WordImageSub {
        val sub = WordImageSub_.getInstance_(context)
        sub.initialize(mLearningFragment)
        return sub
    }
    fun provideWordSub(context: Context): WordSub {
        val sub =  WordSub_.getInstance_(context)
        sub.initialize(mLearningFragment)
        return sub
    }
    fun provideTalkSub(context: Context): TalkSub {
        val sub = TalkSub_.getInstance_(context)
        sub.initialize(mLearningFragment)
        return sub
    }

    fun providePatternSub(context: Context): PatternSub {
        val sub = PatternSub_.getInstance_(context)
        sub.initialize(mLearningFragment)
        return sub
    }
    fun provideItemController(context: Context): ItemController {
        val controller = ItemController_.getInstance_(context)
        controller.initialize(mLearningFragment)
        return controller
    }
}

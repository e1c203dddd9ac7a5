/*
 * Builds a component that holds one CoverModule and uses it to fill a CoverLearningFragment's
 * fields. inject() hands the fragment to injectLearningFragment, which calls one private provide
 * method per field. Each of those methods asks ProvideContext for the module's context and passes
 * both to a static provider. Fields shared by learning fragments are set through
 * LearningComponentSetters, and the helper and container through LearningInjector. Instances come
 * only from Builder, where setModule() must run before build().
 */
package lib.wordbit.learning.cover;

import lib.lannovik.learning.ActionBar;
import lib.lannovik.learning.ItemController;
import lib.lannovik.learning.LearnLevelButtons;
import lib.lannovik.learning.LearningComponentSetters;
import lib.lannovik.learning.LearningFragmentPresenter;
import lib.lannovik.learning.PatternSub;
import lib.lannovik.learning.ProvideActionBar;
import lib.lannovik.learning.ProvideContext;
import lib.lannovik.learning.ProvideItemController;
import lib.lannovik.learning.ProvideLearnLevelButtons;
import lib.lannovik.learning.ProvideLearningFragmentPresenter;
import lib.lannovik.learning.ProvidePatternSub;
import lib.lannovik.learning.ProvideTalkSub;
import lib.lannovik.learning.ProvideWordImageSub;
import lib.lannovik.learning.ProvideWordSub;
import lib.lannovik.learning.TalkSub;
import lib.lannovik.learning.WordImageSub;
import lib.lannovik.learning.WordSub;
import lib.lannovik.learning.cover.CoverComponent;
import lib.lannovik.learning.cover.CoverContainer;
import lib.lannovik.learning.cover.CoverLearningFragment;
import lib.lannovik.learning.cover.CoverLearningFragmentPresenter;
import lib.lannovik.learning.cover.CoverModule;

import dagger.internal.Preconditions;

/**
 * Injects the dependencies of {@link CoverLearningFragment} from a {@link CoverModule}.
 */
public final class LearningComponent implements CoverComponent {

    /**
     * Set once in the constructor and never null there, since setModule() rejects null and build()
     * rejects an unset module; every provide method reads it.
     */
    private final CoverModule coverModule;

    /**
     * Private so that only Builder.build() creates instances, after the module check.
     */
    private LearningComponent(CoverModule coverModule) {
        this.coverModule = coverModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters run in this order: the LearningComponentSetters fields, then helper, then the cover
     * container, which is the fragment's container.
     * Every provider is called anew, so each inject() asks the module again for every dependency.
     */
    private CoverLearningFragment injectLearningFragment(CoverLearningFragment instance) {
        // Each argument is computed just before its setter runs. A provider that throws therefore
        // leaves the earlier fields already set and the later ones untouched.
        LearningComponentSetters.injectPresenter(instance, provideLearningFragmentPresenter());
        LearningComponentSetters.injectActionBar(instance, provideActionBar());
        LearningComponentSetters.injectLearnLevelButtons(instance, provideLearnLevelButtons());
        LearningComponentSetters.injectWordImageSub(instance, provideWordImageSub());
        LearningComponentSetters.injectWordSub(instance, provideWordSub());
        LearningComponentSetters.injectTalkSub(instance, provideTalkSub());
        LearningComponentSetters.injectPatternSub(instance, providePatternSub());
        LearningComponentSetters.injectItemController(instance, provideItemController());
        LearningInjector.setHelper(instance, provideCoverHelper());
        LearningInjector.setPresenter(instance, provideCoverPresenter());
        return instance;
    }

    /**
     * Every provide method calls ProvideContext.provideContext(module) itself. One inject() thus
     * asks for the context ten times, once for each of the ten dependencies.
     */
    private LearningFragmentPresenter provideLearningFragmentPresenter() {
        CoverModule coverModule = this.coverModule;
        return ProvideLearningFragmentPresenter.provideLearningFragmentPresenter(coverModule, ProvideContext.provideContext(coverModule));
    }

    private ActionBar provideActionBar() {
        CoverModule coverModule = this.coverModule;
        return ProvideActionBar.provideActionBar(coverModule, ProvideContext.provideContext(coverModule));
    }

    private LearnLevelButtons provideLearnLevelButtons() {
        CoverModule coverModule = this.coverModule;
        return ProvideLearnLevelButtons.provideLearnLevelButtons(coverModule, ProvideContext.provideContext(coverModule));
    }

    private WordImageSub provideWordImageSub() {
        CoverModule coverModule = this.coverModule;
        return ProvideWordImageSub.provideWordImageSub(coverModule, ProvideContext.provideContext(coverModule));
    }

    private WordSub provideWordSub() {
        CoverModule coverModule = this.coverModule;
        return ProvideWordSub.provideWordSub(coverModule, ProvideContext.provideContext(coverModule));
    }

    private TalkSub provideTalkSub() {
        CoverModule coverModule = this.coverModule;
        return ProvideTalkSub.provideTalkSub(coverModule, ProvideContext.provideContext(coverModule));
    }

    private PatternSub providePatternSub() {
        CoverModule coverModule = this.coverModule;
        return ProvidePatternSub.providePatternSub(coverModule, ProvideContext.provideContext(coverModule));
    }

    private ItemController provideItemController() {
        CoverModule coverModule = this.coverModule;
        return ProvideItemController.provideItemController(coverModule, ProvideContext.provideContext(coverModule));
    }

    /**
     * Helper and presenter go through HelperProvider and PresenterProvider, which pass the
     * module's result through Preconditions.checkNotNull with the null-return message.
     */
    private CoverLearningFragmentPresenter provideCoverHelper() {
        CoverModule coverModule = this.coverModule;
        return HelperProvider.provideHelper(coverModule, ProvideContext.provideContext(coverModule));
    }

    /**
     * Returns the module's CoverContainer. LearningInjector.setPresenter stores it in the
     * fragment's container field.
     */
    private CoverContainer provideCoverPresenter() {
        CoverModule coverModule = this.coverModule;
        return PresenterProvider.providePresenter(coverModule, ProvideContext.provideContext(coverModule));
    }

    /**
     * Fills the fragment in place and returns nothing. Calling it again overwrites every field
     * with fresh provider results.
     */
    @Override
    public void inject(CoverLearningFragment fragment) {
        injectLearningFragment(fragment);
    }

    /**
     * Holds the module until build(). build() does not reset it, so one Builder can build several
     * components that share the same module.
     */
    public static final class Builder {
        /**
         * Null until setModule() is called.
         */
        private CoverModule coverModule;

        private Builder() {}

        /**
         * setModule() has to be called before build(). coverModule is checked with
         * CoverModule.class before the component is made.
         */
        public CoverComponent build() {
            Preconditions.checkBuilderRequirement(coverModule, CoverModule.class);
            return new LearningComponent(coverModule);
        }

        /**
         * A null module fails here at once rather than at build(). A second call replaces the
         * earlier module.
         */
        public Builder setModule(CoverModule module) {
            coverModule = Preconditions.checkNotNull(module);
            return this;
        }
    }
}

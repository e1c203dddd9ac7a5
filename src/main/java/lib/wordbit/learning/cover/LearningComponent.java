package lib.wordbit.learning.cover;

import lib.wordbit.learning.ActionBar;
import lib.wordbit.learning.Container;
import lib.wordbit.learning.ItemController;
import lib.wordbit.learning.LearnLevelButtons;
import lib.wordbit.learning.LearningComponentSetters;
import lib.wordbit.learning.LearningFragmentPresenter;
import lib.wordbit.learning.PatternSub;
import lib.wordbit.learning.ProvideActionBar;
import lib.wordbit.learning.ProvideContainer;
import lib.wordbit.learning.ProvideContext;
import lib.wordbit.learning.ProvideItemController;
import lib.wordbit.learning.ProvideLearnLevelButtons;
import lib.wordbit.learning.ProvideLearningFragmentPresenter;
import lib.wordbit.learning.ProvidePatternSub;
import lib.wordbit.learning.ProvideTalkSub;
import lib.wordbit.learning.ProvideWordImageSub;
import lib.wordbit.learning.ProvideWordSub;
import lib.wordbit.learning.TalkSub;
import lib.wordbit.learning.WordImageSub;
import lib.wordbit.learning.WordSub;

/**
 * Injects the dependencies of {@link CoverLearningFragment} from a {@link CoverModule}.
 */
public final class LearningComponent implements CoverComponent {

    private final CoverModule coverModule;

    private LearningComponent(CoverModule coverModule) {
        this.coverModule = coverModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters run in this order: the LearningComponentSetters fields, then helper, then presenter.
     * Every provider is called anew, so each inject() asks the module again for every dependency.
     */
    private CoverLearningFragment injectLearningFragment(CoverLearningFragment instance) {
        LearningComponentSetters.setLearningFragmentPresenter(instance, provideLearningFragmentPresenter());
        LearningComponentSetters.setActionBar(instance, provideActionBar());
        LearningComponentSetters.setContainer(instance, provideContainer());
        LearningComponentSetters.setLearnLevelButtons(instance, provideLearnLevelButtons());
        LearningComponentSetters.setWordImageSub(instance, provideWordImageSub());
        LearningComponentSetters.setWordSub(instance, provideWordSub());
        LearningComponentSetters.setTalkSub(instance, provideTalkSub());
        LearningComponentSetters.setPatternSub(instance, providePatternSub());
        LearningComponentSetters.setItemController(instance, provideItemController());
        LearningInjector.setHelper(instance, provideCoverHelper());
        LearningInjector.setPresenter(instance, provideCoverPresenter());
        return instance;
    }

    private LearningFragmentPresenter provideLearningFragmentPresenter() {
        // The module field is copied into a local. The context comes from the module through
        // ProvideContext, so every provider below gets the module's own context.
        CoverModule coverModule = this.coverModule;
        return ProvideLearningFragmentPresenter.provideLearningFragmentPresenter(coverModule, ProvideContext.provideContext(coverModule));
    }

    private ActionBar provideActionBar() {
        CoverModule coverModule = this.coverModule;
        return ProvideActionBar.provideActionBar(coverModule, ProvideContext.provideContext(coverModule));
    }

    private Container provideContainer() {
        CoverModule coverModule = this.coverModule;
        return ProvideContainer.provideContainer(coverModule, ProvideContext.provideContext(coverModule));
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
     * module's result through a.a.a_2.a with the null-return message.
     */
    private CoverLearningFragmentPresenter provideCoverHelper() {
        CoverModule coverModule = this.coverModule;
        return HelperProvider.provideHelper(coverModule, ProvideContext.provideContext(coverModule));
    }

    private CoverContainer provideCoverPresenter() {
        CoverModule coverModule = this.coverModule;
        return PresenterProvider.providePresenter(coverModule, ProvideContext.provideContext(coverModule));
    }

    /**
     * The same fragment can be injected more than once. Each time, every injected field is
     * replaced.
     */
    @Override
    public void inject(CoverLearningFragment fragment) {
        injectLearningFragment(fragment);
    }

    public static final class Builder {
        private CoverModule coverModule;

        private Builder() {}

        /**
         * setModule() has to be called before build(). coverModule is handed to a.a.a_2.a with
         * CoverModule.class before the component is made.
         */
        public CoverComponent build() {
            a.a.a_2.a(coverModule, CoverModule.class);
            return new LearningComponent(coverModule);
        }

        public Builder setModule(CoverModule module) {
            // A builder holds one module. Calling build() twice yields two components that share
            // it.
            coverModule = a.a.a_2.a(module);
            return this;
        }
    }
}

package lib.lannovik.learning;

import dagger.internal.Preconditions;

/**
 * Wires every learning part into LearningFragment from one LearningModule. Nothing is cached, so
 * each inject call builds a new set of parts.
 */
public final class DaggerLearningComponent implements LearningComponent {
    private final LearningModule learningModule;

    private DaggerLearningComponent(LearningModule learningModule) {
        this.learningModule = learningModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fills the fragment's fields in this order, controller first and presenter last. Each part is
     * built on the spot, so a part created earlier cannot receive one created later through this
     * method.
     */
    private LearningFragment injectLearningFragment(LearningFragment learningFragment) {
        LearningFragment_MembersInjector.injectItemController(learningFragment, getItemController());
        LearningFragment_MembersInjector.injectActionBar(learningFragment, getActionBar());
        LearningFragment_MembersInjector.injectContainer(learningFragment, getContainer());
        LearningFragment_MembersInjector.injectLearnLevelButtons(learningFragment, getLearnLevelButtons());
        LearningFragment_MembersInjector.injectWordImageSub(learningFragment, getWordImageSub());
        LearningFragment_MembersInjector.injectWordSub(learningFragment, getWordSub());
        LearningFragment_MembersInjector.injectTalkSub(learningFragment, getTalkSub());
        LearningFragment_MembersInjector.injectPatternSub(learningFragment, getPatternSub());
        LearningFragment_MembersInjector.injectPresenter(learningFragment, getPresenter());
        return learningFragment;
    }

    /**
     * Every getter asks the module for a new context and a new instance on each call. Two calls
     * return two separate objects.
     */
    private ItemController getItemController() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvideItemControllerFactory.proxyProvideItemController(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private ActionBar getActionBar() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvideActionBarFactory.proxyProvideActionBar(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private Container getContainer() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvideContainerFactory.proxyProvideContainer(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private LearnLevelButtons getLearnLevelButtons() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvideLearnLevelButtonsFactory.proxyProvideLearnLevelButtons(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private WordImageSub getWordImageSub() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvideWordImageSubFactory.proxyProvideWordImageSub(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private WordSub getWordSub() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvideWordSubFactory.proxyProvideWordSub(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private TalkSub getTalkSub() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvideTalkSubFactory.proxyProvideTalkSub(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private PatternSub getPatternSub() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvidePatternSubFactory.proxyProvidePatternSub(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    private LearningFragmentPresenter getPresenter() {
        LearningModule learningModule = this.learningModule;
        return LearningModule_ProvidePresenterFactory.proxyProvidePresenter(learningModule, LearningModule_ProvideContextFactory.proxyProvideContext(learningModule));
    }

    @Override
    public void inject(LearningFragment learningFragment) {
        injectLearningFragment(learningFragment);
    }

    /**
     * The module is the only required dependency.
     */
    public static final class Builder {
        private LearningModule learningModule;

        private Builder() {}

        public Builder setDependencies(LearningModule learningModule) {
            // Fails immediately if given a null module.
            this.learningModule = Preconditions.checkNotNull(learningModule);
            return this;
        }

        public LearningComponent build() {
            // Throws if setDependencies was never called, so a component never exists without a
            // module.
            Preconditions.checkBuilderRequirement(learningModule, LearningModule.class);
            return new DaggerLearningComponent(learningModule);
        }
    }
}

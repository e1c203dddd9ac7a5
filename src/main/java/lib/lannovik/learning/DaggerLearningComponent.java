/*
 * Builds a LearningFragment's collaborators from one LearningModule and hands them to the fragment
 * through LearningComponentSetters. The Builder takes the module and rejects null, and build
 * refuses to run until the module is set. After that the component keeps only the module. Each
 * inject call goes through injectLearningFragment, which calls nine getters in a fixed order. Each
 * getter passes the module, plus a context the module supplies, to a provider helper. Nothing is
 * cached here, so a second inject asks the providers again.
 */
package lib.lannovik.learning;

import dagger.internal.Preconditions;

public final class DaggerLearningComponent implements LearningComponent {
    /**
     * The component's only state. It is set once through the Builder and read by every getter, and
     * it is never null because build checks it first.
     */
    private final LearningModule learningModule;

    private DaggerLearningComponent(LearningModule learningModule) {
        this.learningModule = learningModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Dependencies are set in a fixed order, with the item controller first and the presenter
     * last. The same fragment object is returned, though inject ignores the return value.
     */
    private LearningFragment injectLearningFragment(LearningFragment learningFragment) {
        LearningComponentSetters.injectItemController(learningFragment, getItemController());
        LearningComponentSetters.injectActionBar(learningFragment, getActionBar());
        LearningComponentSetters.injectContainer(learningFragment, getContainer());
        LearningComponentSetters.injectLearnLevelButtons(learningFragment, getLearnLevelButtons());
        LearningComponentSetters.injectWordImageSub(learningFragment, getWordImageSub());
        LearningComponentSetters.injectWordSub(learningFragment, getWordSub());
        LearningComponentSetters.injectTalkSub(learningFragment, getTalkSub());
        LearningComponentSetters.injectPatternSub(learningFragment, getPatternSub());
        LearningComponentSetters.injectPresenter(learningFragment, getPresenter());
        return learningFragment;
    }

    /**
     * Each getter asks ProvideContext for the context anew, so one injection makes nine such
     * calls. Every getter below follows the same pattern.
     */
    private ItemController getItemController() {
        LearningModule learningModule = this.learningModule;
        return ProvideItemController.provideItemController(learningModule, ProvideContext.provideContext(learningModule));
    }

    private ActionBar getActionBar() {
        LearningModule learningModule = this.learningModule;
        return ProvideActionBar.provideActionBar(learningModule, ProvideContext.provideContext(learningModule));
    }

    private Container getContainer() {
        LearningModule learningModule = this.learningModule;
        return ProvideContainer.provideContainer(learningModule, ProvideContext.provideContext(learningModule));
    }

    private LearnLevelButtons getLearnLevelButtons() {
        LearningModule learningModule = this.learningModule;
        return ProvideLearnLevelButtons.provideLearnLevelButtons(learningModule, ProvideContext.provideContext(learningModule));
    }

    private WordImageSub getWordImageSub() {
        LearningModule learningModule = this.learningModule;
        return ProvideWordImageSub.provideWordImageSub(learningModule, ProvideContext.provideContext(learningModule));
    }

    private WordSub getWordSub() {
        LearningModule learningModule = this.learningModule;
        return ProvideWordSub.provideWordSub(learningModule, ProvideContext.provideContext(learningModule));
    }

    private TalkSub getTalkSub() {
        LearningModule learningModule = this.learningModule;
        return ProvideTalkSub.provideTalkSub(learningModule, ProvideContext.provideContext(learningModule));
    }

    private PatternSub getPatternSub() {
        LearningModule learningModule = this.learningModule;
        return ProvidePatternSub.providePatternSub(learningModule, ProvideContext.provideContext(learningModule));
    }

    private LearningFragmentPresenter getPresenter() {
        LearningModule learningModule = this.learningModule;
        return ProvideLearningFragmentPresenter.provideLearningFragmentPresenter(learningModule, ProvideContext.provideContext(learningModule));
    }

    @Override
    public void inject(LearningFragment learningFragment) {
        injectLearningFragment(learningFragment);
    }

    public static final class Builder {
        private LearningModule learningModule;

        private Builder() {}

        public Builder setDependencies(LearningModule learningModule) {
            // A null module fails here with a NullPointerException, not later in build.
            this.learningModule = Preconditions.checkNotNull(learningModule);
            return this;
        }

        public LearningComponent build() {
            // Throws IllegalStateException when setDependencies was never called, so a built
            // component never holds a null module.
            Preconditions.checkBuilderRequirement(learningModule, LearningModule.class);
            return new DaggerLearningComponent(learningModule);
        }
    }
}

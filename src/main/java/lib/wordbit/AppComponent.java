/*
 * Builds a MainActivity's dependencies from a MainModule. The builder requires a non-null module,
 * and each inject call asks that module, through the static provider classes, for a presenter and
 * four fragments. FieldInjector then writes them into the activity. Nothing is cached, so each
 * inject call invokes the module's provide methods again.
 */
package lib.wordbit;

import dagger.internal.Preconditions;

public final class AppComponent implements MainComponent {
    private final MainModule module;

    private AppComponent(MainModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectFields(mainActivity);
    }

    private MainActivity injectFields(MainActivity instance) {
        FieldInjector.injectBackgroundTask(instance, provideBackgroundTask());
        FieldInjector.injectLearningManager(instance,
                LearningManagerProvider.provideLearningManager(module));
        FieldInjector.injectLearningStore(instance,
                LearningStoreProvider.provideLearningStore(module));
        FieldInjector.injectQuizManager(instance,
                QuizManagerProvider.provideQuizManager(module));
        FieldInjector.injectSearchEngine(instance,
                SearchEngineProvider.provideSearchEngine(module));
        return instance;
    }
    
    private MainActivityPresenter provideBackgroundTask() {
        MainModule module0 = this.module;
        // The presenter is built from the module together with the Context that the same module
        // supplies.
        return BackgroundTaskProvider.provideBackgroundTask(module0, ContextProvider.provideContext(module0));
    }

    public static final class Builder {
        private MainModule module;
        private Builder() {
        }

        public Builder module(MainModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public MainComponent build() {
            // Throws if module() was never called, so build() cannot return a component without a
            // module.
            Preconditions.checkBuilderRequirement(module, MainModule.class);
            return new AppComponent(module);
        }
    }
}

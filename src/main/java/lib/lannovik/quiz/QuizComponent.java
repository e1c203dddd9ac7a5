/*
 * Built through Builder from one required QuizModule. Each inject call creates four collaborators
 * and writes them into the given quiz fragment through QuizInjector. Every create method first
 * asks QuizContextModule for the module's context and passes it to the matching provider, which
 * throws if the module returns null.
 */
package lib.lannovik.quiz;

import dagger.internal.Preconditions;
import lib.lannovik.quiz.result.ResultBlock;
import lib.wordbit.quiz.ItemController;
import lib.wordbit.quiz.QuizFragmentPresenter;
import lib.wordbit.quiz.QuizModule;
import lib.wordbit.quiz.sub.QuizBlock;

/**
 * Fills a quiz fragment's four fields from one QuizModule. Each inject asks the module for a fresh
 * context and fresh objects; nothing is cached.
 */
public final class QuizComponent implements lib.wordbit.quiz.QuizComponent {
	private final QuizModule module;

	private QuizComponent(QuizModule builder) {
		this.module = builder;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Sets the presenter, quiz block, result block and item controller in that order; if a
	 * provider throws part way, the fields not yet reached keep their old values.
	 */
	private lib.wordbit.quiz.QuizFragment injectMembers(lib.wordbit.quiz.QuizFragment instance) {
		QuizInjector.injectDelegate(instance, createPresenter());
		QuizInjector.injectHelper(instance, createHelper());
		QuizInjector.injectPresenter(instance, createModel());
		QuizInjector.injectState(instance, createState());
		return instance;
	}

	private QuizFragmentPresenter createPresenter() {
		return QuizDelegateModule.provideDelegate(module, QuizContextModule.provideContext(module));
	}

	private QuizBlock createHelper() {
		return QuizViewModule.provideView(module, QuizContextModule.provideContext(module));
	}

	private ResultBlock createModel() {
		return QuizModelModule.provideModel(module, QuizContextModule.provideContext(module));
	}

	private ItemController createState() {
		return QuizHelperModule.provideHelper(module, QuizContextModule.provideContext(module));
	}

	@Override
	public void inject(lib.wordbit.quiz.QuizFragment fragment) {
		injectMembers(fragment);
	}

	public static final class Builder {
		private QuizModule module;

		private Builder() {
		}

		public Builder module(QuizModule module) {
			// A null module is rejected here at once instead of at build time.
			this.module = Preconditions.checkNotNull(module);
			return this;
		}

		public lib.wordbit.quiz.QuizComponent build() {
			// Throws if module was never called, so a component never holds a null module.
			Preconditions.checkBuilderRequirement(module, QuizModule.class);
			return new QuizComponent(module);
		}
	}
}

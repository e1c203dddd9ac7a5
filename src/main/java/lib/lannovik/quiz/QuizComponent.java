package lib.lannovik.quiz;

import dagger.internal.Preconditions;
import lib.lannovik.quiz.result.ResultBlock;
import lib.lannovik.quiz.sub.QuizBlock;

/**
 * Fills a QuizFragment2's four fields from one QuizModule. Each inject asks the module for a fresh
 * context and fresh objects; nothing is cached.
 */
public final class QuizComponent implements QuizComponent2 {
	private final QuizModule module;

	private QuizComponent(QuizModule builder) {
		this.module = builder;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * The target field is chosen by the QuizInjector method, not by the type: the presenter goes
	 * in through injectDelegate and the model through injectPresenter.
	 */
	private QuizFragment2 injectMembers(QuizFragment2 instance) {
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
	public void inject(QuizFragment2 fragment) {
		injectMembers(fragment);
	}

	public static final class Builder {
		private QuizModule module;

		private Builder() {
		}

		public Builder module(QuizModule module) {
			this.module = Preconditions.checkNotNull(module);
			return this;
		}

		/**
		 * Throws if module was never set. module rejects null, so a built component always has
		 * one.
		 */
		public QuizComponent2 build() {
			Preconditions.checkBuilderRequirement(module, QuizModule.class);
			return new QuizComponent(module);
		}
	}
}

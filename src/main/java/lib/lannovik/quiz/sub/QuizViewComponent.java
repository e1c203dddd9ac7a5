/*
 * Built through Builder from one required QuizBlockModule. Each inject call creates five
 * collaborators, namely the action bar, container controller, word sub, talk sub and pattern sub,
 * and writes them into the given QuizBlock through QuizMembersInjector. Every create method first
 * gets the module's context from ViewContextModule and passes it to the matching provider, which
 * throws if the module returns null.
 */
package lib.lannovik.quiz.sub;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.sub.ActionBar;
import lib.wordbit.quiz.sub.PatternSub;
import lib.wordbit.quiz.sub.QuizBlock;
import lib.wordbit.quiz.sub.QuizBlockComponent;
import lib.wordbit.quiz.sub.QuizBlockModule;
import lib.wordbit.quiz.sub.TalkSub;

public final class QuizViewComponent implements QuizBlockComponent {
	private final QuizBlockModule module;

	private QuizViewComponent(QuizBlockModule builder) {
		this.module = builder;
	}

	public static Builder builder() {
		return new Builder();
	}

	private ActionBar createActionBarHolder() {
		return ActionBarModule.provideActionBar(module, ViewContextModule.provideContext(module));
	}

	/**
	 * Injects from the action bar to the pattern sub in this order; if a provider throws part way,
	 * the later fields are left as they were.
	 */
	private QuizBlock injectFragment(QuizBlock instance) {
		QuizMembersInjector.injectActionBar(instance, createActionBarHolder());
		QuizMembersInjector.injectContainer(instance, createQuizViewHolder());
		QuizMembersInjector.injectWordSub(instance, createResultHolder());
		QuizMembersInjector.injectTalkSub(instance, createNavigatorHolder());
		QuizMembersInjector.injectPatternSub(instance, createDelegateHolder());
		return instance;
	}

	private QuizContainerController createQuizViewHolder() {
		return QuizPresenterModule.providePresenter(module, ViewContextModule.provideContext(module));
	}

	private QuizSubController createResultHolder() {
		return ProvideWordSubFactory.provideWordSub(module, ViewContextModule.provideContext(module));
	}

	private TalkSub createNavigatorHolder() {
		return ProvideTalkSubFactory.provideTalkSub(module, ViewContextModule.provideContext(module));
	}

	private PatternSub createDelegateHolder() {
		return ProvidePatternSubFactory.providePatternSub(module, ViewContextModule.provideContext(module));
	}

	@Override
	public void inject(QuizBlock quizView) {
		injectFragment(quizView);
	}

	public static final class Builder {
		private QuizBlockModule module;

		private Builder() {
		}

		public Builder module(QuizBlockModule module) {
			// A null module is rejected here at once instead of at build time.
			this.module = Preconditions.checkNotNull(module);
			return this;
		}

		public QuizBlockComponent build() {
			// Throws IllegalStateException if module was never called.
			Preconditions.checkBuilderRequirement(module, QuizBlockModule.class);
			return new QuizViewComponent(module);
		}
	}
}

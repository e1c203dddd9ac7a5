package lib.lannovik.quiz;

import android.content.Context;

import dagger.internal.Preconditions;

public final class QuizDelegateModule {
	/**
	 * Throws NullPointerException if the module returns no QuizFragmentPresenter.
	 */
	public static QuizFragmentPresenter provideDelegate(QuizModule module, Context context) {
		return Preconditions.checkNotNull(module.provideQuizFragmentPresenter(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}

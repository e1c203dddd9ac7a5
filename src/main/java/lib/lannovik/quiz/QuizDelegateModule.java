/*
 * Asks a QuizModule for the quiz fragment presenter built with the given context, throwing
 * NullPointerException with a fixed message if it returns null.
 */
package lib.lannovik.quiz;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.QuizFragmentPresenter;
import lib.wordbit.quiz.QuizModule;

public final class QuizDelegateModule {
	public static QuizFragmentPresenter provideDelegate(QuizModule module, Context context) {
		return Preconditions.checkNotNull(module.provideQuizFragmentPresenter(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}

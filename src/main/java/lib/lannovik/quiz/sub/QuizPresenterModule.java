/*
 * Asks a QuizBlockModule for the container controller built with the given context, throwing
 * NullPointerException with a fixed message on null.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.sub.QuizBlockModule;

public final class QuizPresenterModule {
	public static QuizContainerController providePresenter(QuizBlockModule module, Context context) {
		return Preconditions.checkNotNull(module.provideContainer(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}

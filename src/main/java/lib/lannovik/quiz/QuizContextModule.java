/*
 * Gets the Context from a QuizModule and throws NullPointerException with a fixed message if the
 * module returns null.
 */
package lib.lannovik.quiz;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.QuizModule;

public final class QuizContextModule {
	public static Context provideContext(QuizModule module) {
		return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
	}
}

/*
 * Gets the Context from a QuizBlockModule, throwing NullPointerException with a fixed message if
 * the module returns null.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.sub.QuizBlockModule;

public final class ViewContextModule {
	public static Context provideContext(QuizBlockModule module) {
		return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
	}
}

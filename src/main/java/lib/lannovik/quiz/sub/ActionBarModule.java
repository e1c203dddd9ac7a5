/*
 * Asks a QuizBlockModule for the action bar built with the given context, throwing
 * NullPointerException with a fixed message on null.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.sub.ActionBar;
import lib.wordbit.quiz.sub.QuizBlockModule;

public final class ActionBarModule {
	public static ActionBar provideActionBar(QuizBlockModule module, Context context) {
		return Preconditions.checkNotNull(module.provideActionBar(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}

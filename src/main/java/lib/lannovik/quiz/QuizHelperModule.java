/*
 * Asks a QuizModule for the item controller built with the given context, throwing
 * NullPointerException with a fixed message on null.
 */
package lib.lannovik.quiz;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.ItemController;
import lib.wordbit.quiz.QuizModule;

public final class QuizHelperModule {
	public static ItemController provideHelper(QuizModule module, Context context) {
		return Preconditions.checkNotNull(module.provideItemController(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}

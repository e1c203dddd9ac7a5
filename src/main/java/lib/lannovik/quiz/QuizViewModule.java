package lib.lannovik.quiz;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.QuizModule;
import lib.wordbit.quiz.sub.QuizBlock;

public final class QuizViewModule {
	/**
	 * Throws NullPointerException if the module returns no QuizBlock.
	 */
	public static QuizBlock provideView(QuizModule module, Context context) {
		return Preconditions.checkNotNull(module.provideQuizBlock(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}

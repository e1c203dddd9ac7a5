package lib.lannovik.quiz;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.lannovik.quiz.result.ResultBlock;
import lib.wordbit.quiz.QuizModule;

public final class QuizModelModule {
	/**
	 * Throws NullPointerException if the module returns no ResultBlock for the context.
	 */
	public static ResultBlock provideModel(QuizModule module, Context context) {
		return Preconditions.checkNotNull(module.provideQuizResultBlock(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}

/*
 * Gets the QuizFragment from the module and throws NullPointerException if the module returns
 * null.
 */
package lib.wordbit;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.QuizFragment;

public final class QuizManagerProvider {
    public static QuizFragment provideQuizManager(MainModule instance) {
        return Preconditions.checkNotNull(instance.provideQuizFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Gets the word sub-controller from the module. A null result makes checkNotNull throw
 * NullPointerException carrying the given message.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.sub.QuizBlockModule;

public final class ProvideWordSubFactory {
  public static QuizSubController provideWordSub(QuizBlockModule module, Context context) {
    return Preconditions.checkNotNull(module.provideWordSub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

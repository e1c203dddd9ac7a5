/*
 * Asks the module for a PatternSub for the given context. Dagger's checkNotNull throws
 * NullPointerException with the fixed message if the result is null, so callers never receive
 * null.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.sub.PatternSub;
import lib.wordbit.quiz.sub.QuizBlockModule;

public final class ProvidePatternSubFactory {
  public static PatternSub providePatternSub(QuizBlockModule module, Context context) {
    return Preconditions.checkNotNull(module.providePatternSub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

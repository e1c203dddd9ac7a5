/*
 * Gets a TalkSub from the module for the context. A null result raises NullPointerException with
 * the given message instead of being returned.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.wordbit.quiz.sub.QuizBlockModule;
import lib.wordbit.quiz.sub.TalkSub;

public final class ProvideTalkSubFactory {
  public static TalkSub provideTalkSub(QuizBlockModule module, Context context) {
    return Preconditions.checkNotNull(module.provideTalkSub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

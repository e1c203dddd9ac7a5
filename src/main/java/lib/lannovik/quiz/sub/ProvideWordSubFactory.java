package lib.lannovik.quiz.sub;

import android.content.Context;

public final class ProvideWordSubFactory {
  /**
   * Static entry point that hands creation to the module's provideWordSub.
   */
  public static QuizSubController provideWordSub(QuizBlockModule module, Context context) {
    return a.a.a_2.a(module.provideWordSub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

package lib.lannovik.quiz.sub;

import android.content.Context;

public final class ProvidePatternSubFactory {
  /**
   * Static entry point that hands creation to the module's providePatternSub.
   */
  public static PatternSub providePatternSub(QuizBlockModule module, Context context) {
    return a.a.a_2.a(module.providePatternSub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

package lib.lannovik.quiz.sub;

import android.content.Context;

public final class ProvideTalkSubFactory {
  /**
   * Static entry point that hands creation to the module's provideTalkSub.
   */
  public static TalkSub provideTalkSub(QuizBlockModule module, Context context) {
    return a.a.a_2.a(module.provideTalkSub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

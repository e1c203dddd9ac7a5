/*
 * Asks LearningModule for the PatternSub built from the Context, and throws NullPointerException
 * with the given message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvidePatternSub {
  public static PatternSub providePatternSub(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providePatternSub(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Asks LearningModule for the LearnLevelButtons built from the Context, and throws
 * NullPointerException with the given message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideLearnLevelButtons {
  public static LearnLevelButtons provideLearnLevelButtons(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideLearnLevelButtons(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

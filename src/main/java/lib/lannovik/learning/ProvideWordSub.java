/*
 * Gets the word card part that LearningModule builds from the given context, and refuses a null
 * result.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideWordSub {
  public static WordSub provideWordSub(LearningModule instance, Context context) {
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideWordSub(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

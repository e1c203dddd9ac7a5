/*
 * Asks LearningModule for the WordImageSub built from the Context, and throws NullPointerException
 * with the given message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideWordImageSub {
  public static WordImageSub provideWordImageSub(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideWordImageSub(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

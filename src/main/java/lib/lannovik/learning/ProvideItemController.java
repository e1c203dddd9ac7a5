/*
 * Asks LearningModule for an ItemController built from the Context, and throws
 * NullPointerException with the message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideItemController {
  public static ItemController provideItemController(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideItemController(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

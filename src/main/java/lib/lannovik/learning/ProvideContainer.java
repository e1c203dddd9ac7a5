/*
 * Asks LearningModule for a Container built from the Context, and throws NullPointerException with
 * the message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideContainer {
  public static Container provideContainer(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideContainer(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

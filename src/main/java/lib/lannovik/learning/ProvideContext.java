/*
 * Asks LearningModule for its Context, and throws NullPointerException with the given message when
 * the module returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideContext {
  public static Context provideContext(LearningModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Asks LearningModule for an ActionBar built from the Context, and throws NullPointerException
 * with the message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideActionBar {
  public static ActionBar provideActionBar(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideActionBar(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

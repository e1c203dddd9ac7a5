/*
 * Asks LearningModule for a TalkSub built from the Context, and throws NullPointerException with
 * the message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideTalkSub {
  public static TalkSub provideTalkSub(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideTalkSub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Asks LearningModule for the LearningFragmentPresenter built from the Context, and throws
 * NullPointerException with the given message if it returns null.
 */
package lib.lannovik.learning;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ProvideLearningFragmentPresenter {
  public static LearningFragmentPresenter provideLearningFragmentPresenter(LearningModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideLearningFragmentPresenter(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

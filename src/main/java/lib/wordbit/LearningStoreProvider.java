/*
 * Gets the CoverLearningFragment from the module and throws NullPointerException if the module
 * returns null.
 */
package lib.wordbit;

import dagger.internal.Preconditions;
import lib.lannovik.learning.cover.CoverLearningFragment;

public final class LearningStoreProvider {
    public static CoverLearningFragment provideLearningStore(MainModule instance) {
        return Preconditions.checkNotNull(instance.provideCoverLearningFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

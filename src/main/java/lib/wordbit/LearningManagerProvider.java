/*
 * Gets the LearningFragment from the module and throws NullPointerException if the module returns
 * null.
 */
package lib.wordbit;

import dagger.internal.Preconditions;
import lib.lannovik.learning.LearningFragment;

public final class LearningManagerProvider {
    public static LearningFragment provideLearningManager(MainModule instance) {
        return Preconditions.checkNotNull(instance.provideLearningFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

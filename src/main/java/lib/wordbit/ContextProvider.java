/*
 * Returns the module's Context and throws NullPointerException when the module supplies null.
 */
package lib.wordbit;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextProvider {
    public static Context provideContext(MainModule instance) {
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

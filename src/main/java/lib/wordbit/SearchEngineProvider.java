/*
 * Gets the SearchFragment from the module and throws NullPointerException if the module returns
 * null.
 */
package lib.wordbit;

import dagger.internal.Preconditions;
import lib.lannovik.search.SearchFragment;

public final class SearchEngineProvider {
    public static SearchFragment provideSearchEngine(MainModule instance) {
        return Preconditions.checkNotNull(instance.provideSearchFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Asks a CoverModule for the CoverContainer built from a context, and fails through checkNotNull
 * with the given message if the module returns null.
 */
package lib.wordbit.learning.cover;

import android.content.Context;

import dagger.internal.Preconditions;
import lib.lannovik.learning.cover.CoverContainer;
import lib.lannovik.learning.cover.CoverModule;

public final class PresenterProvider {
    
    public static CoverContainer providePresenter(CoverModule module, Context context) {
        return Preconditions.checkNotNull(module.provideCoverContainer(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}

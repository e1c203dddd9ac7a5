/*
 * Gets the main-activity presenter for a Context from the module and throws NullPointerException
 * if the module returns null.
 */
package lib.wordbit;

import android.content.Context;

import dagger.internal.Preconditions;

public final class BackgroundTaskProvider {
    public static MainActivityPresenter provideBackgroundTask(MainModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideMainActivityPresenter(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}

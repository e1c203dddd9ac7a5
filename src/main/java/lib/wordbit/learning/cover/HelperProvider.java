package lib.wordbit.learning.cover;

import android.content.Context;

public final class HelperProvider {
    
    public static CoverLearningFragmentPresenter provideHelper(CoverModule module, Context context) {
        // The module is asked on every call. Nothing is kept here between calls.
        return a.a.a_2.a(module.provideCoverLearningFragmentPresenter(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Provides the cover screen's presenter and container for dependency injection. Each is created
 * from the context and initialized with this module's fragment before it is returned.
 */
package lib.lannovik.learning.cover

import android.content.Context
import dagger.Provides
import lib.lannovik.learning.LearningModule
import lib.wordbit.learning.cover.LearningDelegate
import lib.wordbit.learning.cover.LearningScreen

class CoverModule(private val fragment: CoverLearningFragment) : LearningModule(fragment)  {

    @Provides
    fun provideCoverLearningFragmentPresenter(context: Context): CoverLearningFragmentPresenter {
        val delegate = LearningDelegate.create(context)
        delegate.initialize(fragment)
        return delegate
    }

    @Provides
    fun provideCoverContainer(context: Context): CoverContainer {
        // The container is bound to the fragment here, and initialize casts it to
        // CoverLearningFragment.
        val container = LearningScreen.create(context)
        container.initialize(fragment)

        return container
    }
}

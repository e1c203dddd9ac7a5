package lib.lannovik.learning.cover

import android.content.Context
import dagger.Provides
import lib.lannovik.learning.LearningModule

class CoverModule(private val fragment: CoverLearningFragment) : LearningModule(fragment)  {

    @Provides
    fun provideCoverLearningFragmentPresenter(context: Context): CoverLearningFragmentPresenter {
        // Initialized with this module's fragment before it is provided.
        val delegate = CoverLearningFragmentPresenter_.getInstance(context)
        delegate.initialize(fragment)
        return delegate
    }

    @Provides
    fun provideCoverContainer(context: Context): CoverContainer {
        // initialize casts to CoverLearningFragment, which this module's fragment already is.
        val container = CoverContainer_.getInstance(context)
        container.initialize(fragment)

        return container
    }
}

package lib.lannovik.learning.cover

import lib.lannovik.R
import lib.lannovik.learning.LearningFragment
import lib.wordbit.learning.cover.LearningComponent

/**
 * Study screen with a cover over the card: the card is seen by dragging the cover down. The
 * cover component fills the learning parts and the cover container (as the container).
 */
open class CoverLearningFragment : LearningFragment(), CoverLearningFragmentPresenter.View {

    lateinit var helper: CoverLearningFragmentPresenter

    override val screenMode: Mode
        get() = Mode.COVER

    override val layoutId: Int
        get() = R.layout.fragment_cover_learning

    override fun setComponent() {
        LearningComponent.builder()
            .setModule(CoverModule(this))
            .build().inject(this)
    }

    /**
     * The cover is laid over the card before the current item is shown.
     */
    override fun onResume() {
        (container as CoverContainer).inCoverUi()
        super.onResume()
    }
}

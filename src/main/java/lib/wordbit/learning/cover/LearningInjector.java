/*
 * Writes cover dependencies directly into a CoverLearningFragment's container and helper fields.
 * LearningComponent calls setHelper and then setPresenter as the last injection steps.
 */
package lib.wordbit.learning.cover;

import lib.lannovik.learning.cover.CoverContainer;
import lib.lannovik.learning.cover.CoverLearningFragment;
import lib.lannovik.learning.cover.CoverLearningFragmentPresenter;

public final class LearningInjector {
    
    public static void setPresenter(CoverLearningFragment fragment, CoverContainer presenter) {
        fragment.container = presenter;
    }

    public static void setHelper(CoverLearningFragment fragment, CoverLearningFragmentPresenter helper) {
        fragment.helper = helper;
    }
}

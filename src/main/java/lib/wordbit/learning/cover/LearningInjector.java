package lib.wordbit.learning.cover;

public final class LearningInjector {
    
    /**
     * Writes the field directly. A null is stored as given; nothing is checked here.
     */
    public static void setPresenter(CoverLearningFragment fragment, CoverContainer presenter) {
        fragment.presenter = presenter;
    }

    public static void setHelper(CoverLearningFragment fragment, CoverLearningFragmentPresenter helper) {
        fragment.helper = helper;
    }
}

package lib.wordbit;

import lib.wordbit.learning.LearningFragment;
import lib.wordbit.learning.cover.CoverLearningFragment;
import lib.wordbit.quiz.QuizFragment2;
import lib.wordbit.search.SearchFragment;

/**
 * Writes MainActivity fields directly, so they must stay visible within this package. No null
 * checks; the providers reject null before these are called.
 */
public final class FieldInjector {
    public static void injectLearningStore(MainActivity instance, CoverLearningFragment coverLearningStore) {
        instance.coverLearningFragment = coverLearningStore;
    }

    public static void injectLearningManager(MainActivity instance, LearningFragment learningManager) {
        instance.learningFragment = learningManager;
    }

    public static void injectBackgroundTask(MainActivity instance, MainActivityPresenter backgroundTask) {
        instance.presenter = backgroundTask;
    }

    public static void injectQuizManager(MainActivity instance, QuizFragment2 quizManager) {
        instance.quizFragment = quizManager;
    }

    public static void injectSearchEngine(MainActivity instance, SearchFragment searchEngine) {
        instance.searchDrawer = searchEngine;
    }
}

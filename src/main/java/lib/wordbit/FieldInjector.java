/*
 * Static setters that write each injected object straight into a MainActivity field; AppComponent
 * calls each of them once per inject. Parameter names differ from the types they carry: the
 * learning store is a CoverLearningFragment, the background task is the presenter, the quiz
 * manager is a QuizFragment, and the search engine is a SearchFragment stored in mSearhDrawer.
 */
package lib.wordbit;

import lib.lannovik.learning.LearningFragment;
import lib.lannovik.learning.cover.CoverLearningFragment;
import lib.wordbit.quiz.QuizFragment;
import lib.lannovik.search.SearchFragment;

public final class FieldInjector {
    public static void injectLearningStore(MainActivity instance, CoverLearningFragment coverLearningStore) {
        instance.mCoverLearningFragment = coverLearningStore;
    }

    public static void injectLearningManager(MainActivity instance, LearningFragment learningManager) {
        instance.mLearningFragment = learningManager;
    }

    public static void injectBackgroundTask(MainActivity instance, MainActivityPresenter backgroundTask) {
        instance.mPresenter = backgroundTask;
    }

    public static void injectQuizManager(MainActivity instance, QuizFragment quizManager) {
        instance.mQuizFragment = quizManager;
    }

    public static void injectSearchEngine(MainActivity instance, SearchFragment searchEngine) {
        instance.mSearhDrawer = searchEngine;
    }
}

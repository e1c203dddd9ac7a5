package lib.lannovik.quiz;

import lib.lannovik.quiz.result.ResultBlock;
import lib.lannovik.quiz.sub.QuizBlock;

/**
 * Writes straight into QuizFragment2 fields. The method names do not match the fields:
 * injectPresenter sets mResultBlock and injectDelegate sets mPresenter.
 */
public final class QuizInjector {

    public static void injectHelper(QuizFragment2 instance, QuizBlock value) {
        instance.mQuizBlock = value;
    }

    public static void injectPresenter(QuizFragment2 instance, ResultBlock value) {
        instance.mResultBlock = value;
    }

    public static void injectState(QuizFragment2 instance, ItemController value) {
        instance.mItemController = value;
    }

    public static void injectDelegate(QuizFragment2 instance, QuizFragmentPresenter value) {
        instance.mPresenter = value;
    }
}

package lib.lannovik.quiz;

import lib.lannovik.quiz.result.ResultBlock;
import lib.wordbit.quiz.ItemController;
import lib.wordbit.quiz.QuizFragmentPresenter;
import lib.wordbit.quiz.sub.QuizBlock;

/**
 * Writes straight into the quiz fragment's fields. The method names do not match the fields:
 * injectPresenter sets mResultBlock and injectDelegate sets mPresenter.
 */
public final class QuizInjector {

    public static void injectHelper(lib.wordbit.quiz.QuizFragment instance, QuizBlock value) {
        instance.mQuizBlock = value;
    }

    public static void injectPresenter(lib.wordbit.quiz.QuizFragment instance, ResultBlock value) {
        instance.mResultBlock = value;
    }

    public static void injectState(lib.wordbit.quiz.QuizFragment instance, ItemController value) {
        instance.mItemController = value;
    }

    public static void injectDelegate(lib.wordbit.quiz.QuizFragment instance, QuizFragmentPresenter value) {
        instance.mPresenter = value;
    }
}

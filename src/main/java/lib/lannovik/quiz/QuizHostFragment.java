/*
 * Presenter subclass whose saveProgressInfo hands the inherited save to the AndroidAnnotations
 * background executor and returns at once. Instances come only from create, because the
 * constructor is private.
 */
package lib.lannovik.quiz;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import lib.wordbit.quiz.QuizFragmentPresenter;

public final class QuizHostFragment extends QuizFragmentPresenter {
	private Context context;

	private QuizHostFragment(Context context) {
		this.context = context;

		initialize();
	}

	public static QuizHostFragment create(Context context) {
		return new QuizHostFragment(context);
	}

	@Override
	public void saveProgressInfo() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					QuizHostFragment.super.saveProgressInfo();
				} catch (Throwable throwable) {
					// A failure on the background thread cannot reach the caller, so it goes to
					// the default uncaught exception handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	private void initialize() {
	}
}

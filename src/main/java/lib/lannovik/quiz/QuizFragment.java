package lib.lannovik.quiz;

import android.content.Context;

import lib.wordbit.quiz.ItemController;

/**
 * Instances come only from create, because the constructor is private.
 */
public final class QuizFragment extends ItemController {

	private Context context;

	private QuizFragment(Context context) {
		this.context = context;

		this.init();
	}

	public static QuizFragment create(Context context) {
		return new QuizFragment(context);
	}

	private void init() {
	}
}

/*
 * A CoverLearningFragmentPresenter made only through the static create(), which stores the passed
 * context in a field and then calls initState().
 */
package lib.wordbit.learning.cover;

import android.content.Context;

import lib.lannovik.learning.cover.CoverLearningFragmentPresenter;

public final class LearningDelegate extends CoverLearningFragmentPresenter {

    private Context context;

    private LearningDelegate(Context context) {
        this.context = context;
        initState();
    }

    public static LearningDelegate create(Context context) {
        return new LearningDelegate(context);
    }

    private void initState() {

    }

}

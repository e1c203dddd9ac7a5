/*
 * Creates a LearningFragmentPresenter that only keeps the given context and runs an empty init
 * step.
 */
package lib.lannovik.learning;

import android.content.Context;

public final class StubView extends LearningFragmentPresenter {
    private Context context;

    private void init(){
    }

    public static StubView create(Context context) {
        StubView stubView = new StubView(context);
        return stubView;
    }
    private StubView(Context context) {
        this.context = context;

        init();
    }
}

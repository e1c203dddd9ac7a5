/*
 * Creates an ItemController that only keeps the given context. Its init step does nothing, so all
 * behaviour comes from the superclass.
 */
package lib.lannovik.learning;

import android.content.Context;

public final class LearningPlaceholderView extends ItemController {
    private Context context;

    private void init(){

    }


    public static LearningPlaceholderView create(Context context) {
        LearningPlaceholderView learningPlaceholder = new LearningPlaceholderView(context);
        return learningPlaceholder;
    }

    private LearningPlaceholderView(Context context) {
        this.context = context;

        init();
    }
}

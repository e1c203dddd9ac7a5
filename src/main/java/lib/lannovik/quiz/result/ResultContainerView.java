/*
 * Builds the top-level quiz result block, and creating it also creates a ResultPanelBinder, the
 * learn-level buttons and the ResultPanel2 header, all sharing one context. A later view change
 * binds only the result's background layout.
 */
package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.LinearLayout;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResultContainerView extends ResultBlock implements OnViewChangedListener {

    private Context context;

    private ResultContainerView(Context context) {
        this.context = context;
        bindChildren();
    }

    public static ResultContainerView create(Context context) {
        return new ResultContainerView(context);
    }

    /**
     * OnViewChangedNotifier.registerOnViewChangedListener(this) is called before the children are
     * created, and each child gets the same context.
     */
    private void bindChildren() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        container = ResultPanelBinder.create(context);
        learnLevelButtons = LearnLevelPanelView.create(context);
        contentSub = ResultPanel2.create(context);
    }

    @Override
    public void onViewChanged(HasViews target) {
        // Only the background is bound here, because each child binds its own views through its
        // own registration.
        bgQuizResult = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.bg_quiz_result);
    }
}

/*
 * PatternSub subclass that, on construction, creates its ordering sub-presenter with the same
 * context and registers itself with the current OnViewChangedNotifier. When views become
 * available, onViewChanged runs the inherited initView.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import lib.lannovik.quiz.block.ordering.InjectedOrderingPatternPresenter;
import lib.wordbit.quiz.sub.PatternSub;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizPresenter extends PatternSub implements OnViewChangedListener {

    private Context context;

    private QuizPresenter(Context context) {
        this.context = context;

        this.init();
    }

    public static QuizPresenter create(Context context) {
        return new QuizPresenter(context);
    }

    /**
     * Runs inside the private constructor, so the notifier current at create time is the one that
     * will call onViewChanged; mOrderingSub exists before registration.
     */
    private void init() {
        this.mOrderingSub = InjectedOrderingPatternPresenter.create(this.context);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.initView();
    }
}

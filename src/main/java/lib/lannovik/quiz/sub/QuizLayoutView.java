/*
 * Quiz block whose view setup is driven by the view-change notifier. The constructor registers
 * this object, and onViewChanged binds the bg_quiz layout by id and then calls initView.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;
import android.widget.LinearLayout;

import lib.lannovik.AppResources;
import lib.wordbit.quiz.sub.QuizBlock;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizLayoutView extends QuizBlock implements OnViewChangedListener {
  private Context context;
  
  /**
   * Context is stored before init runs.
   */
  private QuizLayoutView(Context context) {
    this.context = context;
    init();
  }
  
  /**
   * The only way to build an instance, since the constructor is private.
   */
  public static QuizLayoutView create(Context context) {
    return new QuizLayoutView(context);
  }
  
  private void init() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  /**
   * initView runs only after bg_quiz is assigned from the finder.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    bg_quiz = ((LinearLayout)finder.internalFindViewById(AppResources.ViewIds.bg_quiz));
    initView();
  }
}

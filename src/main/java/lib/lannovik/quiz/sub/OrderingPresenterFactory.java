/*
 * Builds a talk sub-controller that owns an injected talk-ordering presenter. In init, the
 * presenter is created into mOrderingSub before this object registers for view-change callbacks.
 * Once the views are ready, onViewChanged hands control to initView.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import lib.lannovik.quiz.block.ordering.InjectedOrderingTalkPresenter;
import lib.wordbit.quiz.sub.TalkSub;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderingPresenterFactory extends TalkSub implements OnViewChangedListener {
  private Context context;
  
  /**
   * Context is stored first because init uses it to create the talk presenter.
   */
  private OrderingPresenterFactory(Context context) {
    this.context = context;
    init();
  }
  
  public static OrderingPresenterFactory create(Context context) {
    return new OrderingPresenterFactory(context);
  }
  
  private void init() {
    mOrderingSub = InjectedOrderingTalkPresenter.create(context);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    initView();
  }
}

package lib.lannovik.quiz.sub;

import android.content.Context;

import lib.lannovik.quiz.block.ordering.InjectedOrderingTalkPresenter;

public final class OrderingPresenterFactory extends TalkSub implements org.a.a.a.b_2 {
  private Context context;
  
  /**
   * Context is stored first because getQuizType uses it to create the talk presenter.
   */
  private OrderingPresenterFactory(Context context) {
    this.context = context;
    getQuizType();
  }
  
  public static OrderingPresenterFactory create(Context context) {
    return new OrderingPresenterFactory(context);
  }
  
  private void getQuizType() {
    orderingSub = InjectedOrderingTalkPresenter.create(context);
    org.a.a.a.c_2.a(this);
  }
  
  @Override
  public void a(org.a.a.a.a_2 finder) {
    initView();
  }
}

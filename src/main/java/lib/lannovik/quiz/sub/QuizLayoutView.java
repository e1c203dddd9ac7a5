package lib.lannovik.quiz.sub;

import android.content.Context;
import android.widget.LinearLayout;

import lib.lannovik.AppResources;

public final class QuizLayoutView extends QuizBlock implements org.a.a.a.b_2 {
  private Context context;
  
  /**
   * Context is stored before setComponent runs.
   */
  private QuizLayoutView(Context context) {
    this.context = context;
    setComponent();
  }
  
  public static QuizLayoutView create(Context context) {
    return new QuizLayoutView(context);
  }
  
  private void setComponent() {
    org.a.a.a.c_2.a(this);
  }
  
  /**
   * applyTheme runs only after bgQuiz is assigned from the finder.
   */
  @Override
  public void a(org.a.a.a.a_2 finder) {
    bgQuiz = ((LinearLayout)finder.b(AppResources.ViewIds.bg_quiz));
    applyTheme();
  }
}

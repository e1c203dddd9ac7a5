package lib.lannovik.quiz.sub;

import android.content.Context;

import lib.lannovik.quiz.choice.MeaningChoiceQuizBinder;
import lib.lannovik.quiz.choice.WordChoiceQuizBinder;
import lib.lannovik.quiz.block.ordering.InjectedSpellingPresenter;

public final class SpellingPresenterFactory extends QuizSubController implements org.a.a.a.b_2 {
  private Context context;
  
  private SpellingPresenterFactory(Context context) {
    this.context = context;
    pickQuizType();
  }
  
  public static SpellingPresenterFactory create(Context context) {
    return new SpellingPresenterFactory(context);
  }
  
  /**
   * All three presenters are assigned before the final call, so they are already set by the time
   * a(finder) triggers initialize.
   */
  private void pickQuizType() {
    x1Sub = MeaningChoiceQuizBinder.create(context);
    x1SwitchSub = WordChoiceQuizBinder.create(context);
    spellingSub = InjectedSpellingPresenter.create(context);
    org.a.a.a.c_2.a(this);
  }
  
  @Override
  public void a(org.a.a.a.a_2 finder) {
    initialize();
  }
}

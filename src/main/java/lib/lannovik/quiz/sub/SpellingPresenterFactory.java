/*
 * Builds a sub-controller that holds three quiz presenters: the meaning-choice and word-choice
 * binders and an injected spelling presenter, all created from the stored context. After
 * registering for view-change callbacks, it defers setup to initialize, which onViewChanged calls
 * once the views exist.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;

import lib.lannovik.quiz.choice.MeaningChoiceQuizBinder;
import lib.lannovik.quiz.choice.WordChoiceQuizBinder;
import lib.lannovik.quiz.block.ordering.InjectedSpellingPresenter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpellingPresenterFactory extends QuizSubController implements OnViewChangedListener {
  private Context context;
  
  /**
   * Stores the context before init, which passes it to each presenter's create.
   */
  private SpellingPresenterFactory(Context context) {
    this.context = context;
    init();
  }
  
  public static SpellingPresenterFactory create(Context context) {
    return new SpellingPresenterFactory(context);
  }
  
  /**
   * All three presenters are assigned before the final call, so they are already set by the time
   * onViewChanged(finder) triggers initialize.
   */
  private void init() {
    x1Sub = MeaningChoiceQuizBinder.create(context);
    x1SwitchSub = WordChoiceQuizBinder.create(context);
    spellingSub = InjectedSpellingPresenter.create(context);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    initialize();
  }
}

/*
 * Connects the spelling presenter to its layout. Construction through create registers this object
 * for view-change callbacks, and onViewChanged binds the six spelling views by id into the
 * subclass fields. It also attaches listeners that send delete taps to undo and hint taps to the
 * hint flow. SpellingPresenter.setFragment later copies these fields into the shared base fields,
 * so it depends on this callback having run.
 */
package lib.lannovik.quiz.block.ordering;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedSpellingPresenter extends SpellingPresenter implements OnViewChangedListener {
  private Context context;
  
  private InjectedSpellingPresenter(Context context) {
    super();
    this.context = context;
    init();
  }
  
  public static InjectedSpellingPresenter create(Context context) {
    return new InjectedSpellingPresenter(context);
  }
  
  private void init() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    // These lookups only fill fields; the question text is set later by loadQuestion.
    questionView4 = ((TextView)finder.internalFindViewById(AppResources.ViewIds.text_question_spelling));
    answerView4 = ((TextView)finder.internalFindViewById(AppResources.ViewIds.text_user_answer_spelling));
    deleteButton4 = ((ImageButton)finder.internalFindViewById(AppResources.ViewIds.button_delete_spelling));
    hintButton4 = ((ImageButton)finder.internalFindViewById(AppResources.ViewIds.button_hint_spelling));
    exampleScroll4 = ((ScrollView)finder.internalFindViewById(AppResources.ViewIds.scroll_example_rows_spelling));
    exampleRows4 = ((LinearLayout)finder.internalFindViewById(AppResources.ViewIds.layout_example_rows_spelling));
    // Listeners are attached only to buttons that exist in the layout.
    if (deleteButton4 != null) {
      deleteButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onDeleteClicked();
            }
          });
    }
    if (hintButton4 != null) {
      hintButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onHintClicked(view);
            }
          });
    }
  }
}

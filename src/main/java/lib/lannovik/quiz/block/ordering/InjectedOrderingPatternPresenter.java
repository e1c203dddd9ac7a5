/*
 * Connects the pattern-ordering presenter to its layout through the AndroidAnnotations view-change
 * notifier. The private constructor, reached through create, registers this object with
 * OnViewChangedNotifier, so onViewChanged receives a finder once the views exist. That callback
 * looks up the six pattern views by id into the subclass fields, then wires the delete button to
 * undo and the hint button to the hint flow. The parent's setFragment copies these fields into the
 * shared base fields, so onViewChanged must run before setFragment or the base holds nulls.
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

public final class InjectedOrderingPatternPresenter extends OrderingPatternPresenter implements OnViewChangedListener {
  private Context context;
  
  private InjectedOrderingPatternPresenter(Context context) {
    super();
    this.context = context;
    init();
  }
  
  public static InjectedOrderingPatternPresenter create(Context context) {
    return new InjectedOrderingPatternPresenter(context);
  }
  
  private void init() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    // Only the fields are filled here; nothing is shown until loadQuestion runs.
    questionView2 = ((TextView)finder.internalFindViewById(AppResources.ViewIds.text_question_ordering_pattern));
    answerView2 = ((TextView)finder.internalFindViewById(AppResources.ViewIds.text_user_answer_ordering_pattern));
    deleteButton2 = ((ImageButton)finder.internalFindViewById(AppResources.ViewIds.button_delete_ordering_pattern));
    hintButton2 = ((ImageButton)finder.internalFindViewById(AppResources.ViewIds.button_hint_ordering_pattern));
    exampleScroll2 = ((ScrollView)finder.internalFindViewById(AppResources.ViewIds.scroll_example_rows_ordering_pattern));
    exampleRows2 = ((LinearLayout)finder.internalFindViewById(AppResources.ViewIds.layout_example_rows_ordering_pattern));
    // A button missing from the layout gets no listener instead of causing a crash.
    if (deleteButton2 != null) {
      deleteButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onDeleteClicked();
            }
          });
    }
    if (hintButton2 != null) {
      hintButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onHintClicked(view);
            }
          });
    }
  }
}

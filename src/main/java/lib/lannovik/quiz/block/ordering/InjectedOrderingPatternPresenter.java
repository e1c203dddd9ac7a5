package lib.lannovik.quiz.block.ordering;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lib.lannovik.AppResources;

/**
 * Binds the ordering-pattern views and their button handlers.
 */
public final class InjectedOrderingPatternPresenter extends OrderingPatternPresenter implements org.a.a.a.b_2 {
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
    org.a.a.a.c_2.a(this);
  }
  
  /**
   * These fields must be bound before setFragment copies them into the base. Otherwise the base
   * fields stay null.
   */
  @Override
  public void a(org.a.a.a.a_2 finder) {
    questionView2 = ((TextView)finder.b(AppResources.ViewIds.text_question_ordering_pattern));
    answerView2 = ((TextView)finder.b(AppResources.ViewIds.text_user_answer_ordering_pattern));
    deleteButton2 = ((ImageButton)finder.b(AppResources.ViewIds.button_delete_ordering_pattern));
    hintButton2 = ((ImageButton)finder.b(AppResources.ViewIds.button_hint_ordering_pattern));
    exampleScroll2 = ((ScrollView)finder.b(AppResources.ViewIds.scroll_example_rows_ordering_pattern));
    exampleRows2 = ((LinearLayout)finder.b(AppResources.ViewIds.layout_example_rows_ordering_pattern));
    // The buttons may be missing from the layout, so listeners are attached only to the ones
    // found.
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

/*
 * Connects the talk-ordering presenter to its layout. The private constructor registers this
 * object with the AndroidAnnotations OnViewChangedNotifier, and onViewChanged then reads the six
 * talk views by id into the subclass fields. It also routes delete taps to onDeleteClicked and
 * hint taps to onHintClicked. OrderingTalkPresenter.setFragment copies these fields into the base
 * presenter, so the view callback has to come first; otherwise the base fields stay null.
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

public final class InjectedOrderingTalkPresenter extends OrderingTalkPresenter implements OnViewChangedListener {
  private Context context;
  
  private InjectedOrderingTalkPresenter(Context context) {
    super();
    this.context = context;
    init();
  }
  
  public static InjectedOrderingTalkPresenter create(Context context) {
    return new InjectedOrderingTalkPresenter(context);
  }
  
  private void init() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    // Each id is specific to the talk layout, so this presenter only finds its own views.
    questionView3 = ((TextView)finder.internalFindViewById(AppResources.ViewIds.text_question_ordering_talk));
    answerView3 = ((TextView)finder.internalFindViewById(AppResources.ViewIds.text_user_answer_ordering_talk));
    deleteButton3 = ((ImageButton)finder.internalFindViewById(AppResources.ViewIds.button_delete_ordering_talk));
    hintButton3 = ((ImageButton)finder.internalFindViewById(AppResources.ViewIds.button_hint_ordering_talk));
    exampleScroll3 = ((ScrollView)finder.internalFindViewById(AppResources.ViewIds.scroll_example_rows_ordering_talk));
    exampleRows3 = ((LinearLayout)finder.internalFindViewById(AppResources.ViewIds.layout_example_rows_ordering_talk));
    // A null button is skipped rather than dereferenced.
    if (deleteButton3 != null) {
      deleteButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onDeleteClicked();
            }
          });
    }
    if (hintButton3 != null) {
      hintButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onHintClicked(view);
            }
          });
    }
  }
}

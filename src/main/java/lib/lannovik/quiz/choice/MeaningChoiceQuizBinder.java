/*
 * Binds MeaningChoiceQuiz to its 4x1 layout views through AndroidAnnotations. Construction
 * registers the instance with OnViewChangedNotifier. When the views are notified, onViewChanged
 * looks up each view by id, stores it in the quiz fields, and wires clicks to the choice and hint
 * handlers. attachTo reads these fields, so it must run after onViewChanged.
 */
package lib.lannovik.quiz.choice;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.AppResources;

public final class MeaningChoiceQuizBinder extends MeaningChoiceQuiz implements OnViewChangedListener {

  private Context context;

  /**
   * The constructor is private, so instances come from create. Registering here puts the listener
   * in place before any views are notified.
   */
  private MeaningChoiceQuizBinder(Context context) {
    this.context = context;
    inject();
  }

  public static MeaningChoiceQuizBinder create(Context context) {
    return new MeaningChoiceQuizBinder(context);
  }

  private void inject() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The difficulty layout goes straight into the base field, which attachTo later hides.
    difficultyLayout = (FrameLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_button_difficulty);
    mainWordLabel = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_word_4x1);
    hintButtonView = (ImageButton) hasViews.internalFindViewById(AppResources.ViewIds.button_hint_4x1);
    choiceLabel1 = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_example1_4x1);
    choiceLabel2 = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_example2_4x1);
    choiceLabel3 = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_example3_4x1);
    choiceLabel4 = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_example4_4x1);
    // Each listener is set only when its view exists in the layout. A missing id leaves that field
    // null and its click unwired.
    if (hintButtonView != null) {
      hintButtonView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MeaningChoiceQuizBinder.this.onHintClick(view);
        }
      });
    }
    if (choiceLabel1 != null) {
      choiceLabel1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MeaningChoiceQuizBinder.this.onChoice1Click(view);
        }
      });
    }
    if (choiceLabel2 != null) {
      choiceLabel2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MeaningChoiceQuizBinder.this.onChoice2Click(view);
        }
      });
    }
    if (choiceLabel3 != null) {
      choiceLabel3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MeaningChoiceQuizBinder.this.onChoice3Click(view);
        }
      });
    }
    if (choiceLabel4 != null) {
      choiceLabel4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MeaningChoiceQuizBinder.this.onChoice4Click(view);
        }
      });
    }
  }
}

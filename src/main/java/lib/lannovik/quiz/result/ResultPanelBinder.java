/*
 * Binds ResultPanel to its views through AndroidAnnotations and places its work on the matching
 * threads. onViewChanged finds each view by id, wires the next, answer, retry and favorite
 * buttons, and sets up the slider. setTodayCountText, toggleBookmark, setFavoriteVisible and
 * setFavoriteSelected only change views and are posted to the UI thread. bindResult,
 * updateTodayCount and refreshFavorite read stored data and run on a background executor. Because
 * the overrides dispatch dynamically, the view updates those background bodies make are posted
 * back to the UI thread.
 */
package lib.lannovik.quiz.result;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.AppResources;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.quiz.WLLayoutSliderQuizOff;

public final class ResultPanelBinder extends ResultPanel implements OnViewChangedListener {

  private Context context;

  /**
   * Registering in the constructor puts the listener in place before the views are notified.
   */
  private ResultPanelBinder(Context context) {
    this.context = context;
    inject();
  }

  public static ResultPanelBinder create(Context context) {
    return new ResultPanelBinder(context);
  }

  private void inject() {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  protected void setTodayCountText(final String count) {
    // Posted to the UI thread because refreshFavorite calls this from a background task.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
      ResultPanelBinder.super.setTodayCountText(count);


      }
    }, 0L); }

  @Override
  void bindResult(final CategoryItem topWord) {
    // Runs the favorite lookup off the UI thread. The setFavoriteVisible and setFavoriteSelected
    // calls inside it are posted back by their overrides, so render returns before the button
    // state is applied.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
            ResultPanelBinder.super.bindResult(topWord);
        } catch (Throwable e) {
          // Errors in the background body are handed to the default uncaught exception handler
          // instead of being dropped by the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
      favoriteButton = (ImageButton) hasViews.internalFindViewById(AppResources.ViewIds.button_favorite_result);
      navigatorContainer = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.container_navigator);
      answerLayout = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_o);
      sliderLayout = (WLLayoutSliderQuizOff) hasViews.internalFindViewById(AppResources.ViewIds.layout_slider_quiz_result);
      nextButtonLayout = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.button_next);
      nextText = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_button_next);
      guideLayout = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_x_guide);
      retryGuideText = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_guide_retry);
      answerGuideText = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_guide_answer);
      actionLayout = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_x);
      retryButton = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.button_retry);
      retryText = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_button_retry);
      answerButton = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.button_answer);
      answerText = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_button_answer);
      todayCountBubble = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.bubble_today_count);
      todayCountText = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_bubble_today_count);
      // Listeners are attached only to views that exist in the layout.
      if (nextButtonLayout != null) {
        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ResultPanelBinder.this.onNextClick(view);
          }
        });
      }
      if (answerButton != null) {
        answerButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ResultPanelBinder.this.onAnswerClick(view);
          }
        });
      }
      if (retryButton != null) {
        retryButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ResultPanelBinder.this.onRetryClick();
          }
        });
      }
      if (favoriteButton != null) {
        favoriteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ResultPanelBinder.this.onFavoriteClick(view);
          }
        });
      }
      // The slider is set up once here, not on every render.
      setupSlider();
  }
  
  @Override
  protected void toggleBookmark(final boolean isFavorite) {
    // Posted to the UI thread because updateTodayCount calls it from a background task. Its own
    // call to setFavoriteSelected is posted again as a separate task.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
      ResultPanelBinder.super.toggleBookmark(isFavorite);


      }
    }, 0L); }

  @Override
  protected void updateTodayCount() {
    // The favorite toggle in EditedDataManager runs off the UI thread; any failure goes to the
    // default uncaught exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
            ResultPanelBinder.super.updateTodayCount();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  protected void setFavoriteVisible(final boolean isVisible) {
    // Posted because bindResult calls it from a background task.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
      ResultPanelBinder.super.setFavoriteVisible(isVisible);


      }
    }, 0L); }

  @Override
  protected void setFavoriteSelected(final boolean isFavorite) {
    // Reached from both bindResult and toggleBookmark; posting keeps the selected-state change on
    // the UI thread in both cases.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
      ResultPanelBinder.super.setFavoriteSelected(isFavorite);


      }
    }, 0L); }

  @Override
  void refreshFavorite() {
    // Reads the last book in the background, then hands the text to the UI-thread
    // setTodayCountText override.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
            ResultPanelBinder.super.refreshFavorite();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }
}

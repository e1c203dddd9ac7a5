/*
 * Binds QuizContainerController's view fields and click handlers and decides which thread each of
 * its overridden methods runs on. The overrides of updateTodayCount, checkBackupReminder,
 * setFavoriteIcon and refreshFavoriteFromCategory hand the inherited method to the
 * AndroidAnnotations BackgroundExecutor and return at once. Those of showBackupDialog,
 * setTextBubbleTodayCount, toggleFavorite, setFavoriteButtonVisible and setFavoriteSelected post
 * it to the UI thread. Construction registers the object with the current OnViewChangedNotifier;
 * when that fires, onViewChanged binds fields by id, attaches click handlers and calls initView.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import lib.lannovik.R;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.quiz.WLLayoutSliderQuizOff;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizView extends QuizContainerController implements OnViewChangedListener {

    private Context context;

    /**
     * Private, so instances come only from create; registration in init ties this object to
     * whichever notifier is current at that moment.
     */
    private QuizView(Context context) {
        this.context = context;

        this.init();
    }

    public static QuizView create(Context context) {
        return new QuizView(context);
    }

    @Override
    public void updateTodayCount() {
        // Returns before the inherited update has run, so callers cannot rely on it having
        // finished; any call it makes to setTextBubbleTodayCount dispatches to the override below
        // and is posted back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuizView.super.updateTodayCount();
                } catch (Throwable throwable) {
                    // Without this, an exception thrown inside the background task would not reach
                    // the app's normal crash handling.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkBackupReminder() {
        // Runs the inherited check off the calling thread; if that check calls showBackupDialog,
        // the override below moves the dialog onto the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuizView.super.checkBackupReminder();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void showBackupDialog() {
        // Dialogs must be shown on the UI thread, and this may be reached from the background
        // check above.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuizView.super.showBackupDialog();
            }
        }, 0L);
    }

    @Override
    protected void setTextBubbleTodayCount(final String text) {
        // text is captured when the method is called and applied to the view when the posted task
        // runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuizView.super.setTextBubbleTodayCount(text);
            }
        }, 0L);
    }

    @Override
    public void setFavoriteIcon(final CategoryItem category) {
        // category is captured and used on the background thread; any calls the inherited method
        // makes to toggleFavorite, setFavoriteButtonVisible or setFavoriteSelected are posted back
        // to the UI thread by the overrides below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuizView.super.setFavoriteIcon(category);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    private void init() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field takes whatever the host returns for its id, which may be null when the
        // current layout lacks that view.
        this.bubbleTodayCount = (LinearLayout) hasViews.internalFindViewById(R.id.bubble_today_count);
        this.textBubbleTodayCount = (TextView) hasViews.internalFindViewById(R.id.text_bubble_today_count);
        this.buttonSimpleActionbar = (ImageButton) hasViews.internalFindViewById(R.id.button_simple_actionbar);
        this.layoutButtonDifficulty = (FrameLayout) hasViews.internalFindViewById(R.id.layout_button_difficulty);
        this.iconDifficultyEasy = (ImageView) hasViews.internalFindViewById(R.id.icon_difficulty_easy);
        this.iconDifficultyNormal = (ImageView) hasViews.internalFindViewById(R.id.icon_difficulty_normal);
        this.iconDifficultyHard = (ImageView) hasViews.internalFindViewById(R.id.icon_difficulty_hard);
        this.buttonDifficulty = (Button) hasViews.internalFindViewById(R.id.button_difficulty);
        this.layoutButtonSwitch = (FrameLayout) hasViews.internalFindViewById(R.id.layout_button_switch);
        this.buttonSwitch = (ImageButton) hasViews.internalFindViewById(R.id.button_switch);
        this.buttonFavorite = (ImageButton) hasViews.internalFindViewById(R.id.button_favorite_quiz);
        this.containerQuizContent = (LinearLayout) hasViews.internalFindViewById(R.id.container_quiz_content);
        this.layoutQuizType4x1 = (ConstraintLayout) hasViews.internalFindViewById(R.id.layout_quiz_type_4x1);
        this.layoutQuizType4x1Switch = (ConstraintLayout) hasViews.internalFindViewById(R.id.layout_quiz_type_4x1_switch);
        this.layoutQuizTypeSpelling = (LinearLayout) hasViews.internalFindViewById(R.id.layout_quiz_type_spelling);
        this.layoutQuizTypeOrderingTalk = (LinearLayout) hasViews.internalFindViewById(R.id.layout_quiz_type_ordering_talk);
        this.layoutQuizTypeOrderingPattern = (LinearLayout) hasViews.internalFindViewById(R.id.layout_quiz_type_ordering_pattern);
        this.navigatorLayout = (LinearLayout) hasViews.internalFindViewById(R.id.navigator);
        this.layoutQuizSliderOff = (WLLayoutSliderQuizOff) hasViews.internalFindViewById(R.id.layout_quiz_slider_off);
        this.buttonSubmit = (LinearLayout) hasViews.internalFindViewById(R.id.button_submit);
        this.textButtonSubmit = (TextView) hasViews.internalFindViewById(R.id.text_button_submit);
        this.containerQuizResult2 = (LinearLayout) hasViews.internalFindViewById(R.id.container_quiz_result_2);

        // Each handler is attached only when its view was found, so a layout without that button
        // still binds.
        if (this.buttonFavorite != null) {
            this.buttonFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSheetClick(view);
                }
            });
        }
        if (this.buttonSimpleActionbar != null) {
            this.buttonSimpleActionbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFavoriteClick(view);
                }
            });
        }
        if (this.buttonDifficulty != null) {
            this.buttonDifficulty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cycleDifficulty();
                }
            });
        }
        if (this.buttonSwitch != null) {
            this.buttonSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSwitchButtonClick();
                }
            });
        }
        if (this.buttonSubmit != null) {
            this.buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startQuiz();
                }
            });
        }

        // Called last so initView runs with all fields bound and all click handlers attached.
        this.initView();
    }

    @Override
    protected void toggleFavorite(final boolean isFavorite) {
        // Posted to the UI thread so it is safe to reach from the background tasks in this class.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuizView.super.toggleFavorite(isFavorite);
            }
        }, 0L);
    }

    @Override
    protected void setFavoriteButtonVisible(final boolean visible) {
        // Changes view visibility, so it runs on the UI thread even when called from a background
        // task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuizView.super.setFavoriteButtonVisible(visible);
            }
        }, 0L);
    }

    @Override
    protected void setFavoriteSelected(final boolean selected) {
        // Same pattern: the selected flag is captured and applied on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                QuizView.super.setFavoriteSelected(selected);
            }
        }, 0L);
    }

    @Override
    protected void refreshFavoriteFromCategory() {
        // Runs the inherited refresh on a background thread; view updates it makes through the
        // overrides above are posted back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    QuizView.super.refreshFavoriteFromCategory();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}

/*
 * Binds the three learn-level buttons and their row to LearnLevelButtons fields and moves some
 * superclass work to another thread. The constructor registers the object with the current
 * OnViewChangedNotifier. When that notifier fires, onViewChanged looks up the views through the
 * host's HasViews, attaches click handlers and calls applyThemeAndMarks. The overrides of
 * showButtonUi, showBackupReminder and applyMarksVisibility queue the superclass body on the main
 * thread, while remindBackupIfNeeded runs it on a background executor.
 */
package lib.lannovik.learning;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.R;

public final class LearnLevelButtonsView extends LearnLevelButtons implements OnViewChangedListener {
    private Context context;

    @Override
    protected void showButtonUi(boolean show){
        // The superclass body runs later from the main thread's queue, with the show value
        // captured at call time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnLevelButtonsView.super.showButtonUi(show);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        // A lookup gives null when the host has no root view or no view with that id. The null
        // checks below then leave that button without a handler.
        learnlevel_buttons = (LinearLayout)hasViews.internalFindViewById(R.id.learnlevel_buttons);
        button_unknown = (Button)hasViews.internalFindViewById(R.id.button_unknown);
        button_uncertain = (Button)hasViews.internalFindViewById(R.id.button_uncertain);
        button_learned = (Button)hasViews.internalFindViewById(R.id.button_learned);

        if (button_unknown != null) {
            button_unknown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUnKnownButton(v);
                }
            });
        }

        if (button_uncertain != null) {
            button_uncertain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUncertainButton(v);
                }
            });
        }

        if (button_learned != null) {
            button_learned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLearnedButton(v);
                }
            });
        }

        // Runs after all four fields and the handlers are set, so the superclass work can use the
        // bound views.
        applyThemeAndMarks();
    }

    @Override
    protected void remindBackupIfNeeded(){
        // Runs off the main thread and returns at once. Anything the superclass throws goes to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearnLevelButtonsView.super.remindBackupIfNeeded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showBackupReminder(){
        // Posted to the main thread, because the superclass body shows the backup reminder
        // dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnLevelButtonsView.super.showBackupReminder();
            }
        }, 0L);
    }

    @Override
    protected  void applyMarksVisibility(){
        // Queued on the main thread like showButtonUi, so the marks change only when the queue
        // reaches this task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnLevelButtonsView.super.applyMarksVisibility();
            }
        }, 0L);
    }

    public static LearnLevelButtonsView create(Context context) {
        LearnLevelButtonsView learnLevelButtons = new LearnLevelButtonsView(context);
        return learnLevelButtons;
    }

    private LearnLevelButtonsView(Context context) {
        this.context = context;

        // Registration goes to whichever notifier is current at this moment, so the object must be
        // created inside the host's notifier window for onViewChanged to reach it.
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}

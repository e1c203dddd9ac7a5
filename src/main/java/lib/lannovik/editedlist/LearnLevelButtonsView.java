/*
 * Finds the learn-level button bar and its three buttons in a layout, wires each button to its
 * superclass click handler and then calls applyThemeAndMarks. The constructor registers the
 * instance for view-change notification, so lookups and wiring wait until onViewChanged runs, and
 * create is the only way to build one. Four overrides move superclass work between threads:
 * showButtonUi and showBackupReminder post it to the UI thread, while remindBackupIfNeeded and
 * applyMarksVisibility run it as background tasks.
 */
package lib.lannovik.editedlist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import lib.lannovik.AppResources;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearnLevelButtonsView extends LearnLevelSub implements OnViewChangedListener
{
    private Context context;

    /**
     * Private so instances come from create, and registration happens here, before any view exists
     * to look up.
     */
    private LearnLevelButtonsView(Context context) {
        this.context = context;
        registerViewListener();
    }

    public static LearnLevelButtonsView create(Context context) {
        return new LearnLevelButtonsView(context);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null when the layout lacks the id; the three buttons are guarded
        // below, the bar is not.
        learnlevel_buttons = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.learnlevel_buttons);
        button_unknown = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_unknown);
        button_uncertain = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_uncertain);
        button_learned = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_learned);

        if (button_unknown != null) {
            this.button_unknown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUnKnownButton(v);
                }
            });
        }

        if (button_uncertain != null) {
            this.button_uncertain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUncertainButton(v);
                }
            });
        }

        if (button_learned != null) {
            this.button_learned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLearnedButton(v);
                }
            });
        }

        // Runs last, so theme and marks are applied only after all four fields are assigned and
        // the clicks are wired.
        this.applyThemeAndMarks();
    }

    // Runs on the UI thread.
    @Override
    protected void showButtonUi(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calling through LearnLevelButtonsView.super reaches the parent method directly,
                // so the posted task does not rerun this override and post itself again. show is
                // final so the Runnable can capture it.
                LearnLevelButtonsView.super.showButtonUi(show);
            }
        }, 0L);
    }

    // Runs in the background.
    @Override
    protected void remindBackupIfNeeded() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // As above, super skips this override, so the background task does the work
                    // once instead of scheduling another task.
                    LearnLevelButtonsView.super.remindBackupIfNeeded();
                } catch (Throwable e) {
                    // A failure on the worker thread is handed to the default uncaught-exception
                    // handler, as if it had escaped the thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Runs on the UI thread.
    @Override
    protected void showBackupReminder() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnLevelButtonsView.super.showBackupReminder();
            }
        }, 0L);
    }

    // Runs in the background.
    @Override
    protected void applyMarksVisibility() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearnLevelButtonsView.super.applyMarksVisibility();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}

/*
 * Binds the learn-level button row and its three buttons from a view holder, sends each button's
 * taps to the matching handler inherited from LearnLevelButtons, and then applies theme and marks.
 * Construction only registers this object with OnViewChangedNotifier, so the view fields stay null
 * until onViewChanged runs. Four inherited steps are moved off the calling thread. The button
 * display and the backup reminder are posted to the UI thread, while the backup check and the
 * marks visibility run as background tasks.
 */
package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import lib.lannovik.AppResources;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearnLevelPanelView extends LearnLevelButtons implements OnViewChangedListener {

    private Context context;

    private LearnLevelPanelView(Context context) {
        this.context = context;
        bindViews();
    }

    public static LearnLevelPanelView create(Context context) {
        return new LearnLevelPanelView(context);
    }

    private void bindViews() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews target) {
        learnlevel_buttons = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.learnlevel_buttons);
        button_unknown = (Button) target.internalFindViewById(AppResources.ViewIds.button_unknown);
        button_uncertain = (Button) target.internalFindViewById(AppResources.ViewIds.button_uncertain);
        button_learned = (Button) target.internalFindViewById(AppResources.ViewIds.button_learned);


        // A button gets a listener only if its lookup found a view. A layout that lacks one of the
        // ids still leaves the other two buttons working.
        if (button_unknown != null) {
            button_unknown.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    onClickUnKnownButton((android.view.View) view);
                }

            });
        }

        if (button_uncertain != null) {
            button_uncertain.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    onClickUncertainButton((android.view.View) view);
                }

            });
        }

        if (button_learned != null) {
            button_learned.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    onClickLearnedButton((android.view.View) view);
                }

            });
        }

        // Runs last, after all four lookups and listener hookups, so anything it reads from these
        // fields is already bound.
        this.applyThemeAndMarks();
    }

    /**
     * The super call is made only from inside the Runnable passed to UiThreadExecutor.runTask. This method does not
     * call it directly.
     */
    @Override
    protected void showButtonUi(final boolean enabled) {

        // An empty id and a zero delay post the Runnable to the main thread at once, so
        // showButtonUi can be called from any thread. The update happens when the main thread runs
        // the posted task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnLevelPanelView.super.showButtonUi(enabled);
            }
        }, 0L);

    }


    /**
     * Queues the inherited backup check as a background task and returns at once, so the caller
     * never waits on it.
     */
    @Override
    protected void remindBackupIfNeeded() {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Anything thrown by the super call goes to the default uncaught exception handler
                // with the current thread, instead of propagating out of execute().
                try {
                    LearnLevelPanelView.super.remindBackupIfNeeded();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posts the inherited reminder display to the main thread in the same way as showButtonUi, so
     * it can be reached from a background task such as the one started in remindBackupIfNeeded.
     */
    @Override
    protected void showBackupReminder() {

        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnLevelPanelView.super.showBackupReminder();
            }
        }, 0L);

    }

    /**
     * Wrapped, with the same error routing, the same way as remindBackupIfNeeded.
     */
    @Override
    protected void applyMarksVisibility() {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearnLevelPanelView.super.applyMarksVisibility();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });


    }
}

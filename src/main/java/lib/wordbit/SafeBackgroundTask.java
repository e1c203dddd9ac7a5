package lib.wordbit;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Each override runs the superclass work on a BackgroundExecutor thread (the popup check on the
 * main thread) and returns at once, so callers cannot tell when it finishes.
 */
public final class SafeBackgroundTask extends MainActivityPresenter {
    private Context context;

    /**
     * Private; instances come only from create().
     */
    private SafeBackgroundTask(Context context) {
        this.context = context;
        initialize();
    }

    public static SafeBackgroundTask create(Context context) {
        return new SafeBackgroundTask(context);
    }

    private void initialize() {
    }

    @Override
    public void updateWordDb() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super is required inside the anonymous task.
                    SafeBackgroundTask.super.updateWordDb();
                } catch (Throwable t) {
                    // Forwards any failure to the default uncaught handler, so it acts like a
                    // crash on that thread rather than vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void showUseLockScreen() {
        // Posted to the main thread: the superclass may show the popup dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SafeBackgroundTask.super.showUseLockScreen();
            }
        }, 0L);
    }

    @Override
    public void setUseAppToLockScreen() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SafeBackgroundTask.super.setUseAppToLockScreen();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}

/*
 * Binds an others-settings block to the host's views and moves some inherited work between
 * threads. The constructor is reached only through create. It registers for the view-changed
 * callback and builds three dialogs from the stored context. onViewChanged fetches a header and
 * seven rows, attaches listeners that call inherited handlers or dialog-showing methods, and ends
 * with initView. deleteHistory runs its base version on a background task. showDeleteProgress and
 * hideLoading post their base versions to the UI thread, so those two may be called from any
 * thread.
 */
package lib.lannovik.setting.others;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OthersSettings2 extends OthersSettings implements OnViewChangedListener {

    private Context context;
    public static OthersSettings2 create(Context context) {
        return new OthersSettings2(context);
    }

    private OthersSettings2(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // The host's notifier must be active during create for onViewChanged to be delivered here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All three dialogs are created once, at construction, so they already exist before any
        // listener in onViewChanged is attached.
        mDialogOffApp = DialogOffApp_.create(context);
        mDialogOffForAlarm = DialogOffForAlarm_.create(context);
        mDialogGoogleBackup = DialogGoogleBackup_.create(context);
    }

    // Runs the base implementation on a background thread.
    @Override
    protected void deleteHistory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try{
                    OthersSettings2.super.deleteHistory();
                } catch (Throwable t){
                    // Anything thrown by the base delete, including an Error, is passed to the
                    // default uncaught-exception handler from the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    // Runs the base implementation on the UI thread.
    @Override
    protected void showDeleteProgress() {
        // The base method is posted, not run inline, so this call may return before the progress
        // display appears.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OthersSettings2.super.showDeleteProgress();
            }
        }, 0L);
    }

    // Runs the base implementation on the UI thread.
    @Override
    protected void hideLoading() {
        // This uses the same UI-thread queue as showDeleteProgress, so a hide requested after a
        // show runs after it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OthersSettings2.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerOthers = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_others);
        itemFavorite = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_favorite);
        itemWrongAnswers = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_wrong_answers);
        itemOffApp = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_off_app);
        itemOffForAlarm = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_off_for_alarm);
        itemDeleteHistory = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_delete_history);
        itemPincodeSetting = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_pincode_setting);
        itemGoogleBackup = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_google_backup);

        // Rows missing from the layout stay null and get no listener; the seven blocks below all
        // guard this way.
        if (itemFavorite != null) {
            itemFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFavorite();
                }
            });
        }
        if (itemWrongAnswers != null) {
            itemWrongAnswers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickWrongAnswers();
                }
            });
        }
        if (itemOffApp != null) {
            itemOffApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOffAppDialog();
                }
            });
        }
        if (itemOffForAlarm != null) {
            itemOffForAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOffForAlarmDialog();
                }
            });
        }
        if (itemGoogleBackup != null) {
            itemGoogleBackup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoogleBackupDialog();
                }
            });
        }
        if (itemDeleteHistory != null) {
            itemDeleteHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteHistory();
                }
            });
        }
        if (itemPincodeSetting != null) {
            itemPincodeSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPincodeSetting();
                }
            });
        }

        // Called once every field is assigned, so initView sees the bound views, with absent rows
        // still null.
        initView();

    }

}

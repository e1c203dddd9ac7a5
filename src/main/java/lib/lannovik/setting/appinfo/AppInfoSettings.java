/*
 * Ties an app-info settings block to views supplied by its host and moves the inherited app-info
 * loading off the main thread. Objects come only from create; the constructor stores the context
 * and registers for the view-changed callback. When the host reports its views, onViewChanged
 * binds the header and the item, sends item clicks to onClickItemAppInfo, and then calls
 * applyTheme.
 */
package lib.lannovik.setting.appinfo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppInfoSettings extends BaseActionBar implements OnViewChangedListener {

    private Context context;

    public static AppInfoSettings create(Context context) {
        return new AppInfoSettings(context);
    }

    private AppInfoSettings(Context context) {
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        // Registration goes to the notifier the host has active while create runs; if none is
        // active, onViewChanged never arrives.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerAppInfo = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_app_info);
        itemAppInfo = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_app_info);
        // If the layout lacks this id, the field stays null and no click handler is set.
        if (itemAppInfo != null) {
            itemAppInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemAppInfo();
                }
            });
        }
        // Runs last so the theme step sees the views assigned above.
        applyTheme();
    }

    // Runs the base implementation on a background thread.
    @Override
    public void loadAppInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppInfoSettings.super.loadAppInfo();
                } catch (Throwable t) {
                    // Anything the base method throws, including an Error, is passed to the
                    // default uncaught-exception handler from the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

}

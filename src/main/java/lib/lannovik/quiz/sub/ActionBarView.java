/*
 * Binds the inherited action-bar fields to views and routes their clicks, using the
 * AndroidAnnotations view-change mechanism. Construction registers this object with whichever
 * OnViewChangedNotifier is current; when that notifier fires, onViewChanged looks up each view by
 * id from the supplied HasViews, attaches click handlers to the six buttons that were found, and
 * then calls initView. updateClock is moved onto the UI thread so it can be called from any
 * thread.
 */
package lib.lannovik.quiz.sub;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.lannovik.R;
import lib.wordbit.quiz.sub.ActionBar;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBarView extends ActionBar implements OnViewChangedListener {

    private Context context;

    /**
     * Private, so instances come only from create; registration happens here, so create must run
     * while the intended notifier is installed or onViewChanged never reaches this object.
     */
    private ActionBarView(Context context) {
        this.context = context;

        this.inject();
    }

    public static ActionBarView create(Context context) {
        return new ActionBarView(context);
    }

    @Override
    public void updateClock() {
        // Runs the inherited update on the UI thread with no delay, whatever thread calls
        // updateClock, since that update writes to views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActionBarView.super.updateClock();
            }
        }, 0L);
    }

    private void inject() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field takes whatever the host returns for its id, which may be null when the
        // current layout lacks that view.
        this.actionbar = (LinearLayout) hasViews.internalFindViewById(R.id.actionbar);
        this.text_ampm = (TextView) hasViews.internalFindViewById(R.id.text_ampm);
        this.text_clock = (TextView) hasViews.internalFindViewById(R.id.text_clock);
        this.text_date = (TextView) hasViews.internalFindViewById(R.id.text_date);
        this.layout_functions = (LinearLayout) hasViews.internalFindViewById(R.id.layout_functions);
        this.simple_actionbar_bottom = (LinearLayout) hasViews.internalFindViewById(R.id.simple_actionbar_bottom);
        this.button_category = (RelativeLayout) hasViews.internalFindViewById(R.id.button_category);
        this.icon_category_more = (ImageView) hasViews.internalFindViewById(R.id.icon_category_more);
        this.text_category = (TextView) hasViews.internalFindViewById(R.id.text_category);
        this.text_category_count = (TextView) hasViews.internalFindViewById(R.id.text_category_count);
        this.button_search = (ImageButton) hasViews.internalFindViewById(R.id.button_search);
        this.button_setting = (ImageButton) hasViews.internalFindViewById(R.id.button_setting);
        this.button_wronglist = (ImageButton) hasViews.internalFindViewById(R.id.button_wronglist);
        this.button_wordlist = (ImageButton) hasViews.internalFindViewById(R.id.button_wordlist);
        this.button_repeat = (Button) hasViews.internalFindViewById(R.id.button_repeat);
        this.button_change_mode = (ImageButton) hasViews.internalFindViewById(R.id.button_change_mode);

        // Handlers are attached only to buttons that were found, so a layout missing one of them
        // still binds without a NullPointerException.
        if (this.button_search != null) {
            this.button_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonSearch();
                }
            });
        }
        if (this.button_setting != null) {
            this.button_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonSetting();
                }
            });
        }
        if (this.button_category != null) {
            this.button_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonCattegory();
                }
            });
        }
        if (this.button_change_mode != null) {
            this.button_change_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonChangeMode();
                }
            });
        }
        if (this.button_wronglist != null) {
            this.button_wronglist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonWronglist();
                }
            });
        }
        if (this.button_repeat != null) {
            this.button_repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonRepeat();
                }
            });
        }

        // Called last so initView sees every field already bound and every click handler attached.
        this.initView();
    }
}

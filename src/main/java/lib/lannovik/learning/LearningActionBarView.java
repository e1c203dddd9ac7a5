/*
 * Connects the learning action bar's views to ActionBar fields and routes clock updates to the
 * main thread. Creating the object registers it with the current OnViewChangedNotifier. On
 * notification, onViewChanged looks up the clock, date, category, function and mode views through
 * the host. It then attaches click handlers to six of them and ends with initView. updateClock
 * queues the superclass body on the main thread instead of running it on the caller's thread.
 */
package lib.lannovik.learning;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.R;

public final class LearningActionBarView extends ActionBar implements OnViewChangedListener {
    private Context context;

    @Override
    public void updateClock(){
        // The clock text changes later, when the main thread's queue reaches this task, not within
        // this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearningActionBarView.super.updateClock();
            }
        }, 0L);
    }

    public static LearningActionBarView create(Context context) {
        LearningActionBarView learningActionBar = new LearningActionBarView(context);
        return learningActionBar;
    }

    private LearningActionBarView (Context context) {
        this.context = context;
        // Registers with whichever notifier is current during construction, so the object has to
        // be created inside the host's notifier window to have its views bound.
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        // The clock and date views only get fields here. No click handlers are attached to them.
        actionbar = (LinearLayout)hasViews.internalFindViewById(R.id.actionbar);
        text_ampm = (TextView)hasViews.internalFindViewById(R.id.text_ampm);
        text_clock = (TextView)hasViews.internalFindViewById(R.id.text_clock);
        text_date = (TextView)hasViews.internalFindViewById(R.id.text_date);


        // Several views looked up from here on, such as layout_functions, text_category and
        // text_category_count, also get no handler in this class.
        layout_functions = (LinearLayout)hasViews.internalFindViewById(R.id.layout_functions);
        simple_actionbar_bottom = (LinearLayout)hasViews.internalFindViewById(R.id.simple_actionbar_bottom);
        button_category = (RelativeLayout)hasViews.internalFindViewById(R.id.button_category);
        icon_category_more = (ImageView)hasViews.internalFindViewById(R.id.icon_category_more);
        text_category = (TextView)hasViews.internalFindViewById(R.id.text_category);
        text_category_count = (TextView)hasViews.internalFindViewById(R.id.text_category_count);
        button_search = (ImageButton)hasViews.internalFindViewById(R.id.button_search);
        button_setting = (ImageButton)hasViews.internalFindViewById(R.id.button_setting);
        button_wronglist = (ImageButton)hasViews.internalFindViewById(R.id.button_wronglist);
        button_wordlist = (ImageButton)hasViews.internalFindViewById(R.id.button_wordlist);
        button_repeat = (Button)hasViews.internalFindViewById(R.id.button_repeat);
        button_change_mode = (ImageButton)hasViews.internalFindViewById(R.id.button_change_mode);


        // Each handler is attached only when the lookup found the view. A missing view leaves its
        // field null and its click unhandled.
        if (button_search != null) {
            button_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonSearch();
                }
            });
        }

        if (button_setting != null) {
            button_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonSetting();
                }
            });
        }

        // The category handler is set on the RelativeLayout container rather than on a button
        // view.
        if (button_category != null) {
            button_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonCattegory();
                }
            });
        }

        if (button_change_mode != null) {
            button_change_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonChangeMode();
                }
            });
        }

        if (button_wordlist != null) {
            button_wordlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonWordList();
                }
            });
        }

        if (button_repeat != null) {
            button_repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonRepeat();
                }
            });
        }


        // initView hides the repeat button every time the views are bound, even on a rebind after
        // the view is recreated, and applies the theme and the action bar mode.
        initView();
    }
}

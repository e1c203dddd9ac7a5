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

/**
 * Action bar with clock, date, category and function buttons. Only the clock update is moved to
 * the main thread.
 */
public final class LearningActionBarView extends ActionBar implements OnViewChangedListener {
    private Context context;

    @Override
    protected void updateClock(){
        // Posted to the main thread so the clock can be refreshed from any thread. The text
        // changes after this method returns.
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

    /**
     * Only registers for the view callback. Every view field is null until onViewChanged runs.
     */
    private LearningActionBarView (Context context) {
        this.context = context;
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        // Returns null when the host has no root view or lacks an id. Each listener below is
        // attached only when its view was found.
        actionBarLayout = (LinearLayout)hasViews.internalFindViewById(R.id.actionbar);
        ampmText = (TextView)hasViews.internalFindViewById(R.id.text_ampm);
        clockText = (TextView)hasViews.internalFindViewById(R.id.text_clock);
        dateText = (TextView)hasViews.internalFindViewById(R.id.text_date);


        functionsLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layout_functions);
        simpleActionBarBottom = (LinearLayout)hasViews.internalFindViewById(R.id.simple_actionbar_bottom);
        // The category control is a RelativeLayout, not a button. The whole area is clickable.
        categoryLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.button_category);
        categoryMoreIcon = (ImageView)hasViews.internalFindViewById(R.id.icon_category_more);
        categoryText = (TextView)hasViews.internalFindViewById(R.id.text_category);
        categoryCountText = (TextView)hasViews.internalFindViewById(R.id.text_category_count);
        searchButton = (ImageButton)hasViews.internalFindViewById(R.id.button_search);
        settingButton = (ImageButton)hasViews.internalFindViewById(R.id.button_setting);
        wrongListButton = (ImageButton)hasViews.internalFindViewById(R.id.button_wronglist);
        wordListButton = (ImageButton)hasViews.internalFindViewById(R.id.button_wordlist);
        // The repeat control is a plain Button, unlike the other image buttons.
        repeatButton = (Button)hasViews.internalFindViewById(R.id.button_repeat);
        changeModeButton = (ImageButton)hasViews.internalFindViewById(R.id.button_change_mode);


        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonSearch();
                }
            });
        }

        if (settingButton != null) {
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonSetting();
                }
            });
        }

        if (categoryLayout != null) {
            categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonCattegory();
                }
            });
        }

        if (changeModeButton != null) {
            changeModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonChangeMode();
                }
            });
        }

        if (wordListButton != null) {
            wordListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonWordList();
                }
            });
        }

        if (repeatButton != null) {
            repeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickButtonRepeat();
                }
            });
        }


        // The repeat button begins hidden every time the views are bound, even on a rebind after
        // the view is recreated.
        hideRepeatButton();
        hideRepeatButton();
    }
}

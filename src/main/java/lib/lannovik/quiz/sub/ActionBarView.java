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
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Its views are bound in onViewChanged. That call comes only if this was created while the host's
 * notifier was the current one, because the constructor registers this with whichever notifier is
 * current.
 */
public final class ActionBarView extends ActionBar implements OnViewChangedListener {

    private Context context;

    private ActionBarView(Context context) {
        this.context = context;

        // Registers this with the notifier that is current at construction time.
        this.showRepeatButton();
    }

    public static ActionBarView create(Context context) {
        return new ActionBarView(context);
    }

    @Override
    protected void updateClock() {
        // Posts the inherited update to the UI thread with no delay, so it may be called from any
        // thread. The clock is not updated when this returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActionBarView.super.updateClock();
            }
        }, 0L);
    }

    private void showRepeatButton() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs once the host view exists. Any id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.actionbar = (LinearLayout) hasViews.internalFindViewById(R.id.actionbar);
        this.textAmpm = (TextView) hasViews.internalFindViewById(R.id.text_ampm);
        this.textClock = (TextView) hasViews.internalFindViewById(R.id.text_clock);
        this.textDate = (TextView) hasViews.internalFindViewById(R.id.text_date);
        this.layoutFunctions = (LinearLayout) hasViews.internalFindViewById(R.id.layout_functions);
        this.simpleActionbarBottom = (LinearLayout) hasViews.internalFindViewById(R.id.simple_actionbar_bottom);
        this.buttonCategory = (RelativeLayout) hasViews.internalFindViewById(R.id.button_category);
        this.iconCategoryMore = (ImageView) hasViews.internalFindViewById(R.id.icon_category_more);
        this.textCategory = (TextView) hasViews.internalFindViewById(R.id.text_category);
        this.textCategoryCount = (TextView) hasViews.internalFindViewById(R.id.text_category_count);
        this.buttonSearch = (ImageButton) hasViews.internalFindViewById(R.id.button_search);
        this.buttonSetting = (ImageButton) hasViews.internalFindViewById(R.id.button_setting);
        this.buttonWronglist = (ImageButton) hasViews.internalFindViewById(R.id.button_wronglist);
        this.buttonWordlist = (ImageButton) hasViews.internalFindViewById(R.id.button_wordlist);
        this.buttonRepeat = (Button) hasViews.internalFindViewById(R.id.button_repeat);
        this.buttonChangeMode = (ImageButton) hasViews.internalFindViewById(R.id.button_change_mode);

        // Listeners are attached only to buttons the layout contains.
        if (this.buttonSearch != null) {
            this.buttonSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSearchClick();
                }
            });
        }
        if (this.buttonSetting != null) {
            this.buttonSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSettingClick();
                }
            });
        }
        if (this.buttonCategory != null) {
            this.buttonCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClick();
                }
            });
        }
        if (this.buttonChangeMode != null) {
            this.buttonChangeMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChangeModeClick();
                }
            });
        }
        if (this.buttonWronglist != null) {
            this.buttonWronglist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWrongListClick();
                }
            });
        }
        if (this.buttonRepeat != null) {
            this.buttonRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRepeatClick();
                }
            });
        }

        this.initView();
        this.initView();
    }
}

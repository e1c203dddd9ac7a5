/*
 * Binds the learning screen's main container views, from the background and cover to the four card
 * containers, onto Container fields and picks the thread for its updates. Creating the object
 * registers it with the current OnViewChangedNotifier. onViewChanged then finds the views through
 * the host, wires the favorite and simple action bar buttons and calls initView.
 * updateCategoryText, showContent, showBubble, showCover and onBackgroundChanged queue the
 * superclass body on the main thread. updateCategory, animateCoverIn, animateCoverOut and
 * onCoverReady run it on a background executor and send any throwable to the default uncaught
 * exception handler.
 */
package lib.lannovik.learning;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.R;
import lib.lannovik.database2.CategoryItem;

public final class LearningContentView extends Container implements OnViewChangedListener {
    private Context context;

    @Override
    protected void updateCategoryText(String category) {
        // The category string is captured now, and the superclass applies it later from the main
        // thread's queue.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearningContentView.super.updateCategoryText(category);
            }
        }, 0L);
    }

    @Override
    public void updateCategory(CategoryItem item){
        // The caller gets control back before the category is applied, because the superclass
        // update runs on the background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningContentView.super.updateCategory(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        backgroundLayout = (LinearLayout)hasViews.internalFindViewById(R.id.bg_learning);
        todayCountBubble = (LinearLayout)hasViews.internalFindViewById(R.id.bubble_today_count);
        todayCountText = (TextView) hasViews.internalFindViewById(R.id.text_bubble_today_count);
        coverLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.layout_cover);
        // Each cast throws ClassCastException if the view with that id has another type. A missing
        // view simply yields null.
        contentContainer = (CoordinatorLayout)hasViews.internalFindViewById(R.id.container_learning_content);

        // This is the same learnlevel_buttons id that LearnLevelButtonsView binds, so both objects
        // can end up holding the same layout when one host notifies them.
        levelButtonsLayout = (LinearLayout)hasViews.internalFindViewById(R.id.learnlevel_buttons);
        studyNavigator = (WLLayoutSlideMain)hasViews.internalFindViewById(R.id.study_navigator);
        contentLayout = (ConstraintLayout)hasViews.internalFindViewById(R.id.layout_content);
        contentScroll = (ScrollView)hasViews.internalFindViewById(R.id.content_scroll);
        wordImageContainer = (LinearLayout)hasViews.internalFindViewById(R.id.container_word_image);
        wordContainer = (LinearLayout)hasViews.internalFindViewById(R.id.container_word);
        talkContainer = (LinearLayout)hasViews.internalFindViewById(R.id.container_talk);
        patternContainer = (LinearLayout)hasViews.internalFindViewById(R.id.container_pattern);
        simpleActionbarButton = (ImageButton)hasViews.internalFindViewById(R.id.button_simple_actionbar);
        favoriteButton = (ImageButton)hasViews.internalFindViewById(R.id.button_favorite);

        // Only these two buttons get handlers here. The other fields are for the superclass.
        if(favoriteButton != null) {
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickFavorite(view);
                }
            });
        }
        if(simpleActionbarButton != null) {
            simpleActionbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSimpleActionbar(view);
                }
            });
        }

        // Called last, once every field and both handlers are set.
        initView();
    }

    @Override
    protected void showContent(boolean showDailyFeed){
        // The show flag is captured, and the superclass switches content later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearningContentView.super.showContent(showDailyFeed);
            }
        }, 0L);
    }

    @Override
    protected void showBubble(boolean show){
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearningContentView.super.showBubble(show);
            }
        }, 0L);
    }

    @Override
    protected  void showCover(boolean show){
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearningContentView.super.showCover(show);
            }
        }, 0L);
    }

    @Override
    protected void animateCoverIn(){
        // Each cover animation call returns at once, and the superclass work runs later on the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningContentView.super.animateCoverIn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void animateCoverOut(){
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningContentView.super.animateCoverOut();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onBackgroundChanged(){
        // Queued on the main thread, so the background change is applied only when the queue
        // reaches it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearningContentView.super.onBackgroundChanged();
            }
        }, 0L);
    }

    @Override
    public void onCoverReady(){
        // Public, and it also leaves the calling thread, so a caller cannot rely on its work
        // having finished when it returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningContentView.super.onCoverReady();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static LearningContentView create(Context context) {
        LearningContentView learningContentView = new LearningContentView(context);
        return learningContentView;
    }

    private LearningContentView(Context context) {
        this.context = context;

        // Registers with whichever notifier is current during construction.
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}

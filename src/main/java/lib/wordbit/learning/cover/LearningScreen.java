package lib.wordbit.learning.cover;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import lib.lannovik.AppResources;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.learning.WLLayoutSlideMain;
import lib.lannovik.learning.cover.CoverContainer;

/**
 * Binds the cover views and runs the overridden calls of {@link CoverContainer}
 * on the UI thread or on the background executor.
 */
public final class LearningScreen extends CoverContainer implements OnViewChangedListener {

    private Context context;

    /**
     * Only create() makes instances. Registration happens inside the constructor, so an instance
     * is already registered when create() returns.
     */
    private LearningScreen(Context context) {
        this.context = context;

        init();
    }

    // Registers this instance to be notified once the views are available
    private void init() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static LearningScreen create(Context context) {
        return new LearningScreen(context);
    }

    @Override
    protected void updateCategoryText(final String message) {
        // super.updateCategoryText() is never called directly here. It runs only when this runnable is
        // run, which is why message is captured as final.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.updateCategoryText(message);
            }
        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void updateCategory(final CategoryItem item) {
        // Any Throwable from the super call goes to the default uncaught exception handler along
        // with the current thread, instead of being thrown out of execute().
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningScreen.super.updateCategory(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup can return null; LearningFragment.internalFindViewById returns null when there is no root view.
        // The casts let null through but throw ClassCastException if an id resolves to a view of
        // another type. Only the two buttons are null-checked; the other fields are stored as
        // found, null included.
        backgroundLayout = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.bg_learning);
        todayCountBubble = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.bubble_today_count);
        todayCountText = (TextView) finder.internalFindViewById(AppResources.ViewIds.text_bubble_today_count);
        coverLayout = (RelativeLayout) finder.internalFindViewById(AppResources.ViewIds.layout_cover);
        contentContainer = (CoordinatorLayout) finder.internalFindViewById(AppResources.ViewIds.container_learning_content);
        levelButtonsLayout = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.learnlevel_buttons);
        studyNavigator = (WLLayoutSlideMain) finder.internalFindViewById(AppResources.ViewIds.study_navigator);
        contentLayout = (ConstraintLayout) finder.internalFindViewById(AppResources.ViewIds.layout_content);
        contentScroll = (ScrollView) finder.internalFindViewById(AppResources.ViewIds.content_scroll);
        wordImageContainer = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.container_word_image);
        wordContainer = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.container_word);
        talkContainer = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.container_talk);
        patternContainer = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.container_pattern);
        simpleActionbarButton = (ImageButton) finder.internalFindViewById(AppResources.ViewIds.button_simple_actionbar);
        favoriteButton = (ImageButton) finder.internalFindViewById(AppResources.ViewIds.button_favorite);
        cover_navigator = (WLLayoutSlideMain) finder.internalFindViewById(AppResources.ViewIds.cover_navigator);
        layout_cover_guide = (LinearLayout) finder.internalFindViewById(AppResources.ViewIds.layout_cover_guide);
        image_triangle = (ImageView) finder.internalFindViewById(AppResources.ViewIds.image_triangle);
        bg_cover_guide = (RelativeLayout) finder.internalFindViewById(AppResources.ViewIds.bg_cover_guide);
        bottomGuide = finder.internalFindViewById(AppResources.ViewIds.bottom_guide);

        // 즐겨찾기
        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LearningScreen.this is needed because inside the anonymous listener a plain
                    // this is the listener.
                    LearningScreen.this.onClickFavorite(view);
                }
            });
        }

        if (simpleActionbarButton != null) {
            simpleActionbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LearningScreen.this.onClickSimpleActionbar(view);
                }
            });
        }

        initView();
    }

    @Override
    protected void showCover(final boolean visible) {
        // As in updateCategoryText(), the super call is deferred into a runnable. showContent,
        // showBubble and onBackgroundChanged follow the same pattern.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.showCover(visible);
            }
        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    protected void showContent(final boolean displayed) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.showContent(displayed);
            }
        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    protected void showBubble(final boolean animating) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.showBubble(animating);
            }
        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    protected void animateCoverIn() {
        // Same wrapping as updateCategory(). animateCoverIn, animateCoverOut and onCoverReady all report a Throwable to the
        // default handler rather than rethrowing it.
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningScreen.super.animateCoverIn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task);
    }

    @Override
    protected void animateCoverOut() {
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningScreen.super.animateCoverOut();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task);
    }

    @Override
    protected void onBackgroundChanged() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.onBackgroundChanged();
            }
        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void onCoverReady() {
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LearningScreen.super.onCoverReady();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task);
    }

}

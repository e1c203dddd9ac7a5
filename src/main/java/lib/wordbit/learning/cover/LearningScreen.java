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

import lib.wordbit.AppResources;
import lib.wordbit.database2.CategoryItem;
import lib.wordbit.learning.WLLayoutSlideMain;

/**
 * Binds the cover views and runs the overridden calls of {@link CoverContainer}
 * on the UI thread or on the background executor.
 */
public final class LearningScreen extends CoverContainer implements org.a.a.a.b_2 {

    private Context context;

    /**
     * Only create() makes instances. Registration happens inside the constructor, so an instance
     * is already registered when create() returns.
     */
    private LearningScreen(Context context) {
        this.context = context;

        applyPendingMove();
    }

    // Registers this instance to be notified once the views are available
    private void applyPendingMove() {
        org.a.a.a.c_2.a(this);
    }

    public static LearningScreen create(Context context) {
        return new LearningScreen(context);
    }

    @Override
    protected void showMessage(final String message) {
        // super.showMessage() is never called directly here. It runs only when this runnable is
        // run, which is why message is captured as final.
        Runnable textCacheRunnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.showMessage(message);
            }
        };
        org.a.a.b_2.a("", textCacheRunnable, 0L);
    }

    @Override
    public void handleEvent(final CategoryItem item) {
        // Any Throwable from the super call goes to the default uncaught exception handler along
        // with the current thread, instead of being thrown out of a().
        org.a.a.a_2.a_3 paddlRunnable = new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    LearningScreen.super.handleEvent(item);
                } catch (Throwable localThrowable) {
                    Thread localThread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler localUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    localUncaughtExceptionHandler.uncaughtException(localThread, localThrowable);
                }
            }
        };
        org.a.a.a_2.a(paddlRunnable);
    }

    @Override
    public void a(org.a.a.a.a_2 finder) {
        // A lookup can return null; LearningFragment.b returns null when there is no root view.
        // The casts let null through but throw ClassCastException if an id resolves to a view of
        // another type. Only the two buttons are null-checked; the other fields are stored as
        // found, null included.
        bgLearning = (LinearLayout) finder.b(AppResources.ViewIds.bg_learning);
        bubbleTodayCount = (LinearLayout) finder.b(AppResources.ViewIds.bubble_today_count);
        textBubbleTodayCount = (TextView) finder.b(AppResources.ViewIds.text_bubble_today_count);
        layoutCover = (RelativeLayout) finder.b(AppResources.ViewIds.layout_cover);
        containerLearningContent = (CoordinatorLayout) finder.b(AppResources.ViewIds.container_learning_content);
        learnlevelButtons = (LinearLayout) finder.b(AppResources.ViewIds.learnlevel_buttons);
        studyNavigator = (WLLayoutSlideMain) finder.b(AppResources.ViewIds.study_navigator);
        layoutContent = (ConstraintLayout) finder.b(AppResources.ViewIds.layout_content);
        contentScroll = (ScrollView) finder.b(AppResources.ViewIds.content_scroll);
        containerWordImage = (LinearLayout) finder.b(AppResources.ViewIds.container_word_image);
        containerWord = (LinearLayout) finder.b(AppResources.ViewIds.container_word);
        containerTalk = (LinearLayout) finder.b(AppResources.ViewIds.container_talk);
        containerPattern = (LinearLayout) finder.b(AppResources.ViewIds.container_pattern);
        buttonSimpleActionbar = (ImageButton) finder.b(AppResources.ViewIds.button_simple_actionbar);
        buttonFavorite = (ImageButton) finder.b(AppResources.ViewIds.button_favorite);
        coverNavigator = (WLLayoutSlideMain) finder.b(AppResources.ViewIds.cover_navigator);
        layoutCoverGuide = (LinearLayout) finder.b(AppResources.ViewIds.layout_cover_guide);
        imageTriangle = (ImageView) finder.b(AppResources.ViewIds.image_triangle);
        bgCoverGuide = (RelativeLayout) finder.b(AppResources.ViewIds.bg_cover_guide);

        // 즐겨찾기
        if (buttonFavorite != null) {
            buttonFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LearningScreen.this is needed because inside the anonymous listener a plain
                    // this is the listener.
                    LearningScreen.this.onClickFavorite(view);
                }
            });
        }

        if (buttonSimpleActionbar != null) {
            buttonSimpleActionbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LearningScreen.this.onClickSimpleActionbar(view);
                }
            });
        }

        if (buttonSimpleActionbar != null) {
            buttonSimpleActionbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LearningScreen.this.onClickSimpleActionbar(view);
                }
            });
        }

        initView();

        initView();
    }

    @Override
    protected void setCoverVisible2(final boolean visible) {
        // As in showMessage(), the super call is deferred into a runnable. setDisplayed,
        // setAnimating and onDestroyView follow the same pattern.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.setCoverVisible2(visible);
            }
        };
        org.a.a.b_2.a("", runnable, 0L);
    }

    @Override
    protected void setDisplayed(final boolean displayed) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.setDisplayed(displayed);
            }
        };
        org.a.a.b_2.a("", runnable, 0L);
    }

    @Override
    protected void setAnimating(final boolean animating) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.setAnimating(animating);
            }
        };
        org.a.a.b_2.a("", runnable, 0L);
    }

    @Override
    protected void onShow() {
        // Same wrapping as handleEvent(). onShow, onHide and onClose all report a Throwable to the
        // default handler rather than rethrowing it.
        org.a.a.a_2.a_3 paddlRunnable = new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    LearningScreen.super.onShow();
                } catch (Throwable localThrowable) {
                    Thread localThread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler localUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    localUncaughtExceptionHandler.uncaughtException(localThread, localThrowable);
                }
            }
        };
        org.a.a.a_2.a(paddlRunnable);
    }

    @Override
    protected void onHide() {
        org.a.a.a_2.a_3 paddlRunnable = new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    LearningScreen.super.onHide();
                } catch (Throwable localThrowable) {
                    Thread localThread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler localUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    localUncaughtExceptionHandler.uncaughtException(localThread, localThrowable);
                }
            }
        };
        org.a.a.a_2.a(paddlRunnable);
    }

    @Override
    protected void onDestroyView() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LearningScreen.super.onDestroyView();
            }
        };
        org.a.a.b_2.a("", runnable, 0L);
    }

    @Override
    public void onClose() {
        org.a.a.a_2.a_3 paddlRunnable = new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    LearningScreen.super.onClose();
                } catch (Throwable localThrowable) {
                    Thread localThread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler localUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    localUncaughtExceptionHandler.uncaughtException(localThread, localThrowable);
                }
            }
        };
        org.a.a.a_2.a(paddlRunnable);
    }

}

package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import lib.lannovik.AppResources;

/**
 * Wires the three learn-level buttons to the LearnLevelButtons handlers and wraps several of its
 * steps.
 */
public final class LearnLevelPanelView extends LearnLevelButtons implements org.a.a.a.b_2 {

    private Context context;

    private LearnLevelPanelView(Context context) {
        this.context = context;
        bindViews();
    }

    public static LearnLevelPanelView create(Context context) {
        return new LearnLevelPanelView(context);
    }

    private void bindViews() {
        org.a.a.a.c_2.a(this);
    }

    @Override
    public void a(org.a.a.a.a_2 target) {
        learnlevel_buttons = (LinearLayout) target.b(AppResources.ViewIds.learnlevel_buttons);
        button_unknown = (Button) target.b(AppResources.ViewIds.button_unknown);
        button_uncertain = (Button) target.b(AppResources.ViewIds.button_uncertain);
        button_learned = (Button) target.b(AppResources.ViewIds.button_learned);


        // Each button may be missing from the layout. A listener is attached only where a view was
        // found.
        if (button_unknown != null) {
            button_unknown.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    onClickUnKnownButton((android.view.View) view);
                }

            });
        }

        if (button_uncertain != null) {
            button_uncertain.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    onClickUncertainButton((android.view.View) view);
                }

            });
        }

        if (button_learned != null) {
            button_learned.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View view) {
                    onClickLearnedButton((android.view.View) view);
                }

            });
        }

        // Runs last, after all three listeners are in place.
        this.handleDailyFeedDone();
    }

    /**
     * The super call is made only from inside the Runnable passed to b_2.a. This method does not
     * call it directly.
     */
    @Override
    protected void showButtonUi(final boolean enabled) {

        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                LearnLevelPanelView.super.showButtonUi(enabled);
            }
        }, 0);

    }


    @Override
    protected void handleNoNextItem() {

        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0, "") {
            @Override
            public void a() {
                // Anything thrown by the super call goes to the default uncaught exception handler
                // with the current thread, instead of propagating out of a().
                try {
                    LearnLevelPanelView.super.handleNoNextItem();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Wrapped the same way as showButtonUi.
     */
    @Override
    protected void moveToStartItem() {

        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                LearnLevelPanelView.super.moveToStartItem();
            }
        }, 0);

    }

    /**
     * Wrapped, with the same error routing, the same way as handleNoNextItem.
     */
    @Override
    protected void takeStartItem() {

        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0, "") {
            @Override
            public void a() {
                try {
                    LearnLevelPanelView.super.takeStartItem();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });


    }
}

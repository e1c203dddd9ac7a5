/*
 * Adds view binding and background work to the guide screen. onCreate briefly installs its own
 * OnViewChangedNotifier so that initAnnotations registers this activity with it, then inflates the
 * guide layout. Every setContentView overload notifies that notifier, which calls onViewChanged.
 * onViewChanged looks up the pager and the three buttons and only then runs setupPager, so the
 * base class never works with unbound views. markGuideShown is moved off the main thread.
 */
package lib.lannovik.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import lib.lannovik.AppResources;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideActivity_
    extends GuideBaseActivity
    implements HasViews,
    OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced. That notifier is put back after
        // super.onCreate, so any registration made in between goes into injector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Inflating here passes through the overridden setContentView, which fires
        // notifyViewChanged and so binds the views and builds the pager.
        setContentView(AppResources.LayoutIds.activity_guide);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields must be set before setupPager runs, because it attaches the adapter and
        // the click handlers to them.
        pager = hasViews.internalFindViewById(AppResources.ViewIds.pager);
        prevButton = hasViews.internalFindViewById(AppResources.ViewIds.guide_prev);
        nextButton = hasViews.internalFindViewById(AppResources.ViewIds.guide_next);
        closeButton = hasViews.internalFindViewById(AppResources.ViewIds.guide_close);
        setupPager();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // The cast is unchecked, so the caller's target type decides T. A mismatched view type
        // throws ClassCastException at the caller's assignment.
        return ((T) findViewById(viewId));
    }

    // Runs the base implementation on a background thread.
    @Override
    protected void markGuideShown() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    GuideActivity_.super.markGuideShown();
                } catch (Throwable e) {
                    // Anything thrown on the worker thread goes to the default uncaught-exception
                    // handler, so it is reported as if that thread had died.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}

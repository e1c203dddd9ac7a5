/*
 * MainActivity subclass that binds three views from the main layout and then calls initView.
 * onCreate installs this instance's notifier around super.onCreate so that listener registration
 * lands on it, then sets the layout. Each setContentView overload fires that notifier, which calls
 * back onViewChanged to look up the views. showGuide is re-posted to the UI thread.
 */
package lib.wordbit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity2_
        extends MainActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void initComponents(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // view of R.layout.activity_main
        bg_main = viewFinder.internalFindViewById(R.id.bg_main);
        layout_drawer_layout = viewFinder.internalFindViewById(R.id.layout_drawer_layout);
        drawer_inset = viewFinder.internalFindViewById(R.id.drawer_inset);

        // Runs only after the three view fields are assigned, so initView can use them.
        initView();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, registrations made during initComponents and
        // super.onCreate go to this instance's injector; the previous notifier is restored right
        // after.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout last fires onViewChanged, so views are looked up only once the
        // content exists.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        injector.notifyViewChanged(this);
    }

    @Override
    public void showGuide() {
        // Posted with no delay, so the superclass showGuide runs on the main thread and the caller
        // does not wait for it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity2_.super.showGuide();
            }
        }, 0L);
    }
}

/*
 * Collects the view listeners registered while the fragment is being created and binds them once
 * its view exists. onCreate makes fragmentInjector the current notifier around super.onCreate, so
 * anything that registers in that window joins it. onViewCreated then notifies all of them with
 * this fragment as the HasViews. Their lookups search the root view kept from onCreateView.
 */
package lib.lannovik.learning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearningFragment2 extends LearningFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier fragmentInjector = new OnViewChangedNotifier();

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after super.onCreate, so only registrations made
        // inside this window join fragmentInjector.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.fragmentInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView was set in onCreateView, so listeners' lookups can find views.
        fragmentInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    private View rootView;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView every lookup returns null, and listeners
        // then skip their handlers.
        if (rootView == null)
            return null;

        return rootView.findViewById(id);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}

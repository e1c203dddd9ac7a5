package lib.wordbit.learning.cover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.learning.cover.CoverLearningFragment;

/**
 * Keeps the root view for view lookups and notifies the registered listeners
 * once the view has been created.
 */
public final class LearningFragment extends CoverLearningFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier scope = new OnViewChangedNotifier();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // previousScope is put back after super.onCreate(), so the swap lasts for this call only. If
        // super.onCreate() throws, it is not put back.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(scope);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated(view, ...), so rootView from onCreateView is already set
        // when lookups through internalFindViewById() start.
        scope.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView(). The cast is unchecked, so a wrong T
        // fails at the caller.
        if (rootView == null) return null;
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is cleared after super.onDestroyView(), so lookups made during it still reach the
        // view.
        rootView = null;
    }


}

/*
 * Supplies what SearchFragment expects to be filled in from outside: the api instance before its
 * onCreate runs, and every view field and click listener once the view exists. onCreate installs
 * this fragment's own OnViewChangedNotifier while it registers itself as a listener, then puts the
 * previous notifier back. onCreateView keeps the inflated root in rootView2, and onViewCreated
 * fires the notifier, which calls onViewChanged to look views up by id, attach listeners and
 * finally call setupViews. onDestroyView drops all of those references so no detached view
 * hierarchy is kept.
 */
package lib.lannovik.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.AppResources;
import lib.lannovik.search.history.WLLayoutFooterSearchHistory;

/**
 * SearchFragment subclass that assigns api, binds every view field by id, wires the click
 * listeners, and releases the views again in onDestroyView().
 */
public final class BoundSearchFragment extends SearchFragment implements HasViews, OnViewChangedListener {

    /**
     * Root returned by SearchFragment.onCreateView; every internalFindViewById lookup searches
     * under it.
     */
    private View rootView2;
    /**
     * Per-fragment notifier; only listeners registered while it is the installed notifier are told
     * when the view is ready.
     */
    private final OnViewChangedNotifier lifecycle;

    public BoundSearchFragment() {
        lifecycle = new OnViewChangedNotifier();
    }

    private void injectDependencies(final Bundle savedInstanceState) {
        // Registration goes to whichever notifier is currently installed, which is lifecycle
        // because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);

        // Dependency injection
        api = BackgroundSearchApi.create(getActivity());
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // Keeps the superclass's inflated view as the lookup root.
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        return rootView2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, so that notifier can be restored
        // after super.onCreate.
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycle);
        // Must come before super.onCreate, which registers this fragment as host on api.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations by other components out of
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when rootView2 is set, so lookups through
        // internalFindViewById can find views.
        lifecycle.notifyViewChanged((HasViews) this);
    }

    /**
     * Each lookup below returns null when its id is missing from the layout, and each cast assumes
     * the id names a view of the stated type.
     */
    @Override
    public void onViewChanged(final HasViews finder) {
        // Perform field injection for any views
        this.searchButton = (ImageButton)finder.internalFindViewById(AppResources.ViewIds.button_search);
        this.wordTab = (RelativeLayout)finder.internalFindViewById(AppResources.ViewIds.tab_word);
        this.wordTabText = (TextView)finder.internalFindViewById(AppResources.ViewIds.text_tab_word);
        this.meanTab = (RelativeLayout)finder.internalFindViewById(AppResources.ViewIds.tab_mean);
        this.meanTabText = (TextView)finder.internalFindViewById(AppResources.ViewIds.text_tab_mean);
        this.totalCount = (TextView)finder.internalFindViewById(AppResources.ViewIds.text_search_total_count);
        this.moreText = (TextView)finder.internalFindViewById(AppResources.ViewIds.text_result_more);
        this.searchInput = (AutoCompleteView)finder.internalFindViewById(AppResources.ViewIds.view_auto_search);
        this.autoLayout = (LinearLayout)finder.internalFindViewById(AppResources.ViewIds.layout_search_auto);
        this.resultLayout = (LinearLayout)finder.internalFindViewById(AppResources.ViewIds.layout_search_result);
        this.emptyLayout = (LinearLayout)finder.internalFindViewById(AppResources.ViewIds.layout_search_result_nothing);
        this.emptyText = (TextView)finder.internalFindViewById(AppResources.ViewIds.text_search_result_nothing);
        this.historyLayout = (LinearLayout)finder.internalFindViewById(AppResources.ViewIds.layout_history);
        this.autoList = (RecyclerView)finder.internalFindViewById(AppResources.ViewIds.list_search_auto);
        this.resultList = (RecyclerView)finder.internalFindViewById(AppResources.ViewIds.list_search_result);
        this.historyList = (RecyclerView)finder.internalFindViewById(AppResources.ViewIds.list_history);
        this.historyFooter = (WLLayoutFooterSearchHistory)finder.internalFindViewById(AppResources.ViewIds.footer_history);

        // These two views only receive listeners, so they are not kept in fields.
        View closeView = finder.internalFindViewById(AppResources.ViewIds.button_close);
        View deleteAllView = finder.internalFindViewById(AppResources.ViewIds.button_delete_all);

        // A listener is attached only when its view was found, so a layout without one of these
        // ids loses that action instead of crashing.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BoundSearchFragment.this.closeDrawer();
                        }
                    }
                    );
        }

        if (this.searchButton != null) {
            this.searchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BoundSearchFragment.this.searchFromInput();
                        }
                    }
                    );
        }

        if (this.wordTab != null) {
            this.wordTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BoundSearchFragment.this.selectWordMode();
                        }
                    }
                    );
        }

        if (this.meanTab != null) {
            this.meanTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BoundSearchFragment.this.selectMeanMode();
                        }
                    }
                    );
        }

        if (deleteAllView != null) {
            deleteAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BoundSearchFragment.this.clearHistory();
                        }
                    }
                    );
        }

        // Runs last because setupViews reads the fields bound above; it dereferences searchInput,
        // resultList and historyFooter without checks, so the layout must contain those ids.
        super.setupViews();
    }

    @Override
    public void onDestroyView() {
        // Superclass teardown runs first, while the view fields are still set; after this,
        // internalFindViewById returns null.
        super.onDestroyView();

        // Release any view references held as fields
        this.rootView2 = null;
        this.searchButton = null;
        this.wordTab = null;
        this.wordTabText = null;
        this.meanTab = null;
        this.meanTabText = null;
        this.totalCount = null;
        this.moreText = null;
        this.searchInput = null;
        this.autoLayout = null;
        this.resultLayout = null;
        this.emptyLayout = null;
        this.emptyText = null;
        this.historyLayout = null;
        this.autoList = null;
        this.resultList = null;
        this.historyList = null;
        this.historyFooter = null;

    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T internalFindViewById(final int id) {
        // Returns null before the view is created and after onDestroyView() releases it.
        return rootView2 == null ? null : (T)rootView2.findViewById(id);
    }
}

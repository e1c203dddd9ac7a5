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

import lib.lannovik.AppResources;
import lib.lannovik.search.history.WLLayoutFooterSearchHistory;

/**
 * SearchFragment subclass that assigns api, binds every view field by id, wires the click
 * listeners, and releases the views again in f().
 */
public final class BoundSearchFragment extends SearchFragment implements org.a.a.a.a_2, org.a.a.a.b_2 {

    private View rootView2;
    private final org.a.a.a.c_2 lifecycle;

    public BoundSearchFragment() {
        // Each fragment instance owns its own lifecycle object.
        lifecycle = new org.a.a.a.c_2();
    }

    private void injectDependencies(final Bundle savedInstanceState) {
        org.a.a.a.c_2.a((org.a.a.a.b_2) this);

        // Dependency injection
        api = BackgroundSearchApi.create(n());
    }

    @Override
    public View a(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView2 = super.a(inflater, container, savedInstanceState);
        return rootView2;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        // The previous value returned here is restored at the end, so this fragment's lifecycle
        // object is swapped in only for this call.
        final org.a.a.a.c_2 previous = org.a.a.a.c_2.a(lifecycle);
        // Must come before super.a, which registers this fragment as host on api.
        injectDependencies(savedInstanceState);
        super.a(savedInstanceState);
        org.a.a.a.c_2.a(previous);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Runs after super.a, when rootView2 is set, so lookups through b() can find views.
        lifecycle.a((org.a.a.a.a_2) this);
    }

    @Override
    public void a(final org.a.a.a.a_2 finder) {
        // Perform field injection for any views
        this.searchButton = (ImageButton)finder.b(AppResources.ViewIds.button_search);
        this.wordTab = (RelativeLayout)finder.b(AppResources.ViewIds.tab_word);
        this.wordTabText = (TextView)finder.b(AppResources.ViewIds.text_tab_word);
        this.meanTab = (RelativeLayout)finder.b(AppResources.ViewIds.tab_mean);
        this.meanTabText = (TextView)finder.b(AppResources.ViewIds.text_tab_mean);
        this.totalCount = (TextView)finder.b(AppResources.ViewIds.text_search_total_count);
        this.moreText = (TextView)finder.b(AppResources.ViewIds.text_result_more);
        this.searchInput = (AutoCompleteView)finder.b(AppResources.ViewIds.view_auto_search);
        this.autoLayout = (LinearLayout)finder.b(AppResources.ViewIds.layout_search_auto);
        this.resultLayout = (LinearLayout)finder.b(AppResources.ViewIds.layout_search_result);
        this.emptyLayout = (LinearLayout)finder.b(AppResources.ViewIds.layout_search_result_nothing);
        this.emptyText = (TextView)finder.b(AppResources.ViewIds.text_search_result_nothing);
        this.historyLayout = (LinearLayout)finder.b(AppResources.ViewIds.layout_history);
        this.autoList = (RecyclerView)finder.b(AppResources.ViewIds.list_search_auto);
        this.resultList = (RecyclerView)finder.b(AppResources.ViewIds.list_search_result);
        this.historyList = (RecyclerView)finder.b(AppResources.ViewIds.list_history);
        this.historyFooter = (WLLayoutFooterSearchHistory)finder.b(AppResources.ViewIds.footer_history);

        View closeView = finder.b(AppResources.ViewIds.button_close);
        View deleteAllView = finder.b(AppResources.ViewIds.button_delete_all);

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

        // Setup comes last because it uses the fields assigned above.
        super.setupViews();
    }

    @Override
    public void f() {
        super.f();

        // Release any view references held as fields
        this.rootView2 = null;
        // After this, any code that touches these fields, such as a late search callback, gets
        // null.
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
    public final <T extends View> T b(final int id) {
        // Returns null before the view is created and after f() releases it.
        return rootView2 == null ? null : (T)rootView2.findViewById(id);
    }
}

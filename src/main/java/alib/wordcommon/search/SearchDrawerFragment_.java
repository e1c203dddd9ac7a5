/*
 * Binds the search drawer's views and click handlers by id and supplies its word searcher.
 * onCreate swaps in this instance's view-change notifier, so injectDependencies registers the
 * fragment with it and assigns wordSearcher before the base onCreate needs it. onViewCreated then
 * notifies the notifier, and onViewChanged looks up every view, attaches the clicks and calls
 * init. onCreateView keeps the inflated root for internalFindViewById, and onDestroyView drops all
 * view references.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;
import alib.wordcommon.search.history.WLLayoutFooterSearchHistory;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchDrawerFragment_ extends SearchDrawerFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	/**
	 * Notifier owned by this fragment; onViewCreated fires it.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	private void injectDependencies(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// This must happen before super.onCreate, because the base class registers itself as the
		// searcher's listener there.
		wordSearcher = SearcherFactory.getInstance(getActivity());
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		// Returns null before onCreateView and after onDestroyView, so lookups at those times
		// leave the fields null.
		return ((contentView_ == null) ? null : ((T) contentView_.findViewById(viewId)));
	}

	@Override
	public void onViewChanged(HasViews finder) {
		searchButton = ((ImageButton) finder.internalFindViewById(R.id.button_search));
		wordTab = ((RelativeLayout) finder.internalFindViewById(R.id.tab_word));
		wordTabText = ((TextView) finder.internalFindViewById(R.id.text_tab_word));
		meanTab = ((RelativeLayout) finder.internalFindViewById(R.id.tab_mean));
		meanTabText = ((TextView) finder.internalFindViewById(R.id.text_tab_mean));
		totalCountText = ((TextView) finder.internalFindViewById(R.id.text_search_total_count));
		moreResultText = ((TextView) finder.internalFindViewById(R.id.text_result_more));
		autoCompleteView = ((AutoCompleteView) finder.internalFindViewById(R.id.view_auto_search));
		autoSearchLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_search_auto));
		searchResultLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_search_result));
		noResultLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_search_result_nothing));
		noResultText = ((TextView) finder.internalFindViewById(R.id.text_search_result_nothing));
		historyLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_history));
		autoSearchList = ((RecyclerView) finder.internalFindViewById(R.id.list_search_auto));
		searchResultList = ((RecyclerView) finder.internalFindViewById(R.id.list_search_result));
		historyList = ((RecyclerView) finder.internalFindViewById(R.id.list_history));
		historyFooter = ((WLLayoutFooterSearchHistory) finder.internalFindViewById(R.id.footer_history));
		View view_close = finder.internalFindViewById(R.id.button_close);
		View view_deleteall = finder.internalFindViewById(R.id.button_delete_all);
		// Each click binding is skipped when its view is not in the layout.
		if (view_close!= null) {
			view_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SearchDrawerFragment_.this.resetSearch();
				}

			}
			);
		}
		if (searchButton!= null) {
			searchButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SearchDrawerFragment_.this.searchCurrent();
				}

			}
			);
		}
		if (wordTab!= null) {
			wordTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SearchDrawerFragment_.this.selectWordTab();
				}

			}
			);
		}
		if (meanTab!= null) {
			meanTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SearchDrawerFragment_.this.selectMeanTab();
				}

			}
			);
		}
		if (view_deleteall!= null) {
			view_deleteall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SearchDrawerFragment_.this.clearHistory();
				}

			}
			);
		}
		// Runs last, after every field is bound, because init's setup steps use them.
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registrations made in injectDependencies go to injector. Restoring the previous notifier
		// afterwards keeps later registrations away from it.
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping these references lets the destroyed view hierarchy be released while the
		// fragment instance lives on.
		contentView_ = null;
		searchButton = null;
		wordTab = null;
		wordTabText = null;
		meanTab = null;
		meanTabText = null;
		totalCountText = null;
		moreResultText = null;
		autoCompleteView = null;
		autoSearchLayout = null;
		searchResultLayout = null;
		noResultLayout = null;
		noResultText = null;
		historyLayout = null;
		autoSearchList = null;
		searchResultList = null;
		historyList = null;
		historyFooter = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged, which binds the views and calls init, each time a view is
		// created.
		injector.notifyViewChanged(this);
	}

}

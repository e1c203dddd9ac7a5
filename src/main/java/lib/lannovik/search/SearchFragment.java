/*
 * Drives a search drawer made of a text field with word and meaning tabs, an auto-complete list, a
 * paged result list, an empty-result message and a search history list; the show methods make one
 * of these panels visible at a time. Typing two or more characters sends a page-0 request whose
 * answer goes to autoCallback. Submitting the field sends page 1 to resultCallback, and scrolling
 * to the bottom of the results asks for the next page. A subclass must assign api before onCreate
 * and bind the views before setupViews, whose adapters search and the callbacks use.
 */
package lib.lannovik.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alib.wordcommon.model.ProductData;

import lib.page.core.app.ui.FontUtil;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;
import lib.page.core.ng.text.SpanUtil;
import lib.wordbit.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.search.history.SearchHistoryAdapter;
import lib.lannovik.search.history.WLLayoutFooterSearchHistory;

public class SearchFragment extends androidx.fragment.app.Fragment implements SearchApi.SearchHost {
    // Views are bound in BoundSearchFragment
    ImageButton searchButton;
    RelativeLayout wordTab;
    TextView wordTabText;
    RelativeLayout meanTab;
    TextView meanTabText;
    TextView totalCount;
    TextView moreText;
    
    AutoCompleteView searchInput;
    
    LinearLayout autoLayout;
    LinearLayout resultLayout;
    LinearLayout emptyLayout;
    TextView emptyText;

    LinearLayout historyLayout;
    
    RecyclerView autoList;
    
    RecyclerView resultList;
    
    RecyclerView historyList;
    WLLayoutFooterSearchHistory historyFooter;

    // Controller
    SearchApi api;
    private View rootView;
    
    /**
     * Last query sent by either auto-complete or a full search; the callbacks use it for
     * highlighting, and paging continues with it.
     */
    private String query = "";
    /**
     * Page of the last full search: 1 means a fresh result list, higher values append.
     */
    private int page = 0;
    SearchMode mode = SearchMode.WORD;
    private SearchResultAdapter autoAdapter;
    private SearchResultAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;

    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void afterTextChanged(Editable e) {
            // Reads the field's current text, trimmed. Example: "a" or " a " shows the history
            // panel, while "ab" starts an auto-complete request.
            final String query = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(query) && query.length() > 1) {
                autoSearch(query);
            } else {
                showAutoComplete();
            }
        }
    };
    
    enum SearchMode {
        WORD,
        MEAN,
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutIds.fragment_search_drawer, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // api must already be set when this runs, because registerHost dereferences it.
        registerHost();
    }

    public void search(String query, boolean saveHistory, int page) {
        search(query, saveHistory, page, false);
    }
    
    public void resetSearch(SearchMode mode) {
        // Clearing the text fires the watcher, which shows the history panel before the mode
        // changes.
        searchInput.setText("");
        setMode(mode);
        
        showAutoComplete();
    }
    
    void closeDrawer() {
        Navigator.setDrawerOpen(false);
    }

    void searchFromInput() {
        String query = searchInput.getText().toString().trim();
        search(query, true, 1);
    }

    private void search(String query, boolean saveHistory, int page, boolean force) {
        // An empty query only shows a hint toast; query, page and history stay unchanged.
        if (query.length() == 0) {
            ToastUtil.showCenterToast(AppResources.StringIds.search_text_input_hint, Toast.LENGTH_SHORT);
            return;
        }
        this.query = query;
        this.page  = page;// 시작 페이지

        // Paging calls pass false, so only the first page of a search is recorded.
        if (saveHistory) {
            QuizSettings.getInstance().addRecord(query);
        }

        // force true sends a word search whatever the mode; the public overload passes false.
        if (!force && mode != SearchMode.WORD) {
            api.searchMeanings(query, page, resultCallback);
        } else {
            api.searchWords(query, page, resultCallback);
        }
        
        // historyAdapter is created in setupViews, which must have run before any search.
        historyAdapter.reloadHistory();
    }
    
    /**
     * Either the result list or the empty message is shown, and the history and auto-complete
     * panels are hidden in both cases.
     */
    private void showEmpty(boolean yes) {
        if (yes) {
            resultLayout.setVisibility(View.GONE);
            emptyLayout .setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            emptyLayout .setVisibility(View.GONE);
        }
        historyLayout.setVisibility(View.GONE);
        autoLayout   .setVisibility(View.GONE);
    }
    
    public void setupViews() {
        setupAutoComplete();
        setupResults();
        setupHistory();
    }
    
    private void registerHost() {
        api.setHost(this);
    }

    private void setupAutoComplete() {
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchInput.getText().toString().trim(), true, 1);
                    hideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });

        // instanceof is false for null, so the adapter is skipped only when the list view was not
        // bound.
        if (autoList instanceof RecyclerView) {
            autoAdapter = new SearchResultAdapter(this);
            autoList.setAdapter(autoAdapter);
        }
    }
    
    private void setupResults() {
        if (resultList instanceof RecyclerView) {
            resultAdapter = new SearchResultAdapter(this);
            resultList.setAdapter(resultAdapter);
        }

        // The scroll listener needs API 23 or later, so on older devices no further page is
        // requested by scrolling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            resultList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Load the next page once the list is scrolled to the bottom
                    if (resultList.canScrollVertically(-1) && !resultList.canScrollVertically(1)) {
                        final int count = resultAdapter.getItemCount();
                        // The next page is requested only when the reported total exceeds the rows
                        // held, a full search has run (page ≥ 1) and no page request is pending.
                        // Example: with total 45, 20 rows and page 1, page 2 is requested, and
                        // loadingPage blocks repeats until a callback clears it.
                        if (total > count && page >= 1 && !loadingPage) {
                            loadingPage = true;
                            // ++page updates the field before the call, and search then stores the
                            // same value again.
                            search(query, false, ++page);
                        }
                    }
                }
            });
        }
    }

    private void setupHistory() {
        if (historyList instanceof RecyclerView) {
            historyAdapter = new SearchHistoryAdapter(this);
            historyList.setAdapter(historyAdapter);
            historyAdapter.reloadHistory();
        }

        historyFooter.setup(getContext());
    }
    
    /**
     * Total reported by the latest full-search response; paging and the "more" text compare it
     * with the loaded row count.
     */
    private int total = 0;
    /**
     * Set when a next page is requested and cleared by both resultCallback methods, so a failed
     * page can be retried by scrolling again.
     */
    private boolean loadingPage = false;
    SearchCallback autoCallback = new SearchCallback() {

        @Override
        public void onResult(int total, List<ProductData> items) {
            // A positive total fills the auto-complete list; otherwise the empty panel names the
            // query.
            if (total > 0) {
                showResults();
                autoAdapter.setItems(items, query);
            } else {
                showEmpty(true);
                showNoResult(query);
            }
        }

        @Override
        public void onError() {
            ToastUtil.showTopToast(AppResources.StringIds.send_report_error, Toast.LENGTH_SHORT);
        }
    };

    SearchCallback resultCallback = new SearchCallback() {

        private void updateMoreText() {
            // Example: total 45 with 20 rows shows "25 more"; once all 45 are loaded, the text is
            // hidden.
            int remains = total - resultAdapter.getItemCount();
            moreText.setText(remains + " more");
            if (remains > 0) {
                moreText.setVisibility(View.VISIBLE);
            } else {
                moreText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(int total, List<ProductData> items) {
            loadingPage = false;
            // The parameter shadows the field, so the field is set explicitly before
            // updateMoreText reads it.
            SearchFragment.this.total = total;
            if (SearchFragment.this.total > 0) {
                showEmpty(false);
                totalCount.setText(getString(AppResources.StringIds.search_total_result_count, new Object[]{total}));
                
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    resultAdapter.setItems(items, query);
                } else {
                    resultAdapter.addItems(items);
                }
                
                updateMoreText();
            } else {
                showEmpty(true);
                showNoResult(query);
            }

            hideKeyboard();
        }

        @Override
        public void onError() {
            loadingPage = false;
            ToastUtil.showTopToast(AppResources.StringIds.send_report_error, Toast.LENGTH_SHORT);
        }
    };
    
    /**
     * Leaves only the history panel visible; used when the field holds fewer than two characters
     * and after a tab change.
     */
    private void showAutoComplete() {
        resultLayout.setVisibility(View.GONE);
        emptyLayout .setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        autoLayout   .setVisibility(View.GONE);
    }

    private void showResults() {
        // Leaves only the auto-complete panel visible; autoCallback calls it when results arrive.
        resultLayout.setVisibility(View.GONE);
        emptyLayout .setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        autoLayout   .setVisibility(View.VISIBLE);
    }

    void selectWordMode() {
        resetSearch(SearchMode.WORD);
    }
    
    void selectMeanMode() {
        resetSearch(SearchMode.MEAN);
    }

    void clearHistory() {
        QuizSettings.getInstance().clearHistory();
        historyAdapter.reloadHistory();
    }

    private void applyFonts() {
        FontUtil.setFont(wordTabText, "font/Quicksand-Bold.ttf");
        FontUtil.setFont(meanTabText, "font/Quicksand-Bold.ttf");
    }
    
    @Override
    public void onResume() {
        super.onResume();

        applyFonts();
    }

    public void resetMode() {
        resetSearch(SearchMode.WORD);
    }

    private void setMode(SearchMode mode) {
        this.mode = mode;
        if (mode == SearchMode.WORD) {
            wordTab.setSelected(true);
            meanTab.setSelected(false);
        } else {
            wordTab.setSelected(false);
            meanTab.setSelected(true);
        }
    }

    public SearchMode getMode() {
        return mode;
    }

    /**
     * True while the drawer holding this fragment is open: the drawer hides a closed drawer view.
     */
    public boolean isShowing() {
        return getView() != null && getView().isShown();
    }

    public void hideKeyboard() {
        final InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses searchButton's window token, so this needs the view bound and the fragment attached
        // to an activity.
        mgr.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showNoResult(String query) {
        int count = ThemeResolver.getNormalColor();
        // The formatted message contains the query, and the occurrence of the query field in it is
        // highlighted in the theme's normal color over the text's current color.
        SpannableString sp = SpanUtil.highlight(getString(AppResources.StringIds.search_no_result_with_word, new Object[]{query}), new String[] {this.query}, emptyText.getCurrentTextColor(), count, false);
        emptyText.setText(sp);
    }

    private void autoSearch(String query) {
        this.query = query;
        if (query.length() > 0) {
            if (mode == SearchMode.WORD) {
                // Page 0 leaves the page field untouched and omits the page parameter, keeping
                // auto-complete apart from paging.
                api.searchWords(query, 0, autoCallback);
            } else {
                api.searchMeanings(query, 0, autoCallback);
            }
        }
    }

    /**
     * Implemented by autoCallback and resultCallback; onResult receives the reported total and the
     * parsed items.
     */
    interface SearchCallback {
        void onError();
        void onResult(int total, List<ProductData> results);
    }
}

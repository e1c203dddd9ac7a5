/*
 * Drives the search drawer. Typed text feeds live suggestions, the editor search action or the
 * search button runs a paged full search, and a history list shows saved queries. Keystrokes go
 * through textWatcher to autoSearch, which asks wordSearcher for page 0 with autoCallback. Full
 * searches go through searchPage and search with searchCallback, which fills resultAdapter and
 * requests later pages as the result list is scrolled to its end. The history, suggestion, result
 * and no-result panels are swapped by three show methods. wordSearcher must be assigned before
 * onCreate, and the view fields before init, because this class assigns neither.
 */
package alib.wordcommon.search;

import alib.wordcommon.AppConfig;
import alib.wordcommon.R;
import alib.wordcommon.Theme;
import alib.wordcommon.model.ProductData;
import alib.wordcommon.search.history.HistoryAdapter;
import alib.wordcommon.search.history.SearchHistory;
import alib.wordcommon.search.history.WLLayoutFooterSearchHistory;
import alib.wordcommon.util.ActionLogger;
import lib.core.ui.util.FontUtil;
import lib.core.ui.util.ToastUtil;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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

import com.ngcommon.base.ColorStateUtil;

import java.util.List;

/**
 * 搜索界面
 */
public class SearchDrawerFragment extends Fragment implements WordSearcher.Listener
{

    ImageButton searchButton;

    //search tab and tab content
    RelativeLayout wordTab;
    TextView wordTabText;
    RelativeLayout meanTab;
    TextView meanTabText;

    TextView totalCountText;
    TextView moreResultText;


    AutoCompleteView autoCompleteView;

    LinearLayout autoSearchLayout;
    LinearLayout searchResultLayout;
    LinearLayout noResultLayout;
    TextView noResultText;
    LinearLayout historyLayout;


    RecyclerView autoSearchList;
    RecyclerView searchResultList;
    RecyclerView historyList;

    /**
     * history footer
     */
    WLLayoutFooterSearchHistory historyFooter;

    SearchHistory searchHistory;
    /**
     * 搜索模式
     */
    enum SearchMode
    {
        WORD,
        MEAN
    }

    WordSearcher wordSearcher;
    /**
     * 上次搜索的词
     */
    private String currentWord = "";
    /**
     * Page of the last full search: 1 starts a fresh result list and higher values append to it.
     * Suggestion lookups use page 0.
     */
    private int currentPage = 0;
    /**
     * Set while a next page is in flight, so repeated scroll events do not request it again. Both
     * the result and the error callback clear it.
     */
    private boolean loadingPage = false;
    /**
     * 搜索模式，单词模式 或 释义模式
     */
    SearchMode mode = SearchMode.WORD;

    private View rootView;

    private ResultAdapter autoAdapter;//自动完成结果适配器


    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String key = autoCompleteView.getText().toString().trim();
            // After trimming, a key of at most one character (for example "a" or all spaces) shows
            // the history, while "ab" starts a suggestion lookup.
            if (TextUtils.isEmpty(key) || key.length() <= 1)
            {
                showAutoComplete();
            }
            else
            {
                autoSearch(key);
            }

        }
    };
    private ResultAdapter resultAdapter;//搜索结果适配器
    /**
     * Total reported by the latest full search. It is compared with the adapter's item count to
     * decide whether more pages exist.
     */
    private int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // This relies on wordSearcher having been assigned before super.onCreate reaches this
        // class.
        registerListener();
    }

    public void init()
    {
        // searchHistory is created first because setupHistory hands it to the adapter and the
        // loader. The setup steps must run after the view fields are bound, since each one uses
        // them.
        searchHistory = new SearchHistory();
        applyFonts();
        setupAutoComplete();
        setupResults();
        setupHistory();
    }

    private void applyFonts()
    {
        FontUtil.setFont(wordTabText, "font/Quicksand-Bold.ttf");
        FontUtil.setFont(meanTabText, "font/Quicksand-Bold.ttf");
        ColorStateUtil.setTextColors(wordTabText, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
        ColorStateUtil.setTextColors(meanTabText, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView= inflater.inflate(R.layout.fragment_search_drawer, container, false);
        return rootView;
    }

    //listen to events from word searcher.
    private void registerListener()
    {
        wordSearcher.setListener(this);
    }

    private void setupAutoComplete()
    {
        autoCompleteView.addTextChangedListener(textWatcher);
        autoCompleteView.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the IME search action is consumed; other actions return false so their
                // default handling still applies.
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String key = autoCompleteView.getText().toString().trim();
                    // The second argument true saves the key to history, and page 1 replaces any
                    // earlier results.
                    searchPage(key, true, 1);
                    ret = true;
                    hideKeyboard();
                }
                return ret;
            }
        });
        if (autoSearchList instanceof RecyclerView)
        {
            autoAdapter = new ResultAdapter(this);
            autoSearchList.setAdapter(autoAdapter);
        }
    }

    private void setupResults()
    {
        if (searchResultList instanceof RecyclerView)
        {
            resultAdapter = new ResultAdapter(this);
            searchResultList.setAdapter(resultAdapter);
        }
        // The scroll listener API exists only from API 23, so on older devices scrolling requests
        // no further pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            searchResultList.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    // load the next page when scrolled to the bottom
                    if (searchResultList.canScrollVertically(-1) && !searchResultList.canScrollVertically(1))
                    {
                        int count = resultAdapter.getItemCount();
                        // Example: with totalCount 45, 20 items shown, currentPage 1 and no load
                        // running, page 2 is requested. The currentPage >= 1 check keeps this idle
                        // until a full search has run.
                        if (totalCount > count && currentPage >= 1 && !loadingPage)
                        {
                            loadingPage = true;
                            currentPage++;
                            // Passing false keeps follow-up pages out of the search history.
                            searchPage(currentWord, false, currentPage);
                        }
                    }
                }
            });
        }
    }

    private void setupHistory()
    {
        if (historyList instanceof RecyclerView)
        {
            historyAdapter = new HistoryAdapter(getContext(), null, this, searchHistory);
            historyList.setAdapter(historyAdapter);

        }
        // After the adapter exists: a loader that already holds data reports it at once.
        initLoader();
        historyFooter.init(getContext());
    }

    private void initLoader()
    {
        // Loader id 1001 lives in the activity's loader manager. initLoader reuses an existing
        // loader with that id and binds these callbacks, so results reach the current
        // historyAdapter.
        getActivity().getSupportLoaderManager().initLoader(1001, null, new LoaderManager.LoaderCallbacks<Cursor>()
        {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args)
            {
                return searchHistory.createLoader();
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data)
            {
                // The adapter takes the history cursor; onLoaderReset hands it null so the old
                // cursor is no longer used.
                historyAdapter.swapCursor(data);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader)
            {
                historyAdapter.swapCursor(null);
            }
        });
    }

    /**
     * Shows only the history panel; the suggestion, result and no-result panels are hidden.
     */
    private void showAutoComplete()
    {
        searchResultLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        autoSearchLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the suggestion panel.
     */
    private void showResultList()
    {
        searchResultLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        autoSearchLayout.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard()
    {
        // Without a focused view there is no window token to hide the keyboard from.
        if (getActivity().getCurrentFocus() == null)
        {
            return;
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    void resetSearch()
    {
        // This only passes false to AppConfig.setSearchDrawerOpen; the query text and panels of
        // this fragment are left unchanged.
        AppConfig.setSearchDrawerOpen(false);
    }

    public void resetTo(SearchMode mode)
    {
        // Clearing the text fires textWatcher, whose empty-key branch already shows the history;
        // the explicit call below gives the same outcome.
        autoCompleteView.setText("");
        setMode(mode);
        showAutoComplete();
    }

    public void searchPage(String text, boolean resetParameters, int page)
    {
        // The boolean is forwarded as saveToDb and autoSearch is false, so the current tab mode
        // picks a word or a meaning lookup.
        search(text, resetParameters, page, false);
    }

    void searchCurrent()
    {
        String key = autoCompleteView.getText().toString().trim();
        searchPage(key, true, 1);
    }

    void showResults(boolean noResult)
    {
        // true shows the no-result panel and false shows the results list; the history and
        // suggestion panels are hidden either way.
        if (noResult)
        {
            searchResultLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            searchResultLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        historyLayout.setVisibility(View.GONE);
        autoSearchLayout.setVisibility(View.GONE);
    }


    void selectWordTab()
    {
        resetTo(SearchMode.WORD);
    }

    void selectMeanTab()
    {
        resetTo(SearchMode.MEAN);
    }

    private void search(final String key, boolean saveToDb, int page, boolean autoSearch)
    {
        // An empty key shows an input hint and changes no state. Callers here pass trimmed text,
        // so all-space input ends here.
        if (key.length() == 0)
        {
            ToastUtil.showHint(R.string.search_text_input_hint, 0);
            return;
        }
        // currentPage is set before the request so that searchCallback can tell a first page
        // (replace) from a later one (append).
        currentWord = key;
        currentPage = page;
        if (saveToDb)
        {
            searchHistory.save(key);
        }
        //word-mean match mode
        if (autoSearch || mode == SearchMode.WORD)
        {
            wordSearcher.searchWord(key, page, searchCallback);
        }
        else
        {
            wordSearcher.searchMean(key, page, searchCallback);
        }

    }

    private void setMode(SearchMode mode)
    {
        this.mode = mode;
        // Exactly one tab is selected, matching mode.
        if (mode == SearchMode.WORD)
        {
            wordTab.setSelected(true);
            meanTab.setSelected(false);
        }
        else
        {
            wordTab.setSelected(false);
            meanTab.setSelected(true);
        }
    }

    private void autoSearch(String key)
    {
        // This overwrites currentWord, which the no-result text and the scroll loader also read.
        currentWord = key;
        SearchCallback callback = autoCallback;
        if (key.length() > 0)
        {
            if (mode == SearchMode.WORD)
            {
                // Page 0 marks a suggestion request; its result goes to autoCallback, not to the
                // paged result list.
                wordSearcher.searchWord(key, 0, callback);
            }
            else
            {
                wordSearcher.searchMean(key, 0, callback);
            }
        }
    }

    interface SearchCallback
    {
        void onError();

        void onResult(int total, List<ProductData> list);
    }

    SearchCallback autoCallback = new SearchCallback()
    {
        @Override
        public void onError()
        {
            ToastUtil.showError(R.string.send_report_error, 0);
        }

        @Override
        public void onResult(int total, List<ProductData> list)
        {
            // Any hits fill autoAdapter. Zero hits reuse the full-search no-result panel, with
            // currentWord in the message.
            if (total > 0)
            {
                showResultList();
                autoAdapter.setItems(list, currentWord);
            }
            else
            {
                showResults(true);
                showNoResult(currentWord);
            }
        }
    };
    SearchCallback searchCallback = new SearchCallback()
    {
        //show remaining
        private void showRemaining()
        {
            // Example: totalCount 45 with 20 items loaded gives "25 more" and shows the label; at
            // 45 of 45 it reads "0 more" and the label is hidden.
            int totalRemaining = totalCount - resultAdapter.getItemCount();
            moreResultText.setText(totalRemaining + " more");
            if (totalRemaining > 0)
            {
                moreResultText.setVisibility(View.VISIBLE);
            }
            else
            {
                moreResultText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError()
        {
            loadingPage = false;
            ToastUtil.showError(R.string.send_report_error, 0);
        }

        @Override
        public void onResult(int total, List<ProductData> list)
        {
            // Cleared first, so another page can be requested once this one has arrived.
            loadingPage = false;
            totalCount = total;
            if (totalCount > 0)
            {
                showResults(false);
                totalCountText.setText(getString(R.string.search_total_result_count, total));
                // Page 1 replaces the adapter contents; any later page is appended after the
                // earlier ones.
                if (currentPage == 1)
                {
                    resultAdapter.setItems(list, currentWord);
                }
                else
                {
                    resultAdapter.addItems(list);
                }
                showRemaining();
            }
            else
            {
                showResults(true);
                showNoResult(currentWord);
            }
            hideKeyboard();
        }
    };
    /**
     * 无结果时的提示内容
     */
    private void showNoResult(String keyStr)
    {
        int hintHighlightColor = Theme.getHighlightColor();
        // keyStr is formatted into the message, and currentWord is passed as the single highlight
        // term together with the view's current text color and Theme.getHighlightColor().
        noResultText.setText(ActionLogger.highlight(getString(R.string.search_no_result_with_word, keyStr), new String[]{currentWord}, noResultText.getCurrentTextColor(), hintHighlightColor, false));
    }

    public void selectWordMode()
    {
        resetTo(SearchMode.WORD);
    }

    public SearchMode getMode()
    {
        return mode;
    }


    /**
     * Created in setupHistory; it receives data only through the history loader callbacks.
     */
    private HistoryAdapter historyAdapter;

    void clearHistory()
    {
        // Delegates to searchHistory; the adapter is not touched here.
        searchHistory.clear();
    }
}

/*
 * Runs a loopback server on /search/ that records each raw query string and answers with a fixed
 * body, and points androidnetworking.server at it. Search history lives in QuizSettings, so it is
 * cleared before and after each test. Tests open the drawer from the action bar, type into the
 * auto-search box or fire the search editor action, and wait in awaitQueries until the server has
 * seen the expected count. They then check the recorded queries and the drawer's views, and one
 * test hands a result page straight to the fragment's resultCallback.
 */
package lib.lannovik.search;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import alib.wordcommon.model.ProductData;
import lib.lannovik.R;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.editedlist.ContentPopupActivity_;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search drawer of the main screen against a search server that this test runs on the
 * loopback address. The server's answers are sealed with a key the app does not hold, so every
 * answer reads as "nothing found"; results are handed to the fragment as its API would.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDrawerTest {

    /**
     * A thread-safe list, because the server thread adds to it while the test reads it.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ActivityController<MainActivity2_> controller;
    private SearchFragment search;
    private View drawer;
    private TextView input;

    @Before
    public void openMainScreenWithSearchServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches every path under /search/, and only the query string is kept.
        server.createContext("/search/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "sealed".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("androidnetworking.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Cleared before the activity is built, so the drawer starts with no entries from an
        // earlier run.
        QuizSettings.getInstance().clearHistory();
        controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        settle();
        search = (SearchFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container_search);
        drawer = search.getView();
        input = drawer.findViewById(R.id.view_auto_search);
    }

    @After
    public void stopServer() {
        controller.pause().stop().destroy();
        System.clearProperty("androidnetworking.server");
        server.stop(0);
        QuizSettings.getInstance().clearHistory();
    }

    /** Runs the main looper for a second; the drawer slides as the screen would draw it. */
    private void settle() {
        // Twenty steps of 50 ms give one second of looper time. Calling computeScroll on the
        // drawer layout each step advances its slide as drawing would, so open and close can
        // complete.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (controller != null) controller.get().findViewById(R.id.layout_drawer_layout).computeScroll();
        }
    }

    /** Waits until the server has had n queries and their answers have come back. */
    private void awaitQueries(int n) throws Exception {
        // Waits at most 50 × 100 ms for the count to reach n, then always runs five
        // sleep-and-settle rounds so the answers reach the views.
        for (int i = 0; i < 50 && queries.size() < n; i++) Thread.sleep(100);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            settle();
        }
    }

    private void openDrawer() {
        View actionBar = controller.get().findViewById(R.id.fragment_container);
        actionBar.findViewById(R.id.button_search).performClick();
        settle();
    }

    /**
     * Expects two new queries: typing asks for suggestions and the search action asks for page 1,
     * as the first test shows for "ap".
     */
    private void searchFor(String text) throws Exception {
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitQueries(queries.size() + 2);
    }

    private RecyclerView history() {
        return drawer.findViewById(R.id.list_history);
    }

    @Test
    public void drawerSuggestsFromTwoLettersSearchesBothTabsAndSearchesHistoryAgain() throws Exception {
        openDrawer();
        assertTrue(search.isShowing());
        // A single letter asks nothing: awaitQueries(1) runs out its bound and the list stays
        // empty.
        input.setText("a");
        awaitQueries(1);
        assertTrue(queries.isEmpty());
        input.setText("ap");
        awaitQueries(1);
        // The suggestion query carries type=1 and no page. The empty answer shows the
        // nothing-found layout naming the typed text.
        assertEquals("package=net.lannovik.enru&type=1&q=ap", queries.get(0));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.layout_search_result_nothing).getVisibility());
        assertTrue(((TextView) drawer.findViewById(R.id.text_search_result_nothing)).getText().toString().contains("ap"));

        // The search action adds p=1 and puts the term into history.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitQueries(2);
        assertEquals("package=net.lannovik.enru&type=1&q=ap&p=1", queries.get(1));
        assertEquals(1, history().getAdapter().getItemCount());

        // On the meaning tab the history shows; tapping its entry searches again with type=2. The
        // history still holds one entry, since the term is the same.
        drawer.findViewById(R.id.tab_mean).performClick();
        settle();
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.layout_history).getVisibility());
        history().getChildAt(0).findViewById(R.id.layout_item).performClick();
        awaitQueries(3);
        assertEquals("package=net.lannovik.enru&type=2&q=ap&p=1", queries.get(2));
        assertEquals(1, history().getAdapter().getItemCount());

        drawer.findViewById(R.id.button_close).performClick();
        settle();
        assertFalse(search.isShowing());
    }

    @Test
    public void historyDeletesOneOrAll() throws Exception {
        openDrawer();
        searchFor("apple");
        searchFor("book");
        searchFor("house");
        // Clearing the text brings the history back with three entries. The first row's icon
        // removes one, and delete all empties both the list and the stored history.
        input.setText("");
        settle();
        assertEquals(3, history().getAdapter().getItemCount());
        history().getChildAt(0).findViewById(R.id.icon_item).performClick();
        settle();
        assertEquals(2, history().getAdapter().getItemCount());
        drawer.findViewById(R.id.button_delete_all).performClick();
        settle();
        assertEquals(0, history().getAdapter().getItemCount());
        assertEquals(0, QuizSettings.getInstance().getHistory().getCount());

        // Back closes the drawer.
        controller.get().onBackPressed();
        settle();
        assertFalse(search.isShowing());
    }

    @Test
    public void resultsLoadTheNextPageAndOpenTheItemWhileTheDrawerStaysOpen() throws Exception {
        openDrawer();
        searchFor("o");
        List<ProductData> page = new ArrayList<>();
        // Twenty results make one page; with a total of 45, the more label reads 45 − 20 = 25.
        for (int i = 0; i < 20; i++) page.add(new ProductData(4, "Уровень 1", 1, "", "книга", "book", ""));
        // ten meanings: the ninth is the last with a number
        page.set(0, new ProductData(4, "Уровень 1", 1, "", "a\nb\nc\nd\ne\nf\ng\nh\ni\nj", "book", ""));
        search.resultCallback.onResult(45, page);
        settle();
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.layout_search_result).getVisibility());
        assertEquals("25 more", ((TextView) drawer.findViewById(R.id.text_result_more)).getText().toString());
        RecyclerView results = drawer.findViewById(R.id.list_search_result);
        assertTrue(((TextView) results.getChildAt(0).findViewById(R.id.search_concise)).getText().toString().endsWith("\u2468 i j"));
        int asked = queries.size();
        // Scrolling far past the end of the list requests the next page, p=2.
        results.scrollBy(0, 100000);
        awaitQueries(asked + 1);
        assertEquals("package=net.lannovik.enru&type=1&q=o&p=2", queries.get(asked));

        // Tapping a result starts ContentPopupActivity_ with item_id 4, the first value given to
        // each ProductData.
        results.getChildAt(0).findViewById(R.id.search_auto_complete_wrap).performClick();
        Intent popup = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ContentPopupActivity_.class.getName(), popup.getComponent().getClassName());
        assertEquals(4, popup.getIntExtra("item_id", -1));
        ContentPopupActivity_ shown = Robolectric.buildActivity(ContentPopupActivity_.class, popup).setup().get();
        shown.findViewById(R.id.button_close).performClick();

        // Pause, deliver the popup's result code, then resume, as when returning from the popup;
        // the drawer stays open afterwards.
        controller.pause();
        shadowOf(controller.get()).receiveResult(popup, shadowOf(shown).getResultCode(), null);
        controller.resume();
        settle();
        assertTrue(search.isShowing());
    }
}

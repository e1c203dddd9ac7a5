/*
 * Runs a com.sun HttpServer on a free loopback port and points the androidnetworking.server
 * property at it. Each request is recorded as its path, a "?" and the URL-decoded body. Tests
 * build MainActivity2_, wait in awaitPosts for the server to receive the expected number of posts,
 * and check that text and the latest toast. The status field sets the HTTP code of every later
 * answer, so a test can switch the server to failure partway through. ReportPrefs' sent time is
 * zeroed first, and the tests expect an environment report once the activity starts.
 */
package lib.lannovik.report;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.lannovik.R;
import lib.lannovik.data.ItemRepository;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The error report from a card and the environment report at the start, both posted to a server
 * that this test runs on the loopback address (the setting androidnetworking.server points there).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * A thread-safe list, because the server's handler threads add to it while the test thread
     * reads it.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * Read by the handler on each request, so a change made during a test applies from the next
     * answer on.
     */
    private int status = 200;
    private ActivityController<MainActivity2_> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads the whole body before answering; the loop ends once read returns -1 at end of
            // stream.
            for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
            byte[] answer = "{}".getBytes();
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            // The post is recorded only after the exchange is closed. Once posts reaches n, the
            // answer has therefore already gone out, and awaitPosts only has to idle for the app's
            // response handling.
            posts.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
        });
        server.start();
        // Set before any test builds the activity, because the activity posts its environment
        // report during setup.
        System.setProperty("androidnetworking.server", "http://127.0.0.1:" + server.getAddress().getPort());
        ReportPrefs.setEnvInfoSentTime(0);
    }

    @After
    public void stopServer() {
        // Every test assigns controller, which this teardown depends on.
        controller.pause().stop().destroy();
        System.clearProperty("androidnetworking.server");
        server.stop(0);
    }

    /** Waits until the server has had n posts, then runs the main looper as their answers come. */
    private void awaitPosts(int n) throws Exception {
        // Waits at most 50 × 100 ms = 5 s for the count, and not at all once it is reached. It
        // then always runs ten rounds of a 50 ms sleep plus looper idle, so awaitPosts(0) only
        // idles.
        for (int i = 0; i < 50 && posts.size() < n; i++) Thread.sleep(100);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the report dialog straight for a chosen item id, without going through the card's
     * button.
     */
    private static Dialog showReport(MainActivity2_ main, int itemId) {
        ErrorReportDialog dialog = new ErrorReportDialog(main);
        dialog.setReportTarget(ItemRepository.getItemById(itemId));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void tick(Dialog dialog, int row) {
        RecyclerView list = dialog.findViewById(R.id.list_content);
        // getChildAt counts only laid-out rows, so row is a position among the visible rows.
        list.getChildAt(row).findViewById(R.id.layout_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardReportSendsTheTickedProblems() throws Exception {
        // The first awaitPosts consumes the start-up environment report, and clearing afterwards
        // makes posts.get(0) the error report.
        MainActivity2_ main = (controller = Robolectric.buildActivity(MainActivity2_.class).setup()).get();
        awaitPosts(1);
        posts.clear();
        main.findViewById(R.id.button_report_error_word).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A word card offers six problems. Ticking rows 1 and 5 sends answer_type=2,7, so a row's
        // index is not its type code.
        assertEquals(6, ((RecyclerView) dialog.findViewById(R.id.list_content)).getAdapter().getItemCount());
        tick(dialog, 1);
        tick(dialog, 5);
        dialog.findViewById(R.id.button_ok).performClick();
        awaitPosts(1);

        String post = posts.get(0);
        assertTrue(post, post.startsWith("/app/insert_anwer_wrong.php?"));
        assertTrue(post, post.contains("item_id=3&"));
        assertTrue(post, post.contains("category_name=Уровень 1&"));
        assertTrue(post, post.contains("answer_type=2,7&"));
        assertEquals(main.getString(R.string.send_report_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void talkGetsItsOwnProblemsAndNothingTickedSendsNothing() throws Exception {
        MainActivity2_ main = (controller = Robolectric.buildActivity(MainActivity2_.class).setup()).get();
        awaitPosts(1);
        posts.clear();
        // Every answer from now on is HTTP 500. Item 13 offers two problems, and pressing OK with
        // none ticked posts nothing.
        status = 500;
        Dialog dialog = showReport(main, 13);
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.list_content)).getAdapter().getItemCount());
        dialog.findViewById(R.id.button_ok).performClick();
        awaitPosts(0);
        assertTrue(posts.isEmpty());

        // Ticking row 0 sends answer_type=4, and the 500 answer brings up the send_report_error
        // toast.
        dialog = showReport(main, 13);
        tick(dialog, 0);
        dialog.findViewById(R.id.button_ok).performClick();
        awaitPosts(1);
        assertTrue(posts.get(0), posts.get(0).contains("answer_type=4&"));
        assertEquals(main.getString(R.string.send_report_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void environmentReportAtStartThenNextDayAfterSuccessNextHourAfterFailure() throws Exception {
        controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        awaitPosts(1);
        String post = posts.get(0);
        assertTrue(post, post.startsWith("/aget/info.php?"));
        assertTrue(post, post.contains("action=environinfo&"));
        assertTrue(post, post.contains("\"categories\":\"100\""));
        assertTrue(post, post.contains("\"DailyFeed.RepeatCount\":"));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(ReportPrefs.getEnvInfoSentTime());
        assertEquals(1, next.get(Calendar.HOUR_OF_DAY));
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());

        // The stored time has not been reached yet, so this call posts nothing: awaitPosts(2)
        // waits its full bound and the count stays at 1.
        EnvironmentInfoReporter.sendEnvironmentInfo();
        awaitPosts(2);
        assertEquals(1, posts.size());

        // After zeroing the time, the call posts again. With the 500 answer, the next send time is
        // about one hour from now, within one minute.
        status = 500;
        ReportPrefs.setEnvInfoSentTime(0);
        EnvironmentInfoReporter.sendEnvironmentInfo();
        awaitPosts(2);
        assertEquals(2, posts.size());
        assertEquals(60 * 60 * 1000, ReportPrefs.getEnvInfoSentTime() - System.currentTimeMillis(), 60000);
    }
}

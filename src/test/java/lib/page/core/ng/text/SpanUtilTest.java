/*
 * Checks SpanUtil.highlight on a short string, TextSlicer.substringBetween with the markers in
 * both orders, and SpanUtil.runInBackground, whose worker produces a result off the main thread
 * and consumes it on the main thread.
 */
package lib.page.core.ng.text;

import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keyword highlighting (case-insensitive, overlapping, blank keywords skipped), marker slicing,
 * and background work handed back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SpanUtilTest {

    @Test
    public void highlightsEveryMatchIgnoringCase() {
        // The keyword " aa " matches "Aa" at 0-2 and "aa" at 1-3, overlapping and ignoring case;
        // the blank " " keyword adds no span, and the final true adds the two StyleSpans counted
        // below.
        SpannableString text = SpanUtil.highlight("Aaa b", new String[]{" aa ", " "}, Color.BLACK, Color.RED, true);
        List<String> ranges = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Only red spans are counted, so spans in the other color passed in are left out.
            if (span.getForegroundColor() == Color.RED) ranges.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        assertEquals("[0-2, 1-3]", ranges.toString());
        assertEquals(2, text.getSpans(0, text.length(), StyleSpan.class).length);

        // The result keeps both markers and ends at the first ] after the [; when no ] follows the
        // [, the result is empty.
        assertEquals("[b]", TextSlicer.substringBetween("a[b]c]", "[", "]"));
        assertEquals("", TextSlicer.substringBetween("a]b[c", "[", "]"));
    }

    @Test
    public void backgroundWorkIsConsumedOnTheMainThread() throws Exception {
        Thread main = Thread.currentThread();
        List<Object> seen = new ArrayList<>();
        SpanUtil.runInBackground(new SpanUtil.BackgroundWorker() {
            public Object produce() { return Thread.currentThread(); }
            public void consume(Object result) { seen.add(result); seen.add(Thread.currentThread()); }
        });
        // Polls up to 50 times at 20 ms, idling the main looper so the consume posted to it can
        // run; if it never runs, seen.get(0) fails.
        for (int i = 0; i < 50 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first entry is the producing thread and the second is the consuming thread.
        assertNotEquals(main, seen.get(0));
        assertEquals(main, seen.get(1));
    }
}

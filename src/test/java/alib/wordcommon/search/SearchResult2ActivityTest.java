/*
 * Robolectric tests of SearchResult2Activity's two ways in: a ProductData as "options" inside the
 * "bundle" extra for a search hit, and an "item_id" with a "type_list" level for a word list. The
 * tests read the word area as flat text and check the back result code, the list title, and that a
 * list entry with no id finishes at once.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;
import alib.wordcommon.learnlevel.LearnLevel;
import alib.wordcommon.model.ProductData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-word popup of a search hit or a word list, started by the host with the word's id in
 * the shipped database.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResult2ActivityTest {

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), SearchResult2Activity.class);
    }

    /**
     * Flattens a view tree to its TextViews' texts in depth-first order, each followed by "|", so
     * "apple|" at the start means the word is the first text shown; a view that is neither a
     * TextView nor a group adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void searchHitShowsTheWordAndBackClosesWith1020() {
        Bundle bundle = new Bundle();
        // Id 3 with "яблоко" and "apple"; the example sentence checked below is not among these
        // values, so the screen shows more than the ProductData it is given.
        bundle.putParcelable("options", new ProductData(3, "", 1, "", "яблоко", "apple"));
        SearchResult2Activity activity = Robolectric.buildActivity(SearchResult2Activity.class, intent().putExtra("bundle", bundle)).setup().get();
        String shown = texts(activity.findViewById(R.id.layout_word_content_area));
        assertTrue(shown, shown.startsWith("apple|"));
        assertTrue(shown, shown.contains("яблоко") && shown.contains("I eat an apple every day."));

        activity.onBackPressed();
        // Back gives 1020 as the result and finishes the screen.
        assertEquals(1020, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wordListEntryTitlesByListAndNeedsAnId() {
        SearchResult2Activity activity = Robolectric.buildActivity(SearchResult2Activity.class,
                intent().putExtra("item_id", 4).putExtra("type_list", LearnLevel.UNKNOWN)).setup().get();
        assertEquals(activity.getString(R.string.dialog_category_toplevel_unknown_title), ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.layout_word_content_area)).startsWith("book|"));

        // Only create() is run: with no item_id the screen is already finishing after creation, so
        // the rest of setup() is not needed to check it.
        SearchResult2Activity empty = Robolectric.buildActivity(SearchResult2Activity.class, intent().putExtra("type_list", LearnLevel.WRONG)).create().get();
        assertTrue(empty.isFinishing());
    }
}

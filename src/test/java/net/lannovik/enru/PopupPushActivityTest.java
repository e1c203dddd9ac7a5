/*
 * Opens PopupPushActivity through open, which wraps a ResultData made from an answer position and
 * a CategoryItem, and checks what the popup shows and returns. Position 0 takes the wrong-answer
 * path and 1 the right-answer path, as the asserts on the masked word and the combo counter show.
 * Each test takes its item from BookmarkDataSource in "quiz" mode. The combo test also seeds and
 * reads the combo counters in the default shared preferences.
 */
package net.lannovik.enru;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alib.word.model.CategoryItem;
import lib.lannovik.database.BookmarkDb;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.fragment.ResultData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result popup as the quiz opens it (a ResultData under "bundle"/"options"): a wrong answer
 * masks the word, the star saves it to the favourites and takes it out again, replay reveals it
 * with its meaning, and "next" records the answer and closes with -11; the combo rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    @Test
    public void wrongAnswerMasksWordReplayRevealsNextCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryItem item = new BookmarkDataSource(main, false, "quiz").current();
        PopupPushActivity popup = open(main, 0, item);
        TextView word = popup.findViewById(R.id.wd_word_text);
        // With position 0 the word shows as "?" and the layout_x view is visible.
        assertEquals("?", word.getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.layout_x).getVisibility());

        // The star toggles: findByItem returns non-null after the first tap and null after the
        // second.
        popup.findViewById(R.id.bookmark_button).performClick();
        assertNotNull(BookmarkDb.getInstance().findByItem(item.item.id));
        popup.findViewById(R.id.bookmark_button).performClick();
        assertNull(BookmarkDb.getInstance().findByItem(item.item.id));

        // Replay swaps "?" for the item's key, fills the concise text and shows layout_o.
        popup.findViewById(R.id.btnReplay).performClick();
        assertEquals(item.item.key, word.getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.wd_concise_text)).getText().length() > 0);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.layout_o).getVisibility());

        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals(-11, shadowOf(popup).getResultCode());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void rightAnswersBuildTheComboAndAWrongOneAfterViewResultResetsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Both counters start at 4, so one right answer must show combo 5 and, being above the old
        // maximum, raise max_combo_count to 5.
        prefs.edit().putInt("combo_count", 4).putInt("max_combo_count", 4).commit();
        CategoryItem item = new BookmarkDataSource(main, false, "quiz").current();
        PopupPushActivity popup = open(main, 1, item);
        assertEquals("5", ((TextView) popup.findViewById(R.id.combo_text)).getText().toString());
        assertEquals(5, prefs.getInt("max_combo_count", 0));

        popup.findViewById(R.id.btnViewResult).performClick();
        // View result closes with -5 and returns the answered CategoryItem under "result", matched
        // by item_id.
        assertEquals(-5, shadowOf(popup).getResultCode());
        assertEquals(item.item_id, ((CategoryItem) shadowOf(popup).getResultIntent().getParcelableExtra("result")).item_id);

        // A wrong answer in a second popup shows combo 0, while the stored maximum stays at 5.
        popup = open(main, 0, item);
        assertEquals("0", ((TextView) popup.findViewById(R.id.combo_text)).getText().toString());
        assertEquals(5, prefs.getInt("max_combo_count", 0));
    }

    @Test
    public void aWordWithRegexCharactersAndTenMeaningsShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryItem item = new BookmarkDataSource(main, false, "quiz").current();
        // The key "C++" contains regex metacharacters, and the "concise" field of content_data is
        // replaced with ten newline-separated meanings, a to j.
        item.item.key = "C++";
        item.item.content_data = new JSONObject(item.item.content_data).put("concise", "a\nb\nc\nd\ne\nf\ng\nh\ni\nj").toString();
        PopupPushActivity popup = open(main, 1, item);
        String concise = ((TextView) popup.findViewById(R.id.wd_concise_text)).getText().toString();
        assertTrue(concise, concise.contains("\u2468 i") && concise.trim().endsWith("j"));
    }

    /** Opens the popup as the quiz does, with the answer's ResultData under "bundle"/"options". */
    private static PopupPushActivity open(MainActivity main, int position, CategoryItem item) {
        // Each call builds a fresh activity, so a second call in the same test sees the
        // preferences the first popup wrote.
        Bundle args = new Bundle();
        args.putParcelable("options", new ResultData(position, item, "", "local"));
        Intent intent = new Intent(main, PopupPushActivity.class).putExtra("bundle", args);
        return Robolectric.buildActivity(PopupPushActivity.class, intent).setup().get();
    }
}

/*
 * Tests the word card that MainActivity shows. The default category is walked in its fixed order,
 * cat, dog, bird and fish. The favourite and known buttons are checked to write the shown word
 * into BookmarkDb and DeleteDb. Random order and board mode are set through shared preferences
 * before start. Sharing writes an image file and a chooser intent, and the report dialog lists
 * three choices for this category.
 */
package net.lannovik.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.DeleteDb;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old study card hosted by MainActivity: the first word of the default category, next and
 * previous, the favourite and known toggles written to their databases; board mode; sharing
 * the card as an image and the error report.
 */
@RunWith(RobolectricTestRunner.class)
public class WordFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    /**
     * Starts MainActivity and waits for the category's first word. A test that changes preferences
     * must write them before calling this.
     */
    private MainActivity start() throws InterruptedException {
        MainActivity main = ui.start(MainActivity.class);
        Ui.until("first word", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        return main;
    }

    @Test
    public void cardStepsThroughCategoryAndTogglesFavoriteAndKnown() throws Exception {
        MainActivity main = start();
        Ui.click(main, R.id.next_button);
        Ui.until("next word", () -> "dog".equals(Ui.text(main, R.id.wd_word_text)));
        // The enhanced-for variable is effectively final for each pass, so the lambda can capture
        // it.
        for (String word : new String[]{"bird", "fish"}) {
            Ui.click(main, R.id.next_button);
            Ui.until("next word", () -> word.equals(Ui.text(main, R.id.wd_word_text)));
        }
        // A fifth press, past "fish", shows a dialog instead of another word.
        Ui.click(main, R.id.next_button);
        Ui.until("last-item notice", () -> ShadowDialog.getLatestDialog() != null);
        // The card is still on "fish" after the notice, so previous goes back to "bird".
        Ui.click(main, R.id.prev_button);
        Ui.until("previous word", () -> "bird".equals(Ui.text(main, R.id.wd_word_text)));

        // Entries are ordered by "position", so the last one is the row just added; "bird" is
        // expected to carry item id 18.
        Ui.click(main, R.id.bookmark_button);
        JSONArray favorites = BookmarkDb.getInstance().getItems(BookmarkDb.getInstance().getFavoriteFolderId(), "position");
        assertEquals(favorites.toString(), 18, favorites.optJSONObject(favorites.length() - 1).optInt("item_id"));
        // The known button writes the same item id 18 into DeleteDb's favourite folder.
        Ui.click(main, R.id.known_button);
        JSONArray known = DeleteDb.getInstance().getItems(DeleteDb.getInstance().getFavoriteFolderId(), "position");
        assertEquals(known.toString(), 18, known.optJSONObject(known.length() - 1).optInt("item_id"));
    }

    @Test
    public void randomOrderNeverReachesTheLastItem() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("setting_onscreen_show_order", "random").commit();
        MainActivity main = ui.start(MainActivity.class);
        Ui.until("a word of the category", () -> Arrays.asList("cat", "dog", "bird", "fish").contains(Ui.text(main, R.id.wd_word_text)));
        // Three presses from any start in random order never trigger the last-item dialog, and the
        // card stays within the category's four words.
        for (int i = 0; i < 3; i++) {
            Ui.click(main, R.id.next_button);
            Ui.settle();
        }
        // Robolectric resets its shadows between tests, so a null here means no dialog opened in
        // this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Arrays.asList("cat", "dog", "bird", "fish").contains(Ui.text(main, R.id.wd_word_text)));
    }

    @Test
    public void boardModeStepsOnTheSheetAndLeavesKnown() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("setting_study_mode", "board").commit();
        MainActivity main = start();
        // In board mode the voice button is gone and the board navigator is shown in its place.
        assertEquals(View.GONE, main.findViewById(R.id.voice_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.board_navigator).getVisibility());
        Ui.click(main, R.id.board_next_button);
        Ui.until("next word", () -> "dog".equals(Ui.text(main, R.id.wd_word_text)));
        // Done finishes the activity with result code -999 instead of moving to another word.
        Ui.click(main, R.id.done_button);
        assertEquals(-999, shadowOf(main).getResultCode());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareDrawsTheCardAndReportOffersThePictureChoice() throws Exception {
        // Share writes its image to external storage, so the storage is mounted and both storage
        // permissions are granted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        Ui.click(main, R.id.share_icon);
        // The image lands as share_background.jpg at the storage root and must be non-empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "share_background.jpg").length() > 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT; its stream is a content URI,
        // not a file URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // The picture category (id 50, below 100) adds the third report choice.
        Ui.click(main, R.id.notify_button);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        // The report dialog's list adapter must hold exactly three entries.
        assertEquals(3, report.getListView().getAdapter().getCount());
    }
}

package net.lannovik.fragment;

import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.DeleteDb;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The old study card hosted by MainActivity: the first word of the default category, next and
 * previous, and the favourite and known toggles written to their databases.
 */
@RunWith(RobolectricTestRunner.class)
public class WordFragmentTest {

    private MainActivity start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.until("first word", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        return main;
    }

    @Test
    public void cardStepsThroughCategoryAndTogglesFavoriteAndKnown() throws Exception {
        MainActivity main = start();
        Ui.click(main, R.id.next_button);
        Ui.until("next word", () -> "dog".equals(Ui.text(main, R.id.wd_word_text)));
        Ui.click(main, R.id.next_button);
        Ui.until("last-item notice", () -> ShadowDialog.getLatestDialog() != null);
        Ui.click(main, R.id.prev_button);
        Ui.until("previous word", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));

        Ui.click(main, R.id.bookmark_button);
        JSONArray favorites = BookmarkDb.getInstance().getItems(BookmarkDb.getInstance().getFavoriteFolderId(), "position");
        assertEquals(favorites.toString(), 1, favorites.optJSONObject(favorites.length() - 1).optInt("item_id"));
        Ui.click(main, R.id.known_button);
        JSONArray known = DeleteDb.getInstance().getItems(DeleteDb.getInstance().getFavoriteFolderId(), "position");
        assertEquals(known.toString(), 1, known.optJSONObject(known.length() - 1).optInt("item_id"));
    }
}

/*
 * Seeds "house" as a known word and opens the known-word list. Removing that row in edit mode must
 * raise the study count of category 100 from 3 to 4 and leave the known store's favourite folder
 * empty.
 */
package net.lannovik.fragment;

import android.os.Looper;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lib.lannovik.database.DeleteDb;

import net.lannovik.Ui;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.enru.KnowActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The known words of KnowActivity: a word removed from the list in edit mode is studied again.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void removedWordReturnsToStudy() throws Exception {
        BookmarkDataSource words = new BookmarkDataSource(RuntimeEnvironment.getApplication(), false, "study");
        DeleteDb db = DeleteDb.getInstance();
        // "house" goes into DeleteDb's favourite folder with item id 5, and word 5 is marked
        // through the data source. The count of category 100 is then expected to be 3 before the
        // screen opens.
        db.createBookmark(db.getFavoriteFolderId(), "house", 5, 1);
        words.setKnown(5, 0);
        assertEquals(3, words.countItems(words.getCategory(100)));

        KnowActivity activity = ui.start(KnowActivity.class);
        DragSortListView list = activity.findViewById(R.id.list);
        // Rows load after the activity starts, so the test polls until the word shows instead of
        // reading the list at once.
        Ui.until("known word", () -> Ui.rowTexts(list, R.id.word).contains("house"));
        Ui.click(activity, R.id.wd_edit_button);
        // The row index comes from the shown texts because the test does not fix the order of
        // rows.
        list.removeItem(Ui.rowTexts(list, R.id.word).indexOf("house"));
        // Moves the main looper's clock on by one second so delayed tasks posted by the removal
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ui.until("house studied again", () -> words.countItems(words.getCategory(100)) == 4);
        // After removal the favourite folder of DeleteDb holds no entries at all, not just one
        // fewer.
        assertEquals(0, db.getItems(db.getFavoriteFolderId(), "position").length());
    }
}

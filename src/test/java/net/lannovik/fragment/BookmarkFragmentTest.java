package net.lannovik.fragment;

import android.os.Looper;

import com.mobeta.android.dslv.DragSortListView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lib.lannovik.database.BookmarkDb;

import net.lannovik.Ui;
import net.lannovik.enru.BookmarkActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites list of BookmarkActivity: the activity's edit button puts the list in edit mode,
 * a dragged row keeps its new place in bookmark.db, and a removed row leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void editModeReordersAndRemovesFavorites() throws Exception {
        BookmarkDb db = BookmarkDb.getInstance();
        int folder = db.getFavoriteFolderId();
        db.createBookmark(folder, "apple", 3, 1);
        db.createBookmark(folder, "book", 4, 1);
        BookmarkActivity activity = ui.start(BookmarkActivity.class);
        DragSortListView list = activity.findViewById(R.id.list);
        Ui.until("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        BookmarkFragment fragment = (BookmarkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Ui.click(activity, R.id.wd_edit_button);
        assertTrue(fragment.isEditMode());

        // Shown from the highest position down: book, apple, then the fixed favourite row. Apple
        // is dragged to the top.
        list.moveItem(1, 0);
        JSONArray moved = itemIds(db, folder);
        assertEquals(moved.toString(), 3, moved.optJSONObject(moved.length() - 1).optInt("item_id"));
        list.removeItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ui.until("apple removed", () -> itemIds(db, folder).length() == 2);
        JSONArray left = itemIds(db, folder);
        assertEquals(left.toString(), 4, left.optJSONObject(1).optInt("item_id"));
    }

    private static JSONArray itemIds(BookmarkDb db, int folder) {
        return db.getItems(folder, "position");
    }
}

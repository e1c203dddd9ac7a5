/*
 * Tests the edited-word-list screen through Robolectric by filling the shared EditedDataManager
 * singleton, opening the list activity at a level and reading the RecyclerView's laid-out rows.
 * open, rows, touch and confirmReset each idle the main looper after acting, so posted adapter
 * updates, drag callbacks and dialogs are visible before the next assertion. The lists live in a
 * process-wide singleton, so every test starts and ends by emptying them. The tests cover
 * dragging, edit-mode deletion, each level's fixed first row, and resetting one level without
 * touching the others.
 */
package lib.lannovik.editedlist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lib.lannovik.R;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The edited lists as the host starts them (extra "edit_level"), over words of the shipped
 * database put at a level the way the study screens put them.
 */
@RunWith(RobolectricTestRunner.class)
public class EditedListTest {

    /**
     * Process-wide singleton, so anything a test adds here outlives that test unless it is reset.
     */
    private final EditedDataManager edited = EditedDataManager.INSTANCE;

    /**
     * Runs both before and after each test, so a test never sees another test's leftovers, even
     * when the earlier test failed partway.
     */
    @Before
    @After
    public void emptyLists() {
        edited.resetEditedList();
    }

    /**
     * setup() carries the activity through create, start and resume; the idle then runs posted
     * work so the rows are bound before the caller reads them.
     */
    static EditedListActivity_ open(int level) {
        Intent intent = new Intent().putExtra("edit_level", level);
        EditedListActivity_ list = Robolectric.buildActivity(EditedListActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Reads only the child views currently attached, in on-screen order, not the adapter's data,
     * so the result shows what the user sees after a drag or delete.
     */
    static List<String> rows(EditedListActivity_ list) {
        RecyclerView rows = list.findViewById(R.id.list_content);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            words.add(((TextView) rows.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
        }
        return words;
    }

    /**
     * Down time and event time are the same instant and the meta state is 0; the event is recycled
     * after dispatch, and the idle lets the touch helper's posted work run.
     */
    private static void touch(View list, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the first row by its handle down past the last row. */
    private static void dragFirstToEnd(RecyclerView rows) {
        View first = rows.getChildAt(0);
        View handle = first.findViewById(R.id.image_item_move);
        // The x is the handle's centre so the DOWN lands on the drag handle, and the y is the
        // centre of the first row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        // Moves in quarter-row steps, four per row: with 3 rows that is 12 moves, ending 3 row
        // heights below the start, so the row passes each neighbour gradually.
        for (int i = 1; i <= 4 * rows.getChildCount(); i++) {
            touch(rows, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() / 4f);
        }
        // Releases one full list height below the first row's centre, past the last row.
        touch(rows, MotionEvent.ACTION_UP, x, y + rows.getChildCount() * first.getHeight());
    }

    /**
     * Opens the delete-all confirmation, idles so the AlertDialog is showing, then presses its
     * positive button and idles again so the reset reaches the list.
     */
    private static void confirmReset(EditedListActivity_ list) {
        list.findViewById(R.id.button_delete_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void levelListDragsDeletesInEditModeAndResets() throws Exception {
        // Puts items 3, 4 and 5 at level 2, whose header is the "uncertain" title checked next.
        for (int id = 3; id <= 5; id++) edited.addLearnLevelItem(2, ItemRepository.getItemById(id));
        EditedListActivity_ list = open(2);
        assertEquals(list.getString(R.string.dialog_category_toplevel_uncertain_title),
                ((TextView) list.findViewById(R.id.title_header)).getText().toString());
        List<String> shown = rows(list);
        // Compared as sets, because only the membership of the rows is fixed here, not their
        // order.
        assertEquals(new HashSet<>(Arrays.asList("apple", "book", "house")), new HashSet<>(shown));

        dragFirstToEnd(list.findViewById(R.id.list_content));
        // Moving the first row to the end shifts the other two up by one: [a, b, c] becomes [b, c,
        // a].
        assertEquals(Arrays.asList(shown.get(1), shown.get(2), shown.get(0)), rows(list));

        list.findViewById(R.id.button_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.list_content);
        // The word is taken before the click, because the delete removes that row.
        String deleted = rows(list).get(0);
        rows.getChildAt(0).findViewById(R.id.button_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rows(list).contains(deleted));
        // The deletion also reaches the stored list, not only the adapter.
        assertEquals(2, edited.queryLearnLevelItemIds(2).size());

        list.findViewById(R.id.button_ok).performClick();
        confirmReset(list);
        assertTrue(edited.queryLearnLevelItemIds(2).isEmpty());
        // After the reset the list's empty-state view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.item_no_item).getVisibility());
    }

    @Test
    public void learnedFavoriteAndWrongListsResetOnlyTheirOwnLevel() throws Exception {
        // Taken before any additions, so the two count assertions below measure each change
        // against it.
        int studied = ItemRepository.count();
        edited.addLearnLevelItem(3, ItemRepository.getItemById(5));
        edited.updateFavoriteItem(ItemRepository.getItemById(3));
        edited.addWrongAnswerItem(ItemRepository.getItemById(4));
        // Of the three additions only one lowers the count, and the reset of level 3 at the next
        // step restores it.
        assertEquals(studied - 1, ItemRepository.count());

        EditedListActivity_ learned = open(3);
        assertEquals(Arrays.asList("house"), rows(learned));
        confirmReset(learned);
        // a learned word comes back to study once its level is reset
        assertEquals(studied, ItemRepository.count());

        // each list keeps its fixed first row, which has no delete button
        EditedListActivity_ favorites = open(5);
        // The fixed row comes first in the list but the order is not checked, so sets are
        // compared.
        assertEquals(new HashSet<>(Arrays.asList("favorite", "apple")), new HashSet<>(rows(favorites)));
        EditedListActivity_ wrong = open(6);
        assertEquals(new HashSet<>(Arrays.asList("mistake", "book")), new HashSet<>(rows(wrong)));
        wrong.findViewById(R.id.button_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by text, so the assertion does not depend on where the fixed row sits.
        int fixed = rows(wrong).indexOf("mistake");
        RecyclerView list = wrong.findViewById(R.id.list_content);
        assertEquals(View.GONE, list.getChildAt(fixed).findViewById(R.id.button_delete).getVisibility());
        wrong.findViewById(R.id.button_ok).performClick();
        confirmReset(wrong);
        // Resetting the list keeps only its fixed row.
        assertEquals(Arrays.asList("mistake"), rows(wrong));
        // Resetting level 6 removed item 4 from it, while item 3 stayed in level 5.
        assertFalse(edited.isExistItem(6, 4));
        assertTrue(edited.isExistItem(5, 3));
    }
}

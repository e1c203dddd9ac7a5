/*
 * Drives ContentPopupActivity_ from three entry points: a row of an edited list, the word details
 * of the main screen, and a bare intent with an item id. settle() runs four rounds of a short
 * sleep and a main looper idle, and open() builds the popup and settles it. The tests check
 * stepping with prev and next, the favourite and level buttons against EditedDataManager, the
 * result code on leaving, and which card shows for an item's kind. The edited lists are emptied
 * after each test because the user data outlives it.
 */
package lib.lannovik.editedlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lib.lannovik.R;
import lib.lannovik.conjugation.MoreInfoPanel;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.wordbit.MainActivity2_;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content popup over words of the shipped database, opened from an edited list and from the
 * word details.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPopupTest {

    /**
     * The same manager the popup's buttons write to, so the test reads back what they stored.
     */
    private final EditedDataManager edited = EditedDataManager.INSTANCE;

    @After
    public void emptyLists() {
        edited.resetEditedList();
    }

    private static void settle() throws InterruptedException {
        // Four rounds of 50 ms, about 0.2 seconds; the sleeps give work outside the main looper
        // time to post back before each idle.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ContentPopupActivity_ open(Intent intent) throws InterruptedException {
        ContentPopupActivity_ popup = Robolectric.buildActivity(ContentPopupActivity_.class, intent).setup().get();
        settle();
        return popup;
    }

    private static String word(Activity popup) {
        // Looks inside the plain word card, since other cards in the popup may hold a view with
        // the same id.
        return ((TextView) popup.findViewById(R.id.container_word).findViewById(R.id.text_main_word)).getText().toString();
    }

    private static void click(Activity popup, int id) throws InterruptedException {
        popup.findViewById(id).performClick();
        settle();
    }

    @Test
    public void popupFromListStepsThroughItTogglesFavoriteAndSetsLevels() throws Exception {
        // Items 3 to 5 in learn level 1 give the list three rows, so the popup has rows to step
        // through.
        for (int id = 3; id <= 5; id++) edited.addLearnLevelItem(1, ItemRepository.getItemById(id));
        EditedListActivity_ list = EditedListTest.open(1);
        String first = EditedListTest.rows(list).get(0);
        ((RecyclerView) list.findViewById(R.id.list_content)).getChildAt(0).findViewById(R.id.layout_item).performClick();
        // The list row only starts an activity; its intent is played into a new popup here.
        ContentPopupActivity_ popup = open(shadowOf(list).getNextStartedActivity());

        assertEquals(list.getString(R.string.dialog_category_toplevel_unknown_title),
                ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals(first, word(popup));
        // On the first row there is nothing before it, so prev is invisible.
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.button_prev).getVisibility());
        click(popup, R.id.button_next);
        assertEquals(EditedListTest.rows(list).get(1), word(popup));
        click(popup, R.id.button_prev);
        assertEquals(first, word(popup));

        int itemId = ItemRepository.findItem(first).getItemId();
        View favorite = popup.findViewById(R.id.button_favorite);
        // Level 5 is the favourite list, the same list the third test opens.
        assertFalse(edited.isExistItem(5, itemId));
        assertFalse(favorite.isSelected());
        click(popup, R.id.button_favorite);
        assertTrue(edited.isExistItem(5, itemId));
        assertTrue(favorite.isSelected());
        click(popup, R.id.button_favorite);
        assertFalse(edited.isExistItem(5, itemId));

        // The item came from level 1, so the unknown button starts selected; the uncertain button
        // moves it to level 2.
        assertTrue(popup.findViewById(R.id.button_unknown).isSelected());
        click(popup, R.id.button_uncertain);
        assertEquals(2, edited.queryLearnLevelByItemId(itemId));
        assertTrue(popup.findViewById(R.id.button_uncertain).isSelected());

        click(popup, R.id.button_close);
        assertTrue(popup.isFinishing());
        // Closing by the button gives the same result code as leaving by pause and stop in the
        // next test.
        assertEquals(1020, shadowOf(popup).getResultCode());
    }

    @Test
    public void leavingThePopupClosesItWithItsResult() {
        ActivityController<ContentPopupActivity_> popup = Robolectric.buildActivity(ContentPopupActivity_.class, new Intent().putExtra("item_id", 4)).setup();
        // Pause and stop alone, with no close button, make the popup finish itself.
        popup.pause().stop();
        assertTrue(popup.get().isFinishing());
        assertEquals(1020, shadowOf(popup.get()).getResultCode());
    }

    /** The favourite list's fixed row is the placeholder item: no favourite button, and it steps on to the list. */
    @Test
    public void popupOnTheFavoriteListsFixedRowHidesTheFavoriteButton() throws Exception {
        // Makes item 3 a favourite, so the list has a real row beside its fixed one.
        edited.updateFavoriteItem(ItemRepository.getItemById(3));
        EditedListActivity_ list = EditedListTest.open(5);
        int fixed = EditedListTest.rows(list).indexOf("favorite");
        ((RecyclerView) list.findViewById(R.id.list_content)).getChildAt(fixed).findViewById(R.id.layout_item).performClick();
        ContentPopupActivity_ popup = open(shadowOf(list).getNextStartedActivity());
        assertEquals(View.GONE, popup.findViewById(R.id.button_favorite).getVisibility());
        // Steps from the fixed row toward the real favourite, whichever side of it that row is on.
        click(popup, fixed == 0 ? R.id.button_next : R.id.button_prev);
        assertEquals("apple", word(popup));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.button_favorite).getVisibility());
    }

    @Test
    public void wordDetailsOpenOneItemInTheCardOfItsKind() throws Exception {
        // The main screen is built without an intent and settled, so openItem has an activity to
        // start the popup from.
        ActivityController<MainActivity2_> controller = Robolectric.buildActivity(MainActivity2_.class).setup();
        MainActivity2_ main = controller.get();
        settle();
        MoreInfoPanel.openItem("book");
        ContentPopupActivity_ popup = open(shadowOf(main).getNextStartedActivity());
        assertEquals("book", word(popup));
        // A popup for one word has nothing to step to, so both stepping buttons are gone.
        assertEquals(View.GONE, popup.findViewById(R.id.button_next).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.button_prev).getVisibility());

        // Pairs of item id and the card its kind must show: item 1 the image card, 13 the talk
        // card, 10 the pattern card.
        int[][] kinds = {{1, R.id.container_word_image}, {13, R.id.container_talk}, {10, R.id.container_pattern}};
        for (int[] kind : kinds) {
            popup = open(new Intent().putExtra("item_id", kind[0]));
            assertEquals(View.VISIBLE, popup.findViewById(kind[1]).getVisibility());
            // For these kinds the plain word card stays gone.
            assertEquals(View.GONE, popup.findViewById(R.id.container_word).getVisibility());
        }
        // Destroyed so that the main screen's posted work ends with this test.
        controller.pause().stop().destroy();
    }
}

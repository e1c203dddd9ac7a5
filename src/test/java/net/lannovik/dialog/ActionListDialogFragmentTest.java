/*
 * Starts the main screen through the Ui rule and waits for the first word. It then opens the list
 * menu from its button, clicks the first row of the menu's ListView and checks that the next
 * started activity is BookmarkActivity.
 */
package net.lannovik.dialog;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.lannovik.Ui;
import net.lannovik.enru.BookmarkActivity;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study card's list menu: its first choice, through the bus, opens the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionListDialogFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void firstChoiceOpensFavorites() throws Exception {
        MainActivity main = ui.start(MainActivity.class);
        // The card fills from a background load, and waiting for "cat" makes sure the menu button
        // acts on a loaded screen.
        Ui.until("first word", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        Ui.click(main, R.id.list_button);
        ActionListDialogFragment menu = (ActionListDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ActionListDialogFragment");
        ListView list = menu.getView().findViewById(android.R.id.list);
        // A null view with position 0 fires the list's item listener for the first row without the
        // list having to be laid out.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), next.getComponent().getClassName());
    }
}

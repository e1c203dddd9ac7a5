/*
 * Opens the word-list dialog from the action bar on the first item and checks that it lists nearby
 * items. Tapping a row closes the dialog and moves the card to that item.
 */
package lib.lannovik.learning.wordlist;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lib.lannovik.R;
import lib.lannovik.learning.MainScreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The word-list dialog of the action bar: the items around the current one; a tap moves there. */
@RunWith(RobolectricTestRunner.class)
public class WordListDialogTest {
    private MainScreen screen;

    @After
    public void closeScreen() {
        screen.close();
    }

    @Test
    public void wordListShowsItemsAroundCurrentAndMovesToTappedOne() throws Exception {
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        screen.click(R.id.button_wordlist);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WordListDialog);
        List<String> rows = MainScreen.dialogTexts();
        // The first three items of the category are listed while the card is on the first.
        assertTrue(rows.toString(), rows.contains("apple") && rows.contains("book") && rows.contains("house"));

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainScreen.clickText(dialog, "house");
        // The dialog closes on the tap and the card moves to the third item.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.waitFor("house").contains("(3/4)"));
    }
}

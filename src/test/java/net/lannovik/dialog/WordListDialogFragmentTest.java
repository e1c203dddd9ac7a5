/*
 * Opens the word list from the loaded study card and waits until a row shows the display text for
 * "dog". It clicks that row by its index and waits for the card's word to become "dog".
 */
package net.lannovik.dialog;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;

/**
 * The word list of the study card: a picked word becomes the card.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListDialogFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void pickedWordIsShown() throws Exception {
        MainActivity main = ui.start(MainActivity.class);
        Ui.until("first word", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        Ui.click(main, R.id.wd_wordlist_button);
        WordListDialogFragment words = (WordListDialogFragment) main.getSupportFragmentManager().findFragmentByTag("WordListDialogFragment");
        ListView list = words.getView().findViewById(android.R.id.list);
        // Each row shows the item's display text.
        Ui.until("rows", () -> Ui.rowTexts(list, R.id.wordlist_item_word).contains("dog — собака"));
        // The index comes from the laid-out texts, so the test does not depend on where "dog"
        // falls in the list. The same index is passed as both position and id.
        int row = Ui.rowTexts(list, R.id.wordlist_item_word).indexOf("dog — собака");
        list.performItemClick(list.getChildAt(row), row, row);
        Ui.until("picked word", () -> "dog".equals(Ui.text(main, R.id.wd_word_text)));
    }
}

/*
 * Opens the category picker from the loaded study card, clicks rows 2 and 3 of its list and
 * confirms with OK. It then waits for the card to show category 100's word. Positions and ids are
 * passed in pairs to performItemClick, so the listener gets the database category id along with
 * the row.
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
 * The category picker of the study card: another category, confirmed with OK, is studied.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDialogFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void okStudiesThePickedCategory() throws Exception {
        MainActivity main = ui.start(MainActivity.class);
        Ui.until("first word", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        Ui.click(main, R.id.category_button);
        CategoryDialogFragment picker = (CategoryDialogFragment) main.getSupportFragmentManager().findFragmentByTag("CategoryDialogFragment");
        ListView list = picker.getView().findViewById(android.R.id.list);
        // Only the side effect is wanted here: it measures and lays out the list so that
        // getChildAt returns row views.
        Ui.rowTexts(list, android.R.id.checkbox);
        // Rows: favourites, wrong answers, then the database's categories (50, 100, ...).
        list.performItemClick(list.getChildAt(2), 2, 50);
        list.performItemClick(list.getChildAt(3), 3, 100);
        picker.getView().findViewById(R.id.dialog_ok_button).performClick();
        Ui.until("word of category 100", () -> "apple".equals(Ui.text(main, R.id.wd_word_text)));
    }
}

/*
 * Seeds "book" into WrongDb, opens WrongActivity and waits for the row. It then checks that the
 * fragment is not empty and that the activity's edit button turns on the fragment's edit mode.
 */
package net.lannovik.fragment;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.lannovik.database.WrongDb;

import net.lannovik.Ui;
import net.lannovik.enru.R;
import net.lannovik.enru.WrongActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wrong-answer note of WrongActivity lists the noted words and follows the activity's edit
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void listsNotedWordsAndFollowsEditButton() throws Exception {
        WrongDb db = WrongDb.getInstance();
        // The entry is written before the activity starts so the first load of the list already
        // finds it.
        db.createBookmark(db.getFavoriteFolderId(), "book", 4, 1);
        WrongActivity activity = ui.start(WrongActivity.class);
        ListView list = activity.findViewById(R.id.list);
        Ui.until("noted word", () -> Ui.rowTexts(list, R.id.word).contains("book"));

        // The fragment is found through the activity's container id, so the edit state is read
        // from the instance the button acts on.
        WrongFragment fragment = (WrongFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertFalse(fragment.isEmpty());
        Ui.click(activity, R.id.wd_edit_button);
        assertTrue(fragment.isEditMode());
    }
}

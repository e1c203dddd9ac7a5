/*
 * Presses the three learn-level buttons below the card on the first item and checks the toast, the
 * selected state and the level stored in EditedDataManager. Only one level button is selected at a
 * time, and pressing the selected one again clears the level. A second test sets the time limit to
 * 0 and expects the backup-reminder dialog after a single mark.
 */
package lib.lannovik.learning;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lib.lannovik.R;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.QuizSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The learn-level buttons below the card: unknown, uncertain, learned. */
@RunWith(RobolectricTestRunner.class)
public class LearnLevelButtonsTest {
    private MainScreen screen;

    /**
     * Captured when each test instance is created and restored after the test, because the second
     * test changes it.
     */
    private final int timeLimit = QuizSettings.getInstance().getTimeLimit();

    @After
    public void closeScreen() {
        screen.close();
        QuizSettings.getInstance().setTimeLimit(timeLimit);
        // Clears item 3 from levels 1 to 3, so its mark does not carry into other tests.
        for (int level = 1; level <= 3; level++) EditedDataManager.INSTANCE.deleteLearnLevelItem(level, 3);
    }

    @Test
    public void buttonsMarkTheItemAndPressingAgainUnmarksIt() throws Exception {
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        screen.click(R.id.button_unknown);
        assertEquals(screen.activity.getString(R.string.text_learnlevel_item_added_unknown), ShadowToast.getTextOfLatestToast());
        // Item 3 is the first card; unknown stores level 1 for it.
        assertEquals(1, EditedDataManager.INSTANCE.queryLearnLevelByItemId(3));
        assertTrue(screen.view(R.id.button_unknown).isSelected());

        screen.click(R.id.button_learned);
        assertEquals(screen.activity.getString(R.string.text_learnlevel_item_added_learned), ShadowToast.getTextOfLatestToast());
        // Learned replaces the earlier level with 3 and deselects unknown.
        assertEquals(3, EditedDataManager.INSTANCE.queryLearnLevelByItemId(3));
        assertTrue(screen.view(R.id.button_learned).isSelected());
        assertFalse(screen.view(R.id.button_unknown).isSelected());

        screen.click(R.id.button_learned);
        assertFalse(screen.view(R.id.button_learned).isSelected());
        // A second press on the selected button removes the item from every level, so the query
        // gives 0.
        assertEquals(0, EditedDataManager.INSTANCE.queryLearnLevelByItemId(3));
    }

    @Test
    public void backupReminderShowsOnceMoreItemsAreMarkedThanTheTimeLimit() throws Exception {
        // With a limit of 0, a single marked item is already more than the limit.
        QuizSettings.getInstance().setTimeLimit(0);
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        screen.click(R.id.button_uncertain);
        Dialog dialog = null;
        // Polls up to 50 times 100 ms; texts() idles the main looper on each round, so a dialog
        // posted later can appear.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            screen.texts();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog instanceof lib.lannovik.setting.others.DialogGoogleBackup);
    }
}

/*
 * Walks the four items of one category with the study navigator and checks the position shown in
 * the title after each move. Going past the last item opens a dialog whose restart and confirm
 * buttons return to the first item. Going back from the first item opens an info dialog and leaves
 * the card on the first item.
 */
package lib.lannovik.learning;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lib.lannovik.R;

import static org.junit.Assert.assertTrue;

/** Moving through the items of the selected categories with the navigator below the card. */
@RunWith(RobolectricTestRunner.class)
public class ItemMovesTest {
    private MainScreen screen;

    @After
    public void closeScreen() {
        screen.close();
    }

    /**
     * Child 1 of the navigator is the next button and child 0 is the previous button, as the test
     * uses them.
     */
    private static void navigate(MainScreen screen, int child) {
        ((ViewGroup) screen.view(R.id.study_navigator)).getChildAt(child).performClick();
    }

    @Test
    public void nextAndPreviousWalkTheCategoryWithDialogsAtBothEnds() throws Exception {
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        navigate(screen, 1);
        assertTrue(screen.waitFor("book").contains("(2/4)"));
        navigate(screen, 1);
        assertTrue(screen.waitFor("house").contains("(3/4)"));
        navigate(screen, 1);
        assertTrue(screen.waitFor("tree").contains("(4/4)"));

        navigate(screen, 1);
        assertTrue(MainScreen.dialogTexts().contains("Начать категорию заново"));
        Dialog finish = ShadowDialog.getLatestDialog();
        // Restart is chosen first and confirm then applies it, which brings the card back to
        // (1/4).
        finish.findViewById(R.id.button_restart).performClick();
        finish.findViewById(R.id.button_confirm).performClick();
        assertTrue(screen.waitFor("apple").contains("(1/4)"));

        navigate(screen, 0);
        assertTrue(MainScreen.dialogTexts().contains(screen.activity.getString(R.string.dialog_title_info_first)));
        // The card stays on the first item behind the dialog.
        assertTrue(screen.texts().contains("apple"));
    }
}

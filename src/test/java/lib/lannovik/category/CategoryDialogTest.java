/*
 * Drives the category dialog through the main screen. open() taps the action bar's category
 * button, idles, and takes the latest dialog, which must be a CategoryDialog. The tests then tap
 * rows by the start of their text, press OK, and poll the main screen until a word of the chosen
 * category appears. Choices are kept in the user database, so the teardown closes the main screen
 * and sets the question order and range back to Level 1 from item 3.
 */
package lib.lannovik.category;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import lib.lannovik.R;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.QuizSettings;
import lib.wordbit.MainActivity2_;

import static lib.lannovik.TestViews.closeMain;
import static lib.lannovik.TestViews.idle;
import static lib.lannovik.TestViews.startMain;
import static lib.lannovik.TestViews.tap;
import static lib.lannovik.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category dialog, opened from the action bar of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDialogTest {

    /** The user database outlives the test: Level 1 from apple on, as the other tests find it. */
    @After
    public void selectLevelOneAgain() {
        // Closed before the settings are rewritten, so the screen posts nothing more into them.
        closeMain();
        // Category 100 alone is the question order and item 3 is the range start, as the other
        // tests expect to find them.
        QuizSettings.getInstance().saveQuestionOrder(Collections.singletonList(100));
        QuizSettings.getInstance().setRange(ItemRepository.getItemById(3));
        ItemRepository.clearItems();
    }

    @Test
    public void pickedCategoryReloadsTheCards() throws Exception {
        MainActivity2_ main = startMain();
        View content = open(main).getWindow().getDecorView();
        String shown = texts(content).toString();
        // The dialog lists the exam category with its word count of 4 in brackets.
        assertTrue(shown, shown.contains("Экзамен: глаголы (4)"));

        // Level 1 is chosen on entry, so this tap unticks it and the next one ticks the exam
        // category in its place.
        tap(content, "Уровень 1");
        tap(content, "Экзамен: глаголы");
        tap(content, "OK");
        // Up to 30 idles of 100 ms each, about 3 seconds, for the reloaded cards to show their
        // word.
        for (int i = 0; i < 30 && !texts(main.getWindow().getDecorView()).contains("achieve"); i++) idle();
        shown = texts(main.getWindow().getDecorView()).toString();
        // The header names the category and the position 1 of its 4 words.
        assertTrue(shown, shown.contains("Экзамен: глаголы, (1/4)") && shown.contains("achieve"));
    }

    @Test
    public void pickedLearnLevelShowsItsWordsAndAnEmptyChoiceStays() throws Exception {
        MainActivity2_ main = startMain();
        Dialog dialog = open(main);
        // Unticks Level 1, the only chosen category, so the OK below has nothing chosen.
        tap(dialog.getWindow().getDecorView(), "Уровень 1");
        tap(dialog.getWindow().getDecorView(), "OK");
        // With no category chosen, OK shows this toast and leaves the dialog open.
        assertEquals("Выберите хотя бы одну категорию", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // Gives learn level 1 a word to show; the finally block takes it out again because the
        // user database outlives the test.
        EditedDataManager.INSTANCE.addLearnLevelItem(1, ItemRepository.getItemById(5));
        try {
            dialog = open(main);
            tap(dialog.getWindow().getDecorView(), "Уровень знания");
            // Lets the tap on the knowledge level group take effect before its rows are searched.
            idle();
            // The row starts with the level's name and an opening bracket, and find matches by
            // that prefix.
            tap(dialog.getWindow().getDecorView(), "Не знаю (");
            tap(dialog.getWindow().getDecorView(), "OK");
            for (int i = 0; i < 30 && !texts(main.getWindow().getDecorView()).contains("house"); i++) idle();
            String shown = texts(main.getWindow().getDecorView()).toString();
            assertTrue(shown, shown.contains("Не знаю, (") && shown.contains("house"));
        } finally {
            EditedDataManager.INSTANCE.deleteLearnLevelItem(1, 5);
        }
    }

    /** The category button of the action bar opens the dialog. */
    private static Dialog open(MainActivity2_ main) throws InterruptedException {
        // The idle lets the click's dialog show before it is looked up.
        main.findViewById(R.id.button_category).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here, not at a later tap, when the button opens some other dialog.
        assertTrue(dialog instanceof CategoryDialog);
        return dialog;
    }
}

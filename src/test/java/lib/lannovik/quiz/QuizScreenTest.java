package lib.lannovik.quiz;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import lib.lannovik.R;
import lib.lannovik.TestViews;
import lib.lannovik.category.CategoryDialog;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.database2.Item;
import lib.wordbit.Navigator;
import lib.wordbit.quiz.QuizFragment;
import lib.wordbit.quiz.QuizUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The quiz study mode: the main screen adds the quiz fragment, which shows the current item's
 * quiz; pausing saves the difficulty and switch mode, resuming reads them and returns to the quiz.
 * An item whose category can't give three wrong choices sends the user to the category dialog;
 * a quiz by learn level asks words of several categories, each with four choices.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest extends QuizTestSupport {

    @Test
    public void quizModeShowsCurrentItemsQuizAndKeepsProgressOverPause() {
        QuizFragment fragment = startQuiz();
        assertTrue(fragment instanceof QuizBindingFragment);
        Item item = fragment.getCurrentItem().getItem();
        assertEquals(item.getWord(), text(R.id.text_main_word_4x1));
        assertTrue(texts().toString(), texts().contains(item.getMeaning().split("\n")[0]));

        click(R.id.button_submit);
        assertTrue(shown(R.id.bg_quiz_result));
        QuizUtil.QuizSettings.setDifficulty(QuizUtil.Difficulty.HARD);
        QuizUtil.QuizSettings.setSwitchMode(QuizUtil.SwitchMode.SWITCH);
        controller.pause();
        for (int i = 0; i < 20 && QuizSettings.getInstance().getOrderMode() != QuizUtil.SwitchMode.SWITCH; i++) idle();
        QuizUtil.QuizSettings.setDifficulty(QuizUtil.Difficulty.NON);
        QuizUtil.QuizSettings.setSwitchMode(QuizUtil.SwitchMode.NON);

        controller.resume();
        idle();
        assertEquals(QuizUtil.Difficulty.HARD, QuizUtil.QuizSettings.getDifficulty());
        assertFalse(shown(R.id.bg_quiz_result));
        assertTrue(shown(R.id.layout_quiz_type_4x1_switch));
        assertEquals(item.getMeaning().split("\n")[0], text(R.id.text_main_word_4x1_switch));
    }

    @Test
    public void aCategoryTooSmallForFourChoicesOpensTheCategoryDialog() {
        // every shipped word category holds four words: this test's copy gets one of two
        ItemRepository.reset();
        ItemRepository.getCategories();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(Navigator.getApp().getTitle()).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO categories (id, mask, title, position, item_count, item_type) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{700, 128, "Две карточки", 700, 2, 1});
        for (int id = 3; id <= 4; id++) {
            db.execSQL("INSERT INTO categories_items (category_mask, category_id, item_id, position, position_in_category, position_abc, position_abc_in_category)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{128, 700, id, 20 + id, id - 2, 20 + id, id - 2});
        }
        db.close();
        startQuiz(700);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CategoryDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A quiz by learn level takes each word's wrong choices from the word's own category. */
    @Test
    public void learnLevelQuizAsksEachWordWithFourChoices() throws Exception {
        int[] ids = {19, 20, 22}; // fish, tree, improve: one word of each category that held fewer than four
        for (int id : ids) EditedDataManager.INSTANCE.addLearnLevelItem(2, ItemRepository.getItemById(id));
        try {
            QuizFragment fragment = startQuiz();
            click(R.id.button_category);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            TestViews.tap(dialog, "Уровень знания");
            idle();
            TestViews.tap(dialog, "Не уверен (");
            TestViews.tap(dialog, "OK");
            idle();
            Set<Integer> asked = new HashSet<>();
            for (int i = 0; i < ids.length; i++) {
                if (i > 0) click(R.id.button_next);
                Item item = fragment.getCurrentItem().getItem();
                asked.add(fragment.getCurrentItem().getItemId());
                Set<String> choices = new HashSet<>();
                for (int id : MEANING_CHOICES) {
                    choices.add(text(id).trim());
                }
                String meaning = item.getMeaning().split("\n")[0];
                assertEquals(choices.toString(), 4, choices.size());
                assertTrue(choices.toString(), choices.contains(meaning));
                click(meaning);
                click(R.id.button_submit);
                assertEquals(1, fragment.mResultBlock.getResultData().getFlag());
            }
            assertEquals(new HashSet<>(Arrays.asList(19, 20, 22)), asked);
        } finally {
            for (int id : ids) EditedDataManager.INSTANCE.deleteLearnLevelItem(2, id);
        }
    }
}

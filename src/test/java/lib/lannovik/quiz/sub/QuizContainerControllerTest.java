/*
 * Tests the quiz container's controls. A wrong choice is stored in the wrong-answers level and
 * moves the screen to the result sheet. The switch button cycles SWITCH, RANDOM, NORMAL. For a
 * phrase item, the difficulty button cycles HARD, EASY, NORMAL. Favorite toggles and back, the
 * simple action bar swaps layouts, and the slider closes the screen. One test checks that saving
 * progress with difficulty NON keeps the stored difficulty.
 */
package lib.lannovik.quiz.sub;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lib.lannovik.R;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.quiz.QuizTestSupport;
import lib.wordbit.quiz.QuizFragment;
import lib.wordbit.quiz.QuizUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz screen's container: submit, the difficulty and switch-mode cycles, favorite, close. */
@RunWith(RobolectricTestRunner.class)
public class QuizContainerControllerTest extends QuizTestSupport {

    @Test
    public void submittingAWrongChoiceRecordsItAndShowsTheResult() {
        QuizFragment fragment = startQuiz();
        // Item 7 of category 101 is expected not to be in the wrong-answers level yet, so the
        // later check proves the submit added it.
        show(101, 7);
        CategoryItem item = fragment.getCurrentItem();
        String meaning = item.getItem().getMeaning().split("\n")[0];
        assertFalse(EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getWrongLevel(), item.getItemId()));
        TextView wrong = main.findViewById(R.id.text_example1_4x1);
        // Only one choice can match the meaning, so when the first one does, the second is surely
        // wrong.
        if (meaning.equals(wrong.getText().toString())) wrong = main.findViewById(R.id.text_example2_4x1);
        // No idle here; the submit click that follows idles for both.
        wrong.performClick();

        click(R.id.button_submit);
        assertTrue(EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getWrongLevel(), item.getItemId()));
        assertEquals(0, fragment.mResultBlock.getResultData().getFlag());
        assertEquals(wrong.getText().toString(), fragment.mResultBlock.getResultData().getText());
        assertFalse(shown(R.id.bg_quiz));
        assertTrue(shown(R.id.bg_quiz_result));
    }

    @Test
    public void difficultyAndSwitchModeCycle() {
        startQuiz();
        click(R.id.button_switch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(QuizUtil.SwitchMode.SWITCH, QuizUtil.QuizSettings.getSwitchMode());
        assertTrue(shown(R.id.layout_quiz_type_4x1_switch));
        click(R.id.button_switch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(QuizUtil.SwitchMode.RANDOM, QuizUtil.QuizSettings.getSwitchMode());
        assertEquals(R.drawable.random_icon, shadowOf(((ImageView) main.findViewById(R.id.button_switch)).getDrawable()).getCreatedFromResId());
        click(R.id.button_switch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(QuizUtil.SwitchMode.NORMAL, QuizUtil.QuizSettings.getSwitchMode());
        assertTrue(shown(R.id.layout_quiz_type_4x1));
        // The difficulty control is hidden for a word item and appears once the phrase item 13 of
        // category 10000 is shown.
        assertFalse(shown(R.id.layout_button_difficulty));

        show(10000, 13);
        assertTrue(shown(R.id.layout_button_difficulty));
        click(R.id.button_difficulty);
        assertDifficulty(QuizUtil.Difficulty.HARD, R.id.icon_difficulty_hard, 3);
        click(R.id.button_difficulty);
        assertDifficulty(QuizUtil.Difficulty.EASY, R.id.icon_difficulty_easy, 2);
        click(R.id.button_difficulty);
        assertDifficulty(QuizUtil.Difficulty.NORMAL, R.id.icon_difficulty_normal, 2);
    }

    @Test
    public void savingProgressKeepsTheStoredDifficultyWhenNoneWasChosen() {
        lib.lannovik.data.user.QuizSettings stored = lib.lannovik.data.user.QuizSettings.getInstance();
        stored.setDifficulty(QuizUtil.Difficulty.HARD);
        QuizUtil.QuizSettings.setDifficulty(QuizUtil.Difficulty.NON);
        // With the current difficulty NON, saving must leave the stored HARD alone; the stored
        // value is then set to NORMAL for later tests.
        QuizUtil.INSTANCE.saveProgressInfo();
        assertEquals(QuizUtil.Difficulty.HARD, stored.getDifficulty());
        stored.setDifficulty(QuizUtil.Difficulty.NORMAL);
    }

    private void assertDifficulty(QuizUtil.Difficulty difficulty, int iconId, int blanks) {
        assertEquals(difficulty, QuizUtil.QuizSettings.getDifficulty());
        for (int id : new int[]{R.id.icon_difficulty_easy, R.id.icon_difficulty_normal, R.id.icon_difficulty_hard}) {
            ImageView icon = main.findViewById(id);
            // Only the chosen level's icon carries a color filter; the other two must have none.
            if (id == iconId) assertNotNull(icon.getColorFilter()); else assertNull(icon.getColorFilter());
        }
        String answer = text(R.id.text_user_answer_ordering_talk);
        // Blanks are counted by splitting on "___" with limit -1, which keeps an empty piece at
        // either end: "___ are ___" splits into three pieces, so two blanks.
        assertEquals(answer, blanks, answer.split("___", -1).length - 1);
    }

    @Test
    public void favoriteAndSimpleActionBarToggleAndSlideCloses() {
        QuizFragment fragment = startQuiz();
        int itemId = fragment.getCurrentItem().getItemId();
        boolean favorite = EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), itemId);
        // Two taps flip the favorite and flip it back. After each tap the stored level, the
        // button's selection and the toast must agree.
        for (int i = 0; i < 2; i++) {
            click(R.id.button_favorite_quiz);
            favorite = !favorite;
            assertEquals(favorite, EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), itemId));
            assertEquals(favorite, main.findViewById(R.id.button_favorite_quiz).isSelected());
            assertEquals(main.getString(favorite ? R.string.bookmark_saved : R.string.bookmark_delete), ShadowToast.getTextOfLatestToast());
        }

        // The simple action bar button swaps the full function row for the bottom bar and back,
        // whichever it starts in.
        boolean full = shown(R.id.layout_functions);
        click(R.id.button_simple_actionbar);
        assertEquals(!full, shown(R.id.layout_functions));
        assertEquals(full, shown(R.id.simple_actionbar_bottom));
        click(R.id.button_simple_actionbar);
        assertEquals(full, shown(R.id.layout_functions));

        assertFalse(main.isFinishing());
        // The screen must not be finishing before the slide, so finishing afterwards comes from
        // the slider.
        slide(R.id.layout_quiz_slider_off);
        assertTrue(main.isFinishing());
    }
}

package lib.lannovik.quiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

import lib.lannovik.R;
import lib.lannovik.category.CategoryDialog;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.database2.Item;
import lib.wordbit.quiz.QuizFragment;
import lib.wordbit.quiz.QuizUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The quiz study mode: the main screen adds the quiz fragment, which shows the current item's
 * quiz; pausing saves the difficulty and switch mode, resuming reads them and returns to the quiz.
 * An item whose category can't give three wrong choices sends the user to the category dialog.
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
        startQuiz(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CategoryDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Tests the result sheet that follows a submitted answer. One test walks a wrong answer through
 * retry, reveal, pronunciation and next. Another marks the item favorite and learned, and slides
 * the sheet to close the screen. Others follow the right-answer streak, and the strike-through on
 * the user's own answer. The private answer helper submits a right or blank answer and returns the
 * streak count shown.
 */
package lib.lannovik.quiz.result;

import android.graphics.Paint;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.lannovik.R;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.lannovik.quiz.QuizTestSupport;
import lib.lannovik.tts.AmericanTtsEngine;
import lib.wordbit.quiz.QuizFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The result sheet after a submitted answer: its header and panels, its buttons, its slider. */
@RunWith(RobolectricTestRunner.class)
public class ResultSheetTest extends QuizTestSupport {

    @Test
    public void wrongAnswerIsMaskedThenRetriedAnsweredAndNextItemFollows() {
        QuizFragment fragment = startQuiz();
        CategoryItem item = fragment.getCurrentItem();
        Item word = item.getItem();
        // Submitting with nothing chosen counts as wrong: the word is masked as "?" and retry
        // takes the place of next.
        click(R.id.button_submit);
        assertEquals("?", text(R.id.text_main_content));
        assertTrue(shown(R.id.button_retry));
        assertFalse(shown(R.id.button_next));

        click(R.id.button_retry);
        assertTrue(shown(R.id.bg_quiz));
        assertEquals(word.getWord(), text(R.id.text_main_word_4x1));
        click(R.id.button_submit);
        // After the second wrong submit, the answer button reveals the plain word and its first
        // meaning.
        click(R.id.button_answer);
        assertEquals(word.getPlainWord(), text(R.id.text_main_content));
        assertEquals(word.getFirstMeaning(), text(R.id.text_main_definition));
        // The result lists three other items, and each must appear on screen by its word.
        assertEquals(3, fragment.mResultBlock.getResultData().getItems().size());
        for (CategoryItem other : fragment.mResultBlock.getResultData().getItems()) {
            assertTrue(texts().toString(), texts().contains(other.getItem().getWord()));
        }
        List<DataSource> played = new ArrayList<>();
        // The media player shadow records each data source it is asked to open, so the
        // pronunciation click can be checked without network. Exactly one source must be recorded:
        // the engine's URL for the short word.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        click(R.id.layout_tts);
        String url = new AmericanTtsEngine().getUrlFor(word.getShortWord());
        assertEquals(Collections.singletonList(DataSource.toDataSource(url)), played);

        click(R.id.button_next);
        assertTrue(shown(R.id.bg_quiz));
        assertFalse(shown(R.id.bg_quiz_result));
        // Next must load a different item and show its word on the quiz face again.
        assertFalse(item.getItemId() == fragment.getCurrentItem().getItemId());
        assertEquals(fragment.getCurrentItem().getItem().getWord(), text(R.id.text_main_word_4x1));
    }

    @Test
    public void favoriteAndLearnLevelMarkTheItemAndSlideCloses() {
        QuizFragment fragment = startQuiz();
        int itemId = fragment.getCurrentItem().getItemId();
        click(fragment.getCurrentItem().getItem().getMeaning().split("\n")[0]);
        click(R.id.button_submit);
        assertEquals(1, fragment.mResultBlock.getResultData().getFlag());
        assertTrue(shown(R.id.button_next));

        // The state before the click decides which toast is expected; the second click puts the
        // favorite back as it was.
        boolean favorite = EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), itemId);
        click(R.id.button_favorite_result);
        assertEquals(!favorite, EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), itemId));
        assertEquals(main.getString(favorite ? R.string.bookmark_delete : R.string.bookmark_saved), ShadowToast.getTextOfLatestToast());
        click(R.id.button_favorite_result);

        click(R.id.button_learned);
        // The learned button stores learn level 3 for the item and selects itself; a second tap
        // deselects it.
        assertEquals(3, EditedDataManager.INSTANCE.queryLearnLevelByItemId(itemId));
        assertTrue(main.findViewById(R.id.button_learned).isSelected());
        click(R.id.button_learned);
        assertFalse(main.findViewById(R.id.button_learned).isSelected());

        // Sliding the result sheet's slider to the end of its track finishes the activity.
        slide(R.id.layout_slider_quiz_result);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rightAnswersInARowCountUpAndShowingTheAnswerStartsOver() {
        QuizFragment fragment = startQuiz();
        // The streak after one right answer; the next right answer raises it by one.
        int count = answer(fragment, true);
        click(R.id.button_next);
        assertEquals(count + 1, answer(fragment, true));
        click(R.id.button_next);
        // A wrong submit leaves the streak shown as before, and revealing the answer resets it to
        // 0.
        assertEquals(count + 1, answer(fragment, false));
        click(R.id.button_answer);
        assertEquals("0", text(R.id.text_combo));
    }

    @Test
    public void aBlankAnswerAfterAWrongOneIsNotStruckThrough() {
        QuizFragment fragment = startQuiz();
        String meaning = fragment.getCurrentItem().getItem().getMeaning().split("\n")[0];
        // Taps the first choice that is not the meaning, so the submission is wrong.
        for (int id : MEANING_CHOICES) if (!meaning.equals(text(id))) { click(text(id)); break; }
        click(R.id.button_submit);
        TextView mine = main.findViewById(R.id.text_myanswer_word);
        assertTrue((mine.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        click(R.id.button_retry);
        click(R.id.button_submit);
        // After retry, a blank submit shows underscores and clears the strike-through left by the
        // earlier wrong answer.
        assertEquals("____", mine.getText().toString());
        assertEquals(0, mine.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private int answer(QuizFragment fragment, boolean right) {
        if (right) click(fragment.getCurrentItem().getItem().getMeaning().split("\n")[0]);
        click(R.id.button_submit);
        return Integer.parseInt(text(R.id.text_combo));
    }
}

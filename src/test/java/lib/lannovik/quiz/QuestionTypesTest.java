/*
 * Tests each quiz question type on a quiz started through QuizTestSupport. Choice questions are
 * answered by tapping the item's first meaning line or its word. Spelling and ordering questions
 * go through assertOrdered: it taps one part out of order and undoes it, takes the hint for the
 * first part and taps the rest. Each test ends in assertSubmitted, which checks that the result
 * block holds the submitted text with flag 1.
 */
package lib.lannovik.quiz;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lib.lannovik.R;
import lib.lannovik.database2.Item;
import lib.wordbit.quiz.QuizFragment;
import lib.wordbit.quiz.QuizUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each question type asks about the shown item and grades the answer given on screen: word items
 * get a choice of four meanings or words, or spelling; phrases and patterns are put in order.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest extends QuizTestSupport {

    @Test
    public void meaningChoiceHintStrikesWrongOptionsAndTheMeaningIsRight() {
        QuizFragment fragment = startQuiz();
        // Only the first line of a multi-line meaning is offered as a choice, so that line is what
        // the choices are compared with.
        String meaning = fragment.getCurrentItem().getItem().getMeaning().split("\n")[0];
        // After four hint taps, exactly the three choices that differ from the meaning must be
        // disabled and the meaning left enabled.
        for (int i = 0; i < 4; i++) click(R.id.button_hint_4x1);
        int struck = 0;
        for (int id : MEANING_CHOICES) {
            TextView choice = main.findViewById(id);
            assertEquals(choice.getText() + " struck", !meaning.equals(choice.getText().toString()), !choice.isEnabled());
            if (!choice.isEnabled()) struck++;
        }
        assertEquals(3, struck);
        assertSubmitted(fragment, meaning, true);
    }

    @Test
    public void wordChoiceAsksTheWordForItsMeaning() {
        QuizFragment fragment = startQuiz();
        click(R.id.button_switch);
        // The switch-mode change runs on a timer, so the main looper is advanced a second before
        // the question type is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Item item = fragment.getCurrentItem().getItem();
        assertEquals(QuizUtil.QuizType.x1CHOICE_SWITCH, QuizUtil.QuizSettings.getQuizType());
        assertEquals(item.getMeaning().split("\n")[0], text(R.id.text_main_word_4x1_switch));
        assertSubmitted(fragment, item.getWord(), true);
    }

    @Test
    public void spellingTapsLettersInOrderWithUndo() {
        QuizFragment fragment = startQuiz();
        // From NORMAL, one difficulty tap on a word item turns the question into spelling.
        click(R.id.button_difficulty);
        assertEquals(QuizUtil.QuizType.SPELLING, QuizUtil.QuizSettings.getQuizType());
        String word = fragment.getCurrentItem().getItem().getWord();
        assertOrdered(fragment, word, "", R.id.text_user_answer_spelling, R.id.button_delete_spelling, R.id.button_hint_spelling);
    }

    @Test
    public void talkOrderingPutsThePhraseInOrder() {
        QuizFragment fragment = startQuiz();
        QuizUtil.QuizSettings.setDifficulty(QuizUtil.Difficulty.HARD);
        // Item 13 of category 10000 is a phrase whose question and answer text are checked
        // literally below.
        show(10000, 13);
        assertEquals(QuizUtil.QuizType.ORDERING_TALK, QuizUtil.QuizSettings.getQuizType());
        assertEquals("Как дела?", text(R.id.text_question_ordering_talk));
        assertOrdered(fragment, "How are you?", " ", R.id.text_user_answer_ordering_talk, R.id.button_delete_ordering_talk, R.id.button_hint_ordering_talk);
    }

    @Test
    public void patternOrderingPutsThePatternInOrder() {
        QuizFragment fragment = startQuiz();
        QuizUtil.QuizSettings.setDifficulty(QuizUtil.Difficulty.HARD);
        show(4000, 10);
        assertEquals(QuizUtil.QuizType.ORDERING_PATTERN, QuizUtil.QuizSettings.getQuizType());
        assertEquals("Не могли бы вы ~ ?", text(R.id.text_question_ordering_pattern));
        assertOrdered(fragment, "Could you ~ ?", " ", R.id.text_user_answer_ordering_pattern, R.id.button_delete_ordering_pattern, R.id.button_hint_ordering_pattern);
    }

    /** At HARD every part is a chip: a wrong tap is undone, the hint places the first, the rest are tapped. */
    private void assertOrdered(QuizFragment fragment, String answer, String separator, int answerId, int undoId, int hintId) {
        String blanks = text(answerId);
        // An empty separator cuts the answer into single characters, as in spelling. Otherwise it
        // is cut at the separator: "How are you?" with " " gives "How", "are", "you?".
        String[] parts = separator.isEmpty() ? answer.split("") : answer.split(separator);
        // Tapping the last part first is out of order, so the answer must change from its blanks,
        // and undo must bring back exactly the blanks.
        click(parts[parts.length - 1]);
        assertFalse(blanks.equals(text(answerId)));
        click(undoId);
        assertEquals(blanks, text(answerId));
        click(hintId);
        assertTrue(text(answerId), text(answerId).startsWith(parts[0]));
        for (int i = 1; i < parts.length; i++) click(parts[i]);
        // choose is false because the parts are already placed; tapping the whole answer as one
        // view would find nothing.
        assertSubmitted(fragment, answer, false);
    }

    private void assertSubmitted(QuizFragment fragment, String answer, boolean choose) {
        // Choice questions need the answer tapped before submit; click(String) throws if no
        // visible, enabled view shows that exact text.
        if (choose) click(answer);
        click(R.id.button_submit);
        assertEquals(answer, fragment.mResultBlock.getResultData().getText());
        // A wrong choice elsewhere yields flag 0, so 1 here confirms the answer was graded right.
        assertEquals(1, fragment.mResultBlock.getResultData().getFlag());
    }
}

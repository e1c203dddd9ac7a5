/*
 * Drives a four-option multiple-choice question. Subclasses supply four choice TextViews, a prompt
 * TextView and a hint button. A caller attaches it to a QuizFragment; loadQuestion then clears the
 * previous round, lets the subclass show the prompt and build the choices, and fills the buttons.
 * Choice clicks go through selectChoice and hint clicks through useHint. The correctAnswer,
 * choices, hintWords and relatedWords fields are round state shared by the base and its subclass,
 * and each reset empties them.
 */
package lib.lannovik.quiz.choice;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.popup.DialogUtils;
import lib.wordbit.quiz.QuizFragment;

public abstract class ChoiceQuizBase {
    /**
     * Subclasses ask for choiceCount - 1 other items as wrong options, so with 4 they request 3.
     */
    protected final int choiceCount = 4;
    /**
     * Counts hints used this round; useHint stops at 3 and also uses this count as the index into
     * hintWords.
     */
    protected int hintCount = 0;
    protected String correctAnswer = "";

    protected List<String> choices = new ArrayList<>();
    /**
     * Holds wrong choices only, in shuffled order; each hint looks up the entry at index
     * hintCount.
     */
    protected List<String> hintWords = new ArrayList<>();
    protected List<CategoryItem> relatedWords = new ArrayList<>();

    protected FrameLayout difficultyLayout;

    protected TextView wordText;

    protected ImageButton hintButton;

    protected TextView choice1;
    protected TextView choice2;
    protected TextView choice3;
    protected TextView choice4;

    protected QuizFragment quizFragment;

    /**
     * The fragment must be a QuizFragment, or the cast throws ClassCastException. difficultyLayout
     * must already be bound, since it is hidden here.
     */
    public void attachTo(Fragment fragment) {
        this.quizFragment = (QuizFragment) fragment;
        difficultyLayout.setVisibility(View.GONE);
    }

    protected abstract void bindQuestion();

    /**
     * reset must run first so that loadChoices appends a fresh set instead of adding to the last
     * round's choices and hints.
     */
    public void loadQuestion(CategoryItem topWord) {
        reset();
        bindQuestion();
        loadChoices();
    }

    protected abstract void loadChoices();


    /**
     * Checks all four buttons in order, so if more than one were selected the last one wins. With
     * none selected it returns an empty string; the result is trimmed like getCorrectAnswer, so
     * the two can be compared directly.
     */
    public String getSelectedAnswer() {
        String answer = "";
        if(choice1.isSelected()) {
            answer = choice1.getText().toString();
        }
        if(choice2.isSelected()) {
            answer = choice2.getText().toString();
        }
        if(choice3.isSelected()) {
            answer = choice3.getText().toString();
        }
        if(choice4.isSelected()) {
            answer = choice4.getText().toString();
        }
        return answer.trim();
    }

    public String getCorrectAnswer() {
        return correctAnswer.trim();
    }

    public List<CategoryItem> getRelatedWords() {
        return relatedWords;
    }

    /**
     * Precondition: choices holds at least four entries, or get throws IndexOutOfBoundsException.
     * Entries past the fourth are never shown.
     */
    protected void fillChoices() {
        choice1.setText(choices.get(0));
        choice2.setText(choices.get(1));
        choice3.setText(choices.get(2));
        choice4.setText(choices.get(3));
    }

    /**
     * Clears all four first so only the tapped button stays selected, which getSelectedAnswer
     * relies on.
     */
    protected void selectChoice(View view) {
        choice1.setSelected(false);
        choice2.setSelected(false);
        choice3.setSelected(false);
        choice4.setSelected(false);
        view.setSelected(true);
    }

    protected void reset() {
        hintCount = 0;
        correctAnswer = "";
        choices.clear();
        hintWords.clear();
        relatedWords.clear();
        resetViews();
    }

    protected void resetViews() {
        choice1.setSelected(false);
        choice2.setSelected(false);
        choice3.setSelected(false);
        choice4.setSelected(false);

        choice1.setEnabled(true);
        choice2.setEnabled(true);
        choice3.setEnabled(true);
        choice4.setEnabled(true);

        // ANDing with the complement removes only the strike-through bit that useHint sets and
        // keeps every other paint flag.
        choice1.setPaintFlags(choice1.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        choice2.setPaintFlags(choice2.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        choice3.setPaintFlags(choice3.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        choice4.setPaintFlags(choice4.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    /**
     * Allows at most three hints per round. Each hint shows the ad dialog, then finds the button
     * whose text equals hintWords[hintCount] and strikes it through and disables it.
     */
    protected void useHint() {
        if(hintCount >= 3) {
            return;
        }
        DialogUtils.showNativeAdDialog(quizFragment);
        String hint = hintWords.get(hintCount);
        TextView choice = null;
        if(TextUtils.equals(  choice1.getText(), hint )) {
            choice = choice1;
        } else if(TextUtils.equals(  choice2.getText(), hint )) {
            choice = choice2;
        } else if(TextUtils.equals(  choice3.getText(), hint )) {
            choice = choice3;
        } else if(TextUtils.equals(  choice4.getText(), hint )) {
            choice = choice4;
        }

        // strike out and disable the wrong choice given away by the hint
        if (null != choice) {
            choice.setPaintFlags(choice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            choice.setEnabled(false);
        }
        // Advances even when no button text matched, so the next call moves on to the next wrong
        // choice.
        hintCount++;

    }

    /**
     * Takes the prompt color, hint icon, and one text color list and background resource for all
     * four choices from the current theme.
     */
    public void applyTheme() {
        wordText.setTextColor(ThemeResolver.getMainContentStateList());
        hintButton.setImageResource(ThemeResolver.getHintIconId());

        choice1.setTextColor(ThemeResolver.getTextStateList());
        choice1.setBackgroundResource(ThemeResolver.getQuizExampleButtonId());
        choice2.setTextColor(ThemeResolver.getTextStateList());
        choice2.setBackgroundResource(ThemeResolver.getQuizExampleButtonId());
        choice3.setTextColor(ThemeResolver.getTextStateList());
        choice3.setBackgroundResource(ThemeResolver.getQuizExampleButtonId());
        choice4.setTextColor(ThemeResolver.getTextStateList());
        choice4.setBackgroundResource(ThemeResolver.getQuizExampleButtonId());
    }
}

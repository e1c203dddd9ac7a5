/*
 * Shows a word as the prompt and asks the learner to pick its meaning from four buttons. The base
 * calls bindQuestion and then loadChoices, and both read the current item from the session's base
 * fragment, so setSession must be called before loadQuestion. The correct meaning and the meanings
 * of other items are each cut to their first line with circled-digit markers removed. They are
 * then shuffled into the buttons, and the other items' meanings also feed the hints.
 */
package lib.lannovik.quiz.choice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import androidx.fragment.app.Fragment;

import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.utils.DimenUtils;
import lib.lannovik.utils.TagsHandler;
import lib.wordbit.quiz.QuizUtil;
import lib.wordbit.quiz.sub.QuizBlock;

public class MeaningChoiceQuiz extends ChoiceQuizBase {
    private QuizBlock session;

    TextView mainWordLabel;

    ImageButton hintButtonView;

    TextView choiceLabel1;
    TextView choiceLabel2;
    TextView choiceLabel3;
    TextView choiceLabel4;


    @Override
    protected void bindQuestion() {
        CategoryItem topWord = session.baseFragment.getCurrentItem();
        String word = topWord.getItem().getWord();
        mainWordLabel.setText( TagsHandler.INSTANCE.applyTags(topWord.getItem().getDisplayWord()));
        // The label shows the display word after TagsHandler, but the size is chosen from the raw
        // word length: more than 15 characters gives 30, otherwise 37.
        if (word.length() > 15) {
            mainWordLabel.setTextSize(30.0f);
        } else {
            mainWordLabel.setTextSize(37.0f);
        }

    }

    @Override
    public void attachTo(Fragment fragment) {
        // Copies the views found by the binder into the base fields before super.attachTo, so
        // onViewChanged must already have run or nulls are copied.
        this.wordText = mainWordLabel;
        this.hintButton = hintButtonView;
        this.choice1 = choiceLabel1;
        this.choice2 = choiceLabel2;
        this.choice3 = choiceLabel3;
        this.choice4 = choiceLabel4;

        super.attachTo(fragment);
    }

    @Override
    public void loadQuestion(CategoryItem topWord) {
        // Records the quiz type before the base resets and loads the round.
        QuizUtil.QuizSettings.setQuizType(QuizUtil.QuizType.x1CHOICE);
        super.loadQuestion(topWord);
    }

    public void setSession(QuizBlock session) {
        this.session = session;
    }

    void onChoice1Click(View view) {
        selectChoice(view);
    }

    void onChoice2Click(View view) {
        selectChoice(view);
    }

    void onChoice3Click(View view) {
        selectChoice(view);
    }

    void onChoice4Click(View view) {
        selectChoice(view);
    }

    @Override
    protected void loadChoices() {
        CategoryItem topWord = session.baseFragment.getCurrentItem();

        // Example: a meaning whose plain text is "①run\n②flee" becomes "run", keeping only the
        // first line with the marker removed.
        this.correctAnswer = DimenUtils.toPlainText( topWord.getItem().getMeaning() ).split("\n")[0].replaceAll("([①②③④⑤⑥⑦⑧⑨])","");
        choices.add(this.correctAnswer);

        // the meanings of other items serve as the wrong choices
        List<CategoryItem> candidates = ItemRepository.INSTANCE.getOtherItems(topWord, choiceCount - 1);
        for (int i = 0; i < candidates.size(); i++) {
            CategoryItem word = candidates.get(i);

            String s1 = DimenUtils.toPlainText( word.getItem().getMeaning() ).split("\n")[0].replaceAll("([①②③④⑤⑥⑦⑧⑨])","");
            this.choices.add(s1);

            // Only the other items' meanings go into hintWords; the correct answer is not added.
            hintWords.add(s1);
            relatedWords.add(word);

        }
        // Choices and hints are shuffled separately, so a button's position and the order in which
        // hints reveal it are independent.
        Collections.shuffle(choices);
        Collections.shuffle(hintWords);

        fillChoices();
    }

    void onHintClick(View view) {
        useHint();
    }
}

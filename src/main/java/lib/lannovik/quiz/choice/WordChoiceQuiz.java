/*
 * Shows a meaning as the prompt and asks for the matching word from four buttons, the reverse of
 * MeaningChoiceQuiz. bindQuestion and loadChoices both take the current item from the session's
 * base fragment, so setSession must come before loadQuestion. The correct word and other items'
 * words are shuffled into the buttons, and only the other words feed the hints.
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
import lib.wordbit.quiz.QuizUtil;
import lib.wordbit.quiz.sub.QuizBlock;

public class WordChoiceQuiz extends ChoiceQuizBase {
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
        // Takes the first line of the plain meaning with circled-digit markers removed, e.g.
        // "①run\n②flee" shows "run". More than 15 characters switches the size from 37 to 30.
        String meaning = DimenUtils.toPlainText( topWord.getItem().getMeaning()).split("\n")[0].replaceAll("([①②③④⑤⑥⑦⑧⑨])","");
        mainWordLabel.setText(meaning);
        if (meaning.length() > 15) {
            mainWordLabel.setTextSize(30.0f);
        } else {
            mainWordLabel.setTextSize(37.0f);
        }

    }

    @Override
    public void attachTo(Fragment fragment) {
        // The views come from the binder's onViewChanged, which must run before this copies them
        // into the base fields.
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
        // Sets the quiz type before the base resets and loads the round.
        QuizUtil.QuizSettings.setQuizType(QuizUtil.QuizType.x1CHOICE_SWITCH);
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

        // The raw word is used unchanged as the answer; only meanings are cut to one line.
        String answer = topWord.getItem().getWord();
        this.correctAnswer = answer;
        choices.add(answer);

        // the words of other items serve as the wrong choices
        List<CategoryItem> candidates = ItemRepository.INSTANCE.getOtherItems(topWord, choiceCount - 1);
        for (int i = 0; i < candidates.size(); i++) {
            CategoryItem word = candidates.get(i);
            String candidate = word.getItem().getWord();
            choices.add(candidate);
            // The correct word is never added to hintWords, only the other items' words.
            hintWords.add(candidate);
            relatedWords.add(word);

        }
        // Choices and hints are shuffled independently, so hints reveal wrong words in random
        // order.
        Collections.shuffle(choices);
        Collections.shuffle(hintWords);

        fillChoices();
    }

    void onHintClick(View view) {
        useHint();
    }
}

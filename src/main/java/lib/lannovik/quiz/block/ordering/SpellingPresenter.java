/*
 * Specializes the ordering quiz for spelling. The answer word is split into single characters that
 * the user arranges, and the question is a cleaned first line of the meaning. The presenter copies
 * its own view fields into the base in setFragment and sets the SPELLING quiz type before the
 * shared load. Because the base renderer adds no separators, getUserAnswer returns the answer text
 * exactly as shown.
 */
package lib.lannovik.quiz.block.ordering;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.wordbit.quiz.QuizUtil;
import lib.lannovik.utils.DimenUtils;

public class SpellingPresenter extends OrderingBasePresenter {
    TextView questionView4;
    TextView answerView4;
    ImageButton deleteButton4;
    ImageButton hintButton4;

    ScrollView exampleScroll4;
    LinearLayout exampleRows4;


    void onDeleteClicked() {
        undo();
    }

    void onHintClicked(View v) {
        onHint(v);
    }

    @Override
    public void setFragment(Fragment fragment) {
        questionView = questionView4;
        answerView = answerView4;
        deleteButton = deleteButton4;
        hintButton = hintButton4;
        exampleScroll = exampleScroll4;
        exampleRows = exampleRows4;
        super.setFragment(fragment);
    }

    @Override
    public void loadQuestion(CategoryItem question) {
        QuizUtil.QuizSettings.setQuizType(QuizUtil.QuizType.SPELLING);
        super.loadQuestion(question);
    }

    public String getUserAnswer() {

        return answerView4.getText().toString();
    }
    @Override
    protected void parseQuestion(CategoryItem question) {
        Item item = question.getItem();
        answerText = item.getWord();
        questionText = item.getMeaning();
        questionText = DimenUtils.toPlainText(questionText);
        // Only the first line is kept and circled digits ① to ⑨ are removed, so "①fruit\n②tree"
        // becomes "fruit".
        String[] items = questionText.split("\n");
        String questionWord = items[0];
        questionText = questionWord.replaceAll("([①②③④⑤⑥⑦⑧⑨])", "");
    }

    @Override
    protected int countWords() {
        words = splitCharacters(answerText);
        return words.size();
    }

}

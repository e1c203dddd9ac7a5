/*
 * Specializes the ordering quiz for word-order answers. The item's plain word is split on spaces
 * into tokens, the meaning becomes the question, and the rendered answer puts a space after every
 * token. The presenter keeps its own view fields, which a subclass fills from the layout and
 * setFragment copies into the shared base fields before storing the fragment. loadQuestion records
 * the ORDERING_PATTERN quiz type before the shared load flow runs.
 */
package lib.lannovik.quiz.block.ordering;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.wordbit.quiz.QuizUtil;

public class OrderingPatternPresenter extends OrderingBasePresenter {
    TextView questionView2;
    TextView answerView2;
    ImageButton deleteButton2;
    ImageButton hintButton2;

    ScrollView exampleScroll2;
    LinearLayout exampleRows2;

    /**
     * Splits on single spaces only, so "How are you" gives three tokens. A double space yields an
     * empty token that becomes a slot but never a chip.
     */
    private List<String> splitWords(String word) { //공백을 기준으로 셀렉 word
        String[] wordArray = word.split(" ");
        return new ArrayList<String>(Arrays.asList(wordArray));
    }

    void onDeleteClicked() {
        undo();
    }

    void onHintClicked(View v) {
        onHint(v);
    }

    @Override
    public void setFragment(Fragment fragment) {
        // Must run after the view fields are bound, or the base receives nulls.
        questionView = questionView2;
        answerView = answerView2;
        deleteButton = deleteButton2;
        hintButton = hintButton2;
        exampleScroll = exampleScroll2;
        exampleRows = exampleRows2;
        super.setFragment(fragment);
    }

    @Override
    public void loadQuestion(CategoryItem question) {
        QuizUtil.QuizSettings.setQuizType(QuizUtil.QuizType.ORDERING_PATTERN);
        super.loadQuestion(question);
    }


    public String getUserAnswer() {

        return answerView2.getText().toString().trim();
    }

    @Override
    protected void parseQuestion(CategoryItem question) {
        Item item = question.getItem();
        answerText = item.getPlainWord();
        questionText = item.getMeaning();
    }

    @Override
    protected int countWords() {
        String number = answerText;
        // Always split, so a one-word answer does not keep the previous question's words.
        words = splitWords(number);
        return words.size();
    }



    /**
     * Same coloring as the base version, but with a space after every token, blanks included.
     */
    @Override
    protected void renderAnswer() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < wordCount; i++) {
            String word = slots.get(i);
            if (TextUtils.equals(blank, word) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sb.append(word, new ForegroundColorSpan(ThemeResolver.getQuizBlankColor()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                boolean filled = false;
                for (int index : filledIndexes) {
                    if (i == index) {
                        filled = true;
                        break;
                    }
                }
                if (filled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    sb.append(word);
                } else {
                    sb.append(word, new ForegroundColorSpan(ThemeResolver.getQuizQuestionColor()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            sb.append(" ");

        }
        answerView2.setText(sb);
    }

}

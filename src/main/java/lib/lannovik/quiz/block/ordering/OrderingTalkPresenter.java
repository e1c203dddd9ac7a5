/*
 * Specializes the ordering quiz for spoken phrases. An answer containing a space is split into
 * words; one without a space is split into single characters. The chosen mode is stored in
 * noSpaces and decides how getUserAnswer rebuilds the assembled text. Like the pattern variant, it
 * copies its own view fields into the base in setFragment, sets the ORDERING_TALK quiz type in
 * loadQuestion, and renders a space after every token.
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

public class OrderingTalkPresenter extends OrderingBasePresenter {
    TextView questionView3;
    TextView answerView3;
    ImageButton deleteButton3;
    ImageButton hintButton3;

    ScrollView exampleScroll3;
    LinearLayout exampleRows3;

    /**
     * Set on every countWords call, so it always matches the current question.
     */
    private boolean noSpaces = false;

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
        questionView = questionView3;
        answerView = answerView3;
        deleteButton = deleteButton3;
        hintButton = hintButton3;
        exampleScroll = exampleScroll3;
        exampleRows = exampleRows3;
        super.setFragment(fragment);
    }

    @Override
    public void loadQuestion(CategoryItem question) {
        QuizUtil.QuizSettings.setQuizType(QuizUtil.QuizType.ORDERING_TALK);
        super.loadQuestion(question);
    }


    public String getUserAnswer() {
        if (noSpaces) {
            // Character mode removes every space, so the rendered "c a t " becomes "cat".
            return answerView3.getText().toString().replaceAll(" ", "");
        }
        return answerView3.getText().toString().trim();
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
        // A space must appear after the first character; an answer whose only space is at index 0
        // is handled as having none. "Thank you" gives two words, while "hello" gives five
        // characters.
        if (number.indexOf(" ") > 0) {
            noSpaces = false;
            words = splitWords(number);
            return words.size();
        } else {
            noSpaces = true;
            words = splitCharacters(number);
            return words.size();
        }
    }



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
        answerView3.setText(sb);
    }

}

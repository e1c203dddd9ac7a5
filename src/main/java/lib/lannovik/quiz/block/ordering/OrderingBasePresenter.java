/*
 * Runs a fill-in-the-blanks ordering quiz. The correct answer is split into tokens, some positions
 * are hidden as blanks, and the hidden tokens are offered as shuffled, tappable chips laid out in
 * rows. loadQuestion resets state, lets a subclass parse the question and tokenize the answer,
 * picks blank positions by difficulty, renders the answer line and builds the chip rows. Chip
 * taps, the hint and undo all edit the shared slots map and the parallel filledIndexes and
 * placedViews lists, then re-render the answer and refresh which chips are enabled.
 */
package lib.lannovik.quiz.block.ordering;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.popup.DialogUtils;
import lib.lannovik.utils.DimenUtils;
import lib.wordbit.quiz.QuizFragment;
import lib.wordbit.quiz.QuizUtil;

public abstract class OrderingBasePresenter {
    protected QuizFragment quizFragment;
    /**
     * Correct answer tokens in order; index i is the expected content of slot i.
     */
    protected List<String> words = new ArrayList<>();
    /**
     * Blank positions in random order; the same order decides chip order in buildRows.
     */
    protected List<Integer> shuffledIndexes = new ArrayList<>();
    /**
     * Maps each position 0..wordCount-1 to its given token, the blank marker, or the token the
     * user placed there.
     */
    protected Map<Integer, String> slots = new HashMap<>();
    /**
     * Positions the user filled, in the order filled; kept parallel to placedViews, so both lists
     * must be added to and removed from together.
     */
    protected List<Integer> filledIndexes = new ArrayList<>();
    protected List<TextView> wordViews = new ArrayList<>();
    protected List<View> placedViews = new ArrayList<>();

    protected String questionText;
    /**
     * Limit on the summed character length of the chips in one row, not a pixel width.
     */
    protected final int maxRowLength = 22;
    protected String blank = "___";


    protected int wordCount = 0;
    private int rowCount = 0;
    protected IndexShuffler shuffler;
    protected String answerText;

    TextView questionView;
    TextView answerView;
    ImageButton deleteButton;
    ImageButton hintButton;
    ScrollView exampleScroll;
    LinearLayout exampleRows;

    private void showQuestion() {
        questionView.setText(questionText);
    }

    private void prepare(int wordCount) {
        chooseBlanks(wordCount);
        renderAnswer();
        updateEnabledState();
    }

    /**
     * Puts the word into the first blank at or after the most recently filled position, or from
     * position 0 when nothing is filled; blanks before that position are not considered. If no
     * blank is found, nothing changes and the chip stays enabled.
     */
    private void fillSlot(View view, String word) {
        int slotIndex = 0;
        if (filledIndexes.size() > 0) {
            slotIndex = filledIndexes.get(filledIndexes.size() - 1);
        }
        for (int i = slotIndex; i < wordCount; i++) {
            String slot = slots.get(i);
            if (!TextUtils.equals(slot, blank)) continue;
            slots.put(i, word);
            filledIndexes.add(i);
            placedViews.add(view);
            renderAnswer();
            updateEnabledState();
            break;
        }
    }

    private void addRow(final ArrayList<String> words2) {
        addRowView(new OrderingRowView(quizFragment.getContext(), words2, new WordListener() {
            @Override
            public void onWordSelected(View v, String word) {
                fillSlot(v, word);
            }
        }));
    }

    private void addRowView(OrderingRowView row) {
        exampleRows.addView(row);
        rowCount++;

        List<TextView> views = row.getViews();

        wordViews.addAll(views);

        //해당 view의 정보 취득
        ViewGroup.LayoutParams viewParams = exampleScroll.getLayoutParams();
        // More than three rows fixes the scroll area at 170dp so the rest scroll; up to three rows
        // it wraps its content.
        if (rowCount > 3) {
            viewParams.height = DimenUtils.dpToPx(170);
        } else {
            viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        //수정될 사이즈 적용
        exampleScroll.setLayoutParams(viewParams);
    }

    /**
     * Only tokens at blank positions become chips, in shuffled order, and empty tokens are
     * skipped. Words are packed until the next one would push the row past maxRowLength. Word
     * lengths 10, 8 and 6 give rows [10, 8] (total 18) and [6], because 18 + 6 = 24 exceeds 22. A
     * single word longer than the limit still gets its own row, since a row is only flushed when
     * it is non-empty.
     */
    private void buildRows() {
        ArrayList<String> words2 = new ArrayList<>();
        int rowLength = 0;
        for (int i = 0; i < shuffledIndexes.size(); i++) {
            int index = shuffledIndexes.get(i);
            String word = words.get(index);
            if (TextUtils.isEmpty(word)) continue;
            if (words2.size() > 0 && word.length() + rowLength > maxRowLength) {
                addRow(words2);
                words2.clear();
                rowLength = 0;
            }
            rowLength += word.length();
            words2.add(word);
        }
        if (words2.size() > 0) {
            addRow(words2);
            words2.clear();
        }
    }

    /**
     * Blank count: EASY is always 2; NORMAL is 2, or wordCount / 2 above 3 words (7 words give 3);
     * any other mode uses every word, capped at 9 (12 words give 9). pickRandom needs the count
     * not to exceed wordCount. The fill loop reads the field, which loadQuestion has already set
     * to the same value.
     */
    private void chooseBlanks(int wordCount) {
        shuffler = new IndexShuffler(wordCount);
        QuizUtil.Difficulty mode = QuizUtil.QuizSettings.getDifficulty();

        // the number of blanks depends on the difficulty
        if (mode == QuizUtil.Difficulty.EASY) {
            shuffledIndexes = shuffler.pickRandom(2);
        } else if (mode == QuizUtil.Difficulty.NORMAL) {
            int number = 2;
            if (wordCount > 3) number = wordCount / 2;
            shuffledIndexes = shuffler.pickRandom(number);
        } else {
            int number = wordCount;
            if (wordCount > 9) number = 9;
            shuffledIndexes = shuffler.pickRandom(number);
        }
        for (int i = 0; i < this.wordCount; i++) {
            if (shuffledIndexes.indexOf(i) < 0) {
                slots.put(i, words.get(i));
            } else {
                slots.put(i, blank);
            }
        }
    }

    /**
     * When several chips share the text, the last match in wordViews that is not yet placed is used.
     */
    private void selectWord(String word) {
        TextView foundView = null;
        for (TextView v : wordViews) {
            String text = v.getText().toString();
            if (TextUtils.equals(text, word) && !placedViews.contains(v)) {
                foundView = v;
            }
        }
        if (foundView != null) {
            fillSlot(foundView, word);
        }
    }

    /**
     * Enables every chip, then disables the placed ones, so a chip freed by undo or a hint becomes
     * tappable again.
     */
    private void updateEnabledState() {
        for (View v : wordViews) {
            v.setEnabled(true);
        }
        for (View v : placedViews) {
            v.setEnabled(false);
        }
    }

    private boolean hasBlank() {
        for (int i : shuffledIndexes) {
            String word = slots.get(i);
            if (TextUtils.equals(word, blank)) return true;
        }
        return false;
    }

    /**
     * Clears the rows and the per-question state; words, shuffledIndexes and the texts are
     * replaced later in loadQuestion.
     */
    private void reset() {
        exampleRows.removeAllViews();
        rowCount = 0;
        wordCount = 0;
        slots.clear();
        filledIndexes.clear();
        wordViews.clear();
        placedViews.clear();
    }

    /**
     * Empty pieces are dropped because split("") can yield a leading empty string on some
     * runtimes; "cat" gives [c, a, t].
     */
    protected List<String> splitCharacters(String input) {
        String[] wordArray = input.split("");
        List<String> result = new ArrayList<>();
        for (String word : wordArray) {
            if (TextUtils.isEmpty(word)) continue;
            result.add(word);
        }
        return result;
    }

    /**
     * Subclasses copy their views into the base fields first. The cast throws unless the fragment
     * is a QuizFragment.
     */
    public void setFragment(Fragment fragment) {
        this.quizFragment = (QuizFragment) fragment;
    }

    /**
     * Order matters: countWords must set words and wordCount before prepare picks blanks from
     * them, and buildRows reads the shuffledIndexes that prepare chose.
     */
    public void loadQuestion(CategoryItem question) {
        reset();
        parseQuestion(question);
        showQuestion();
        wordCount = countWords();
        prepare(wordCount);
        buildRows();
    }


    protected void onHint(View v) {
        int word2 = 0;
        for (int i = 0; i < wordCount; i++) {
            String word = words.get(i);
            String slot = slots.get(i);
            if (!TextUtils.equals(word, slot)) {
                for (int j = filledIndexes.size() - 1; j >= 0; j--) {
                    int index = filledIndexes.get(j);
                    if (index >= i) {
                        slots.put(index, blank);
                        filledIndexes.remove(j);
                        placedViews.remove(j);
                    }
                }
            }
            slot = slots.get(i);
            if (TextUtils.equals(slot, blank)) {
                word2 = i;
                break;
            }
        }
        if (hasBlank()) {
            selectWord(words.get(word2));
            DialogUtils.showNativeAdDialog(quizFragment);
        }
    }

    protected abstract void parseQuestion(CategoryItem question);

    protected abstract int countWords();

    /**
     * Blanks get the blank color, given tokens the question color, and user-placed tokens no span;
     * below Lollipop no colors are applied. Tokens are joined with no separator.
     */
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

        }
        answerView.setText(sb);
    }

    public String getExpectedAnswer() {
        return answerText.trim();
    }


    /**
     * Reverts only the latest placement: its slot becomes blank again and its chip is re-enabled.
     * Does nothing when no slot is filled.
     */
    protected void undo() {
        if (filledIndexes.size() > 0) {
            int index = filledIndexes.size() - 1;
            int position = filledIndexes.get(index);
            slots.put(position, blank);
            filledIndexes.remove(index);
            placedViews.remove(placedViews.size() - 1);
            renderAnswer();
            updateEnabledState();
        }
    }

    /**
     * Holds positions 0..wordCount-1. Each pickRandom call reshuffles the whole list and returns
     * its first max entries, so the results are distinct positions; a max above wordCount throws
     * IndexOutOfBoundsException.
     */
    protected class IndexShuffler {
        private List<Integer> indexes = new ArrayList<>();

        public IndexShuffler(int wordCount) {
            for (int i = 0; i < wordCount; i++) {
                indexes.add(i);
            }
        }

        public List<Integer> pickRandom(int max) {
            Collections.shuffle(indexes);
            List<Integer> output = new ArrayList<>();
            for (int i = 0; i < max; i++) {
                int index = indexes.get(i);
                output.add(index);
            }
            return output;
        }
    }

    /**
     * Callback from OrderingRowView chips with the tapped view and its text.
     */
    interface WordListener {
        void onWordSelected(View v, String word);
    }

    /**
     * Reads the base view fields, so setFragment must have copied them in first.
     */
    public void applyTheme() {
        questionView.setBackgroundColor(ThemeResolver.getNormalColor());
        answerView.setTextColor(ThemeResolver.getMainContentStateList());
        hintButton.setImageResource(ThemeResolver.getHintIconId());
    }
}

/*
 * Fills the detail area of a quiz result for pattern items, showing either the learner's own
 * answer or the pattern's explanation, short forms, similar patterns, vocabulary and reminder.
 * attach takes the QuizItem from the ResultBlock host. bind then reads its word, hides every
 * section, picks a branch from the flag, and styles the report button and headers. attach must
 * come before bind because bind reads data, and the view fields are assigned outside this class
 * and must be set before bind runs. Both branches check that the item kind is PATTERN, so other
 * kinds end with all sections hidden.
 */
package lib.lannovik.quiz.result;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.FontUtil;
import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.lannovik.database2.Item.ItemType;
import lib.lannovik.utils.DimenUtils;

public class PatternPanel {

    /**
     * Set from data on each bind, and read by every section method, so none of them works before
     * bind has run.
     */
    private CategoryItem item;

    /**
     * The quiz result taken from the host in attach. Its text is the learner's answer, and its
     * flag picks which branch bind shows.
     */
    private QuizItem data;

    private ResultBlock host;

    void showAnswerSection() {
        showMyAnswer();
    }

    /**
     * Does nothing for other item kinds. A blank answer shows the "____" placeholder, and a given
     * answer is shown struck through. The strike-through flag is added for a given answer and
     * cleared for a blank one.
     */
    public void showMyAnswer() {
        if (item.getItem().getItemKind() == ItemType.PATTERN) {
            patternContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getText())) {
                myAnswerText.setText("____");
                // The strike flag is changed with a bit mask on the current paint flags, so other
                // flags on the view stay as they were. Clearing it matters because the same view
                // may have been struck by an earlier bind.
                myAnswerText.setPaintFlags(myAnswerText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                myAnswerText.setText(data.getText());
                myAnswerText.setPaintFlags(myAnswerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The color is set in both cases to the theme's disabled text color.
            myAnswerText.setTextColor(ThemeResolver.getTextDisableColor());
        }
    }

    public void bind() {
        item = data.getWord();
        hideAll();
        // A flag of 0 shows only the learner's answer, and any other value shows the pattern
        // details instead, so the two never appear together.
        if (data.getFlag() == 0) {
            showAnswerSection();
		} else {
            reload();
        }


        // Styling runs after either branch, and also for non-pattern items, so the report button
        // and headers are themed whatever is shown.
        styleButton();
    }

    /**
     * Only bind() reaches this one.
     */
    private void reload() {
        bindDetails();
    }

    /**
     * All five sections read from the same Item. Each one sets its own layout to visible or gone,
     * so the result does not depend on hideAll having run first.
     */
    public void bindDetails() {

        if (item.getItem().getItemKind() == ItemType.PATTERN) {

            Item qzItem = item.getItem();

            bindSentence(qzItem);
            bindShortForm(qzItem);
            bindSimilar(qzItem);
            bindVocabulary(qzItem);
            bindReminder(qzItem);

        }
    }

    public void styleButton() {
        reportErrorButton.setTextColor(ThemeResolver.getErrorReportTextColor());

        FontUtil.setFont(reportErrorButton, "font/Quicksand-Bold.ttf");

        applyTheme();
    }

    /**
     * The view fields below are package-visible and left null by this class. A subclass assigns
     * them in onViewChanged, and every method that touches them assumes they are set.
     */
    LinearLayout patternContainer;

    TextView myAnswerHeader;

    TextView myAnswerText;

    LinearLayout explanationLayout;

    TextView explanationText;

    LinearLayout shortFormLayout;

    TextView shortFormText;

    LinearLayout similarLayout;

    TextView similarText;

    LinearLayout vocabularyLayout;

    TextView vocabularyText;

    LinearLayout reminderLayout;

    TextView reminderText;

    Button reportErrorButton;

    TextView explanationHeader;

    TextView shortFormHeader;

    TextView similarHeader;

    TextView vocabularyHeader;

    TextView reminderHeader;

    /**
     * Reads the host's result data only once, here. If the host later holds a different QuizItem,
     * this panel keeps the old one until attach is called again.
     */
    public void attach(ResultBlock host) {
        this.host = host;
        this.data = this.host.getResultData();
    }

    private void bindSentence(Item item) {
        String explanation = item.getExplanation();
        if (!TextUtils.isEmpty(explanation)) {
            explanationLayout.setVisibility(View.VISIBLE);
            explanationText.setText(explanation);
        } else {
            explanationLayout.setVisibility(View.GONE);
        }
    }

    private void bindShortForm(Item item) {
        String shortForm = item.getShortForm();
        if (!TextUtils.isEmpty(shortForm)) {
            shortFormLayout.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Each line of the short form becomes one entry, so "A\nB" splits into "A" and "B". A
            // text made only of newlines splits into no pieces, which leaves the section visible
            // with empty text.
            String[] list = shortForm.split("\n");

            // A single line is shown as it is, with no bullet.
            if (list.length == 1) {
                builder.append(list[0]);
            } else if (list.length > 1) {
                ImageSpan oval;
                for (int i = 0; i < list.length; i++) {
                    String word = list[i];

                    // A fresh span is made for each line, because a span object attached to a
                    // Spannable marks only one range. It covers the "*" at index 0, so the
                    // asterisk is drawn as the oval drawable aligned to the baseline, and the
                    // space after it stays as a gap. For example, "A\nB" becomes "* A\n* B" with
                    // two ovals.
                    oval = new ImageSpan(AppContext.getContext(), AppResources.Drawable2.oval_3, ImageSpan.ALIGN_BASELINE);
                    SpannableString value = new SpannableString("* " + word);
                    value.setSpan(oval, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // A newline goes before every entry but the first, so the text never ends with
                    // a line break.
                    if (i > 0) {
                        builder.append("\n");
                    }
                    builder.append(value);

                }

            }

            shortFormText.setText(builder);
        } else {
            shortFormLayout.setVisibility(View.GONE);
        }
    }

    private void bindSimilar(Item item) {
        String similar = item.getSimilars();
        if (!TextUtils.isEmpty(similar)) {
            similarLayout.setVisibility(View.VISIBLE);
            similarText.setText(similar);
        } else {
            similarLayout.setVisibility(View.GONE);
        }
    }

    private void bindVocabulary(Item item) {
        String words = item.getWords();
        if (!TextUtils.isEmpty(words)) {
            vocabularyLayout.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Lines alternate between a word and its meaning.
            String[] map = words.split("\n");

            // Exactly two lines give the bold word, three spaces, then the meaning, with no
            // bullet. A single line matches neither case and leaves the section visible but empty.
            if (map.length == 2) {
                StyleSpan b = new StyleSpan(Typeface.BOLD);
                SpannableString value2 = new SpannableString(map[0] + "   ");
                value2.setSpan(b, 0, value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(value2);
                builder.append(map[1]);
            } else if (map.length > 2) {
                ImageSpan oval;
                for (int i = 0; i < map.length; i++) {

                    String word = map[i];

                    // Even indexes start a new bulleted, bold entry, and odd indexes append the
                    // meaning on the same line. For example, "go\nto move\nrun\nto hurry" becomes
                    // "* go   to move\n* run   to hurry", with ovals for the asterisks. An odd
                    // line count leaves the last word with no meaning after it.
                    if (i % 2 == 0) {
                        oval = new ImageSpan(AppContext.getContext(), AppResources.Drawable2.oval_3, ImageSpan.ALIGN_BASELINE);

                        StyleSpan b = new StyleSpan(Typeface.BOLD);
                        SpannableString value2 = new SpannableString("* " + word + "   ");
                        value2.setSpan(b, 0, value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The bold span covers the whole piece, including the trailing spaces,
                        // while the oval replaces only the asterisk.
                        value2.setSpan(oval, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (i > 0) {
                            builder.append("\n");
                        }
                        builder.append(value2);
                    } else {
                        builder.append(word);
                    }
                }

            }

            vocabularyText.setText(builder);
        } else {
            vocabularyLayout.setVisibility(View.GONE);
        }

    }

    private void bindReminder(Item item) {

        String patternKey = item.getPattern();
        CharSequence patternMean = DimenUtils.formatText(item.getPatternMean());
        String reminder = item.getPatternExplanation();

        // Only the pattern key decides whether the section shows; the meaning and the explanation
        // are optional. The key is bold on the first line, followed by the meaning and then the
        // explanation, each on its own line when not empty. For example, a key with an empty
        // meaning and a non-empty explanation gives two lines.
        if (TextUtils.isEmpty(patternKey) == false) {
            reminderLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            StyleSpan b = new StyleSpan(Typeface.BOLD);

            SpannableString key = new SpannableString(patternKey);
            key.setSpan(b, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(key);

            if (!TextUtils.isEmpty(patternMean)) {
                builder.append("\n");
                builder.append(patternMean);
            }

            if (!TextUtils.isEmpty(reminder)) {
                SpannableString value2 = new SpannableString(reminder);
                // The explanation is tinted with the text_sub color, which is read from the app
                // context's resources on each call.
                value2.setSpan(new ForegroundColorSpan(AppContext.getContext().getResources().getColor(AppResources.ColorRes.text_sub)),
                        0, value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("\n");
                builder.append(value2);
            }

            reminderText.setText(builder);
        } else {
            reminderLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Resets every section, including the report button, so nothing from an earlier bind stays
     * visible. The branch chosen in bind then shows only what applies.
     */
    private void hideAll() {
        patternContainer.setVisibility(View.GONE);

        explanationLayout.setVisibility(View.GONE);
        shortFormLayout.setVisibility(View.GONE);
        similarLayout.setVisibility(View.GONE);
        vocabularyLayout.setVisibility(View.GONE);
        reminderLayout.setVisibility(View.GONE);
        reportErrorButton.setVisibility(View.GONE);
    }

    /**
     * The four detail sections share the second detail background and header style, while the
     * answer and explanation headers use the main header style.
     */
    private void applyTheme() {
        ThemeResolver.applyHeaderTheme(myAnswerHeader);
        ThemeResolver.applyHeaderTheme(explanationHeader);

        shortFormLayout.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor());
        similarLayout.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor());
        vocabularyLayout.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor());
        reminderLayout.setBackgroundColor(ThemeResolver.getDetail2BackgroundColor());

        ThemeResolver.applyHeaderDetail2Theme(shortFormHeader);
        ThemeResolver.applyHeaderDetail2Theme(similarHeader);
        ThemeResolver.applyHeaderDetail2Theme(vocabularyHeader);
        ThemeResolver.applyHeaderDetail2Theme(reminderHeader);

        explanationText.setTextColor(ThemeResolver.getQuizResultDetailColor());
        shortFormText.setTextColor(ThemeResolver.getDetail2TextColor());
        similarText.setTextColor(ThemeResolver.getDetail2TextColor());
        vocabularyText.setTextColor(ThemeResolver.getDetail2TextColor());
        reminderText.setTextColor(ThemeResolver.getDetail2TextColor());
    }


}

/*
 * Fills the result detail for talk items. After attach takes the QuizItem from the host, bind
 * hides both sections, then shows either the learner's answer when the flag is 0 or the talk words
 * as a description, and finally themes the headers. Both branches check that the item kind is
 * TALK, so other kinds leave both sections hidden.
 */
package lib.lannovik.quiz.result;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item.ItemType;

public class TalkPanel {

    private CategoryItem item;

    private QuizItem data;


    private ResultBlock host;

    private void showMyAnswerFallback() {
        showMyAnswer();
    }

    private void showDescription() {
        checkDescription();
    }

    public void bind() {
        item = data.getWord();

        hideAll();

        if (data.getFlag() == 0) {
            showMyAnswerFallback();
        } else {
            showDescription();
        }

        applyTheme();

    }


    public void attach(ResultBlock block) {
        host = block;
        data = host.getResultData();
    }

    /**
     * A blank answer shows "____" with the strike cleared. A given answer is struck through by
     * OR-ing the flag into the current paint flags, which keeps the others. Either way the text
     * takes the disabled color.
     */
    public void showMyAnswer() {
        if (item.getItem().getItemKind() == ItemType.TALK) {
            myAnswerLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getText())) {
                myAnswerText.setText("____");
                myAnswerText.setPaintFlags(myAnswerText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                myAnswerText.setText(data.getText());
                myAnswerText.setPaintFlags(myAnswerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            myAnswerText.setTextColor(ThemeResolver.getTextDisableColor());
        }
    }

    public void checkDescription() {
        if (item.getItem().getItemKind() == ItemType.TALK) {
            bindDescription();
        }
    }

    LinearLayout descriptionLayout;

    LinearLayout myAnswerLayout;

    TextView myAnswerHeader;

    TextView myAnswerText;

    TextView descriptionHeader;

    TextView descriptionText;

    /**
     * There is no else branch, so an empty description relies on hideAll in bind having already
     * hidden the layout.
     */
    private void bindDescription() {
        String description = item.getItem().getTalkWords();
        if (!TextUtils.isEmpty(description)) {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(description);
        }
    }

    private void hideAll() {
        myAnswerLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
    }

    void applyTheme() {

        ThemeResolver.applyHeaderTheme(myAnswerHeader);
        ThemeResolver.applyHeaderTheme(descriptionHeader);

        descriptionText.setTextColor(ThemeResolver.getQuizResultDetailColor());
    }

}

/*
 * Fills the result detail for word items. attach takes the QuizItem from the host. bind hides
 * every section, then shows either the learner's answer when the flag is 0 or the word's
 * definition, examples, extra info, three other choices and spoken form, and finally applies theme
 * colors. Both branches check that the kind is WORD. The view fields are assigned outside this
 * class and must be set before bind.
 */
package lib.lannovik.quiz.result;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.lannovik.DetailExampleAdapter;
import lib.lannovik.ThemeResolver;
import lib.lannovik.conjugation.MoreInfoPanel;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.lannovik.database2.Item.ItemType;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.utils.DimenUtils;
import lib.wordbit.Navigator;

public class WordPanel {

    /**
     * Bound to the same view as ResultPanel2's caption text. bindWordText writes into it the
     * spelling chosen by the voice setting.
     */
    TextView wordText;

    private CategoryItem item;

    private QuizItem data;

    private ResultBlock host;

    LinearLayout myAnswerLayout;

    TextView myAnswerHeader;

    TextView myAnswerText;

    LinearLayout exampleLayout;

    RecyclerView exampleList;

    /**
     * Replaced with a new adapter each time the examples are bound.
     */
    DetailExampleAdapter exampleAdapter;

    LinearLayout moreInfoLayout;

    LinearLayout definitionLayout;

    TextView definitionHeader;

    TextView exampleHeader;

    TextView definitionText;

    View divider;

    LinearLayout othersLayout;

    TextView othersHeader;

    TextView other1Word;

    TextView other1Grammar;

    LinearLayout other1Mark;

    TextView other1Mean;

    TextView other2Word;

    TextView other2Grammar;

    LinearLayout other2Mark;

    TextView other2Mean;

    TextView other3Word;

    TextView other3Grammar;

    LinearLayout other3Mark;

    TextView other3Mean;

    /**
     * A blank answer shows "____" with the strike cleared, and a given one is struck through using
     * a bit mask that keeps the other paint flags.
     */
    public void showMyAnswer() {
        if (item.getItem().getItemKind() == ItemType.WORD) {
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

    public void bind() {
        item = data.getWord();

        hideAll();

        // With flag 0, the definition text is emptied before the answer is shown, so text from an
        // earlier bind does not linger in the hidden definition.
        if (data.getFlag() == 0) {
            resetDefinition();

        } else {
            refresh();
        }


        applyTheme();
    }

    public void attach(ResultBlock host) {
        this.host = host;
        this.data = this.host.getResultData();
    }

    void resetDefinition() {
        definitionText.setText("");
        showMyAnswer();
    }

    private void refresh() {
        bindWordContent();
    }

    /**
     * There is no else branch, so an empty formatted meaning relies on hideAll having hidden the
     * layout.
     */
    private void bindDefinition() {
        CharSequence text = DimenUtils.formatText(item.getItem().getMeaning());
        if (!TextUtils.isEmpty(text)) {
            definitionLayout.setVisibility(View.VISIBLE);
            definitionText.setText(text);
        }

    }

    /**
     * Each call builds a new adapter, sets it on the list, and hands it the whole Item. The
     * examples string only decides whether the section shows.
     */
    private void bindExamples() {
        Item word = item.getItem();
        String examples = word.getExamples();
        if (!TextUtils.isEmpty(examples)) {
            exampleLayout.setVisibility(View.VISIBLE);
            initExampleList();
            exampleAdapter.updateItem(word);
        }

    }

    private void initExampleList() {

        exampleAdapter = new DetailExampleAdapter();

        exampleList.setAdapter(exampleAdapter);

    }

    private void bindMoreInfo() {
        // Uses the activity that Navigator currently reports. hideAll clears the same layout
        // through MoreInfoPanel.clear.
        MoreInfoPanel.bind(Navigator.getCurrentActivity(), item, moreInfoLayout);
    }

    private void hideMoreInfo() {
        MoreInfoPanel.clear(moreInfoLayout);
    }

    private void bindOthers() {
        List<CategoryItem> others = data.getItems();
        // Runs only when there are exactly three other items, and any other count leaves the
        // section and divider hidden. Each row shows the word, getFirstFiveWords in the grammar
        // slot, and at most the first two meaning lines.
        if (others.size() == 3) {
            othersLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            Item word1 = others.get(0).getItem();
            String name = word1.getWord();
            other1Word.setText(name);
            other1Grammar.setText(word1.getFirstFiveWords());

            String[] map = word1.getMeaning().split("\n");

            StringBuffer buff = new StringBuffer();

            // The loop stops at index 2 and puts ", " between the first two lines. For example,
            // "run\nsprint\ndash" gives "run, sprint", and "run" alone gives "run".
            for (int i = 0; i < map.length; i++) {
                if (i == 2) break;
                if (i == 1) {
                    buff.append(", ");
                }

                buff.append(map[i]);
            }

            other1Mean.setText(buff.toString());
            // The mark shows when the learner's answer appears in the word or in the first meaning
            // line.
            if (containsAnswer(name, map[0])) {
                other1Mark.setVisibility(View.VISIBLE);
            } else {
                other1Mark.setVisibility(View.GONE);
            }


            Item word2 = others.get(1).getItem();
            String name2 = word2.getWord();
            other2Word.setText(name2);
            other2Grammar.setText(word2.getFirstFiveWords());

            String[] map2 = word2.getMeaning().split("\n");

            StringBuffer buff2 = new StringBuffer();

            for (int i = 0; i < map2.length; i++) {
                if (i == 2) break;
                if (i == 1) {
                    buff2.append(", ");
                }

                buff2.append(map2[i]);
            }
            other2Mean.setText(buff2.toString());
            if (containsAnswer(name2, map2[0])) {
                other2Mark.setVisibility(View.VISIBLE);
            } else {
                other2Mark.setVisibility(View.GONE);
            }


            Item word3 = others.get(2).getItem();
            String name3 = word3.getWord();
            other3Word.setText(name3);
            other3Grammar.setText(word3.getFirstFiveWords());

            String[] map3 = word3.getMeaning().split("\n");

            StringBuffer buff3 = new StringBuffer();

            for (int i = 0; i < map3.length; i++) {
                if (i == 2) break;
                if (i == 1) {
                    buff3.append(", ");
                }

                buff3.append(map3[i]);
            }

            other3Mean.setText(buff3.toString());
            if (containsAnswer(name3, map3[0])) {
                other3Mark.setVisibility(View.VISIBLE);
            } else {
                other3Mark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This is a case-sensitive substring test, and an empty or null answer gives false, so no row
     * is marked. For example, the answer "run" matches the word "running" and also the meaning "to
     * run".
     */
    private boolean containsAnswer(String word, String mean) {
        String user = data.getText();
        if (TextUtils.isEmpty(user)) return false;
        return (word.contains(user) || mean.contains(user));
    }

    /**
     * Hides every section and clears the extra info, so nothing from an earlier bind stays
     * visible. Each branch then turns on only its own sections.
     */
    private void hideAll() {
        myAnswerLayout.setVisibility(View.GONE);
        definitionLayout.setVisibility(View.GONE);
        exampleLayout.setVisibility(View.GONE);
        othersLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        hideMoreInfo();
    }

    private void applyTheme() {

        ThemeResolver.applyHeaderTheme(definitionHeader);
        ThemeResolver.applyHeaderTheme(exampleHeader);

        definitionText.setTextColor(ThemeResolver.getQuizResultDetailColor());

        ThemeResolver.applyHeaderTheme(myAnswerHeader);
        ThemeResolver.applyHeaderTheme(othersHeader);

        divider.setBackgroundResource(ThemeResolver.getDividerModuleId());

        other1Word.setTextColor(ThemeResolver.getQuizResultDetailColor());
        other2Word.setTextColor(ThemeResolver.getQuizResultDetailColor());
        other3Word.setTextColor(ThemeResolver.getQuizResultDetailColor());
    }

    void bindWordText() {
        if (item.getItem().getItemKind() == ItemType.WORD) {
            Item word = item.getItem();
            String spellOutVoice = word.getVoiceUsa();
            // A setting of "uk" picks getVoiceEng, and any other value keeps getVoiceUsa, since
            // compareTo returns 0 only for equal strings.
            if (SettingDataManager.INSTANCE.getVoiceType().compareTo("uk") == 0) {
                spellOutVoice = word.getVoiceEng();
            }

            wordText.setText(spellOutVoice);
        }
    }

    void bindWordContent() {
        if (item.getItem().getItemKind() == ItemType.WORD) {
            bindDefinition();
            bindExamples();
            bindMoreInfo();
            bindOthers();

            bindWordText();
            // Hides the answer row after all content is bound, so this branch never shows the
            // learner's answer.
            myAnswerLayout.setVisibility(View.GONE);
        }
    }


}

package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.lannovik.AppResources;

/**
 * Supplies the view fields that WordPanel uses, including the three fixed rows for other items.
 */
public final class WordPanelView extends WordPanel implements org.a.a.a.b_2 {

    private Context context;

    private WordPanelView(Context context) {
        this.context = context;
        // Calls this class's private refresh(), not WordPanel's, so no word content is bound
        // during construction.
        refresh();
    }

    public static WordPanelView create(Context context) {
        return new WordPanelView(context);
    }

    private void refresh() {
        org.a.a.a.c_2.a(this);
    }

    @Override
    public void a(org.a.a.a.a_2 target) {
        wordText = (TextView) target.b(AppResources.ViewIds.text_tts);
        myAnswerLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_my_answer_word);
        myAnswerHeader = (TextView) target.b(AppResources.ViewIds.header_myanswer_word);
        myAnswerText = (TextView) target.b(AppResources.ViewIds.text_myanswer_word);
        exampleLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_example);
        exampleList = (RecyclerView) target.b(AppResources.ViewIds.list_example);
        moreInfoLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_more_info);
        definitionLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_definition);
        definitionHeader = (TextView) target.b(AppResources.ViewIds.header_definition);
        exampleHeader = (TextView) target.b(AppResources.ViewIds.header_example);
        definitionText = (TextView) target.b(AppResources.ViewIds.text_definition);
        // Kept as a plain View, because WordPanel only sets its visibility and background.
        divider = target.b(AppResources.ViewIds.divider_other);
        othersLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_others);
        othersHeader = (TextView) target.b(AppResources.ViewIds.header_others);
        // Row n is filled from the nth entry of the result's item list.
        other1Word = (TextView) target.b(AppResources.ViewIds.text_word_other1);
        other1Grammar = (TextView) target.b(AppResources.ViewIds.text_grammar_other1);
        other1Mark = (LinearLayout) target.b(AppResources.ViewIds.mark_my_answer1);
        other1Mean = (TextView) target.b(AppResources.ViewIds.text_mean_other1);
        other2Word = (TextView) target.b(AppResources.ViewIds.text_word_other2);
        other2Grammar = (TextView) target.b(AppResources.ViewIds.text_grammar_other2);
        other2Mark = (LinearLayout) target.b(AppResources.ViewIds.mark_my_answer2);
        other2Mean = (TextView) target.b(AppResources.ViewIds.text_mean_other2);
        other3Word = (TextView) target.b(AppResources.ViewIds.text_word_other3);
        other3Grammar = (TextView) target.b(AppResources.ViewIds.text_grammar_other3);
        other3Mark = (LinearLayout) target.b(AppResources.ViewIds.mark_my_answer3);
        other3Mean = (TextView) target.b(AppResources.ViewIds.text_mean_other3);

    }
}

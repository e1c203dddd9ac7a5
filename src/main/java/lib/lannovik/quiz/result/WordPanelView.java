/*
 * Binds the view fields of WordPanel from a view holder. These are the spoken-word text, the
 * answer row, the definition, the examples list, the extra-info area, the divider and the three
 * rows of other choices. Construction only registers the object with OnViewChangedNotifier, so a
 * new instance has null fields until onViewChanged runs, and bind must not run before that.
 */
package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WordPanelView extends WordPanel implements OnViewChangedListener {

    private Context context;

    private WordPanelView(Context context) {
        this.context = context;
        // init() only registers for view binding, so no word content is bound during
        // construction.
        init();
    }

    /**
     * The constructor is private, so ResultPanel2 creates the panel through this factory.
     */
    public static WordPanelView create(Context context) {
        return new WordPanelView(context);
    }

    private void init() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews target) {
        // text_tts is also the id that ResultPanel2 binds as captionText. With one holder, both
        // fields hold the same view, and whichever class sets its text last decides what is shown.
        wordText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_tts);
        myAnswerLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_my_answer_word);
        myAnswerHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_myanswer_word);
        myAnswerText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_myanswer_word);
        exampleLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_example);
        // The list is only looked up here, and WordPanel gives it a new adapter each time it binds
        // examples.
        exampleList = (RecyclerView) target.internalFindViewById(AppResources.ViewIds.list_example);
        moreInfoLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_more_info);
        definitionLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_definition);
        definitionHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_definition);
        exampleHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_example);
        definitionText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_definition);
        // The divider is kept as a plain View, so no cast is needed. WordPanel only changes its
        // visibility and background.
        divider = target.internalFindViewById(AppResources.ViewIds.divider_other);
        othersLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_others);
        othersHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_others);
        // The ids numbered 1 to 3 follow the order of the result's list of other items, so row n
        // shows item n minus one.
        other1Word = (TextView) target.internalFindViewById(AppResources.ViewIds.text_word_other1);
        other1Grammar = (TextView) target.internalFindViewById(AppResources.ViewIds.text_grammar_other1);
        other1Mark = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.mark_my_answer1);
        other1Mean = (TextView) target.internalFindViewById(AppResources.ViewIds.text_mean_other1);
        other2Word = (TextView) target.internalFindViewById(AppResources.ViewIds.text_word_other2);
        other2Grammar = (TextView) target.internalFindViewById(AppResources.ViewIds.text_grammar_other2);
        other2Mark = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.mark_my_answer2);
        other2Mean = (TextView) target.internalFindViewById(AppResources.ViewIds.text_mean_other2);
        other3Word = (TextView) target.internalFindViewById(AppResources.ViewIds.text_word_other3);
        other3Grammar = (TextView) target.internalFindViewById(AppResources.ViewIds.text_grammar_other3);
        other3Mark = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.mark_my_answer3);
        other3Mean = (TextView) target.internalFindViewById(AppResources.ViewIds.text_mean_other3);

    }
}

/*
 * Binds the six view fields of TalkPanel from a view holder. Construction only registers the
 * object, so bind must wait until onViewChanged has run.
 */
package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TalkPanelView extends TalkPanel implements OnViewChangedListener {

    private Context context;

    /**
     * init() only registers for view binding, so no answer is shown during construction.
     */
    private TalkPanelView(Context context) {
        this.context = context;
        init();
    }

    public static TalkPanelView create(Context context) {
        return new TalkPanelView(context);
    }

    private void init() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews target) {
        // Each view change repeats every lookup and replaces any earlier binding. The ids ending
        // in _talk keep these rows apart from the matching answer rows of the word and pattern
        // panels.
        descriptionLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_description);
        myAnswerLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_my_answer_talk);
        myAnswerHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_myanswer_talk);
        myAnswerText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_myanswer_talk);
        descriptionHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_description);
        descriptionText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_descrption);

    }

}

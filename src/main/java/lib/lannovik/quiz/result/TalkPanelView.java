package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

public final class TalkPanelView extends TalkPanel implements org.a.a.a.b_2 {

    private Context context;

    /**
     * Calls this class's own private showMyAnswerFallback(), not TalkPanel's, since private
     * methods are not overridden. No answer is shown during construction.
     */
    private TalkPanelView(Context context) {
        this.context = context;
        showMyAnswerFallback();
    }

    public static TalkPanelView create(Context context) {
        return new TalkPanelView(context);
    }

    private void showMyAnswerFallback() {
        org.a.a.a.c_2.a(this);
    }

    /**
     * Fills the fields that TalkPanel reads, and TalkPanel checks none of them for null.
     */
    @Override
    public void a(org.a.a.a.a_2 target) {
        descriptionLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_description);
        myAnswerLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_my_answer_talk);
        myAnswerHeader = (TextView) target.b(AppResources.ViewIds.header_myanswer_talk);
        myAnswerText = (TextView) target.b(AppResources.ViewIds.text_myanswer_talk);
        descriptionHeader = (TextView) target.b(AppResources.ViewIds.header_description);
        descriptionText = (TextView) target.b(AppResources.ViewIds.text_descrption);

    }

}

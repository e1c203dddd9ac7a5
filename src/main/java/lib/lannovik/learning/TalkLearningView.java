/*
 * Binds the talk card's views onto TalkSub fields once the host notifies it, then hands over to
 * the superclass. Construction registers the object with the current OnViewChangedNotifier.
 * onViewChanged finds six views through the host and makes the whole main layout a tap target for
 * the voice action. It makes the report button a tap target for error reports, then calls
 * initialize.
 */
package lib.lannovik.learning;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.R;

public final class TalkLearningView extends TalkSub implements OnViewChangedListener {

    private Context context;

    @Override
    public void onViewChanged(HasViews hasViews){
        // Most ids here carry a talk suffix, while the word cards use their own suffixes, so cards
        // sharing one host each find their own views. text_explain and text_information have no
        // suffix.
        layout_main = (LinearLayout)hasViews.internalFindViewById(R.id.layout_main_talk);
        text_main = (TextView)hasViews.internalFindViewById(R.id.text_main_talk);
        icon_tts = (ImageView)hasViews.internalFindViewById(R.id.icon_tts_talk);
        text_explain = (TextView)hasViews.internalFindViewById(R.id.text_explain);
        text_information = (TextView)hasViews.internalFindViewById(R.id.text_information);
        button_report_error = (Button)hasViews.internalFindViewById(R.id.button_report_error_talk);

        if (layout_main != null) {
            layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickVoiceTalkButton(v);
                }
            });
        }

        if (button_report_error != null) {
            button_report_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickErrorReport(v);
                }
            });
        }

        // initialize is not overridden in this class, so it runs inline on the thread that
        // delivered the notification.
        initialize();
    }


    public static TalkLearningView create(Context context) {
        TalkLearningView talkLearningView = new TalkLearningView(context);
        return talkLearningView;
    }

    private TalkLearningView(Context context) {
        this.context = context;

        // Registers with whichever notifier is current during construction.
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}

/*
 * Finds the views of a talk entry layout, assigns them to inherited fields, wires a main-layout
 * tap and an error-report tap, and then calls initialize. The constructor registers the instance
 * for view-change notification, so all of this waits for onViewChanged.
 */
package lib.lannovik.editedlist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TalkItemView extends TalkSub implements OnViewChangedListener {

    private Context context;

    /**
     * Private, so create is the only way to build one.
     */
    private TalkItemView(Context context) {
        this.context = context;
        registerViewListener();
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may return null when the layout lacks the id, and only the two clickable
        // views are guarded below.
        layout_main = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_main_talk);
        text_main = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_talk);
        icon_tts = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon_tts_talk);
        text_explain = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_explain);
        text_information = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_information);
        button_report_error = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_report_error_talk);

        if (layout_main != null) {
            this.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped view to onClickVoiceTalkButton.
                    onClickVoiceTalkButton(v);
                }
            });
        }

        if (button_report_error != null) {
            this.button_report_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickErrorReport(v);
                }
            });
        }

        // initialize runs after all six fields and both listeners are set.
        initialize();
    }

    public static TalkItemView create(Context context) {
        return new TalkItemView(context);
    }
}

/*
 * Binds the result header's views, namely the answer icons, the count and title texts, the TTS
 * row, and the main word and definition texts. It also creates one panel each for word, talk and
 * pattern items. Taps on the TTS row go to the inherited onWordClick.
 */
package lib.lannovik.quiz.result;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResultPanel2 extends ResultHeader implements OnViewChangedListener {

    private Context context;

    private ResultPanel2(Context context) {
        this.context = context;
        init();
    }

    public static ResultPanel2 create(Context context) {
        return new ResultPanel2(context);
    }

    /**
     * Runs from the constructor, so the three panels exist as soon as create() returns.
     * OnViewChangedNotifier.registerOnViewChangedListener(this) is called before any of them is made.
     */
    private void init() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All three panels are created whatever item kind is shown. Each panel's bind checks the
        // kind itself and leaves its sections hidden for other kinds.
        wordPanel = WordPanelView.create(context);
        talkPanel = TalkPanelView.create(context);
        patternPanel = PatternPanelView.create(context);
    }

    @Override
    public void onViewChanged(HasViews target) {
        headerLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_result);
        countText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_combo);
        titleText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_combo_des);
        animationIcon = (ImageView) target.internalFindViewById(AppResources.ViewIds.icon_user_answer);
        staticIcon = (ImageView) target.internalFindViewById(AppResources.ViewIds.icon_correct);
        pointLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_tts);
        optionIcon = (ImageView) target.internalFindViewById(AppResources.ViewIds.icon_tts);
        // text_tts is also the id that WordPanelView binds as its wordText, so with one holder
        // both fields refer to the same view.
        captionText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_tts);
        wordText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_main_content);
        subtitleText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_main_definition);
        rootLayout = (ConstraintLayout) target.internalFindViewById(AppResources.ViewIds.layout_detail);
        // The layout may have no TTS row. The listener is attached only when the lookup returned a
        // view, and taps are passed to onWordClick.
        if (pointLayout != null) {
            pointLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The qualified call runs the outer panel's onWordClick with the tapped view,
                    // not a method of the listener.
                    ResultPanel2.this.onWordClick(view);
                }
            });
        }
    }
}

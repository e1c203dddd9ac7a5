package lib.lannovik.quiz.result;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import lib.lannovik.AppResources;

/**
 * Final header for the result screen. It holds the word, talk and pattern panels, and each one is
 * built with the same context.
 */
public final class ResultPanel2 extends ResultHeader implements org.a.a.a.b_2 {

    private Context context;

    private ResultPanel2(Context context) {
        this.context = context;
        showWrongState();
    }

    public static ResultPanel2 create(Context context) {
        return new ResultPanel2(context);
    }

    /**
     * Runs from the constructor, so the three panels exist as soon as create() returns.
     * c_2.a(this) is called before any of them is made.
     */
    private void showWrongState() {
        org.a.a.a.c_2.a(this);
        topSection = WordPanelView.create(context);
        bottomSection = TalkPanelView.create(context);
        answerSection = PatternPanelView.create(context);
    }

    @Override
    public void a(org.a.a.a.a_2 target) {
        resultLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_result);
        comboText = (TextView) target.b(AppResources.ViewIds.text_combo);
        comboDescriptionText = (TextView) target.b(AppResources.ViewIds.text_combo_des);
        userAnswerIcon = (ImageView) target.b(AppResources.ViewIds.icon_user_answer);
        correctIcon = (ImageView) target.b(AppResources.ViewIds.icon_correct);
        ttsLayout = (LinearLayout) target.b(AppResources.ViewIds.layout_tts);
        ttsIcon = (ImageView) target.b(AppResources.ViewIds.icon_tts);
        // Looked up with text_tts, the same id WordPanelView uses for wordText.
        ttsText = (TextView) target.b(AppResources.ViewIds.text_tts);
        mainContentText = (TextView) target.b(AppResources.ViewIds.text_main_content);
        mainDefinitionText = (TextView) target.b(AppResources.ViewIds.text_main_definition);
        detailLayout = (ConstraintLayout) target.b(AppResources.ViewIds.layout_detail);
        // The layout may have no TTS row. The listener is attached only when the lookup returned a
        // view, and taps are passed to onClickTtsLayout.
        if (ttsLayout != null) {
            ttsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultPanel2.this.onClickTtsLayout(view);
                }
            });
        }
    }
}

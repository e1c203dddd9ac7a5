/*
 * Finds the views of a pattern entry layout, assigns them to inherited PatternSub fields, wires
 * two click handlers and then calls applyStyles. The constructor registers the instance for
 * view-change notification, so the field assignment waits for onViewChanged, once views exist.
 * Tapping the main layout calls onClickPlayVoice, and the report button calls onClickReportError.
 * applyStyles comes after both, so it runs with every lookup already done.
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

public final class PatternItemView extends PatternSub implements OnViewChangedListener {

    private Context context;

    /**
     * Private so instances are made through create, and registration happens here, before any view
     * is looked up.
     */
    private PatternItemView(Context context) {
        this.context = context;
        registerViewListener();
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Static factory; the view fields of the instance it returns are assigned only later, in
     * onViewChanged.
     */
    public static PatternItemView create(Context context) {
        return new PatternItemView(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups may be null if the layout lacks the id. Only layoutMain and
        // buttonReportError are null-checked before use here.
        layoutMain = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_main_pattern);
        textMain = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_pattern);
        iconTts = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon_tts_pattern);
        textPatternForm = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_pattern_form);
        textMeanPattern = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_mean_pattern);
        textExplanationPattern = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_explanation_pattern);
        // buttonMore is found as a LinearLayout, not a Button, and gets no listener here.
        buttonMore = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.button_more_pattern);
        textMore = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_more_pattern);
        // Each of the four sections (short form, similar, vocabulary and reminder) has a layout
        // and a text view found here, plus a header view found further down.
        layoutDetailPattern = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_detail_pattern);
        layoutShortForm = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_short_form_pattern);
        textShortForm = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_short_form_pattern);
        layoutSimilar = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_similar_pattern);
        textSimilar = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_similar_pattern);
        layoutVocabulary = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_vocabulary_pattern);
        textVocabulary = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_vocabulary_pattern);
        layoutReminder = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_reminder_pattern);
        textReminder = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_reminder_pattern);
        buttonReportError = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_report_error_pattern);
        // The header lookups come last, but each find is independent, so their order does not
        // matter.
        headerShortFormPattern = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_short_form_pattern);
        headerSimilarPattern = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_similar_pattern);
        headerVocabularyPattern = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_vocabulary_pattern);
        headerReminderPattern = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_reminder_pattern);

        // Guarded so a layout without this id skips the listener instead of throwing.
        if (layoutMain != null) {
            this.layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view is passed on to onClickPlayVoice.
                    onClickPlayVoice(v);
                }
            });
        }

        if (buttonReportError != null) {
            this.buttonReportError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickReportError(v);
                }
            });
        }
        // Runs after every lookup and both listeners. Fields whose ids were missing are still null
        // at this point.
        applyStyles();
    }
}

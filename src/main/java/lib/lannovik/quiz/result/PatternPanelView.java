/*
 * Binds each view field of PatternPanel from a view holder, using the ids of the pattern layout.
 * Construction only registers the object with OnViewChangedNotifier, so a new instance has every
 * field null until onViewChanged is called with the holder. Only after that can bind, hideAll and
 * the inherited theming methods run.
 */
package lib.lannovik.quiz.result;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Supplies the view fields that PatternPanel uses. Each one is assigned from
 * target.internalFindViewById with its pattern-specific id.
 */
public final class PatternPanelView extends PatternPanel implements OnViewChangedListener {

    private Context context;

    private PatternPanelView(Context context) {
        this.context = context;
        init();
    }

    /**
     * The constructor is private, so instances come only from this factory, which is how
     * ResultPanel2 creates one.
     */
    public static PatternPanelView create(Context context) {
        return new PatternPanelView(context);
    }

    /**
     * Only calls OnViewChangedNotifier.registerOnViewChangedListener(this) and binds no details.
     */
    private void init() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews target) {
        // Assigns all nineteen fields in one pass, and a later call with another holder replaces
        // every one of them. A lookup returns null for an id the holder lacks, and the cast lets
        // null through, so the gap only shows when PatternPanel touches that field. The three
        // explanation ids carry no pattern suffix, unlike the rest.
        patternContainer = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_my_answer_pattern);
        myAnswerHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_myanswer_pattern);
        myAnswerText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_myanswer_pattern);
        explanationLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_explanation);
        explanationText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_explanation);
        shortFormLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_short_form_pattern);
        shortFormText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_short_form_pattern);
        similarLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_similar_pattern);
        similarText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_similar_pattern);
        vocabularyLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_vocabulary_pattern);
        vocabularyText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_vocabulary_pattern);
        reminderLayout = (LinearLayout) target.internalFindViewById(AppResources.ViewIds.layout_reminder_pattern);
        reminderText = (TextView) target.internalFindViewById(AppResources.ViewIds.text_reminder_pattern);
        // The cast must match the view type in the layout, or it throws a ClassCastException here
        // instead of later.
        reportErrorButton = (Button) target.internalFindViewById(AppResources.ViewIds.button_report_error_pattern);
        explanationHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_explanation);
        shortFormHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_short_form_pattern);
        similarHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_similar_pattern);
        vocabularyHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_vocabulary_pattern);
        reminderHeader = (TextView) target.internalFindViewById(AppResources.ViewIds.header_reminder_pattern);

    }
}

/*
 * Subclass of PatternSub that fills the inherited view fields and click handlers from a HasViews.
 * getInstance_ builds the object, and its constructor registers it with OnViewChangedNotifier.
 * Later the host passes its views to onViewChanged, where each field is looked up by id and cast.
 * The three tappable views then get listeners, and applyStyles runs last.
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

/**
 * Pattern card. Binds the card's views by their _pattern ids once the host calls onViewChanged.
 */
public final class PatternSub_ extends PatternSub implements OnViewChangedListener {
    private Context context;

    /**
     * The constructor is private, so every instance comes from this factory.
     */
    public static PatternSub_ getInstance_(Context context) {
        return new PatternSub_(context);
    }

    private PatternSub_(Context context) {
        this.context = context;

        // Registration happens inside the constructor, so the object is already listening when the
        // factory returns it.
        injectDependencies();
    }

    // views are bound once the host calls onViewChanged
    private void injectDependencies() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout has no view with that id, and casting null
        // succeeds, so such a field simply stays null. A view of another class would throw
        // ClassCastException here instead.
        layoutMain = (LinearLayout) hasViews.internalFindViewById(R.id.layout_main_pattern);
        textMain = (TextView) hasViews.internalFindViewById(R.id.text_main_pattern);
        iconTts = (ImageView) hasViews.internalFindViewById(R.id.icon_tts_pattern);
        textPatternForm = (TextView) hasViews.internalFindViewById(R.id.text_pattern_form);
        textMeanPattern = (TextView) hasViews.internalFindViewById(R.id.text_mean_pattern);
        textExplanationPattern = (TextView) hasViews.internalFindViewById(R.id.text_explanation_pattern);
        buttonMore = (LinearLayout) hasViews.internalFindViewById(R.id.button_more_pattern);
        textMore = (TextView) hasViews.internalFindViewById(R.id.text_more_pattern);
        layoutDetailPattern = (LinearLayout) hasViews.internalFindViewById(R.id.layout_detail_pattern);
        layoutShortForm = (LinearLayout) hasViews.internalFindViewById(R.id.layout_short_form_pattern);
        textShortForm = (TextView) hasViews.internalFindViewById(R.id.text_short_form_pattern);
        layoutSimilar = (LinearLayout) hasViews.internalFindViewById(R.id.layout_similar_pattern);
        textSimilar = (TextView) hasViews.internalFindViewById(R.id.text_similar_pattern);
        layoutVocabulary = (LinearLayout) hasViews.internalFindViewById(R.id.layout_vocabulary_pattern);
        textVocabulary = (TextView) hasViews.internalFindViewById(R.id.text_vocabulary_pattern);
        layoutReminder = (LinearLayout) hasViews.internalFindViewById(R.id.layout_reminder_pattern);
        textReminder = (TextView) hasViews.internalFindViewById(R.id.text_reminder_pattern);
        buttonReportError = (Button) hasViews.internalFindViewById(R.id.button_report_error_pattern);
        headerShortFormPattern = (TextView) hasViews.internalFindViewById(R.id.header_short_form_pattern);
        headerSimilarPattern = (TextView) hasViews.internalFindViewById(R.id.header_similar_pattern);
        headerVocabularyPattern = (TextView) hasViews.internalFindViewById(R.id.header_vocabulary_pattern);
        headerReminderPattern = (TextView) hasViews.internalFindViewById(R.id.header_reminder_pattern);

        // Only these three views are checked for null, since they are the ones this method calls
        // into. Without the check, a layout lacking one of them would throw NullPointerException
        // while binding.
        if (layoutMain != null) {
            layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPlayVoice(v);
                }
            });
        }

        if (buttonReportError != null) {
            buttonReportError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickReportError(v);
                }
            });
        }

        if (buttonMore != null) {
            buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other two handlers, this one is not given the tapped view.
                    onClickMoreDetail();
                }
            });
        }
        // Runs last, with every field and listener in place.
        applyStyles();
    }
}

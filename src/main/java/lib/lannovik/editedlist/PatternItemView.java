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

/**
 * Binds the pattern item's inherited fields by id. Every id carries the _pattern suffix, so only
 * views from the pattern layout are matched.
 */
public final class PatternItemView extends PatternSub implements OnViewChangedListener {

    private Context context;

    /**
     * The constructor is private, so instances come only from create. It registers the listener so
     * onViewChanged gets the views later.
     */
    private PatternItemView(Context context) {
        this.context = context;
        registerViewListener();
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PatternItemView create(Context context) {
        return new PatternItemView(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups may be null if the layout lacks the id. Only layout_main and
        // button_report_error are null-checked before use here.
        layout_main = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_main_pattern);
        text_main = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_pattern);
        icon_tts = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon_tts_pattern);
        text_form = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_pattern_form);
        text_mean = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_mean_pattern);
        text_explanation = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_explanation_pattern);
        button_more = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.button_more_pattern);
        text_more = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_more_pattern);
        layout_detail = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_detail_pattern);
        layout_short_form = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_short_form_pattern);
        text_short_form = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_short_form_pattern);
        layout_similar = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_similar_pattern);
        text_similar = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_similar_pattern);
        layout_vocabulary = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_vocabulary_pattern);
        text_vocabulary = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_vocabulary_pattern);
        layout_reminder = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_reminder_pattern);
        text_reminder = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_reminder_pattern);
        button_report_error = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_report_error_pattern);
        header_short_form = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_short_form_pattern);
        header_similar = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_similar_pattern);
        header_vocabulary = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_vocabulary_pattern);
        header_reminder = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_reminder_pattern);

        // A tap anywhere on the main layout goes to onClickPlayVoice.
        if (layout_main != null) {
            this.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPlayVoice(v);
                }
            });
        }

        if (button_report_error != null) {
            this.button_report_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickReportError(v);
                }
            });
        }
        // applyStyles runs last, so it sees every field already assigned and both listeners
        // attached.
        applyStyles();
    }
}

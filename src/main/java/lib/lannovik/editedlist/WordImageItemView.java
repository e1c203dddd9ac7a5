/*
 * Finds the views of a word-with-image entry layout, assigns them to inherited WordImageSub fields
 * and wires two taps: the main layout calls onClickVoiceButton and the report button calls
 * onClickErrorReport. The constructor registers the instance for view-change notification, so
 * lookups happen in onViewChanged once views exist, and initView finishes the setup there.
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

public final class WordImageItemView extends WordImageSub implements OnViewChangedListener {

    private Context context;

    /**
     * Private so create is the only entry, and registration happens before any view lookup.
     */
    private WordImageItemView(Context context) {
        this.context = context;
        registerViewListener();
    }

    public static WordImageItemView create(Context context) {
        // The returned instance has no views bound until onViewChanged runs.
        return new WordImageItemView(context);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout; only layout_main and
        // button_report_error are guarded below.
        layout_main = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_main_word_image);
        text_voice2_symbol = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_voice2_symbol_imge);
        text_main = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_word_image);
        layout_tts = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_tts_word_image);
        icon_tts = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon_tts_word_image);
        text_tts = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_tts_word_image);
        layout_grammer = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_grammer_word_image);
        text_grammer = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_grammer_word_image);
        text_mean = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_mean_word_image);
        // The open, close and guide layouts and the image are only found here, and no visibility
        // is set on them in this method.
        layout_beginner_image_open = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_beginner_image_open);
        layout_beginner_image_close = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_beginner_image_close);
        layout_beginnner_guide = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_beginnner_guide);
        layout_detail = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_detail_word_image);
        image_beginner_image = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.image_beginner_image);
        button_report_error = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_report_error_word_image);

        // Guarded so a layout without the main id skips the listener instead of throwing.
        if (layout_main != null) {
            this.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickVoiceButton takes no argument, so the tapped view is dropped.
                    onClickVoiceButton();
                }
            });
        }

        if (button_report_error != null) {
            this.button_report_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view is passed on to onClickErrorReport.
                    onClickErrorReport(v);
                }
            });
        }

        // initView runs only after every field is assigned and the listeners are set.
        initView();
    }
}

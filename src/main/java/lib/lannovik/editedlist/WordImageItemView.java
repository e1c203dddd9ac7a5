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
 * Binds the word-with-image item's inherited fields by id and sets its two click handlers.
 */
public final class WordImageItemView extends WordImageSub implements OnViewChangedListener {

    private Context context;

    /**
     * The constructor is private, so instances come only from create. Registering here lets
     * onViewChanged receive the views.
     */
    private WordImageItemView(Context context) {
        this.context = context;
        registerViewListener();
    }

    public static WordImageItemView create(Context context) {
        return new WordImageItemView(context);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids are spelled exactly as declared in AppResources.ViewIds. A lookup returns null when
        // the layout has no such id.
        layoutMain = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_main_word_image);
        textVoice2Symbol = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_voice2_symbol_imge);
        textMain = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_word_image);
        layoutTts = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_tts_word_image);
        iconTts = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon_tts_word_image);
        textTts = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_tts_word_image);
        layoutGrammar = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_grammer_word_image);
        textGrammar = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_grammer_word_image);
        textMean = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_mean_word_image);
        layoutBeginnerImageOpen = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_beginner_image_open);
        layoutBeginnerImageClose = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_beginner_image_close);
        layoutBeginnerGuide = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_beginnner_guide);
        layoutDetail = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_detail_word_image);
        imageBeginner = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.image_beginner_image);
        buttonReportError = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_report_error_word_image);

        // A tap on the main layout goes to onClickVoiceButton. It is attached only if the layout
        // was found.
        if (layoutMain != null) {
            this.layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickVoiceButton(v);
                }
            });
        }

        // The report button is optional. When it is absent, the field stays null and no handler is
        // set.
        if (buttonReportError != null) {
            this.buttonReportError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickErrorReport(v);
                }
            });
        }

        // initialize runs only after every field is assigned and the listeners are set.
        initialize();
    }
}

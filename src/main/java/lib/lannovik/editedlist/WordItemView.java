package lib.lannovik.editedlist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.lannovik.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the word item's inherited fields by id and sets its two click handlers.
 */
public final class WordItemView extends WordSub implements OnViewChangedListener
{
    private Context context;

    /**
     * The constructor is private, so instances come only from create. Registering here lets
     * onViewChanged receive the views.
     */
    private WordItemView(Context context) {
        this.context = context;
        registerViewListener();
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no such id. Only layoutMain and
        // buttonReportError are checked before use here.
        layoutMain = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_main_word);
        textVoice2Symbol = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_voice2_symbol_word);
        textMain = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_word);
        layoutTts = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_tts_word);
        iconTts = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon_tts_word);
        textTts = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_tts_word);
        layoutGrammar = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_grammer_word);
        textGrammar = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_grammer_word);
        textMean = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_mean_word);
        buttonMore = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.button_more_word);
        textMore = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_more_word);
        layoutDetail = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_detail_word);
        headerExample = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_example);
        // The example list is only located here. No adapter or layout manager is attached in this
        // method.
        listExample = (RecyclerView) hasViews.internalFindViewById(AppResources.ViewIds.list_example);
        layoutMoreInfo = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_more_info);
        buttonReportError = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_report_error_word);

        // A tap on the main layout goes to onClickVoiceButton.
        if (layoutMain != null) {
            layoutMain.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  onClickVoiceButton(v);
              }
            });
        }

        if (buttonReportError != null) {
            buttonReportError.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      onClickErrorReport(v);
                  }
              });
        }

        // initialize runs last, after all fields are assigned.
        initialize();
    }

    public static WordItemView create(Context context) {
        return new WordItemView(context);
    }
}

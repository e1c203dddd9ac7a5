/*
 * Finds the views of a word entry layout, including an example list, and assigns them to inherited
 * WordSub fields. It then wires two taps: the main layout calls onClickVoiceButton and the report
 * button calls onClickErrorReport. The constructor registers the instance for view-change
 * notification, so lookups wait for onViewChanged, and initView is called only after every field
 * and listener is in place.
 */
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

public final class WordItemView extends WordSub implements OnViewChangedListener
{
    private Context context;

    /**
     * Private so instances come from create, and registration happens here, before any view
     * exists.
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
        // A lookup returns null when the layout has no such id. Only layout_main and
        // button_report_error are checked before use here.
        layout_main = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_main_word);
        // The symbol, tts and grammar views each pair a container or icon with a text view, all
        // found by id and left unguarded.
        text_voice2_symbol = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_voice2_symbol_word);
        text_main = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_main_word);
        layout_tts = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_tts_word);
        icon_tts_word = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon_tts_word);
        text_tts = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_tts_word);
        layout_grammer = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_grammer_word);
        text_grammer = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_grammer_word);
        text_mean = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_mean_word);
        // button_more is found as a LinearLayout and gets no click listener here.
        button_more = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.button_more_word);
        text_more = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.text_more_word);
        layout_detail = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_detail_word);
        header_example = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_example);
        // The example list is only located here. initView below attaches its adapter; the layout
        // manager comes from the layout.
        list_example = (RecyclerView) hasViews.internalFindViewById(AppResources.ViewIds.list_example);
        layout_more_info = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.layout_more_info);
        button_report_error = (Button) hasViews.internalFindViewById(AppResources.ViewIds.button_report_error_word);

        // Guarded so a layout without the main id skips the listener instead of throwing.
        if (layout_main != null) {
            layout_main.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // onClickVoiceButton takes no argument, so the tapped view is not passed on.
                  onClickVoiceButton();
              }
            });
        }

        if (button_report_error != null) {
            button_report_error.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      onClickErrorReport(v);
                  }
              });
        }

        // initView runs last, after all fields are assigned.
        initView();
    }

    /**
     * Static factory; the view fields are assigned later, in onViewChanged.
     */
    public static WordItemView create(Context context) {
        return new WordItemView(context);
    }
}

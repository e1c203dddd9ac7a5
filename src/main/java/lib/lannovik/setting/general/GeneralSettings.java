/*
 * Builds a general-settings block, creates its two dialogs, and links its rows to click handlers
 * once the host's views exist. create calls the private constructor, which runs init. init
 * registers for the view-changed callback and makes the theme and sort-word dialogs from the same
 * context. When onViewChanged fires, it fetches one header and seven rows by id and gives each row
 * it finds a listener that calls the matching inherited handler. It then calls initView. Because
 * of this order, the dialogs exist before any row can be clicked.
 */
package lib.lannovik.setting.general;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralSettings extends GeneralSub implements OnViewChangedListener {

    private Context context;
    public static GeneralSettings create(Context context) {
        return new GeneralSettings(context);
    }

    private GeneralSettings(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Registration goes to the notifier the host has active while create runs; without one,
        // onViewChanged never fires and the rows stay unbound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dialogs are built here and not in onViewChanged, so each object has one of each even
        // if the view callback comes more than once.
        mDialogTheme = DialogTheme_.create(context);
        mDialogSortWordList = DialogSortWordList_.create(context);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        header_general = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_general);
        item_theme = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_theme);
        item_use_marks = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_use_marks);
        item_sort_words = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_sort_words);
        item_ok_button_next = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_ok_button_next);
        item_button_swap = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_button_swap);
        item_font_vocb = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_font_vocb);
        item_font_phrase = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_font_phrase);

        // A lookup that finds nothing leaves its field null and skips its listener, so a layout
        // may leave out any row; the seven blocks below all follow this pattern.
        if (item_theme != null) {
            item_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemTheme();
                }
            });
        }
        if (item_use_marks != null) {
            item_use_marks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUseMarks();
                }
            });
        }
        if (item_sort_words != null) {
            item_sort_words.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSortWord();
                }
            });
        }
        if (item_ok_button_next != null) {
            item_ok_button_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemOkbuttonNext();
                }
            });
        }
        if (item_button_swap != null) {
            item_button_swap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickButtonSwap();
                }
            });
        }
        if (item_font_vocb != null) {
            item_font_vocb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFontVocb();
                }
            });
        }
        if (item_font_phrase != null) {
            item_font_phrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFontPhrase();
                }
            });
        }

        // Called only after all eight fields are assigned, so initView reads the bound views; any
        // row missing from the layout is still null at this point.
        initView();

    }

}

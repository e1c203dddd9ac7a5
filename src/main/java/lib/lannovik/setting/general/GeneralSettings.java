package lib.lannovik.setting.general;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * General settings section. Each row's click is tied to a base action once the views are bound.
 */
public final class GeneralSettings extends GeneralSub implements OnViewChangedListener {

    private Context context;
    public static GeneralSettings create(Context context) {
        return new GeneralSettings(context);
    }

    private GeneralSettings(Context context) {
        this.context = context;
        showDialogNotSupprotRandom();
    }

    /**
     * Registers for view notification, then creates the theme and sort dialogs. Both fields are
     * set by the time the constructor returns.
     */
    private void showDialogNotSupprotRandom() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogTheme = GeneralItemB.create(context);
        dialogSortWordList = GeneralItemA.create(context);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        headerGeneral = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_general);
        itemTheme = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_theme);
        itemUseMarks = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_use_marks);
        itemSortWords = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_sort_words);
        itemOkButtonNext = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_ok_button_next);
        itemButtonSwap = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_button_swap);
        fontVocb = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_font_vocb);
        fontPhrase = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_font_phrase);

        // Each row gets a listener only if its view exists in the layout. Absent rows keep a null
        // field and no click handling.
        if (itemTheme != null) {
            itemTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemTheme();
                }
            });
        }
        if (itemUseMarks != null) {
            itemUseMarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUseMarks();
                }
            });
        }
        if (itemSortWords != null) {
            itemSortWords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemSortWords();
                }
            });
        }
        if (itemOkButtonNext != null) {
            itemOkButtonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemOkbuttonNext();
                }
            });
        }
        if (itemButtonSwap != null) {
            itemButtonSwap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickButtonSwap();
                }
            });
        }
        if (fontVocb != null) {
            fontVocb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFontPhrase();
                }
            });
        }
        if (fontPhrase != null) {
            fontPhrase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFontVocb();
                }
            });
        }

        // Runs after every row is looked up, so the base setup sees the bound views, with null for
        // any row absent from the layout.
        initialize();

    }

}

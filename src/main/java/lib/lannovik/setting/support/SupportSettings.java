/*
 * Connects a support-settings block to the host's views without any dialogs. create calls the
 * private constructor, whose init only registers for the view-changed callback. When the host
 * reports its views, onViewChanged binds one header and five rows and routes each row's click to a
 * single inherited method. It then calls bindAllItems.
 */
package lib.lannovik.setting.support;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportSettings extends SupportSectionBase implements OnViewChangedListener {

    private Context context;
    public static SupportSettings create(Context context) {
        return new SupportSettings(context);
    }

    private SupportSettings(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Registration goes to the notifier the host has active while create runs; without one,
        // onViewChanged never arrives and the rows stay unbound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerSupport = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_support);
        itemOtherLanguages = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_other_languages);
        itemShare = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_share);
        itemFeedback = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_feedback);
        itemGoPlaystore = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_go_playstore);
        itemTutorial = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.item_tutorial);

        // A row absent from the layout stays null and gets no listener; the five blocks below
        // follow this same guard.
        if (itemOtherLanguages != null) {
            itemOtherLanguages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOtherLanguagesUrl();
                }
            });
        }
        if (itemShare != null) {
            itemShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareApp();
                }
            });
        }
        if (itemFeedback != null) {
            itemFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVoiceOfCustomerUrl();
                }
            });
        }
        if (itemGoPlaystore != null) {
            itemGoPlaystore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGooglePlayPage();
                }
            });
        }
        if (itemTutorial != null) {
            itemTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetActivityState();
                }
            });
        }

        // Called after all six fields are assigned, so bindAllItems sees the bound views, with any
        // missing row still null.
        bindAllItems();
    }

}

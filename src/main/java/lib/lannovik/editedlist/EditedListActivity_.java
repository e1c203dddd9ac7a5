/*
 * Binds the edited-list screen's views and buttons for EditedListBase. onCreate makes this
 * activity's notifier current while registering with it, lets the base read the edit level, and
 * then sets the layout. That fires onViewChanged, which binds every view field, attaches the four
 * button handlers and calls initViews to build the list. Each setContentView variant notifies
 * again, so replacing the content rebinds the fields and rebuilds the list.
 */
package lib.lannovik.editedlist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lib.lannovik.AppResources;

public final class EditedListActivity_ extends EditedListBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier holding this activity as its view-change listener; the setContentView overrides
     * trigger it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void initComponents(Bundle bundle)
    {
        // Runs while the injector is current, so this activity registers with it rather than with
        // some other notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // An id absent from the layout leaves its field null; the null checks below skip handlers
        // for buttons that were not found.
        rootLayout = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.bg_edited_content_list);
        header = (RelativeLayout)hasViews.internalFindViewById(AppResources.ViewIds.header);
        buttonDeleteAll = (ImageButton)hasViews.internalFindViewById(AppResources.ViewIds.button_delete_all);
        iconHeader = (ImageView)hasViews.internalFindViewById(AppResources.ViewIds.icon_header);
        titleHeader = (TextView)hasViews.internalFindViewById(AppResources.ViewIds.title_header);
        layoutEmpty = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.item_no_item);
        listContent = (RecyclerView)hasViews.internalFindViewById(AppResources.ViewIds.list_content);
        layoutButtons = (LinearLayout)hasViews.internalFindViewById(AppResources.ViewIds.layout_buttons);
        buttonCancel = (Button)hasViews.internalFindViewById(AppResources.ViewIds.button_cancel);
        buttonEdit = (Button)hasViews.internalFindViewById(AppResources.ViewIds.button_edit);
        buttonOk = (Button)hasViews.internalFindViewById(AppResources.ViewIds.button_ok);
        if(buttonDeleteAll != null)
            buttonDeleteAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onDeleteAllClick();
                }
            });
        if(buttonCancel != null)
            buttonCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onCancelClick();
                }
            });
        if(buttonEdit != null)
            buttonEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onEditClick();
                }
            });
        if(buttonOk != null)
            buttonOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onOkClick();
                }
            });
        // Runs last because setupViews uses the header, list and button fields bound above.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(injector);
        initComponents(bundle);
        // The base onCreate reads the edit level from the intent, which must happen before
        // setContentView triggers initViews and the choice of adapter.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(helper);
        // Inflating the layout here fires onViewChanged through the injector.
        setContentView(AppResources.LayoutIds.activity_edited_list);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }
}

/*
 * Lists the wrong-level items in a RecyclerView on top of EditedListAdapter. setEditMode reloads
 * the ids for the wrong level from EditedDataManager and redraws. bindItem gives each row a tap
 * that opens the content popup with the full id list, and a delete button that removes the id from
 * storage and then drops the row.
 */
package lib.lannovik.editedlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import lib.lannovik.AppResources;
import lib.wordbit.Navigator;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;

public class WrongEditedAdapter extends EditedListAdapter {
    public WrongEditedAdapter(Activity activity) {
        super(activity, EditedItems.Level.Companion.getWrongLevel());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position)
    {
        super.bindItem(holder, position);
        final int itemId = itemIds.get(position);

        // A row whose id equals Navigator.getApp().getRows() has its delete button hidden.
        if (itemId == Navigator.getApp().getRows()) {
            this.currentHolder.buttonDelete.setVisibility(View.GONE);
        }

        this.currentHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The popup gets the full id list, the tapped id, the wrong level, and the icon
                // and title for this list.
                bundle.putSerializable("list", (Serializable)itemIds);
                bundle.putInt("item_id", itemId);
                bundle.putInt("edit_level", EditedItems.Level.Companion.getWrongLevel());
                bundle.putInt("icon", AppResources.Drawable2.menu_wronganswers_icon_copy);
                bundle.putInt("title", AppResources.StringIds.wrong_text);
                Navigator.startContentPopup(activity, bundle);
            }
        });

        this.currentHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes from storage for the wrong level first, then removes the row at the
                // bound position.
                EditedDataManager.INSTANCE.deleteEditedItem(EditedItems.Level.Companion.getWrongLevel(), itemId);
                removeItem(position);
            }
        });
    }

    @Override
    public void setEditMode(boolean editMode)
    {
        // Cleared before reloading so repeated calls do not stack duplicate ids.
        itemIds.clear();
        this.editMode = editMode;

        itemIds.addAll(EditedDataManager.INSTANCE.queryEditedItemIds(EditedItems.Level.Companion.getWrongLevel()));

        refreshItems();
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // provides the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutIds.item_edited_list, parent, false);
        return new ItemViewHolder(itemView);
    }
}

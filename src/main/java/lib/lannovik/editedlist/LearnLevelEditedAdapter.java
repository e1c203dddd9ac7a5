/*
 * Lists the items of one learn level in a RecyclerView, with the level fixed at construction and
 * kept by EditedListAdapter. setEditMode reloads the ids for that level from EditedDataManager and
 * redraws. bindItem adds a row tap that opens the content popup and a delete handler that removes
 * the id. The popup's icon and title are picked from the level, so the one class serves the
 * unknown, uncertain and learned lists.
 */
package lib.lannovik.editedlist;

import alib.wordcommon.learnlevel.LearnLevel;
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

public class LearnLevelEditedAdapter extends EditedListAdapter {

    /**
     * The level goes to the base class, and the code below reads it back from the inherited level
     * field.
     */
    public LearnLevelEditedAdapter(Activity activity, int level) {
        super(activity, level);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position)
    {
        super.bindItem(holder, position);

        // Final so both listeners below can capture the id of this bind.
        final int itemId = itemIds.get(position);

        this.currentHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable)itemIds);
                bundle.putInt("item_id", itemId);
                bundle.putInt("edit_level", level);

                // For example, a list built with LearnLevel.UNCERTAIN gets the uncertain icon and
                // title. A level matching none of the three adds no icon or title, and the popup
                // still opens.
                if (level == LearnLevel.UNKNOWN) {
                    bundle.putInt("icon", AppResources.Drawable2.menu_unknown_icon);
                    bundle.putInt("title", AppResources.StringIds.dialog_category_toplevel_unknown_title);
                } else if (level == LearnLevel.UNCERTAIN) {
                    bundle.putInt("icon", AppResources.Drawable2.menu_uncertain_icon);
                    bundle.putInt("title", AppResources.StringIds.dialog_category_toplevel_uncertain_title);
                } else if (level == LearnLevel.LEARNED) {
                    bundle.putInt("icon", AppResources.Drawable2.menu_learned_icon);
                    bundle.putInt("title", AppResources.StringIds.dialog_category_toplevel_learned_title);
                }
                Navigator.startContentPopup(activity, bundle);
            }
        });

        this.currentHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Unlike the favorite and wrong lists, deletion here goes through deleteLearnLevelItem
                // with this list's level, then the row is dropped.
                EditedDataManager.INSTANCE.deleteLearnLevelItem(level, itemId);
                removeItem(position);
            }
        });
    }

    @Override
    public void setEditMode(boolean editMode)
    {
        itemIds.clear();
        this.editMode = editMode;
        // Ids come from queryLearnLevelItemIds for this level, not from queryEditedItemIds as in
        // the favorite and wrong lists.
        itemIds.addAll(EditedDataManager.INSTANCE.queryLearnLevelItemIds(level));
        refreshItems();
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutIds.item_edited_list, parent, false);
        return new ItemViewHolder(itemView);
    }
}

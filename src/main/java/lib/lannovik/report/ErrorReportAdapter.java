/*
 * Backs a RecyclerView list of report reasons, each held as a map with a title string and a
 * checked flag stored as 1 or 0. loadItems picks which reasons to list from the target item and
 * appends them. bindItem shows each row and toggles its flag on tap. getItems hands the same live
 * list to the dialog, which reads the flags when sending.
 */
package lib.lannovik.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.page.core.app.AppContext;
import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;

public class ErrorReportAdapter extends RecyclerView.Adapter {
    private CategoryItem reportTarget;
    private List<Object> items = new ArrayList<>();
    /**
     * Holds only the most recently bound holder; each bind overwrites it.
     */
    private ItemHolder holder;

    public ErrorReportAdapter(CategoryItem reportTarget) {
        this.reportTarget = reportTarget;
    }

    /**
     * Removing and re-inserting at the same index keeps the list's size and order; given the same
     * map back, the content is unchanged and the call mainly triggers a full rebind.
     */
    private void replaceItem(int position, HashMap<String, String> info) {
        items.remove(position);
        items.add(position, info);
        notifyDataSetChanged();
    }

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	public void bindItem(ItemHolder holder, final int position)
	{
		this.holder = holder;
		this.holder.styleViews();
		
        final HashMap<String, String> item = (HashMap<String, String>)items.get(position);
        this.holder.checkBox.setText(item.get("title"));
        // Relies on every map having a checked key, which loadItems sets to 0.
        boolean checked = item.get("checked").contentEquals("1");
        this.holder.checkBox.setChecked(checked);
        // The listener captures this row's position and map at bind time; a tap flips the stored
        // flag, so 0 becomes 1 and 1 becomes 0.
        this.holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = !item.get("checked").contentEquals("1");
                item.put("checked", checked ? "1" : "0");
                replaceItem(position, item);
            }
        });
    }


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    bindItem((ItemHolder) holder, position);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(
                AppResources.LayoutIds.item_err_report, parent, false);
        return new ItemHolder(v);
    }

    public List<Object> getItems()
    {
        return this.items;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        CheckedTextView checkBox;
        View underline;

        public ItemHolder(View v) {
            super(v);

            this.layout = (LinearLayout) v.findViewById(AppResources.ViewIds.layout_item);
            this.checkBox = (CheckedTextView) v.findViewById(android.R.id.checkbox);
            this.underline = v.findViewById(AppResources.ViewIds.underline);
        }

		/**
		 * Theme colors and the check mark drawable are reapplied on every bind, so rows follow the
		 * current ThemeResolver values.
		 */
		void styleViews() {
			ThemeResolver.applyItemTheme(this.layout, this.checkBox);
			this.checkBox.setCheckMarkDrawable(ThemeResolver.getCheckboxId());
			this.underline.setBackgroundColor(ThemeResolver.getDividerListColor());
		}
    }

    /**
     * Appends to the current items without clearing them. A special category gets reasons 1, 2 and
     * 6; otherwise an item of type 4 gets 4 and 5; any other item gets 1 to 5 and 7. Every reason
     * starts unchecked.
     */
    public void loadItems() {
        Context context;
        List<String> strings;

        context = AppContext.getContext();
        strings = new ArrayList<String>();
        if (this.reportTarget.getCategory().isSpecialCategory())
        {
            strings.add(context.getString(AppResources.StringIds.error_report1));
            strings.add(context.getString(AppResources.StringIds.error_report2));
            strings.add(context.getString(AppResources.StringIds.error_report6));
        }
        else if (this.reportTarget.getItem().getItemType() == 4)
        {
            strings.add(context.getString(AppResources.StringIds.error_report4));
            strings.add(context.getString(AppResources.StringIds.error_report5));

        }
        else
        {
            strings.add(context.getString(AppResources.StringIds.error_report1));
            strings.add(context.getString(AppResources.StringIds.error_report2));
            strings.add(context.getString(AppResources.StringIds.error_report3));
            strings.add(context.getString(AppResources.StringIds.error_report4));
            strings.add(context.getString(AppResources.StringIds.error_report5));
            strings.add(context.getString(AppResources.StringIds.error_report7));
        }
        for (String str : strings)
        {
            Map<String, String> menuIteMap = new HashMap<String, String>();
            menuIteMap.put("title", str);
            menuIteMap.put("checked", "0");
            this.items.add(menuIteMap);
        }
        notifyDataSetChanged();
    }
}

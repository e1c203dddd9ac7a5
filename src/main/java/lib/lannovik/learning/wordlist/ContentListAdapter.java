/*
 * Base RecyclerView adapter for the word list dialog, holding rows as pairs of ints that
 * subclasses fill in loadItems. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * forward to createHolder and bindHolder. bindHolder stores the holder in currentHolder and styles
 * it, so subclass helpers that run after super.bindHolder write into that row.
 */
package lib.lannovik.learning.wordlist;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;

public abstract class ContentListAdapter extends RecyclerView.Adapter {
    /**
     * first is a category id, or -1 in the level adapter, and second is an item id; getItemCount
     * returns the list's size.
     */
    protected List<Pair<Integer, Integer>> items = new ArrayList<>();

//############################################
//# RecyclerView 한정
//############################################
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as createHolder returns an ItemViewHolder.
        bindHolder((ItemViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds items and returns the row position the dialog should scroll to; it sends no change
     * events, so callers follow it with refresh.
     */
    abstract public int loadItems();

    public void refresh() {
        // Rebinds every visible row; used after loadItems because no finer change events are sent.
        notifyDataSetChanged();
    }

    protected CategoryItem currentCategory;
    protected OnItemSelectListener listener;
    /**
     * Valid only during a bindHolder call; each bind overwrites it with the holder being bound.
     */
    protected ItemViewHolder currentHolder;

    public ContentListAdapter(CategoryItem category, OnItemSelectListener listener) {
        super();
        this.currentCategory = category;
        this.listener = listener;
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        currentHolder = holder;
        currentHolder.applyStyle();
    }

    interface OnItemSelectListener {
        public void onItemSelected(int categoryId, int itemId);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView categoryText;
        ImageView currentMark;
        TextView contentText;
        View underline;

        /**
         * Filled by CurrentContentAdapter from the bound item.
         */
        int categoryId;
        int itemId;

        public ItemViewHolder(View view) {
            super(view);

            itemLayout = (RelativeLayout) view.findViewById(R.id.layout_item);
            categoryText = (TextView) view.findViewById(R.id.text_category);
            currentMark = (ImageView) view.findViewById(R.id.image_current_mark);
            contentText = (TextView) view.findViewById(R.id.text_content);
            underline = (View) view.findViewById(R.id.underline);
        }

        /**
         * Runs on every bind, so recycled rows pick up the current theme colors.
         */
        void applyStyle() {
            ThemeResolver.applyItemTheme(itemLayout, contentText);
            ThemeResolver.applySelectedItemTheme(categoryText, categoryText);
            underline.setBackgroundColor(ThemeResolver.getDividerListColor());
        }
    }
}

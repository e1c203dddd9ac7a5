/*
 * Lists the words around the current item and reports the category and item ids of a tapped row.
 * The words come from RepeatManager's repeat range when repeat is on, and otherwise from the
 * repository's list around its current item. loadItems fills items and returns the position to
 * scroll to. bindHolder looks each item up by id, marks the one equal to the repository's current
 * item and shows a category header every ten positions within a category.
 */
package lib.lannovik.learning.wordlist;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lib.lannovik.R;
import lib.lannovik.database2.Category;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.repeat.RepeatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentContentAdapter extends ContentListAdapter {

    public CurrentContentAdapter(CategoryItem category, OnItemSelectListener listener) {
        super(category, listener);
    }

//######################################
//# Data 로딩
//######################################
    @Override
    public int loadItems() {
        clearItem();
        RepeatManager repeat = RepeatManager.getInstance();
        // Repeat mode lists getRepeatCount items, starting from the item that RepeatManager
        // resolves from its previous item, and always asks to scroll to row 0.
        if (repeat.isRepeatOn()) {
            CategoryItem start = repeat.loadItems(repeat.getPreviousItem());
            ArrayList<CategoryItem> wordList = ItemRepository.INSTANCE.getCategoryItems(start, repeat.getRepeatCount());
            for (CategoryItem item : wordList) {
                int categoryId = item.getCategoryId();
                int itemId = item.getItemId();
                addItem(categoryId, itemId);
            }
            return 0;
        } else {
            // One-element array used as an out parameter: getItemsJson can write the row to scroll
            // to into slot 0, and if it does not, -1 is returned.
            int []displayPosition= {-1};
            CategoryItem previous = ItemRepository.INSTANCE.getCurrentItem();
            ArrayList<JSONObject> wordList = ItemRepository.INSTANCE.getItemsJson(previous.getCategoryId(), previous.getItemId(), displayPosition);
            try {
                for (JSONObject item : wordList) {
                    // Reads the ids from these JSON keys; a missing key or a value that is not an
                    // int throws JSONException.
                    int categoryId = item.getInt("categories_items_category_id");
                    int itemId = item.getInt("categories_items_item_id");
                    addItem(categoryId, itemId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return displayPosition[0];
        }
    }

    private void addItem(int categoryId, int itemId) {
        this.items.add(Pair.create(categoryId, itemId));
    }

    private void clearItem() {
        this.items.clear();
    }


//######################################
//# RecyclerView 한정
//######################################
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void bindHolder(ItemViewHolder holder, int position) {
        super.bindHolder(holder, position);

        int categoryId = items.get(position).first;
        int itemId = items.get(position).second;
        // The item is fetched by item id alone, and the holder's ids are then taken from that
        // fetched item, not from the pair.
        CategoryItem item = ItemRepository.INSTANCE.getItemById(itemId);
        currentHolder.categoryId = item.getCategoryId();
        currentHolder.itemId = item.getItemId();

        bindCategoryTitle(item);

        bindCurrentMark(item);

        bindContent(item);

        currentHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The ids are read from items at tap time, so they reflect the list as it is
                    // when the row is tapped, not when it was bound.
                    Integer selectedCategoryId = items.get(position).first;
                    Integer selectedItemId = items.get(position).second;
                    listener.onItemSelected(selectedCategoryId, selectedItemId);
                }
            }
        });


    }

    @Override
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    private void bindContent(CategoryItem item) {
        currentHolder.contentText.setText(item.getItem().getPlainWord());
    }

    private void bindCurrentMark(CategoryItem item) {
        CategoryItem previous = ItemRepository.INSTANCE.getCurrentItem();
        // A row is marked only when both its item id and its category id equal those of the
        // repository's current item.
        boolean isCurrentItem = (previous.getItemId() == item.getItemId() && previous.getCategoryId() == item.getCategoryId());
        currentHolder.currentMark.setVisibility(isCurrentItem ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindCategoryTitle(CategoryItem item) {
        int position = item.getDisplayPositionInCategory();
        // Worked example: display positions 1, 11 and 21 give position % 10 == 1, so a header
        // opens each block of ten; at position 11 in a category of 40 items it reads Title (11 /
        // 40).
        boolean isCategoryRow = (position % 10 == 1);
        currentHolder.categoryText.setVisibility(isCategoryRow ? View.VISIBLE : View.GONE);
        if (isCategoryRow) {
            Category category = ItemRepository.INSTANCE.getCategory(item.getCategoryId());
            // No Locale is passed here, unlike in the level adapter, so the numbers are formatted
            // with the default locale.
            String title = String.format("%s (%d / %d)", category.getTitle(), position, category.getItemCount());
            currentHolder.categoryText.setText(title);

        }
    }
}

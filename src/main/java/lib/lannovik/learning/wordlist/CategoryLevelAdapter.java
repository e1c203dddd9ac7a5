/*
 * Lists the edited items of one level, chosen through QuizSettings, with a header every ten rows
 * and a mark on the saved row. loadItems fills the shared items list and records the level and the
 * selected row, and bindHolder reads both for each row. A tap reports the row position to
 * OnLevelSelectListener rather than an item id.
 */
package lib.lannovik.learning.wordlist;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import lib.page.core.app.AppContext;
import lib.lannovik.R;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.data.user.QuizSettings;

public class CategoryLevelAdapter extends ContentListAdapter {
    /**
     * Kept apart from the inherited listener, which the constructor passes as null; only this
     * listener is called on taps.
     */
    private OnLevelSelectListener listener2;
    /**
     * Set by loadItems and read by bindHeader to pick the header title, so rows bound before the
     * first load see 0.
     */
    private int level;

    public CategoryLevelAdapter(CategoryItem category, OnLevelSelectListener listener) {
        super(category, null);
        listener2 = listener;
    }

//######################################
//# Data 로딩
//######################################
    @Override
    public int loadItems() {
        clearItem();

        // Integer.parseInt throws NumberFormatException unless the stored book name is a decimal
        // number; the parsed value is used as the level id.
        level = Integer.parseInt(QuizSettings.getInstance().getBookName());
        for(int itemId : EditedDataManager.INSTANCE.queryEditedItemIds(level)) {
            // -1 fills the pair's first slot because rows here are keyed only by item id, and
            // bindHolder reads only second.
            addItem(-1, itemId);
        }

        // The saved position becomes both the marked row and the return value, which the dialog
        // then scrolls to.
        selectedIndex = QuizSettings.getInstance().getBookPosition();
        return selectedIndex;
    }


    private void addItem(int bookName, int itemId) {
        this.items.add(Pair.create(bookName, itemId));
    }

    private void clearItem() {
        this.items.clear();
    }

//######################################
//# 선택표시, 선택 지원
//######################################
    private int selectedIndex = 0;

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

        int itemId = items.get(position).second;
        CategoryItem item = ItemRepository.INSTANCE.getItemById(itemId);

        // The header and mark helpers write into currentHolder, which super.bindHolder set just
        // above, so they must run after it.
        bindHeader(position);

        bindMark(position);

        bindContent(item);

        currentHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    // position is the row index captured when this row was bound, not an item id.
                    listener2.onLevelSelected(position);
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

    private void bindMark(int position) {
        boolean isMark = position == selectedIndex;
        currentHolder.currentMark.setVisibility(isMark ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindHeader(int position) {
        Context context = AppContext.getContext();
        // Worked example: positions 0, 10 and 20 give (position + 1) % 10 == 1, so a header opens
        // each block of ten rows, and position 10 shows (11/N).
        boolean isFirstRow = (position + 1) % 10 == 1;
        currentHolder.categoryText.setVisibility(isFirstRow ? View.VISIBLE : View.GONE);
        if (isFirstRow) {
            // Levels 1 to 4 and the favorite and wrong levels each map to a string resource; any
            // other level leaves title null, which %s prints as null.
            String title = null;
            if (level == 1)
            title = context.getString(R.string.dialog_category_toplevel_unknown_title);
            else if (level == 2){
                title = context.getString(R.string.dialog_category_toplevel_uncertain_title);
            }
            else if(level == 4) {
                title = context.getString(R.string.dialog_category_toplevel_unknown_uncertain_title);
            } else if (level == 3) {
                title = context.getString(R.string.dialog_category_toplevel_learned_title);
            } else if (level == EditedItems.Level.Companion.getFavoriteLevel()) {
                title = context.getString(R.string.favorite_text);
            } else if (level == EditedItems.Level.Companion.getWrongLevel()) {
                title = context.getString(R.string.wrong_text);
            }

            // Locale.US keeps the counts in ASCII digits whatever the device locale is.
            String text = String.format(Locale.US,"%s (%d/%d)", title, position + 1, items.size());
            currentHolder.categoryText.setText(text);
        }

    }

    /**
     * Receives the tapped row index, which WordListDialog passes to QuizSettings.selectBook.
     */
    interface OnLevelSelectListener {
        void onLevelSelected(int position);
    }

}

/*
 * Base adapter for the edited lists: it holds an ordered list of item ids, renders each row from
 * the item looked up by id, and supports reordering by drag and removal by position. Subclasses
 * fill itemIds and decide what edit mode does. A row's move handle reports a press through
 * ItemDragListener so the activity can start the drag, and the resulting moves come back through
 * onMove.
 */
package lib.lannovik.editedlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.AppResources;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;

abstract public class EditedListAdapter extends RecyclerView.Adapter implements ItemMoveCallback.ItemMoveListener {
    protected Activity activity;
    protected int level;
    protected boolean editMode = false;
    /**
     * Row order: position n shows the item whose id is the n-th entry.
     */
    protected List<Integer> itemIds = new ArrayList<Integer>();

    /**
     * Holder most recently bound; replaced on every bind.
     */
    protected ItemViewHolder currentHolder;
    protected ItemDragListener dragListener;

    public EditedListAdapter(Activity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public int getItemCount() {
        return itemIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Implemented by the activity to start a drag on the given row when its handle is pressed.
     */
    interface ItemDragListener {
        public void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public void setDragListener(ItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void bindItem(ItemViewHolder holder, int position) {
        currentHolder = holder;
        currentHolder.applyTheme();
        currentHolder.setupDragHandle();

        // The item is fetched from ItemRepository on every bind, so each row reflects what the
        // repository returns at that moment.
        int itemId = this.itemIds.get(position);

        CategoryItem categoryItem = ItemRepository.INSTANCE.getCategoryItem(itemId);
        String itemKey = categoryItem.getItem().getPlainWord();

        // The delete button shows only in edit mode, so rows must be rebound after a mode change
        // to update it.
        if (editMode) {
            currentHolder.buttonDelete.setVisibility(View.VISIBLE);
        } else {
            currentHolder.buttonDelete.setVisibility(View.GONE);
        }

        currentHolder.textItem.setText(itemKey);
    }

    abstract public void setEditMode(boolean editMode);

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(AppResources.LayoutIds.item_edited_list, parent, false);
        return new ItemViewHolder(rowView);
    }

    @Override
    public void onMove(int from, int to) {
        // Moves one id in place: for example, from 0 to 2 on ids [a, b, c] removes a to give [b,
        // c], then inserts it at index 2 to give [b, c, a].
        if (from != to) {
            // 리스트 데이터를 이동
            int id = itemIds.remove(from);
            itemIds.add(to, id);

            // UI 이동: from 위치에서 to 위치로 이동한 효과
            notifyItemMoved(from, to);
        }
    }

    /**
     * 특정 아이템을 제거
     */
    public void removeItem(int position) {
        // The data shrinks before notifyItemRemoved so the RecyclerView sees a count that matches
        // the removal.
        itemIds.remove(position);      // 리스트에서 삭제
        notifyItemRemoved(position);    // RecyclerView에 반영

        // 뒤 아이템 위치도 갱신
        notifyItemRangeChanged(position, itemIds.size());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutItem;
        ImageButton buttonDelete;
        TextView textItem;
        ImageView imageMove;
        View underline;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.layoutItem = (LinearLayout) itemView.findViewById(AppResources.ViewIds.layout_item);
            this.buttonDelete = (ImageButton) itemView.findViewById(AppResources.ViewIds.button_delete);
            this.textItem = (TextView) itemView.findViewById(AppResources.ViewIds.text_item);
            this.imageMove = (ImageView) itemView.findViewById(AppResources.ViewIds.image_item_move);
            this.underline = itemView.findViewById(AppResources.ViewIds.underline);
        }

        private void setupDragHandle() {
            // Set on every bind and replaces any earlier listener; the drag listener is read at
            // touch time, so it may be assigned after rows are bound.
            imageMove.setOnTouchListener((v, event) -> {
                if (EditedListAdapter.this.dragListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    EditedListAdapter.this.dragListener.onStartDrag(ItemViewHolder.this);
                }
                // Returns true for every event, so the handle consumes all of its touches.
                return true;
            });
        }

        /**
         * Colors are reapplied on each bind so that recycled rows follow the current theme.
         */
        void applyTheme() {
            ThemeResolver.applyItemTheme(layoutItem, textItem);
            underline.setBackgroundColor(ThemeResolver.getDividerListColor());
        }
    }
}

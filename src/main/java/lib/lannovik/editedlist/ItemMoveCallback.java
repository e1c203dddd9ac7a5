/*
 * Lets the user reorder list rows by dragging them vertically, and passes each move to an
 * ItemMoveListener as a pair of adapter positions.
 */
package lib.lannovik.editedlist;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    interface ItemMoveListener {
        void onMove(int fromPosition, int toPosition);
    }

    private ItemMoveListener moveListener;
    public ItemMoveCallback(ItemMoveListener listener) {
        moveListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only up and down drags are allowed, so rows cannot be dragged sideways.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    // Swiping is disabled, so there is nothing to handle.
    @Override
    public void onSwiped(RecyclerView.ViewHolder itemVH, int swipeDir) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder vh1, RecyclerView.ViewHolder vh2) {
        // Returning true tells ItemTouchHelper the move happened, so the listener must move its
        // data to match the two positions.
        moveListener.onMove(vh1.getAdapterPosition(), vh2.getAdapterPosition());
        return true;
    }
}

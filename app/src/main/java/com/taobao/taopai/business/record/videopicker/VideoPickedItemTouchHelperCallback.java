/*
 * Sets up long-press dragging for picked video items. Each drag step is passed to the adapter to
 * reorder the list. The dragged item is scaled up while held and scaled back when the gesture
 * ends. Swiping is disabled.
 */
package com.taobao.taopai.business.record.videopicker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoPickedItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private VideoPickeredAdapter mAdapter;

    /**
     * Kept because the release callback passes a null view holder, so the scale reset needs this
     * reference.
     */
    RecyclerView.ViewHolder lastDragViewHolder;

    public VideoPickedItemTouchHelperCallback(VideoPickeredAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is horizontal only.
        final int dragflags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//viewholder位置flag
        final int swipeflags = ItemTouchHelper.LEFT;
        return makeMovementFlags(dragflags, swipeflags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied, so the adapter is expected to
        // update its order.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null) {
            //将拖动的item改变大小
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                lastDragViewHolder = viewHolder;
                // Enlarges the held item by ten percent.
                viewHolder.itemView.setScaleX(1.1f);
                viewHolder.itemView.setScaleY(1.1f);
            }
        }
        // On release, undo the enlargement and clear the reference.
        if (lastDragViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            lastDragViewHolder.itemView.setScaleX(1f);
            lastDragViewHolder.itemView.setScaleY(1f);
            lastDragViewHolder = null;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

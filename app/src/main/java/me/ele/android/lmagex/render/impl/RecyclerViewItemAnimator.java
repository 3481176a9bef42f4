/*
 * Extends the default item animator with switches between zero-length and standard durations. When
 * a move animation ends, it forwards the event to the card view. The other finish callbacks only
 * defer to the base class.
 */
package me.ele.android.lmagex.render.impl;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.lmagex.container.widget.LMagexCardView;

public class RecyclerViewItemAnimator extends DefaultItemAnimator {

    /**
     * With all four durations at zero, add, change, move and remove animations finish right away.
     */
    public void clearDurations() {
        setAddDuration(0);
        setChangeDuration(0);
        setMoveDuration(0);
        setRemoveDuration(0);
    }

    /**
     * Restores 120 ms for add and remove and 250 ms for move and change.
     */
    public void setDefaultDurations() {
        setAddDuration(120);
        setRemoveDuration(120);
        setMoveDuration(250);
        setChangeDuration(250);
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        super.onAddFinished(item);

    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        super.onRemoveFinished(item);
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        super.onMoveFinished(item);
        // Assumes each item view is an LMagexCardView; any other view type would make this cast
        // throw.
        LMagexCardView cardView = (LMagexCardView) item.itemView;
        if (cardView != null) {
            cardView.onMoveFinished();
        }
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
    }

    @Override
    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        super.onChangeFinished(item, oldItem);
    }

}

/*
 * Adds a fixed vertical gap: a full-width empty Space whose height comes from the extlink_dp_15
 * dimension, with nothing to bind and always shown.
 */
package me.ele.warlock.extlink.agent;

import android.view.ViewGroup;
import android.widget.Space;

import me.ele.R;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;

public class SpaceCell extends SingleCellSection {
    @Override
    public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
        Space space = new Space(parent.getContext());
        // Resolved to pixels for the current screen density and used as the height of the space.
        int paddingTop = parent.getResources().getDimensionPixelSize(R.dimen.extlink_dp_15);
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                paddingTop));
        return new CellAdapter.CellViewHolder(space);
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder cellViewHolder) {
        //do nothing
    }

    @Override
    public boolean hasContent() {
        return true;
    }
}

/*
 * Single-cell section holding a blank full-width Space whose height comes from the extlink_dp_15
 * dimension, serving as a fixed vertical gap. Binding has nothing to update, and the cell always
 * reports an item.
 */
package me.ele.warlock.extlink.agent;

import android.view.ViewGroup;
import android.widget.Space;

import me.ele.R;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public class SpaceCell extends SingleCellSection {
    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        Space space = new Space(parent.getContext());
        // Resolved to whole pixels for the current screen density.
        int paddingTop = parent.getResources().getDimensionPixelSize(R.dimen.extlink_dp_15);
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                paddingTop));
        return new Section.Holder(space);
    }

    @Override
    public void bindViewHolder(Section.Holder cellViewHolder) {
        //do nothing
    }

    @Override
    public boolean hasItems() {
        return true;
    }
}

/*
 * Single-cell section that adds a blank, full-width gap whose height comes from the extlink_dp_15
 * dimension resource.
 */
package me.ele.warlock.extlink.message;

import android.view.ViewGroup;
import android.widget.Space;

import me.ele.R;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public class SpaceCell extends SingleCellSection {

    @Override
    public Section.Holder createViewHolder(ViewGroup viewGroup) {
        Space space = new Space(viewGroup.getContext());
        int height = viewGroup.getResources().getDimensionPixelSize(R.dimen.extlink_dp_15);
        // A width of -1 is MATCH_PARENT.
        space.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        return new Section.Holder(space);
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {

    }

    @Override
    public boolean hasItems() {
        return true;
    }
}

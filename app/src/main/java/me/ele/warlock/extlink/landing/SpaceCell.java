/*
 * Single-cell section that inserts a blank vertical gap as wide as its parent, with its height
 * taken from the extlink_dp_15 dimension. It always reports one item and has nothing to bind.
 */
package me.ele.warlock.extlink.landing;

import android.view.ViewGroup;
import android.widget.Space;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public class SpaceCell extends SingleCellSection<Section.ViewHolder2> {
    private static transient IpChange $ipChange;

    @Override
    public boolean hasItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119775")) {
            return ((Boolean) ipChange.ipc$dispatch("119775", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public Section.ViewHolder2 createViewHolder(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119782")) {
            return (Section.ViewHolder2) ipChange.ipc$dispatch("119782", new Object[]{this, parent});
        }
        Space space = new Space(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(R.dimen.extlink_dp_15);
        // -1 is MATCH_PARENT for the width; getDimensionPixelSize has already converted the height
        // to pixels.
        space.setLayoutParams(new ViewGroup.LayoutParams(-1, size));
        return new Section.ViewHolder2(space);
    }

    @Override
    public void bindViewHolder(Section.ViewHolder2 viewHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119793")) {
            // The spacer shows no data, so binding does nothing beyond the dispatch check.
            ipChange.ipc$dispatch("119793", new Object[]{this, viewHolder});
        }
    }
}

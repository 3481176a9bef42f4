/*
 * Lets a subclass supply one cell by implementing how its view holder is created and bound;
 * getCellAdapter wraps both in a SingleCellSection that forwards each call back to this agent.
 */
package me.ele.android.agent.core.manager;

import android.view.ViewGroup;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public abstract class SingleCellAgent<VH extends Section.ViewHolder2> extends BaseAgent {
    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH viewHolder);

    @Override
    public Section getCellAdapter() {
        // Each call builds a new section object.
        return new SingleCellSection<VH>() {

            @Override
            public boolean hasItems() {
                // Reports no items whenever isVisible returns false.
                return SingleCellAgent.this.isVisible();
            }

            @Override
            public VH createViewHolder(ViewGroup parent) {
                return SingleCellAgent.this.createViewHolder(parent);
            }

            @Override
            public void bindViewHolder(VH viewHolder) {
                SingleCellAgent.this.bindViewHolder(viewHolder);
            }
        };
    }

    /**
     * Visible by default; subclasses override this to hide the cell.
     */
    public boolean isVisible() {
        return true;
    }
}

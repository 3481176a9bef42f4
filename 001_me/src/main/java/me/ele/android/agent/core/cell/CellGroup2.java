/*
 * Lays out a CellGroup's items as children of a LinearLayout, reusing one cached holder per
 * position across renders. update recomputes offsets from position 0 before rendering, and
 * renderAll does nothing until setContainer supplies a container.
 */
package me.ele.android.agent.core.cell;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import me.ele.android.agent.core.recyclerview.CellListViewHolder;

public class CellGroup2 {

    private LinearLayout container;
    private CellGroup adapter = new CellGroup();
    /**
     * Holders are keyed by item position, and viewTypes keeps the type each holder was created
     * with, so a position whose type changes gets a new holder.
     */
    private SparseArray<CellListViewHolder> holders = new SparseArray<>();
    private SparseArray<Integer> viewTypes = new SparseArray<>();

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setCells(ArrayList<CellAdapter> cells) {
        adapter.setSections(cells);
    }

    public void update() {
        adapter.updateOffsetsFrom(0);
        renderAll();
    }

    public void renderAll() {
        if (container == null) {
            return;
        }

        int count = adapter.getCount2();
        // Clears the container so that every render re-adds the children in position order.
        container.removeAllViews();

        for (int i = 0; i < count; i++) {
            CellListViewHolder holder = holders.get(i);
            Integer type = viewTypes.get(i);
            int itemType = adapter.getItemViewType(i);

            // Recreate the holder when none is cached or its view type changed
            if (holder == null || type == null || itemType != type) {
                holder = adapter.createViewHolder(container, itemType);
                holders.put(i, holder);
                viewTypes.put(i, itemType);
            }

            adapter.bindViewHolder(holder, i);
            if (holder.itemView != null) {
                // A reused holder's view may still be attached to a parent, and ViewGroup.addView
                // rejects a child that already has a parent.
                if (holder.itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) (holder.itemView.getParent())).removeView(holder.itemView);
                }
                container.addView(holder.itemView);
            }
        }
    }
}

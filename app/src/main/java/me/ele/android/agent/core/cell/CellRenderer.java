/*
 * Lays out every item of a CellGroup directly into a LinearLayout, without any scroll-based
 * recycling. Holders and their view types are cached per position, and each holder is reused while
 * the type at its position stays the same. render does nothing until setContainer has been called.
 */
package me.ele.android.agent.core.cell;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import me.ele.android.agent.core.recyclerview.CellListViewHolder;

/**
 * Renders cell group simple way to provided container.
 */
public class CellRenderer {

    private LinearLayout container;

    private CellGroup group = new CellGroup();

    private SparseArray<CellListViewHolder> holders = new SparseArray<>();
    /**
     * Records the view type each cached holder was created for; the next render compares it to
     * decide whether the holder can be reused.
     */
    private SparseArray<Integer> viewTypes = new SparseArray<>();

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setSections(ArrayList<Section> sections) {
        group.setSections(sections);
    }

    public void refresh() {
        // Offsets are rebuilt first, so changed section item counts are reflected before
        // rendering.
        group.refreshOffsetsFrom(0);
        render();
    }

    public void render() {
        if (container == null) {
            return;
        }
        int count = group.getCount();
        // Each render removes all children and re-adds them in position order.
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            CellListViewHolder holder = holders.get(i);
            Integer oldType = viewTypes.get(i);
            int newType = group.getItemViewType(i);
            if (holder == null || oldType == null || newType != oldType) {
                holder = this.group.onCreateViewHolder(container, newType);
                holders.put(i, holder);
                viewTypes.put(i, newType);
            }
            group.onBindViewHolder(holder, i);
            if (holder.itemView != null) {
                // An item view may still have a parent, and a view can belong to only one parent,
                // so it is detached before being added here.
                if (holder.itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                }
                container.addView(holder.itemView);
            }
        }
    }
}

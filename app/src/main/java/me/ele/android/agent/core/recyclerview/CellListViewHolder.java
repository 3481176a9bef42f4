/*
 * RecyclerView holder whose item view is an ItemContainer wrapping a Section.Holder's view, added
 * at construction, so binding code reaches it through getCellItem or getItemContainer.
 */
package me.ele.android.agent.core.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.layout.ItemContainer;

public class CellListViewHolder extends RecyclerView.ViewHolder {

    protected Section cell;
    protected Section.Holder cellItem;
    private ItemContainer itemContainer;

    public CellListViewHolder(@NonNull ItemContainer itemContainer, Section.Holder viewHolder) {
        super(itemContainer);
        this.itemContainer = itemContainer;
        cellItem = viewHolder;
        // A null holder, or one without a view, leaves the container empty instead of failing.
        if(cellItem != null && cellItem.getView() != null) {
            this.itemContainer.addView(viewHolder.getView());
        }
    }

    public Section.Holder getCellItem() {
        return cellItem;
    }

    public ItemContainer getItemContainer() {
        return itemContainer;
    }
}

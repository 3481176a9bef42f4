/*
 * Base adapter for one level of a tree picker, where subclasses only create and bind their view
 * holders while the shared logic lives here. It keeps the selected position, marks the bound row
 * selected, and on click moves the highlight from the previous row to the clicked one. Clicks and
 * long clicks are forwarded with this adapter's level and selectable flag. While attached it holds
 * the RecyclerView and reapplies getBackgroundColor on every full data change.
 */
package me.ele.component.treepicker;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class NodeAdapter<T extends NodeAdapter.TreeNodeViewHolder> extends RecyclerView.Adapter {

    private RecyclerView recyclerView;
    private List<? extends TreeNode2> items;
    private int level;
    /**
     * Starts at 0, so the first row shows as selected until a different position is set; a
     * negative value means no selection.
     */
    private int selectedPosition;
    private boolean selectable;
    private OnItemClickListener2 onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Registered on attach and removed on detach, so each attached RecyclerView has exactly
        // one observer and none is left behind after detach.
        super.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        super.unregisterAdapterDataObserver(dataObserver);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only a full notifyDataSetChanged reaches this overload; range notifications do not
            // refresh the background.
            super.onChanged();
            if (recyclerView != null) {
                recyclerView.setBackgroundColor(getBackgroundColor());
            }
        }
    };

    public void setSelectedPosition(int position) {
        // Does not notify the adapter, so visible rows only reflect the new value when they are
        // next bound.
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItems(List<? extends TreeNode2> items) {
        // Does not notify; callers must trigger a refresh themselves after swapping the list.
        this.items = items;
    }

    public List<? extends TreeNode2> getItems() {
        return items;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }


    public void setOnItemClickListener(OnItemClickListener2 listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @NonNull
    public abstract T createNodeViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public final T createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createNodeViewHolder(parent, viewType);
    }

    public abstract void bindNode(@NonNull T holder, int position, TreeNode2 node);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because every holder comes from createNodeViewHolder through
        // onCreateViewHolder.
        bindViewHolder((T) holder, position);
    }

    public final void bindViewHolder(@NonNull T holder, int position) {
        TreeNode2 node = items.get(position);
        holder.setNode(node);
        holder.setSelected(holder.getAdapterPosition() == selectedPosition);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row is deselected only if it is currently laid out; an off-screen
                // row is corrected when it is rebound and compared against selectedPosition.
                if (selectedPosition >= 0 && recyclerView != null) {
                    RecyclerView.ViewHolder oldHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (oldHolder != null) {
                        oldHolder.itemView.setSelected(false);
                    }
                }
                holder.itemView.setSelected(true);
                // The holder's position is read at click time rather than captured at bind time,
                // so it stays correct after inserts or moves.
                selectedPosition = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(level, holder.getAdapterPosition(), holder.getNode(), v, selectable);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    return onItemLongClickListener.onItemLongClick(level, holder.getAdapterPosition(), holder.getNode(), v, selectable);
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });

        // Called last so a subclass can override the selection state or listeners set above.
        bindNode(holder, position, node);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @ColorInt
    public int getBackgroundColor() {
        // Transparent by default; subclasses override to tint this level's RecyclerView whenever
        // the data changes.
        return Color.TRANSPARENT;
    }

    /**
     * Selection lives in the item view's selected flag, so selector drawables and state lists
     * react to it directly.
     */
    public static class TreeNodeViewHolder extends RecyclerView.ViewHolder {

        private TreeNode2 node;

        public TreeNodeViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public TreeNode2 getNode() {
            return node;
        }

        public void setNode(TreeNode2 node) {
            this.node = node;
        }

        public boolean isSelected() {
            return itemView.isSelected();
        }

        public void setSelected(boolean selected) {
            itemView.setSelected(selected);
        }
    }

    interface OnItemClickListener2 {

        void onItemClick(int level, int position, TreeNode2 node, View itemView, boolean selectable);
    }

    interface OnItemLongClickListener {

        boolean onItemLongClick(int level, int position, TreeNode2 node, View itemView, boolean selectable);
    }
}

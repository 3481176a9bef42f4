/*
 * RecyclerView adapter that hands item counts, view types, ids, holder creation and binding to a
 * CellGroup, which must be set through setCellProvider before the list asks for items. When a
 * holder is attached under a StaggeredGridLayoutManager, whether it spans all columns comes from
 * the group's sticky flag, with an adapter-wide flag as the fallback. Visibility callbacks are
 * passed on to the group's exposure notifications.
 */
package me.ele.android.agent.core.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import me.ele.android.agent.core.cell.CellGroup;

public class CellListRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Set in onAttachedToRecyclerView; getItemViewType reads it, so view types may be requested
     * only once the adapter is attached.
     */
    protected RecyclerView recyclerView;
    protected CellGroup cellProvider;
    /**
     * Span used for items whose sticky flag is null; false until setFullSpan is called.
     */
    private boolean fullSpan;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCellViewHolder((CellListViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCellViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        applyFullSpan((CellListViewHolder) holder);
    }

    public void setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

    }

    public void setCellProvider(CellGroup cellProvider) {
        this.cellProvider = cellProvider;
    }

    @Override
    public int getItemCount() {
        return cellProvider.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = cellProvider.getItemViewType(position);
        // Sets the recycled-view pool to keep up to 25 detached holders of this type, repeated on
        // every call.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 25);
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return cellProvider.getItemId(position);
    }

    /**
     * 创建CellHolder
     *
     * @param parent
     * @param viewType
     * @return ViewHolder
     */
    @NonNull
    public CellListViewHolder createCellViewHolder(@NonNull ViewGroup parent, int viewType) {
        return cellProvider.onCreateViewHolder(parent, viewType);
    }

    /**
     * 绑定CellHolder
     *
     * @param holder
     * @param position
     */
    public void bindCellViewHolder(@NonNull CellListViewHolder holder, int position) {
        cellProvider.onBindViewHolder(holder, position);
    }

    /**
     * 适配瀑布流
     *
     * @param holder
     */
    public void applyFullSpan(CellListViewHolder holder) {
        // onViewAttachedToWindow routes here, so the base attach callback runs at this point.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if(lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            Boolean isSticky = cellProvider.isSticky(holder.getAdapterPosition());
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // When isSticky returns null the adapter-wide fullSpan decides; otherwise true spans
            // all columns and false spans one.
            if(isSticky == null) {
                params.setFullSpan(fullSpan);
            } else {
                params.setFullSpan(cellProvider.isSticky(holder.getAdapterPosition()));
            }
        }

    }

    public void onCellVisible(int position) {
        cellProvider.notifyExposed(position);
    }

    public void onCellInvisible(int position) {
        cellProvider.notifyUnexposed(position);
    }

    public void onCellRemoved(int position) {
        cellProvider.notifyViewVisible(position);
    }
}

package com.taobao.android.dinamicx.widget.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose list has sticky section headers that stay on top while their section scrolls.
 */
public interface IStickyAdapter<VH extends RecyclerView.ViewHolder> {

    /** The position of the header of the section that holds the given position. */
    int getStickyPosition(int position);

    /** Whether the item at the given position is a sticky header. */
    boolean isSticky(int position);

    /** Whether a sticky header comes before the given position. */
    boolean hasPreSticky(int position);

    int getItemViewType(int position);

    VH onCreateViewHolder(ViewGroup parent, int viewType);

    /** Binds the header at the given position to a holder shown over the list. */
    void onBindStickyHolder(VH holder, int position);
}

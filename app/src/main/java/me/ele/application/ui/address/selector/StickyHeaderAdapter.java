/*
 * Interface a RecyclerView adapter implements to supply header IDs and to create and bind header
 * view holders by item position.
 */
package me.ele.application.ui.address.selector;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewHolder, int position);
}

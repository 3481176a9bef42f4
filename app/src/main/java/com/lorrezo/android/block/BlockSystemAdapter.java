/*
 * Default RecyclerView adapter that hands view type lookup, holder creation and binding to its
 * delegates manager, each against its own item list.
 */
package com.lorrezo.android.block;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.block.delegate.DynamicDelegatesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认RecyclerView extend adapter
 *
 */
public class BlockSystemAdapter<T> extends RecyclerView.Adapter {

    protected List<T> mItems = new ArrayList<>();
    protected DynamicDelegatesManager<List<T>> mDelegatesManager = new DynamicDelegatesManager<>();


    @Override
    public int getItemViewType(int position) {
        // The manager picks the view type from the item at this position.
        return mDelegatesManager.getItemViewType(mItems, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mDelegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mDelegatesManager.onBindViewHolder(mItems, position, holder);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the adapter shows nothing instead of failing.
        return mItems != null ? mItems.size() : 0;
    }

}

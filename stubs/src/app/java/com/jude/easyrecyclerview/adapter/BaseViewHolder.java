// Stand-in for the EasyRecyclerView library's view holder (com.jude.easyrecyclerview.adapter.BaseViewHolder):
// only the members that the program calls. It sits in pending because it needs the support RecyclerView.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Called by RecyclerArrayAdapter.OnBindViewHolder with the item at the holder's position. */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}

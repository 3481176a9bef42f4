package com.taobao.taopai.business.qianniu.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** View holder of an adapter shown in an {@link IRecyclerView}; positions are the adapter's own. */
public class IViewHolder extends RecyclerView.ViewHolder {

    public IViewHolder(View itemView) {
        super(itemView);
    }

    /** The item's position in the adapter given to setIAdapter (the footer comes after all items). */
    public int getIAdapterPosition() {
        return getAdapterPosition();
    }
}

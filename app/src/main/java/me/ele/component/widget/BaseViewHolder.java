package me.ele.component.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list item holders whose adapters use the support library's RecyclerView (EMViewHolder
 * is the AndroidX one).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

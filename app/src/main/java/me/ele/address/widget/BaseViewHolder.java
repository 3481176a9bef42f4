/*
 * A RecyclerView holder that caches the item view's context, and a LayoutInflater built from that
 * context, for subclasses to use when binding or inflating child views.
 */
package me.ele.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;
    protected final LayoutInflater inflater;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.inflater = LayoutInflater.from(context);
    }
}

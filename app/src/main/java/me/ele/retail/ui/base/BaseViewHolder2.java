package me.ele.retail.ui.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Holder for one row of a BaseRecyclerAdapter. It inflates its own layout into the parent and
 * binds one item of type T at a time.
 */
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder2(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bind(T item, int position);

    public int getColor(int colorId) {
        return ContextCompat.getColor(itemView.getContext(), colorId);
    }
}

/*
 * Holds a RiderRatedItemView for a RecyclerView row: create builds the item view inside the parent
 * and wraps its root view, and bind passes a rating detail on to that item view.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import me.ele.order.biz.model.rating.OrderRatingDetail;

public class RiderRatedViewHolder extends RecyclerView.ViewHolder {
    private RiderRatedItemView itemView;

    private RiderRatedViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only constructor that sets itemView, and create always goes through it, so bind can rely on
     * the wrapper being present.
     */
    private RiderRatedViewHolder(RiderRatedItemView view) {
        this(view.getView());
        this.itemView = view;
    }

    public static RiderRatedViewHolder create(ViewGroup parent) {
        RiderRatedItemView view = new RiderRatedItemView(parent);
        return new RiderRatedViewHolder(view);
    }

    public void bind(OrderRatingDetail rating) {
        itemView.bindData(rating);
    }
}

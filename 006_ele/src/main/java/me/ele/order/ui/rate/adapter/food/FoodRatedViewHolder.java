/*
 * RecyclerView holder for the food review section: create builds a FoodRatedItemView in the
 * parent, the holder wraps its root view, and bind passes the data on to it.
 */
package me.ele.order.ui.rate.adapter.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import me.ele.order.biz.model.rating.OrderRatingDetail;

public class FoodRatedViewHolder extends RecyclerView.ViewHolder {
    private FoodRatedItemView ratedItemView;

    private FoodRatedViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Keeps the item view so that bind can reach it; the plain View constructor alone leaves it
     * null.
     */
    private FoodRatedViewHolder(FoodRatedItemView ratedItemView) {
        this(ratedItemView.getRootView());
        this.ratedItemView = ratedItemView;
    }

    public static FoodRatedViewHolder create(ViewGroup parent) {
        FoodRatedItemView ratedItemView = new FoodRatedItemView(parent);
        return new FoodRatedViewHolder(ratedItemView);
    }

    public void bind(OrderRatingDetail data) {
        ratedItemView.bind(data);
    }
}

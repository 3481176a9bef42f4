/*
 * Builds a RecyclerView list of rated order sections (rider, shop and food) from RateItem entries.
 * Each item's getViewType picks which holder class onCreateViewHolder builds. onBindViewHolder
 * then casts that holder back to the same class and hands it the item's data, cast to
 * OrderRatingDetail. Items are only ever appended, through addItem, which also tells the list
 * about the new last row.
 */
package me.ele.order.ui.rate.adapter;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.ui.rate.adapter.food.FoodRatedViewHolder;
import me.ele.order.ui.rate.adapter.rider.RiderRatedViewHolder;
import me.ele.order.ui.rate.adapter.shop.ShopRatedViewHolder;

public class RateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_RIDER = 0;
    public static final int VIEW_TYPE_SHOP = 1;
    public static final int VIEW_TYPE_FOOD = 2;

    /**
     * Source-retention IntDef, so lint can check that view-type ints passed around the adapter are
     * one of the three constants above.
     */
    @IntDef({
            VIEW_TYPE_RIDER,
            VIEW_TYPE_SHOP,
            VIEW_TYPE_FOOD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    /**
     * Backing list that getItemCount, getItemViewType and binding all read, in order; addItem is
     * the only code here that changes it.
     */
    private List<RateItem> items;

    {
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @ItemType int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_RIDER:
                holder = RiderRatedViewHolder.create(parent);
                break;
            case VIEW_TYPE_SHOP:
                holder = ShopRatedViewHolder.create(parent);
                break;
            case VIEW_TYPE_FOOD:
                holder = FoodRatedViewHolder.create(parent);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast in each branch relies on getItemViewType giving the same value that chose the
        // holder in onCreateViewHolder, and on getData returning an OrderRatingDetail.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_RIDER:
                ((RiderRatedViewHolder) holder).bind((OrderRatingDetail) items.get(position).getData());
                break;
            case VIEW_TYPE_SHOP:
                ((ShopRatedViewHolder) holder).bind((OrderRatingDetail) items.get(position).getData());
                break;
            case VIEW_TYPE_FOOD:
                ((FoodRatedViewHolder) holder).bind((OrderRatingDetail) items.get(position).getData());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @ItemType
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    public void addItem(RateItem item) {
        // Appends and then notifies the index just filled: with 2 items present, the new one lands
        // at position 2 and notifyItemInserted(2) is sent.
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }
}

/*
 * Adapter for the nearby-bought strip: it has one view type, and each position is bound to a
 * NearbyBoughtViewHolder with its ItemExposure and index.
 */
package me.ele.order.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import me.ele.order.biz.model.ItemExposure;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemExposure> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NearbyBoughtViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NearbyBoughtViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setItems is called.
        return items == null ? 0 : items.size();
    }

    void setItems(List<ItemExposure> items) {
        // The comparison is by reference, so passing the same list again skips the refresh, even
        // if that list was changed in place.
        if (this.items != items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}

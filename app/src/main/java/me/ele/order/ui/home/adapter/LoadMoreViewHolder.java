/*
 * Wraps the od_item_load_more row and hands its LoadMoreButton to callers, who set it up and react
 * to it.
 */
package me.ele.order.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.base.ui.LoadMoreButton;
import me.ele.order.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    private LoadMoreButton loadMoreButton;

    public static LoadMoreViewHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.od_item_load_more, viewGroup, false);
        return new LoadMoreViewHolder(view);
    }

    private LoadMoreViewHolder(View itemView) {
        super(itemView);
        // Looked up once at construction, and the cast throws if btn_load_more is not a
        // LoadMoreButton.
        loadMoreButton = (LoadMoreButton) itemView.findViewById(R.id.btn_load_more);
    }

    /**
     * Returns the reference cached by the constructor, with no further view lookup.
     */
    public LoadMoreButton getLoadMoreButton() {
        return this.loadMoreButton;
    }
}

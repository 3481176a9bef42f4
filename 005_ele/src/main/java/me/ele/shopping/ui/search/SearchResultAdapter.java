/*
 * Backs a RecyclerView of search results held as SearchItem objects and picks a view type per
 * item: EmptyCallback items become the tips header, Entrance items the banner tip, everything else
 * TYPE_OTHER. When the first batch arrives, addItems may splice the stored tip into the list at
 * the tip's own position and records where the header sits; getTipPositions reports both. Only
 * banner holders are bound here, always with the stored tip.
 */
package me.ele.shopping.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.common.collect.Lists;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.RestaurantListItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three view types are consecutive values, so they stay distinct; TYPE_OTHER is protected
     * so subclasses can use it.
     */
    private static final int TYPE_HEADER = 1312;
    private static final int TYPE_TIP = TYPE_HEADER + 1;
    protected static final int TYPE_OTHER = TYPE_TIP + 1;
    protected List<SearchItem> items = new ArrayList<>();
    /**
     * -1 means no header has been found; clear restores it, and updateHeaderPosition leaves it
     * unchanged when the list has no header.
     */
    private int headerPosition = -1;
    private Entrance tip;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? SearchTipsHeaderHolder.create(parent) : viewType == TYPE_TIP ? BannerViewHolder.create(parent) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind(tip);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an item that is both an EmptyCallback and an Entrance is
        // treated as a header.
        return items.get(position) instanceof BaseSearchLayout.EmptyCallback ? TYPE_HEADER : items.get(position) instanceof Entrance ? TYPE_TIP : TYPE_OTHER;
    }

    private void updateHeaderPosition() {
        // Stops at the first EmptyCallback; any later ones are ignored.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BaseSearchLayout.EmptyCallback) {
                headerPosition = i;
                break;
            }
        }
    }

    public void setTip(Entrance tip) {
        this.tip = tip;
    }

    private boolean shouldShowTip() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            SearchItem item = items.get(i);
            if (item instanceof RestaurantListItem && ((RestaurantListItem) item).isNormalSearchResult()) {
                count++;
            }
        }
        // Example: with 6 normal results and a tip at position 3, 6 >= 5 and 6 > 3, so the tip
        // shows; with the tip at position 6, 6 > 6 fails and it does not.
        return tip != null && (count >= 5 && (count > tip.getPosition()));
    }

    private void refreshPositions() {
        insertTip();
        updateHeaderPosition();
    }

    protected void addItems(List<? extends SearchItem> list) {
        int count = CollectionUtils.size(items);
        items.addAll(list);
        // Positions are refreshed only when the list was empty before this batch, so later pages
        // never insert the tip or move the header.
        if (count == 0) {
            refreshPositions();
        }
    }

    private void insertTip() {
        if (shouldShowTip() && !items.contains(tip)) {
            // shouldShowTip requires more normal results than the tip position and those results
            // are all in the list, so a non-negative position is below the list size; contains
            // keeps the tip from being added twice.
            items.add(tip.getPosition(), tip);
        }
    }

    public List<Integer> getTipPositions() {
        // The header position comes first, even when it is -1; the tip's position follows whenever
        // a tip is set, whether or not it was inserted.
        List<Integer> tipPositions = Lists.newArrayList(headerPosition);
        if (tip != null) {
            tipPositions.add(tip.getPosition());
        }

        return tipPositions;
    }

    public void clear() {
        // Only the header and tip state is reset; items stays as it is.
        headerPosition = -1;
        tip = null;
    }
}

/*
 * Feeds search results into a RecyclerView. Shop rows are drawn with SearchShopViewHolder, and
 * other view types are passed to SearchResultAdapter. setItems replaces the list, appendItems and
 * addItemsAndRefresh add a page after dropping entries already shown, and reset empties
 * everything. loadedCount counts the items handed in, duplicates included, so it can run ahead of
 * getItemCount. setKeywords and setActionListener should be called before rows are bound, because
 * each bind reads keywordList, keyword and actionListener as they stand at that moment.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.components.recyclerview.ItemInfoProvider;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.ui.search.SearchItem;
import me.ele.shopping.ui.search.SearchResultAdapter;
import me.ele.shopping.ui.search.ShopSearchCallback;
import me.ele.shopping.utils.ShopExposureTracker;

public class SearchShopAdapter extends SearchResultAdapter implements ItemInfoProvider {

    /**
     * Sum of the sizes of the lists passed in since the last setItems or reset, counted before
     * duplicates are removed.
     */
    private int loadedCount;
    private ShopSearchCallback actionListener;
    private String keyword;
    private List<String> keywordList;
    private ShopExposureTracker.ExposureListener exposureListener;

    public void setActionListener(ShopSearchCallback listener) {
        actionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1314 is the view type of a shop item
        if (viewType == 1314) {
            return SearchShopViewHolder.create(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchShopViewHolder) {
            SearchShopViewHolder shopVH = (SearchShopViewHolder) holder;
            // A shop view type is expected to sit on a RestaurantListItem; any other item type at
            // this position would throw ClassCastException here.
            RestaurantListItem item = (RestaurantListItem) items.get(position);
            shopVH.bindShopId(item.getShop().getId());
            shopVH.bind(item, position, keywordList, keyword, actionListener);
            // Exposure is reported on each bind while a listener is set, so a row that scrolls
            // back into view reports again.
            if (exposureListener != null) {
                exposureListener.onExposed(ShopExposureTracker.toExposureItem(item), position, item.getRankId());
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public List<RestaurantListItem> getShops() {
        // Builds a new list on each call, holding only the RestaurantListItem entries in display
        // order.
        List<RestaurantListItem> shops = new ArrayList<>();
        for (SearchItem item : items) {
            if (item instanceof RestaurantListItem) {
                shops.add((RestaurantListItem) item);
            }
        }
        return shops;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    public void reset() {
        // Clears the base adapter's state as well as the item list, and zeroes the counter before
        // redrawing.
        super.clear();
        items.clear();
        loadedCount = 0;
        notifyDataSetChanged();
    }

    public void setItems(List<SearchItem> searchItems) {
        if (searchItems == null) {
            items.clear();
        } else {
            items.clear();
            addItems(searchItems);
        }
        // A null input leaves an empty list and a count of zero.
        loadedCount = items.size();
        notifyDataSetChanged();
    }

    public void appendItems(List<? extends SearchItem> searchItems) {
        if (!CollectionUtils.isEmpty(searchItems)) {
            // Example: 20 rows are shown and 10 arrive, 3 of them already shown; loadedCount grows
            // by 10, seven rows are added and notifyItemRangeInserted(20, 7) runs.
            int count = getItemCount();
            loadedCount += CollectionUtils.size(searchItems);
            addItems(excludeExisting(searchItems));
            notifyItemRangeInserted(count, getItemCount() - count);
        }
    }

    public void addItemsAndRefresh(List<? extends SearchItem> searchItems) {
        // Unlike appendItems, this has no empty-list check and redraws the whole list instead of a
        // range.
        loadedCount += CollectionUtils.size(searchItems);
        addItems(excludeExisting(searchItems));
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeywords(List<String> keywordList, String keyword) {
        this.keywordList = keywordList;
        this.keyword = keyword;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    @NonNull
    private List<? extends SearchItem> excludeExisting(List<? extends SearchItem> searchItems) {
        if (CollectionUtils.isNotEmpty(items) && CollectionUtils.isNotEmpty(searchItems)) {
            for (int i = items.size() - 1; i >= 0; i--) {
                searchItems.remove(items.get(i));
            }
        }

        return CollectionUtils.isEmpty(searchItems) ? new ArrayList<>() : searchItems;
    }

    public void setExposureListener(ShopExposureTracker.ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }


}

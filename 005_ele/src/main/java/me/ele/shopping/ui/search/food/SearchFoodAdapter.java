/*
 * Extends the search result adapter so that pages of results can be appended with items already
 * present dropped. Rows of view type 1314 are drawn by SearchFoodViewHolder, and every other type
 * falls back to the parent adapter. append records the latest keyword and tags, and each later
 * food-row bind passes them to the holder together with the filter callback. Each food-row bind
 * also reports an exposure through the optional listener. totalCount sums the sizes of appended
 * batches and is reset only by clear.
 */
package me.ele.shopping.ui.search.food;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.components.recyclerview.ItemInfoProvider;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.ui.search.SearchItem;
import me.ele.shopping.ui.search.SearchResultAdapter;
import me.ele.shopping.ui.search.ShopSearchCallback;
import me.ele.shopping.utils.ShopExposureTracker;

public class SearchFoodAdapter extends SearchResultAdapter implements ItemInfoProvider {

    private ShopExposureTracker.ExposureListener exposureListener;

    private String keyword;

    private List<String> tags;

    private int totalCount;

    private ShopSearchCallback filter;

    public void setFilter(ShopSearchCallback filter) {
        this.filter = filter;
    }

    public void append(String keyword, @Nullable List<? extends SearchItem> newItems, List<String> tags) {
        this.keyword = keyword;
        this.tags = tags;
        // Counted before excludeExisting runs, so items later dropped as duplicates still add to
        // the total.
        this.totalCount += CollectionUtils.size(newItems);

        if (CollectionUtils.isNotEmpty(newItems)) {
            // start and end are read around addItems so that end minus start is the number of rows
            // actually added.
            int start = getItemCount();
            addItems(excludeExisting(newItems));
            int end = getItemCount();

            // newItems has had duplicates removed from it in place, so this compares the full list
            // with the survivors, assuming addItems appends them all. For example, 20 held items
            // plus 10 new survivors gives 30 > 10 and a range insert at 20. When the adapter held
            // nothing before, items equals the new batch and the whole set is refreshed instead.
            if (items.size() > newItems.size()) {
                notifyItemRangeInserted(start, end - start);
            } else {
                // 判断是否传进的是新列表，还是旧列表的下一页
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // 1314 是单品条目的类型
        if (viewType == 1314) {
            return SearchFoodViewHolder.create(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        if (h instanceof SearchFoodViewHolder) {
            // The cast relies on every row that gets a SearchFoodViewHolder holding a
            // RestaurantListItem.
            RestaurantListItem item = (RestaurantListItem) items.get(position);
            SearchFoodViewHolder holder = (SearchFoodViewHolder) h;
            holder.bind(tags, keyword, item, position, this.filter);
            // The exposure is reported on every bind of a food row, so a row that scrolls back
            // into view is reported again.
            if (exposureListener != null) {
                exposureListener.onExposed(ShopExposureTracker.toExposureItem(item), position, item.getRankId());
            }
        } else {
            super.onBindViewHolder(h, position);
        }
    }

    @Override
    public void clear() {
        super.clear();
        // items is cleared here as well as by super.clear, and totalCount is reset so that the
        // next append starts counting from zero.
        this.items.clear();
        this.totalCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Stores the listener that onBindViewHolder notifies for each food row bound; passing null
     * turns those reports off.
     */
    public void setItemClickListener(ShopExposureTracker.ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Removes from the given list, in place, every element equal to one already held, walking held
     * items from last to first, and returns that same list object, so the caller's list is
     * changed. If either list is empty, the input is returned untouched. Each remove drops only
     * the first equal match, so an item that appears twice in the batch keeps one copy.
     */
    private List<? extends SearchItem> excludeExisting(List<? extends SearchItem> list) {
        if (CollectionUtils.isNotEmpty(items) && CollectionUtils.isNotEmpty(list)) {
            int index = items.size() - 1;

            for (; index >= 0; index--) {
                list.remove(items.get(index));
            }
        }
        return list;
    }
}

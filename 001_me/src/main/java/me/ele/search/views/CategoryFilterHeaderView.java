/*
 * Shows a horizontal, scrollable row of category filters at the top of search results, backed by a
 * SearchCategoryAdapter. The view holder creates the view and, on bind, hands the
 * CategoryGroupItem to update, which builds a new adapter only when the item's filter list differs
 * from the cached one. The cached item and the adapter are the state read by getCurrentCategory,
 * setPosAndRefresh and setPosAndRefreshAll, and these return null or do nothing until update has
 * run once. reset drops the cache so that the next update rebuilds even for equal filters.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils;
import me.ele.search.items.CategoryGroupItem;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.main.SearchCategoryAdapter;
import me.ele.search.utils.EMViewHolder2;

/**
 * @see SearchCategoryAdapter
 */
public class CategoryFilterHeaderView extends LinearLayout {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support accepts it for that
     * method's id, the call is handed to ipc$dispatch and the method's own body does not run.
     */
    private static transient IpChange $ipChange;

    protected SearchCategoryAdapter mAdapter;
    /**
     * Last item passed to update; its filter list is compared on the next update and is the list
     * getCurrentCategory indexes into.
     */
    private CategoryGroupItem mCacheCGItem;
    protected RecyclerView vRecyclerView;

    static {
        ReportUtil.addClassCallTime(480344840);
    }

    public CategoryFilterHeaderView(Context context) {
        this(context, null);
    }

    public CategoryFilterHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryFilterHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full width with wrapped height; orientation 1 is vertical and gravity 16 centers
        // children vertically.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(1);
        setGravity(16);
        // Inflating with this view as root adds the layout's views as children, which is why
        // findViewById on the next line can find the recycler.
        inflate(getContext(), R.layout.sc_search_category, this);
        this.vRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
    }

    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30160")) {
            change.ipc$dispatch("30160", new Object[]{this});
            return;
        }
        // With the cache cleared, the next update rebuilds the adapter even when it receives
        // filters equal to the last ones; the recycler is also made visible with nested scrolling
        // off.
        this.mCacheCGItem = null;
        this.vRecyclerView.setNestedScrollingEnabled(false);
        this.vRecyclerView.setVisibility(0);
    }

    /**
     * Null items are ignored. Otherwise List.equals on the two filter lists decides: equal lists
     * keep the current adapter and selection, while anything else, including a cached item whose
     * list is null, replaces the adapter and layout manager.
     */
    public void update(CategoryGroupItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30173")) {
            change.ipc$dispatch("30173", new Object[]{this, item});
        } else if (item != null) {
            CategoryGroupItem categoryGroupItem = this.mCacheCGItem;
            // Skip rebuilding when the same filters are already shown
            if (categoryGroupItem != null && categoryGroupItem.getCategoryFilters() != null && this.mCacheCGItem.getCategoryFilters().equals(item.getCategoryFilters())) {
                return;
            }
            this.mCacheCGItem = item;
            this.mAdapter = new SearchCategoryAdapter(getContext(), item.getCategories(), true);
            this.mAdapter.setHasStableIds(true);
            this.mAdapter.setData(item);
            // Orientation 0 is horizontal and not reversed, so the categories scroll sideways.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
            this.vRecyclerView.setLayoutManager(layoutManager);
            this.vRecyclerView.setAdapter(this.mAdapter);
            SearchCategoryAdapter searchCategoryAdapter = this.mAdapter;
            if (searchCategoryAdapter != null) {
                // The item's selected index is applied through refresh only after the adapter is
                // attached to the recycler.
                searchCategoryAdapter.refresh(item.getSelectedIndex());
            }
        }
    }

    /**
     * Only calls setPosition on the adapter, whereas setPosAndRefreshAll goes through refresh, the
     * same call update uses for the initial selection; both do nothing before the first update.
     */
    public void setPosAndRefresh(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30162")) {
            change.ipc$dispatch("30162", new Object[]{this, position});
        } else if (this.mAdapter != null) {
            this.mAdapter.setPosition(position);
        }
    }

    public void setPosAndRefreshAll(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30171")) {
            change.ipc$dispatch("30171", new Object[]{this, position});
        } else if (this.mAdapter != null) {
            this.mAdapter.refresh(position);
        }
    }

    public SearchCategoryAdapter getAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30142")) {
            return (SearchCategoryAdapter) change.ipc$dispatch("30142", new Object[]{this});
        }
        return this.mAdapter;
    }

    public RecyclerView getRecyclerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30156")) {
            return (RecyclerView) change.ipc$dispatch("30156", new Object[]{this});
        }
        return this.vRecyclerView;
    }

    /**
     * Returns the filter at the adapter's position in the cached item's list, or null when there
     * is no cache, no adapter, an empty list or a position outside the list; with three filters,
     * position 3 or -1 gives null and position 2 gives the last one.
     */
    public SearchResponse.CategoryFilter getCurrentCategory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30150")) {
            return (SearchResponse.CategoryFilter) change.ipc$dispatch("30150", new Object[]{this});
        } else if (this.mCacheCGItem == null) {
            return null;
        } else {
            List<SearchResponse.CategoryFilter> list = this.mCacheCGItem.getCategoryFilters();
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            if (this.mAdapter == null || this.mAdapter.getPosition() < 0 || this.mAdapter.getPosition() >= list.size()) {
                return null;
            }
            return list.get(this.mAdapter.getPosition());
        }
    }

    public static class CategoryFilterHeaderViewHolder extends EMViewHolder2<CategoryGroupItem> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(542754448);
        }

        private CategoryFilterHeaderViewHolder(View itemView) {
            super(itemView);
        }

        public static EMViewHolder2 create(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30124")) {
                return (EMViewHolder2) change.ipc$dispatch("30124", new Object[]{context});
            }
            return new CategoryFilterHeaderViewHolder(new CategoryFilterHeaderView(context));
        }

        @Override
        public void bind(CategoryGroupItem t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30118")) {
                change.ipc$dispatch("30118", new Object[]{this, t});
                return;
            }
            CategoryFilterHeaderView categoryFilterHeaderView = (CategoryFilterHeaderView) this.itemView;
            // attachView is called before update, so the item already holds the view when the
            // header is refreshed.
            t.attachView(categoryFilterHeaderView);
            categoryFilterHeaderView.update(t);
        }
    }
}

/*
 * Keeps four separate listener lists, each created on first add and paired with a notify method
 * that passes one event to the entries in that list in the order they were added. Every add and
 * notify method returns the builder, so calls can be chained. Calling a notify method whose list
 * was never added to does nothing.
 */
package me.ele.shopping.ui.shops.filter;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopping.biz.model.SortFilterGroup;

public class FilterBuilder {

    /**
     * Passed unchanged to each ParamsListener in notifyParamsChanged; it is fixed at construction
     * and never reassigned.
     */
    private FilterParams owner;
    private List<FilterParams.ParamsListener> onApplyListeners;
    private ArrayList<Refreshable> onPriceChange;
    private List<FilterChangeListener> onFilterChange;
    private List<ShopFilterListener> onResetListeners;

    public FilterBuilder(FilterParams params) {
        super();
        this.owner = params;
    }

    public FilterBuilder addFilterChangeListener(FilterChangeListener l) {
        // The list is created lazily and nothing is deduplicated, so a listener added twice is
        // called twice per event.
        if (onFilterChange == null) {
            onFilterChange = new ArrayList<>();
        }
        onFilterChange.add(l);
        return this;
    }

    public FilterBuilder notifyFilterChanged(String key, String value, int position, boolean selected) {
        if (onFilterChange != null) {
            for (FilterChangeListener l : onFilterChange) {
                // Null entries are skipped here and in the other loops, except in
                // notifyParamsChanged.
                if (l != null) {
                    l.onFilterChanged(key, value, position, selected);
                }
            }
        }
        return this;
    }

    /**
     * Sends onCleared to the same filter-change listeners that notifyFilterChanged reaches; no
     * separate list exists for this event.
     */
    public FilterBuilder notifyApplied() {
        if (onFilterChange != null) {
            for (FilterChangeListener l : onFilterChange) {
                if (l != null) {
                    l.onCleared();
                }
            }
        }
        return this;
    }

    public FilterBuilder addRefreshable(Refreshable refreshable) {
        if (onPriceChange == null) {
            onPriceChange = new ArrayList<>();
        }
        onPriceChange.add(refreshable);
        return this;
    }

    public FilterBuilder notifyRefresh() {
        if (onPriceChange != null) {
            for (Refreshable r : onPriceChange) {
                if (r != null) {
                    r.onRefresh();
                }
            }
        }
        return this;
    }

    public FilterBuilder addShopFilterListener(ShopFilterListener l) {
        if (onResetListeners == null) {
            onResetListeners = new ArrayList<>();
        }
        onResetListeners.add(l);
        return this;
    }

    public FilterBuilder notifyShopFilterLoaded(SortFilterGroup sortFilterGroup) {
        if (onResetListeners != null) {
            for (ShopFilterListener l : onResetListeners) {
                if (l != null) {
                    l.onShopFilterLoaded(sortFilterGroup);
                }
            }
        }
        return this;
    }

    public FilterBuilder addListener(FilterParams.ParamsListener l) {
        if (onApplyListeners == null) {
            onApplyListeners = new ArrayList<>();
        }
        onApplyListeners.add(l);
        return this;
    }

    /**
     * Entries are not null-checked here, so a null passed to addListener raises a
     * NullPointerException when this runs.
     */
    public FilterBuilder notifyParamsChanged() {
        if (onApplyListeners != null){
            for (FilterParams.ParamsListener p : onApplyListeners) {
                p.onParamsChanged(owner);
            }
        }
        return this;
    }

}

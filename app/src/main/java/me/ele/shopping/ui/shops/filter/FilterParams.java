/*
 * Holds the shop list's sort and filter state and turns it into request parameters. Single-valued
 * choices sit in filterValues keyed by request key, multi-select picks sit in selectedItems, and
 * category ids are kept apart; buildParams merges whichever groups the flags ask for.
 * setShopFilter loads the available options, prunes stored values and seeds the default inside
 * sort, and reset depends on it having run. Changes are pushed to the FilterBuilder helper, while
 * apply and reset also run the registered FilterListeners, which refill the selected items on
 * apply.
 */
package me.ele.shopping.ui.shops.filter;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.biz.model.SortFilterGroup;

/**
 * 点餐页筛选参数
 */

public class FilterParams {

    /**
     * Bit flags for buildParams that are ORed to pick groups. For example, FLAG_FILTERS |
     * FLAG_CATEGORY (0x05) leaves out the selected items and the entry params.
     */
    public static final int FLAG_FILTERS = 0x01;
    public static final int FLAG_SPECIAL = 0x02;
    public static final int FLAG_CATEGORY = 0x04;
    private static final String ORDER_BY_KEY = "order_by";
    private FilterBuilder helper;// 帮助Filter构建选中参数

    /**
     * Maps a request key to one int value, for example "order_by" to a sort id.
     */
    private Map<String, Integer> filterValues;// 承载筛选排序参数
    private List<String> categoryIds; // 品类分类
    /**
     * Insertion-ordered and de-duplicated by SelectedItem equality, so params come out in the
     * order the picks were added.
     */
    private LinkedHashSet<SelectedItem> selectedItems;
    private SortFilterGroup shopFilter;

    /**
     * Created lazily by addListener and shared with copies made by copy().
     */
    private ArrayList<FilterListener> listeners;

    private ShopFilter filterMeta;

    public FilterParams() {
        this.helper = new FilterBuilder(this);
        this.filterValues = new HashMap<>();
        selectedItems = new LinkedHashSet<>();
    }

    public FilterParams(FilterParams that) {
        this.helper = new FilterBuilder(this);
        // The map itself is shared, so value changes made through either object show up in both;
        // only the selected items are copied.
        this.filterValues = that.filterValues;
        this.selectedItems = new LinkedHashSet<>();
        selectedItems.addAll(that.selectedItems);
    }

    public FilterBuilder getHelper() {
        return helper;
    }

    public Map<String, Object> getParams() {
        return buildParams(FLAG_FILTERS | FLAG_SPECIAL | FLAG_CATEGORY);
    }

    public Map<String, Object> buildParams(int flag) {
        // An IdentityHashMap compares keys by reference, which lets the same key text appear
        // several times with different values; that is why the array keys are built as new String
        // objects.
        Map<String, Object> params = new IdentityHashMap<>();
        if ((flag & FLAG_FILTERS) == FLAG_FILTERS) {
            params.putAll(this.filterValues);
        }
        if ((flag & FLAG_SPECIAL) == FLAG_SPECIAL) {
            if (CollectionUtils.isNotEmpty(selectedItems)) {
                for (SelectedItem item : selectedItems) {
                    // 这几个是独立的请求参数
                    switch (item.key) {
                        case "super_vip":
                        case "cost_from":
                        case "cost_to":
                            params.put(item.key, item.value);
                            break;
                        // Other keys are sent as arrays: ("delivery_mode","1") becomes
                        // "delivery_mode[]" = "1". Runtime concatenation gives each entry a
                        // distinct key object.
                        default:
                            params.put(item.key + "[]", item.value);
                            break;
                    }
                }
            } else {
                // When there are no picks, the entry-supplied filterMeta values are sent instead.
                params.putAll(buildMetaParams());
            }
        }
        if ((flag & FLAG_CATEGORY) == FLAG_CATEGORY) {
            if (CollectionUtils.isNotEmpty(categoryIds)) {
                for (String id : categoryIds) {
                    params.put(new String("restaurant_category_ids[]"), id);
                }
            }
        }
        return params;
    }

    public boolean isEmpty() {
        // Considers only filterValues; selected items and categories do not count.
        return CollectionUtils.isEmpty(filterValues);
    }

    public boolean hasAnyFilter() {
        return CollectionUtils.isNotEmpty(selectedItems) ||
                hasSelectedValue();
    }

    /**
     * @param ids 品类ID（嵌套或者单层），品类筛选参数,和其sort/filters同时存在
     */
    public void setCategoryIds(List<String> ids) {
        this.categoryIds = ids;
    }

    /**
     * 加载筛选排序的信息
     *
     * @param bar 当前Shop的可用Filters
     */
    public void setShopFilter(SortFilterGroup bar) {
        if (bar == null) {
            return;
        }
        shopFilter = bar;
        // Pruning runs against the new group before the default sort is seeded.
        pruneInvalidValues();
        // 内置排序规则一定出现在第一个
        if (CollectionUtils.size(bar.getInsideSortFilters()) > 0) {
            SortFilterGroup.SortFilter insideSortFilter = bar.getInsideSortFilters().get(0);
            // The inside sort's value is seeded only when its key is non-empty and no value is
            // stored for it yet, so an existing sort choice survives a reload.
            if (StringUtils2.isNotEmpty(insideSortFilter.getKey()) && !filterValues.containsKey
                    (insideSortFilter
                            .getKey())) {
                filterValues.put(insideSortFilter.getKey(), insideSortFilter.getValue());
            }
        }
        getHelper().notifyShopFilterLoaded(bar);
    }

    private void pruneInvalidValues() {
        List<SortFilterGroup.SortFilter> sortFilters = shopFilter.getAllSortFilters();
        // 拷贝一份，避免遍历时删除
        Set<String> keys = new HashSet<>(filterValues.keySet());
        for (String k : keys) {
            // A key is kept when at least one option in the group is currently selected; otherwise
            // it is removed.
            boolean valid = false;
            for (SortFilterGroup.SortFilter v : sortFilters) {
                if (isSelected(v)) {
                    valid = true;
                    break;
                }
            }
            if (!valid) {
                filterValues.remove(k);
            }
        }
    }

    public boolean isSelected(SortFilterGroup.SortFilter filter) {
        // An option is selected when its key is present and the stored value equals the option's
        // value; a null option is never selected.
        return filter != null &&
                filterValues.keySet().contains(filter.getKey()) &&
                filterValues.get(filter.getKey()) == filter.getValue();
    }

    @Nullable
    public SortFilterGroup getShopFilter() {
        return shopFilter;
    }

    public int getOrderBy() {
        // Returns 0 when no value is stored under "order_by".
        return filterValues.containsKey(ORDER_BY_KEY) ? filterValues.get(ORDER_BY_KEY) : 0;
    }

    public void updateFilter(String name, String key, int val, boolean checked) {

        // 将选择项放入参数
        if (checked) {
            // Each key holds one value, so checking a new option under the same key replaces the
            // old one.
            filterValues.put(key, val);
        } else {
            filterValues.remove(key);
        }
        // 更新flag标记
        getHelper().notifyFilterChanged(name, key, val, checked);
        getHelper().notifyParamsChanged();
    }

    public void clearValues() {
        this.filterValues.clear();
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean hasSelectedValue() {
        // Only options flagged as filters count, so a selected sort does not. Returns false before
        // a group is loaded.
        if (shopFilter != null) {
            for (SortFilterGroup.SortFilter sortFilter : shopFilter.getAllSortFilters()) {
                if (sortFilter.isFilter() && isSelected(sortFilter)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSelectedItems() {
        return !selectedItems.isEmpty();
    }

    /**
     * Each value becomes its own SelectedItem under the key; repeated pairs are dropped by the
     * set.
     */
    public void addItems(String key, String... items) {
        for (String item : items) {
            selectedItems.add(new SelectedItem(key, item));
        }
    }


    public void setFilterMeta(ShopFilter filterMeta) {
        this.filterMeta = filterMeta;
    }

    public void clearItems() {
        selectedItems.clear();
    }

    public void addListener(FilterListener save) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(save);
    }

    /**
     * A.applyTo(B) 表示用A的participant去覆盖B的participant
     *
     * @param that 后者，表示用前者去覆盖
     */
    public void applyTo(FilterParams that) {
        // The target's picks are cleared first so each listener rebuilds them from scratch.
        // Requires an earlier addListener call, since the listener list is created there.
        that.clearItems();
        for (FilterListener listener : listeners) {
            listener.onFilterApplied(that);
        }
    }

    //处理入口过来的入参
    private Map<String, String> buildMetaParams() {
        // Always returns a map, which is empty when no entry meta was set. Deliveries and
        // promotions send only their first element, while attributes send every id.
        Map<String, String> params = null;
        if (filterMeta == null) {
            params = new IdentityHashMap<>();
        } else {
            params = new IdentityHashMap<>();
            if (CollectionUtils.isNotEmpty(filterMeta.getDeliveries())) {
                params.put("delivery_mode[]", String.valueOf(filterMeta.getDeliveries().get(0)));
            }
            if (CollectionUtils.isNotEmpty(filterMeta.getPromotions())) {
                params.put("activity_types[]", String.valueOf(filterMeta.getPromotions().get(0)));
            }
            if (CollectionUtils.isNotEmpty(filterMeta.getAttributes())) {
                for (int id : filterMeta.getAttributes()) {
                    params.put(new String("support_ids[]"), String.valueOf(id));
                }
            }
        }
        return params;
    }


    public void apply() {
        // Applying to itself lets the listeners refill this object's own picks before the helper
        // is told.
        applyTo(this);
        getHelper().notifyApplied();
        getHelper().notifyParamsChanged();
    }

    public void reset() {
        // Requires a loaded shop filter. Only filter-type values are removed, so the chosen sort
        // is kept, and the helper is told to refresh only when something was removed.
        boolean updated = false;
        for (SortFilterGroup.SortFilter filter : shopFilter.getAllSortFilters()) {
            if (filter.isFilter()) {
                if (isSelected(filter)) {
                    updated = true;
                    filterValues.remove(filter.getKey());
                }
            }
        }
        if (updated) {
            getHelper().notifyRefresh();
        }

        if (listeners != null) {
            for (FilterListener filterListener : listeners) {
                filterListener.onReset();
            }
        }

        // Picks are cleared after the listeners' onReset, then the helper is notified in the same
        // way as after apply.
        selectedItems.clear();
        getHelper().notifyApplied();
        getHelper().notifyParamsChanged();
    }

    public FilterParams copy() {
        // The copy starts with empty values and picks but shares the listener list and the
        // category id list with this object.
        FilterParams copy = new FilterParams();
        copy.listeners = this.listeners;
        copy.setCategoryIds(this.categoryIds);
        return copy;
    }

    /**
     * Maps each order_by request id to the code sent in tracking events.
     */
    public enum SortOption {
        SYNTHESIZE(0, "0"),
        NEAREST(5, "1"),
        BEST(7, "2"),
        HIGHEST_SELLING(6, "3"),
        LOWEST_THRESHOLD(1, "4"),
        FASTEST(2, "5"),
        CHEAPEST_DELIVERY(9, "6"),
        AVGCOST_HIGH2LOW(11, "7"),
        AVGCOST_LOW2HIGH(10, "8"),
        DEFAULT(-1, "-1");
        int requestId;
        String trackType;

        SortOption(int requestId, String trackType) {
            this.requestId = requestId;
            this.trackType = trackType;
        }

        public static SortOption getFilterParamsByOption(int orderBy) {
            // Linear search by request id; no match returns DEFAULT. For example, 5 gives NEAREST
            // and 3 gives DEFAULT.
            for (SortOption sortOption : SortOption.values()) {
                if (orderBy == sortOption.requestId) {
                    return sortOption;
                }
            }
            return DEFAULT;
        }
    }

    public static class SelectedItem {
        public String key;
        public String value;

        SelectedItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash use both key and value, so the same value under two keys counts as
            // two items.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SelectedItem that = (SelectedItem) o;
            return key.equals(that.key) && value.equals(that.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() * 31 + value.hashCode();
        }
    }

    public interface ParamsListener {
        void onParamsChanged(FilterParams save);
    }

    public interface FilterListener {
        void onFilterApplied(FilterParams save);

        void onReset();
    }
}

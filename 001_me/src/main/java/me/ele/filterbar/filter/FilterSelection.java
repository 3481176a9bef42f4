/*
 * Tracks a list screen's filter and sort choices and turns them into request parameter maps. Sort
 * choices live in sortParams, with extra flags such as "desc" in sortExtras. Filter choices are an
 * ordered set of key/value pairs, and category ids are a separate list. Registered CheckableFilter
 * views write their checked options into a selection through gatherInto and clear them through
 * unCheckAll. The update, reset and apply methods report changes through the FilterListeners
 * handler, and the two build methods read all of this shared state under bit flags to produce two
 * parameter formats.
 */
package me.ele.filterbar.filter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.config.FilterIdentityMap;
import me.ele.filterbar.filter.model.FilterGroup2;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;
import me.ele.service.shopping.model.ShopFilter;

public class FilterSelection {

    /**
     * Bit flags for the build methods, combined with |, for example FLAG_FILTER | FLAG_SORT is 3.
     * FLAG_CATEGORY is tested before FLAG_CATEGORY_FALLBACK, so passing both behaves like
     * FLAG_CATEGORY alone.
     */
    public static final int FLAG_SORT = 1;
    public static final int FLAG_FILTER = 1 << 1;
    public static final int FLAG_CATEGORY = 1 << 2;
    public static final int FLAG_CATEGORY_FALLBACK = 1 << 3;
    private static final String ORDER_BY_KEY = "order_by";
    private static final String ORDER_BY_CAMEL_KEY = "orderBy";
    /**
     * Changed only by restoreState and clearDirty.
     */
    private boolean dirty = false;
    private int sortIndex = 0;
    private int limit = 0;
    /**
     * Built with this selection and used for every change notification sent by the methods below.
     */
    private FilterListeners filterHandler = new FilterListeners(this);
    private Map<String, String> sortParams = new HashMap<>();
    private Map<String, String> sortExtras = new HashMap<>();
    /**
     * Keeps insertion order. Duplicates are judged by FilterPair.equals, which ignores "[]" in
     * keys, so "cuisine" and "cuisine[]" with the same value count as one pair.
     */
    private LinkedHashSet<FilterPair> selectedPairs = new LinkedHashSet<>();
    private ArrayList<CheckableFilter> checkableFilters;
    private FilterBuilder filterBuilder;
    private FlavorCateFilterBuilder flavorCateFilterBuilder;
    private FilterGroup2 sortFilterGroup;
    private ShopFilter shopFilters;
    private List<String> categoryIds;

    public FilterSelection() {
    }

    /**
     * The sort maps are shared by reference, so a later sort change through either instance shows
     * in both. The pairs are copied into this instance's own set. Builders, checkable filters and
     * category ids are not carried over.
     */
    public FilterSelection(FilterSelection that) {
        this.sortParams = that.sortParams;
        this.sortExtras = that.sortExtras;
        this.selectedPairs.addAll(that.selectedPairs);
    }

    public FilterListeners getFilterHandler() {
        return filterHandler;
    }

    /**
     * When no ids were set, a new empty list is returned and anything added to it is lost;
     * otherwise the live list is returned.
     */
    public List<String> getCategoryIds() {
        if (categoryIds == null) {
            return new ArrayList<>();
        }
        return categoryIds;
    }

    public Map<String, String> getSortParams() {
        return sortParams == null ? new HashMap<>() : sortParams;
    }

    public LinkedHashSet<FilterPair> getSelectedPairs() {
        return selectedPairs == null ? new LinkedHashSet<>() : selectedPairs;
    }

    public ArrayList<CheckableFilter> getCheckableFilters() {
        return checkableFilters == null ? new ArrayList<>() : this.checkableFilters;
    }

    public Map<String, Object> getRequestParams() {
        return buildRequestParams(FLAG_FILTER | FLAG_SORT | FLAG_CATEGORY);
    }

    public Map<String, Object> getGatheredParams() {
        return buildLegacyParams(FLAG_FILTER | FLAG_SORT | FLAG_CATEGORY);
    }

    public Map<String, Object> getFullRequestParams() {
        return buildRequestParams(FLAG_FILTER | FLAG_SORT | FLAG_CATEGORY_FALLBACK);
    }

    /**
     * Produces the array-style format. Sort values are copied first, then filter pairs or shop
     * filters, then category ids. Later puts go into the same map as the earlier ones, so their
     * order matters when keys overlap. The result is a FilterIdentityMap, into which each category
     * id is put under a fresh String key.
     */
    public Map<String, Object> buildRequestParams(int flags) {
        Map<String, Object> params = new FilterIdentityMap<>();

        if ((flags & FLAG_SORT) == FLAG_SORT) {
            params.putAll(sortParams);
        }

        String flavorCategoryStr = null;

        if ((flags & FLAG_FILTER) == FLAG_FILTER) {
            if (CollectionUtils2.isNotEmpty(selectedPairs)) {
                for (FilterPair filterPair : selectedPairs) {
                    // Switching on a String throws NullPointerException for a null key. If several
                    // flavorCategory pairs are selected, only the last one seen survives, because
                    // each one overwrites flavorCategoryStr.
                    switch (filterPair.key) {
                        case "flavorCategory":
                            flavorCategoryStr = filterPair.value;
                            break;
                        case "costFrom":
                        case "cost_from":
                        case "costTo":
                        case "cost_to":
                        case "distance":
                        case "deliveryTime":
                        case "superVip":
                        case "super_vip":
                            params.put(filterPair.key, filterPair.value);
                            break;
                        default:
                            // Multi-valued keys are given the "[]" suffix once. For example, pair
                            // ("cuisine", "12") becomes "cuisine[]" = "12", and "cuisine[]" stays
                            // as it is.
                            if (filterPair.key.endsWith("[]")) {
                                params.put(filterPair.key, filterPair.value);
                            } else {
                                params.put(filterPair.key + "[]", filterPair.value);
                            }
                    }
                }
            } else {
                // Shop filters are used only when no pair is selected; any selected pair hides
                // them completely.
                Map<String, String> filterParams = buildShopFilterParams();
                params.putAll(filterParams);
            }
        }

        List<String> seedInfo = new ArrayList<>();
        if (!TextUtils.isEmpty(flavorCategoryStr)) {
            seedInfo.add(flavorCategoryStr);
        }

        if ((flags & FLAG_CATEGORY) == FLAG_CATEGORY) {
            if (CollectionUtils2.isNotEmpty(categoryIds)) {
                for (String cid : categoryIds) {
                    // A fresh String instance is created for each id, so every id gets its own key
                    // object rather than reusing one literal.
                    params.put(new String("restaurant_category_ids[]"), cid);
                }
            }

            if (seedInfo.size() > 0) {
                // List.toString formats the value. For example, flavorCategory "7" gives "[7]".
                params.put(new String("restaurantCategoryIds"), seedInfo.toString());
            }
        } else if ((flags & FLAG_CATEGORY_FALLBACK) == FLAG_CATEGORY_FALLBACK) {
            if (seedInfo.size() > 0) {
                if (CollectionUtils2.isNotEmpty(categoryIds)) {
                    seedInfo.addAll(categoryIds);
                }
                params.put(new String("restaurantCategoryIds"), seedInfo.toString());
            } else if (CollectionUtils2.isNotEmpty(categoryIds)) {
                params.put(new String("restaurantCategoryIds"), categoryIds.toString());
            }
        }

        return params;
    }

    /**
     * Produces the flat format in a plain HashMap. Unlike buildRequestParams, this one also copies
     * sortExtras, such as "desc". It keeps keys exactly as stored, and it joins repeated keys with
     * commas.
     */
    public Map<String, Object> buildLegacyParams(int flags) {
        Map<String, Object> params = new HashMap<>();

        if ((flags & FLAG_SORT) == FLAG_SORT) {
            params.putAll(sortParams);
            params.putAll(sortExtras);
        }

        if ((flags & FLAG_FILTER) == FLAG_FILTER) {
            if (CollectionUtils2.isNotEmpty(selectedPairs)) {
                for (FilterPair filterPair : selectedPairs) {
                    // A key already present, whether from sort values or an earlier pair, is
                    // extended rather than replaced. For example, ("a", "1") then ("a", "2") gives
                    // "a" = "1,2". An empty earlier value is simply overwritten.
                    if (params.containsKey(filterPair.key)) {
                        String value = (String) params.get(filterPair.key);
                        if (TextUtils.isEmpty(value)) {
                            params.put(filterPair.key, filterPair.value);
                        } else {
                            params.put(filterPair.key, String.format("%s,%s", value, filterPair.value));
                        }
                    } else {
                        params.put(filterPair.key, filterPair.value);
                    }
                }
            } else {
                Map<String, String> filterParams = buildShopFilterParams();
                params.putAll(filterParams);
            }
        }

        if ((flags & FLAG_CATEGORY) == FLAG_CATEGORY) {
            if (CollectionUtils2.isNotEmpty(categoryIds)) {
                for (String cid : categoryIds) {
                    params.put(new String("restaurant_category_ids[]"), cid);
                }
            }
        } else if ((flags & FLAG_CATEGORY_FALLBACK) == FLAG_CATEGORY_FALLBACK) {
            // In the legacy format, the fallback sends only the category ids. Flavor pairs were
            // already sent as ordinary keys by the loop above.
            if (CollectionUtils2.isNotEmpty(categoryIds)) {
                params.put(new String("restaurantCategoryIds"), categoryIds.toString());
            }
        }

        return params;
    }

    public boolean isSortParamsEmpty() {
        return CollectionUtils2.isEmpty(this.sortParams);
    }

    /**
     * @param categoryIds 分类过滤 ID 列表
     */
    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public boolean hasAnySelection() {
        return CollectionUtils2.isNotEmpty(selectedPairs) || hasActiveSortFilter();
    }

    public FlavorCateFilterBuilder getFlavorCateFilterBuilder() {
        return flavorCateFilterBuilder;
    }

    public void setFlavorCateFilterBuilder(FlavorCateFilterBuilder flavorCateFilterBuilder) {
        this.flavorCateFilterBuilder = flavorCateFilterBuilder;
        addCheckableFilter(flavorCateFilterBuilder);
    }

    public FilterBuilder getFilterBuilder() {
        return filterBuilder;
    }

    public void setFilterBuilder(FilterBuilder filterBuilder) {
        this.filterBuilder = filterBuilder;
        addCheckableFilter(filterBuilder);
    }

    /**
     * A null group is ignored. Stale sort values are pruned first. Then the first inside-sort item
     * seeds sortParams as a default, with its desc flag, only if its key is still absent. This way
     * a restored or user choice for that key is kept.
     */
    public void setSortFilterGroup(FilterGroup2 sortFilterGroup) {
        if (sortFilterGroup == null) {
            return;
        }
        this.sortFilterGroup = sortFilterGroup;
        syncSortParams();

        if (CollectionUtils2.sizeOf(sortFilterGroup.getInsideSortFilters()) > 0) {
            FilterGroup2.FilterItem firstItem = sortFilterGroup.getInsideSortFilters().get(0);
            if (StringUtils2.isNotEmpty(firstItem.getKey()) && !sortParams.containsKey(firstItem.getKey())) {
                sortParams.put(firstItem.getKey(),
                        TextUtils.isEmpty(firstItem.getKeyValue()) ? String.valueOf(firstItem.getValue()) : firstItem.getKeyValue());
                sortExtras.put("desc", String.valueOf(firstItem.isDesc()));
            }
        }

        getFilterHandler().setSortFilterGroup(sortFilterGroup);
    }

    /**
     * Removes sortParams keys through the iterator, which avoids ConcurrentModificationException.
     * A key is kept when at least one item of the group passes matchesSortFilter against the
     * current sortParams. setSortFilterGroup must set sortFilterGroup before calling this.
     */
    private void syncSortParams() {
        List<FilterGroup2.FilterItem> sorts = sortFilterGroup.getAllSortFilters();
        Iterator<String> iterator = sortParams.keySet().iterator();
        while (iterator.hasNext()) {
            iterator.next();
            boolean found = false;
            for (FilterGroup2.FilterItem sort : sorts) {
                if (matchesSortFilter(sort)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                iterator.remove();
            }
        }
    }

    /**
     * An item matches when sortParams holds its key with a value equal to either
     * String.valueOf(getValue()) or getKeyValue(). For example, an item with key "order_by" and
     * value 5 matches "order_by" = "5".
     */
    public boolean matchesSortFilter(FilterGroup2.FilterItem filterItem) {
        return filterItem != null
                && (sortParams.containsKey(filterItem.getKey())
                && (sortParams.get(filterItem.getKey()).equals(String.valueOf(filterItem.getValue()))
                || sortParams.get(filterItem.getKey()).equals(filterItem.getKeyValue())));
    }

    @Nullable
    public FilterGroup2 getSortFilterGroup() {
        return this.sortFilterGroup;
    }

    /**
     * Reads the snake_case key. A missing or non-numeric value yields 0, and the parse error is
     * only printed.
     */
    public int getOrderBy() {
        try {
            return sortParams.containsKey(ORDER_BY_KEY) ? Integer.parseInt(sortParams.get(ORDER_BY_KEY)) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getOrderByString() {
        return sortParams.containsKey(ORDER_BY_KEY) ? sortParams.get(ORDER_BY_KEY) : "";
    }

    /**
     * Reads the camelCase key instead. Unlike getOrderBy, a non-numeric value here throws
     * NumberFormatException to the caller.
     */
    public int getOrderByOrDefault(int defaultValue) {
        return sortParams.containsKey(ORDER_BY_CAMEL_KEY) ? Integer.parseInt(sortParams.get(ORDER_BY_CAMEL_KEY)) : defaultValue;
    }

    /**
     * Deselecting removes the key and the shared "desc" flag. The value goes through
     * String.valueOf, so a null value is stored as "null". Listeners are told about the single
     * option first, then about the overall option-filter change.
     */
    public void updateSortParam(String trackType, String key, String value, boolean isSelected, boolean desc) {
        if (isSelected) {
            sortParams.put(key, String.valueOf(value));
            sortExtras.put("desc", String.valueOf(desc));
        } else {
            sortParams.remove(key);
            sortExtras.remove("desc");
        }

        getFilterHandler().notifyOptionChanged(trackType, key, value, isSelected);
        getFilterHandler().notifyOptionFilterChanged();
    }

    public void clearSortParams() {
        sortParams.clear();
        sortExtras.clear();
    }

    /**
     * Counts only sort items flagged isFilter, so a plain sort order alone does not make this
     * true.
     */
    public boolean hasActiveSortFilter() {
        if (sortFilterGroup == null) {
            return false;
        }
        List<FilterGroup2.FilterItem> sorts = sortFilterGroup.getAllSortFilters();
        for (FilterGroup2.FilterItem sort : sorts) {
            if (sort.isFilter() && matchesSortFilter(sort)) {
                return true;
            }
        }
        return false;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    /**
     * Each value becomes its own pair under the same field. Values equal to an existing pair,
     * after key normalization, are not added again.
     */
    public void addPairs(String field, String... values) {
        for (String value : values) {
            this.selectedPairs.add(new FilterPair(field, value));
        }
    }

    public void setShopFilters(ShopFilter shopFilters) {
        this.shopFilters = shopFilters;
    }

    public void clearSelectedPairs() {
        this.selectedPairs.clear();
    }

    public void clearCheckableFilters() {
        if (this.checkableFilters != null) {
            this.checkableFilters.clear();
        }
    }

    public void addCheckableFilter(CheckableFilter gather) {
        if (this.checkableFilters == null) {
            this.checkableFilters = new ArrayList<>();
        }
        this.checkableFilters.add(gather);
    }

    /**
     * The target's pairs are cleared before the filters write into them, so the result reflects
     * only what the filters currently hold. At least one checkable filter must have been added
     * first, otherwise the loop over the null list throws.
     */
    public void gatherInto(FilterSelection fo) {
        fo.clearSelectedPairs();
        for (CheckableFilter gather : checkableFilters) {
            gather.gather(fo);
        }
    }

    /**
     * Used only when no pair is selected. The IdentityHashMap lets repeated "support_ids[]" keys
     * coexist.
     */
    private Map<String, String> buildShopFilterParams() {
        if (shopFilters == null) {
            return new IdentityHashMap<>();
        }
        Map<String, String> params = new IdentityHashMap<>();

        // Only the first delivery mode and the first promotion are sent, while every attribute id
        // is sent.
        if (CollectionUtils2.isNotEmpty(shopFilters.getDeliveries())) {
            params.put("delivery_mode[]", String.valueOf(shopFilters.getDeliveries().get(0)));
        }

        if (CollectionUtils2.isNotEmpty(shopFilters.getPromotions())) {
            params.put("activity_types[]", String.valueOf(shopFilters.getPromotions().get(0)));
        }

        if (CollectionUtils2.isNotEmpty(shopFilters.getAttributes())) {
            for (int id : shopFilters.getAttributes()) {
                // 新建字符串实例，使 IdentityHashMap 能保存多个同名键
                params.put(new String("support_ids[]"), String.valueOf(id));
            }
        }

        return params;
    }

    /**
     * Rebuilds this selection's own pairs from its registered filters, then sends the
     * filter-changed and option-filter-changed notices in that order.
     */
    public void applyAndNotify() {
        gatherInto(this);
        getFilterHandler().notifyFilterChanged();
        getFilterHandler().notifyOptionFilterChanged();
    }

    /**
     * Does nothing until a sort group is set. Only sort values of isFilter items are removed, so a
     * plain sort order stays. sortExtras is cleared in every case. The cleared notice fires only
     * if something was removed.
     */
    public void resetAll() {
        if (sortFilterGroup == null) {
            return;
        }
        List<FilterGroup2.FilterItem> sorts = sortFilterGroup.getAllSortFilters();
        boolean changed = false;
        for (FilterGroup2.FilterItem sort : sorts) {
            if (sort.isFilter() && matchesSortFilter(sort)) {
                this.sortParams.remove(sort.getKey());
                changed = true;
            }
        }
        sortExtras.clear();
        if (changed) {
            getFilterHandler().notifyOptionFilterCleared();
        }

        if (checkableFilters != null) {
            for (CheckableFilter gather : checkableFilters) {
                gather.unCheckAll();
            }
        }
        selectedPairs.clear();
        getFilterHandler().notifyFilterChanged();
        getFilterHandler().notifyOptionFilterChanged();
    }

    /**
     * Same steps as resetAll, except that the final option-filter-changed notice is not sent.
     */
    public void resetFilters() {
        if (sortFilterGroup == null) {
            return;
        }
        List<FilterGroup2.FilterItem> sorts = sortFilterGroup.getAllSortFilters();
        boolean changed = false;
        for (FilterGroup2.FilterItem sort : sorts) {
            if (sort.isFilter() && matchesSortFilter(sort)) {
                this.sortParams.remove(sort.getKey());
                changed = true;
            }
        }
        sortExtras.clear();
        if (changed) {
            getFilterHandler().notifyOptionFilterCleared();
        }

        if (checkableFilters != null) {
            for (CheckableFilter gather : checkableFilters) {
                gather.unCheckAll();
            }
        }
        selectedPairs.clear();
        getFilterHandler().notifyFilterChanged();
    }

    /**
     * Applied only when both maps are non-null, and selectedPairs must then be non-null too.
     * Contents are copied into this instance's own collections, unlike the sharing copy
     * constructor. Only the filter-changed notice is sent.
     */
    public void restoreState(Map<String, String> sortParams, Map<String, String> sortExtras,
                             Set<FilterPair> selectedPairs, boolean dirty, int sortIndex) {
        if (sortParams != null && sortExtras != null) {
            this.sortParams.clear();
            this.sortExtras.clear();
            this.selectedPairs.clear();
            this.sortParams.putAll(sortParams);
            this.sortExtras.putAll(sortExtras);
            this.selectedPairs.addAll(selectedPairs);
            this.dirty = dirty;
            this.sortIndex = sortIndex;
            getFilterHandler().notifyFilterChanged();
        }
    }

    /**
     * Removing first matters because LinkedHashSet.add keeps an existing equal element. Without
     * it, a pair whose key differs only by "[]" would keep its old spelling and position; this way
     * the new instances win and move to the end.
     */
    public void replacePairs(Set<FilterPair> newPairs) {
        if (newPairs != null) {
            selectedPairs.removeAll(newPairs);
            selectedPairs.addAll(newPairs);
        }
    }

    public Map<String, String> getSortExtras() {
        return this.sortExtras;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Compares raw keys without normalizeKey, so a pair stored as "x[]" does not match an item
     * whose filter key is "x".
     */
    public boolean hasBuilderSelection() {
        if (filterBuilder == null) {
            return false;
        }
        List<FilterItem> filterItems = filterBuilder.getItems();
        for (FilterItem filterItem : filterItems) {
            for (FilterPair selectedPair : selectedPairs) {
                if (selectedPair.key.equals(filterItem.getFilterKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * A value below 1 with largeLimit set becomes -1. For example, setLimit(0, true) stores -1,
     * while setLimit(0, false) stores 0.
     */
    public void setLimit(int limit, boolean largeLimit) {
        if (limit < 1 && largeLimit) {
            this.limit = -1;
        } else {
            this.limit = limit;
        }
    }

    public void resetSortIndex() {
        this.sortIndex = 0;
    }

    /**
     * The copy shares this instance's checkable filter list and category id list by reference.
     * Sort values and pairs start empty, and no builders are carried over.
     */
    public FilterSelection copy() {
        FilterSelection that = new FilterSelection();
        that.checkableFilters = checkableFilters;
        that.setCategoryIds(categoryIds);
        return that;
    }

    /**
     * Each option carries a numeric request id, a request type name and a tracking code.
     */
    public enum SortOption {
        SYNTHESIZE(0, "INTELLIGENCE", "0"),
        NEAREST(5, "DISTANCE", "1"),
        BEST(7, "INTELLIGENCE_DEPERSONALIZED", "2"),
        HIGHEST_SELLING(6, "SALES", "3"),
        LOWEST_THRESHOLD(1, "DELIVERY_PRICE", "4"),
        FASTEST(2, "DELIVERY_TIME", "5"),
        CHEAPEST_DELIVERY(9, "AREA_AGENT_FEE", "6"),
        AVGCOST_HIGH2LOW(11, "AVERAGE_COST", "7"),
        AVGCOST_LOW2HIGH(10, "AVGCOST_LOW2HIGH", "8"),
        DEFAULT(-1, "DEFAULT", "-1"),;
        int requestId;
        String requestType;
        String trackType;

        SortOption(int requestId, String requestType, String trackType) {
            this.requestId = requestId;
            this.requestType = requestType;
            this.trackType = trackType;
        }

        /**
         * Linear search by request id that falls back to DEFAULT when no option matches.
         */
        public static SortOption getFilterParamsByOption(int requestId) {
            for (SortOption option : values()) {
                if (requestId == option.requestId) {
                    return option;
                }
            }
            return DEFAULT;
        }

        /**
         * Same lookup by type name. A null requestType throws NullPointerException.
         */
        public static SortOption getFilterParamsByOption(String requestType) {
            for (SortOption option : values()) {
                if (requestType.equals(option.requestType)) {
                    return option;
                }
            }
            return DEFAULT;
        }
    }

    public interface OptionFilterListener {
        void onOptionFilterChanged(FilterSelection fs);
    }

    /**
     * Implemented by filter views: gather adds their checked options to the given selection, and
     * unCheckAll clears them.
     */
    public interface CheckableFilter {
        void gather(FilterSelection fo);

        void unCheckAll();
    }

    public static class FilterPair {
        public String key;
        public String value;

        public FilterPair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Keys are compared after normalizeKey, and values exactly. A null key or value in either
         * pair throws NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FilterPair that = (FilterPair) o;

            return normalizeKey(key).equals(normalizeKey(that.key))
                    && value.equals(that.value);
        }

        @Override
        public int hashCode() {
            // Hashes the normalized key, which keeps hashCode consistent with equals for keys that
            // differ only by "[]".
            int result = normalizeKey(key).hashCode();
            result = 31 * result + value.hashCode();
            return result;
        }
    }

    /**
     * Strips every "[]" before the camel-case conversion. A null key throws NullPointerException.
     */
    public static String normalizeKey(String key) {
        return CamelCaseConverter.toCamelCase(key.replace("[]", ""));
    }
}

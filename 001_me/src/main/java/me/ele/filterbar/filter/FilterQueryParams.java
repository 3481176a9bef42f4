/*
 * Holds a filter bar's query state and turns it into request parameter maps. Sort choices live in
 * params (key to value) with a "desc" flag in extraParams, while filter selections are FilterParam
 * pairs in sortFilters, rebuilt by refresh from each registered FilterCheckable through
 * gatherInto. buildParams and buildMergedParams read that state, plus categoryIds and the
 * ShopFilter fallback, and flatten it for a request according to the FLAG_* bits. Methods that
 * change the state call the FilterListenerHub controller afterwards so listeners see the new
 * values, and setSortFilterModel must come before the sort-model checks, which return false or do
 * nothing while the model is null.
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
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.style.FilterItemMap;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;
import me.ele.service.shopping.model.ShopFilter;

public class FilterQueryParams {

    private static final String ORDER_BY_KEY = "order_by";
    private static final String ORDER_BY_CAMEL_KEY = "orderBy";

    /**
     * Built with this instance, so every notify call below reports this object's state.
     */
    private FilterListenerHub controller = new FilterListenerHub(this);

    private Map<String, String> params = new HashMap<>();
    private Map<String, String> extraParams = new HashMap<>();

    private LinkedHashSet<FilterParam> sortFilters = new LinkedHashSet<>();
    /**
     * Lazily created by addCheckable; stays null until a builder or checkable is registered.
     */
    private ArrayList<FilterCheckable> checkables;
    private List<String> categoryIds;

    private FlavorCateFilterBuilder flavorCateFilterBuilder;
    private FilterBuilder filterBuilder;
    private boolean pendingReset = false;

    private int sortIndex = 0;

    private int orderPosition = 0;

    private ShopFilter shopFilterParams;

    private FilterConfig sortFilterModel;

    public FilterQueryParams() {
    }

    /**
     * Only the map references are taken, so this copy and another share params and extraParams and
     * changes to either show in both; sortFilters is copied element by element instead.
     */
    public FilterQueryParams(FilterQueryParams another) {
        params = another.params;
        extraParams = another.extraParams;
        sortFilters.addAll(another.sortFilters);
    }

    public FilterListenerHub getController() {
        return controller;
    }

    /**
     * A fresh empty list is returned when unset and is not stored, so adding to it does not change
     * this object; the same holds for the getters below.
     */
    public List<String> getCategoryIds() {
        return categoryIds == null ? new ArrayList<String>() : categoryIds;
    }

    public Map<String, String> getParams() {
        return params == null ? new HashMap<String, String>() : params;
    }

    public LinkedHashSet<FilterParam> getSortFilters() {
        return sortFilters == null ? new LinkedHashSet<FilterParam>() : sortFilters;
    }

    public ArrayList<FilterCheckable> getCheckables() {
        return checkables == null ? new ArrayList<FilterCheckable>() : checkables;
    }

    public Map<String, Object> getRequestParams() {
        return buildParams(FLAG_ORDER_PARAMS | FLAG_FILTER_PARAMS | FLAG_RESTAURANT_CATEGORIES);
    }

    public Map<String, Object> getMergedParams() {
        return buildMergedParams(FLAG_ORDER_PARAMS | FLAG_FILTER_PARAMS | FLAG_RESTAURANT_CATEGORIES);
    }

    public Map<String, Object> getRequestParamsWithShop() {
        return buildParams(FLAG_ORDER_PARAMS | FLAG_FILTER_PARAMS | FLAG_RESTAURANT_CATEGORIES_LIST);
    }

    /**
     * Bit flags for buildParams and buildMergedParams, values 1, 2, 4 and 8; when both category
     * flags are set, RESTAURANT_CATEGORIES wins because it is tested first.
     */
    public static final int FLAG_ORDER_PARAMS = 1 << 0;
    public static final int FLAG_FILTER_PARAMS = 1 << 1;
    public static final int FLAG_RESTAURANT_CATEGORIES = 1 << 2;
    public static final int FLAG_RESTAURANT_CATEGORIES_LIST = 1 << 3;

    /**
     * Example: sortFilters costFrom=20, support_ids=3, flavorCategory=12 with categoryIds [a, b]
     * gives costFrom=20, support_ids[]=3, then two restaurant_category_ids[] entries and
     * restaurantCategoryIds "[12]" under RESTAURANT_CATEGORIES, or only "[12, a, b]" under the
     * LIST flag.
     */
    public Map<String, Object> buildParams(int flags) {

        Map<String, Object> map = new FilterItemMap<>();

        if ((flags & FLAG_ORDER_PARAMS) == FLAG_ORDER_PARAMS) {
            map.putAll(params);
        }
        // Only the last flavorCategory pair seen is kept, and it stays null when
        // FLAG_FILTER_PARAMS is not set.
        String flavorCategory = null;
        if ((flags & FLAG_FILTER_PARAMS) == FLAG_FILTER_PARAMS) {
            if (CollectionUtils2.isNotEmpty(sortFilters)) {
                for (FilterParam param : sortFilters) {
                    switch (param.key) {
                        case "super_vip":
                        case "superVip":
                        case "cost_from":
                        case "costFrom":
                        case "cost_to":
                        case "costTo":
                        case "distance":
                        case "deliveryTime":
                            map.put(param.key, param.value);
                            break;
                        case "flavorCategory":
                            flavorCategory = param.value;
                            break;
                        default:
                            // Keys without the array suffix get "[]" added, so a set key is sent
                            // the same way whether or not it was stored with the suffix.
                            if (param.key.endsWith("[]")) {
                                map.put(param.key, param.value);
                            } else {
                                map.put(param.key + "[]", param.value);
                            }
                            break;
                    }
                }
            } else {
                // The ShopFilter fallback is used only when no filter pairs were gathered.
                map.putAll(buildShopParams());
            }
        }

        ArrayList<String> flavorCategoriesIds = new ArrayList<>();
        if (!TextUtils.isEmpty(flavorCategory)) {
            flavorCategoriesIds.add(flavorCategory);
        }
        if ((flags & FLAG_RESTAURANT_CATEGORIES) == FLAG_RESTAURANT_CATEGORIES) {
            if (CollectionUtils2.isNotEmpty(categoryIds)) {
                for (String category : categoryIds) {
                    // A new String instance per entry keeps repeated keys from being the same
                    // object, for maps that compare keys by identity.
                    map.put(new String("restaurant_category_ids[]"), category);
                }
            }
            if (flavorCategoriesIds.size() > 0) {
                map.put(new String("restaurantCategoryIds"), flavorCategoriesIds.toString());
            }

        } else if ((flags & FLAG_RESTAURANT_CATEGORIES_LIST) == FLAG_RESTAURANT_CATEGORIES_LIST) {
            if (flavorCategoriesIds.size() > 0) {
                if (CollectionUtils2.isNotEmpty(categoryIds)) {
                    flavorCategoriesIds.addAll(categoryIds);
                }
                map.put(new String("restaurantCategoryIds"), flavorCategoriesIds.toString());
            } else if (CollectionUtils2.isNotEmpty(categoryIds)) {
                map.put(new String("restaurantCategoryIds"), categoryIds.toString());
            }
        }

        return map;
    }

    /**
     * Unlike buildParams, values are sent under their raw keys, and repeats of one key are joined
     * with commas: "a" then "b" gives "a,b". extraParams such as "desc" are included here.
     */
    public Map<String, Object> buildMergedParams(int flags) {
        Map<String, Object> map = new HashMap<>();

        if ((flags & FLAG_ORDER_PARAMS) == FLAG_ORDER_PARAMS) {
            map.putAll(params);
            map.putAll(extraParams);
        }

        if ((flags & FLAG_FILTER_PARAMS) == FLAG_FILTER_PARAMS) {
            if (CollectionUtils2.isNotEmpty(sortFilters)) {
                for (FilterParam param : sortFilters) {
                    if (map.containsKey(param.key)) {
                        // The cast holds because every value put into this map comes from a String
                        // map or a FilterParam.
                        String cValue = (String) map.get(param.key);
                        if (TextUtils.isEmpty(cValue)) {
                            map.put(param.key, param.value);
                        } else {
                            map.put(param.key, String.format("%s,%s", cValue, param.value));
                        }
                    } else {
                        map.put(param.key, param.value);
                    }
                }
            } else {
                map.putAll(buildShopParams());
            }
        }

        if ((flags & FLAG_RESTAURANT_CATEGORIES) == FLAG_RESTAURANT_CATEGORIES) {
            if (CollectionUtils2.isNotEmpty(categoryIds)) {
                for (String category : categoryIds) {
                    map.put(new String("restaurant_category_ids[]"), category);
                }
            }
        } else if ((flags & FLAG_RESTAURANT_CATEGORIES_LIST) == FLAG_RESTAURANT_CATEGORIES_LIST) {
            if (CollectionUtils2.isNotEmpty(categoryIds)) {
                map.put(new String("restaurantCategoryIds"), categoryIds.toString());
            }
        }

        return map;
    }

    public boolean isParamsEmpty() {
        return CollectionUtils2.isEmpty(params);
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * True when any filter pair is gathered or any filter-type item in the sort model is selected
     * in params.
     */
    public boolean hasSelectedFilters() {
        return CollectionUtils2.isNotEmpty(sortFilters) || hasSelectedSortFilter();
    }

    public FlavorCateFilterBuilder getFlavorCateFilterBuilder() {
        return flavorCateFilterBuilder;
    }

    public void setFlavorCateFilterBuilder(FlavorCateFilterBuilder flavorCateFilterBuilder) {
        this.flavorCateFilterBuilder = flavorCateFilterBuilder;
        // The builder is also registered as a checkable, so refresh and resetAll reach it.
        addCheckable(flavorCateFilterBuilder);
    }

    public FilterBuilder getFilterBuilder() {
        return filterBuilder;
    }

    public void setFilterBuilder(FilterBuilder filterBuilder) {
        this.filterBuilder = filterBuilder;
        addCheckable(filterBuilder);
    }

    /**
     * A null model is ignored and leaves the previous model and params untouched.
     */
    public void setSortFilterModel(FilterConfig sortFilterModel) {

        if (sortFilterModel == null) {
            return;
        }

        this.sortFilterModel = sortFilterModel;

        // Prunes params against the new model before a default is added.
        removeUnselectedSortFilters();

        // default to the first inside sort filter when its key is not set yet
        if (CollectionUtils2.size(sortFilterModel.getInsideSortFilters()) > 0) {
            FilterConfig.FilterItem item = (FilterConfig.FilterItem) sortFilterModel.getInsideSortFilters().get(0);

            // Example: first item key "order_by" with empty keyValue and value 0 stores
            // order_by="0" plus desc from the item, but only when order_by is not already in
            // params, so an earlier choice is kept.
            if (StringUtils2.isNotEmpty(item.getKey()) && !params.containsKey(item.getKey())) {
                FilterQueryParams.this.params.put(item.getKey(),
                        TextUtils.isEmpty(item.getKeyValue()) ? String.valueOf(item.getValue()) : item.getKeyValue());
                extraParams.put("desc", String.valueOf(item.isDesc()));
            }
        }

        getController().setSortFilterModel(sortFilterModel);

    }

    private void removeUnselectedSortFilters() {
        List<FilterConfig.FilterItem> sortFilterList = sortFilterModel.getAllSortFilters();
        Iterator<String> keyIterator = params.keySet().iterator();
        while (keyIterator.hasNext()) {
            keyIterator.next();
            boolean selectedFilter = false;
            for (FilterConfig.FilterItem item : sortFilterList) {
                if (isSortFilterSelected(item)) {
                    selectedFilter = true;
                    break;
                }
            }
            if (!selectedFilter) {
                keyIterator.remove();
            }
        }
    }

    /**
     * An item counts as selected when params holds its key with a value equal to either
     * String.valueOf(getValue()) or getKeyValue().
     */
    public boolean isSortFilterSelected(FilterConfig.FilterItem item) {
        return item != null
                && FilterQueryParams.this.params.containsKey(item.getKey())
                && (FilterQueryParams.this.params.get(item.getKey()).equals(String.valueOf(item.getValue()))
                || FilterQueryParams.this.params.get(item.getKey()).equals(item.getKeyValue()));
    }

    @Nullable
    public FilterConfig getSortFilterModel() {
        return sortFilterModel;
    }

    /**
     * A missing key or a non-numeric value yields 0; the parse error is printed rather than
     * thrown.
     */
    public int getOrderByInt() {
        int orderBy = 0;
        try {
            if (params.containsKey(ORDER_BY_KEY)) {
                orderBy = Integer.parseInt(params.get(ORDER_BY_KEY));
            }
        } catch (NumberFormatException e) {
            orderBy = 0;
            e.printStackTrace();
        }
        return orderBy;
    }

    /**
     * Returns an empty string, not null, when no order is set.
     */
    public String getOrderByString() {
        return params.containsKey(ORDER_BY_KEY) ? params.get(ORDER_BY_KEY) : "";
    }

    /**
     * Reads the camel-case key, unlike the two getters above, and falls back to defaultSortType
     * only when the key is absent.
     */
    public int getOrderBy(int defaultSortType) {
        return params.containsKey(ORDER_BY_CAMEL_KEY) ? Integer.parseInt(params.get(ORDER_BY_CAMEL_KEY)) : defaultSortType;
    }

    /**
     * Selecting stores the value and desc flag, deselecting removes both; then two notifications
     * run, the first carrying the key and value for option listeners.
     */
    public void updateOrder(String key, String paramName, String paramValue, boolean isSelected, boolean isDesc) {
        if (isSelected) {
            params.put(paramName, String.valueOf(paramValue));
            extraParams.put("desc", String.valueOf(isDesc));
        } else {
            params.remove(paramName);
            extraParams.remove("desc");
        }
        getController().notifyOptionChanged(key, paramName, paramValue, isSelected);
        getController().notifyOptionFilterChanged();
    }

    public void clearParams() {
        params.clear();
        extraParams.clear();
    }

    public boolean hasSelectedSortFilter() {
        if (sortFilterModel == null) {
            return false;
        }

        for (FilterConfig.FilterItem item : sortFilterModel.getAllSortFilters()) {
            if (item.isFilter() && isSortFilterSelected(item)) {
                return true;
            }
        }

        return false;
    }

    public void clearPendingReset() {
        pendingReset = false;
    }

    /**
     * Each value becomes its own pair under the same field; pairs equal under FilterParam.equals
     * are stored once.
     */
    public void addSortFilter(String field, String... values) {
        for (String value : values) {
            sortFilters.add(new FilterParam(field, value));
        }
    }

    public void setShopFilterParams(ShopFilter shopFilterParams) {
        this.shopFilterParams = shopFilterParams;
    }

    public void clearSortFilters() {
        sortFilters.clear();
    }

    public void clearCheckables() {
        if (checkables != null) {
            checkables.clear();
        }
    }

    public void addCheckable(FilterCheckable checkable) {
        if (checkables == null) {
            checkables = new ArrayList<>();
        }
        checkables.add(checkable);
    }

    /**
     * Clears the target's pairs first so only what the checkables gather now remains; checkables
     * must already exist through addCheckable or copy.
     */
    public void gatherInto(FilterQueryParams filterQueryParams) {
        filterQueryParams.clearSortFilters();
        for (FilterCheckable checkable : checkables) {
            checkable.gather(filterQueryParams);
        }
    }

    /**
     * IdentityHashMap compares keys by reference, so each new String("support_ids[]") is a
     * separate entry and every attribute is kept, while deliveries and promotions send only their
     * first element.
     */
    private Map<String, String> buildShopParams() {
        if (shopFilterParams == null) {
            return new IdentityHashMap<>();
        }
        Map<String, String> map = new IdentityHashMap<>();
        if (CollectionUtils2.isNotEmpty(shopFilterParams.getDeliveries())) {
            map.put("delivery_mode[]", String.valueOf(shopFilterParams.getDeliveries().get(0)));
        }
        if (CollectionUtils2.isNotEmpty(shopFilterParams.getPromotions())) {
            map.put("activity_types[]", String.valueOf(shopFilterParams.getPromotions().get(0)));
        }
        if (CollectionUtils2.isNotEmpty(shopFilterParams.getAttributes())) {
            for (Integer attribute : shopFilterParams.getAttributes()) {
                map.put(new String("support_ids[]"), String.valueOf((int) attribute));
            }
        }
        return map;
    }

    /**
     * Rebuilds this object's own sortFilters from its checkables, then tells listeners.
     */
    public void refresh() {
        gatherInto(this);
        getController().notifyFilterChanged();
        getController().notifyOptionFilterChanged();
    }

    /**
     * Only filter-type items that are selected are removed from params, so a chosen sort order
     * survives, while extraParams is cleared entirely; notifyOptionCleared fires only if at least
     * one item was removed.
     */
    public void resetAll() {
        if (sortFilterModel == null) {
            return;
        }

        boolean clear = false;

        List<FilterConfig.FilterItem> sortFilterList = sortFilterModel.getAllSortFilters();
        for (FilterConfig.FilterItem filterItem : sortFilterList) {
            if (filterItem.isFilter() && isSortFilterSelected(filterItem)) {
                clear = true;
                params.remove(filterItem.getKey());
            }
        }
        extraParams.clear();

        if (clear) {
            FilterQueryParams.this.getController().notifyOptionCleared();
        }

        if (this.checkables != null) {
            for (FilterCheckable checkable : checkables) {
                checkable.unCheckAll();
            }
        }

        this.sortFilters.clear();

        FilterQueryParams.this.getController().notifyFilterChanged();
        FilterQueryParams.this.getController().notifyOptionFilterChanged();
    }

    /**
     * Does nothing when either map is null; otherwise it replaces all three collections and the
     * flags, then sends only notifyFilterChanged.
     */
    public void restoreState(Map<String, String> params,
                             Map<String, String> extraParams,
                             Set<FilterParam> sortFilters,
                             boolean pendingReset, int sortIndex) {
        if (params == null || extraParams == null) {
            return;
        }
        this.params.clear();
        this.extraParams.clear();
        this.sortFilters.clear();

        this.params.putAll(params);
        this.extraParams.putAll(extraParams);
        this.sortFilters.addAll(sortFilters);
        this.pendingReset = pendingReset;
        this.sortIndex = sortIndex;

        getController().notifyFilterChanged();
    }

    /**
     * Removing first matters because adding an equal pair to a LinkedHashSet keeps the old
     * instance; this way the incoming pair, with its own raw key spelling, replaces it and moves
     * to the end of the iteration order.
     */
    public void replaceSortFilters(Set<FilterParam> sortFilters) {
        if (sortFilters != null) {
            this.sortFilters.removeAll(sortFilters);
            this.sortFilters.addAll(sortFilters);
        }
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public boolean isPendingReset() {
        return pendingReset;
    }

    /**
     * A key and one value of a filter selection, as gathered from the checkables.
     */
    public static class FilterParam {
        public String key;
        public String value;

        public FilterParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FilterParam that = (FilterParam) o;
            // Keys are compared after toParamKey, so spellings that differ only in a "[]" suffix
            // or in a form that CamelCaseUtil maps to one camel-case form count as the same key;
            // hashCode uses the same form to stay consistent.
            return FilterQueryParams.toParamKey(key).equals(FilterQueryParams.toParamKey(that.key)) && value.equals(that.value);
        }

        @Override
        public int hashCode() {
            return FilterQueryParams.toParamKey(key).hashCode() * 31 + value.hashCode();
        }
    }

    /**
     * Implemented by filter builders: gather adds their selected pairs to the given params, and
     * unCheckAll clears their selection.
     */
    public interface FilterCheckable {

        void gather(FilterQueryParams param);

        void unCheckAll();

    }

    /**
     * Compares raw keys without toParamKey, so "x[]" does not match a title item keyed "x".
     */
    public boolean hasMatchingFilter() {
        if (filterBuilder == null) {
            return false;
        }
        for (FilterItem item : filterBuilder.getTitle()) {
            for (FilterParam param : sortFilters) {
                if (param.key.equals(item.getFilterKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public interface OptionFilterChangedListener {

        void onOptionFilterChanged(FilterQueryParams param);
    }

    /**
     * Strips every "[]" and then converts to camel case, giving one form for comparing keys.
     */
    public static String toParamKey(String key) {
        return CamelCaseUtil.toCamelCase(key.replace("[]", ""));
    }

    /**
     * The new object shares this one's checkables list and categoryIds reference but starts with
     * empty params and filters.
     */
    public FilterQueryParams copy() {
        FilterQueryParams queryParams = new FilterQueryParams();
        queryParams.checkables = checkables;
        queryParams.setCategoryIds(categoryIds);
        return queryParams;
    }

    public int getOrderPosition() {
        return orderPosition;
    }

    /**
     * Example: position 0 with showMethod true stores -1; with showMethod false it stores 0.
     */
    public void setOrderPosition(int orderPosition, boolean showMethod) {
        if (orderPosition < 1 && showMethod) {
            this.orderPosition = -1;
        } else {
            this.orderPosition = orderPosition;
        }
    }

    public void resetSortIndex() {
        this.sortIndex = 0;
    }

    /**
     * Each option carries a numeric request id, a request type name and a tracking code.
     */
    public enum SortOption {
        SYNTHESIZE(0, "INTELLIGENCE", "0"),  // 综合排序
        NEAREST(5, "DISTANCE", "1"),  // 由近到远
        BEST(7, "INTELLIGENCE_DEPERSONALIZED", "2"), // 智能排序
        HIGHEST_SELLING(6, "SALES", "3"), // 销量最高
        LOWEST_THRESHOLD(1, "DELIVERY_PRICE", "4"), // 起送最低
        FASTEST(2, "DELIVERY_TIME", "5"), // 配送最快
        CHEAPEST_DELIVERY(9, "AREA_AGENT_FEE", "6"), // 代理费最低
        AVGCOST_HIGH2LOW(11, "AVERAGE_COST", "7"), // 均价高到低
        AVGCOST_LOW2HIGH(10, "AVGCOST_LOW2HIGH", "8"), // 均价低到高
        DEFAULT(-1, "DEFAULT", "-1"); // 默认

        int requestId;
        String requestType;
        String trackType;

        SortOption(int requestId, String requestType, String trackType) {
            this.requestId = requestId;
            this.requestType = requestType;
            this.trackType = trackType;
        }

        /**
         * Lookup by request id; an unknown id such as 3 gives DEFAULT.
         */
        public static SortOption getFilterParamsByOption(int optionId) {
            for (SortOption x : values()) {
                if (optionId == x.requestId) {
                    return x;
                }
            }
            return DEFAULT;
        }

        /**
         * Lookup by type name, compared case-sensitively; an unknown name gives DEFAULT.
         */
        public static SortOption getFilterParamsByOption(String optionType) {
            for (SortOption x : values()) {
                if (optionType.equals(x.requestType)) {
                    return x;
                }
            }
            return DEFAULT;
        }
    }

}

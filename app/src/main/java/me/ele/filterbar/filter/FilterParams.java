/*
 * Collects the sort choices, selected filter pairs and category ids for a filter bar, and turns
 * them into request parameter maps. A sort model sets a default sort, and sort options change the
 * sort map. Registered gatherers write their checked items into the selected-filter set through
 * gatherInto. buildParams and buildMergedParams then combine these parts according to a bit mask.
 * Changes are reported through the FilterDispatcher created in each constructor. The dispatcher is
 * told of sort option changes, filter changes and clears.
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
import me.ele.filterbar.filter.c.UniqueValueMap;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;
import me.ele.service.shopping.model.ShopFilter;

public class FilterParams {
    /**
     * Bit flags for the build methods, combined with OR; for example FLAG_SORT | FLAG_FILTER is 3
     * and selects sort and filter parameters but no category ids.
     */
    public static final int FLAG_SORT = 0x01;
    public static final int FLAG_FILTER = 0x02;
    /**
     * 分类id
     */
    public static final int FLAG_CATEGORY_ID = 0x04;
    /**
     * 分类id集合
     */
    public static final int FLAG_CATEGORY_ID_LIST = 0x08;
    /**
     * Sort map key read by getOrderByValue and getOrderByString; the camel-case form is read only
     * by getOrderByOrDefault.
     */
    private static final String ORDER_BY_KEY = "order_by";
    private static final String ORDER_BY_CAMEL_KEY = "orderBy";


    //排序参数
    private Map<String, String> sortParams;
    /**
     * Holds the "desc" direction written next to a sort choice; it is added to the output only by
     * buildMergedParams under FLAG_SORT.
     */
    private Map<String, String> extraParams;
    /**
     * Insertion-ordered, and de-duplicated by ParamPair equality, so a repeated pair keeps its
     * first position.
     */
    private LinkedHashSet<ParamPair> selectedFilters;

    private List<String> restaurantCategoryIds;

    private FilterConfig sortFilterModel;

    private ArrayList<FilterGatherer> gatherers;
    private FilterBuilder filterBuilder;
    private FlavorCateFilterBuilder flavorCateFilterBuilder;
    //店铺列表筛选项，未选中任何筛选时用于生成参数
    private ShopFilter shoppingOptions;

    /**
     * Changed only by restoreState and resetDirty.
     */
    private boolean dirty = false;
    private int extraFlags = 0;

    /**
     * Zero until setPageLimit is called; -1 when a limit below one was set with buildParams true.
     */
    private int pageLimit = 0;

    private FilterDispatcher filterController;

    public FilterParams() {
        sortParams = new HashMap<>();
        extraParams = new HashMap<>();
        selectedFilters = new LinkedHashSet<>();
        filterController = new FilterDispatcher(this);
    }

    //复制选中的筛选项，排序参数和额外参数与原对象共享
    public FilterParams(FilterParams copy) {
        this.sortParams = copy.sortParams;
        this.extraParams = copy.extraParams;
        this.selectedFilters = new LinkedHashSet<>();
        this.selectedFilters.addAll(copy.selectedFilters);
        this.filterController = new FilterDispatcher(this);
    }

    public FilterDispatcher getFilterController() {
        return filterController;
    }

    /**
     * Each null-safe getter returns a new empty collection when its field is null, and that
     * collection is not stored, so anything added to it is lost.
     */
    public List<String> getRestaurantCategoryIds() {
        return restaurantCategoryIds == null ? new ArrayList<String>() : restaurantCategoryIds;
    }

    public Map<String, String> getSortParams() {
        return sortParams == null ? new HashMap<String, String>() : sortParams;
    }

    public LinkedHashSet<ParamPair> getSelectedFilters() {
        return selectedFilters == null ? new LinkedHashSet<ParamPair>() : selectedFilters;
    }

    public ArrayList<FilterGatherer> getGatherers() {
        return gatherers == null ? new ArrayList<FilterGatherer>() : gatherers;
    }

    public Map<String, Object> getDefaultParams() {//sort, filters and category
        return buildParams(FLAG_SORT | FLAG_FILTER | FLAG_CATEGORY_ID);
    }

    public Map<String, Object> getMergedDefaultParams() {
        return buildMergedParams(FLAG_SORT | FLAG_FILTER | FLAG_CATEGORY_ID);
    }

    public Map<String, Object> getParamsWithCategories() {
        return buildParams(FLAG_SORT | FLAG_FILTER | FLAG_CATEGORY_ID_LIST);
    }

    /**
     * Returns a fresh map per call; if both category flags are set, FLAG_CATEGORY_ID wins because
     * the list branch is in an else-if.
     */
    public Map<String, Object> buildParams(int flag) {
        String flavorCategory = null;
        Map<String, Object> params = new UniqueValueMap<String, Object>();
        if ((flag & FLAG_SORT) == FLAG_SORT) {
            //排序
            params.putAll(sortParams);
        }
        // When no filter is selected, the shopping options stand in for them, so an empty
        // selection can still yield delivery, activity and support parameters.
        if ((flag & FLAG_FILTER) == FLAG_FILTER) {
            if (CollectionUtils2.isCollectionNotEmpty(selectedFilters)) {
                for (ParamPair pair : selectedFilters) {
                    // The listed scalar keys are sent as they are, and flavorCategory is held back
                    // for the category step. Every other key is sent in array form, so
                    // ("support_ids","3") becomes support_ids[]=3.
                    switch (pair.key) {
                        case "super_vip":
                        case "superVip":
                        case "cost_from":
                        case "costFrom":
                        case "cost_to":
                        case "costTo":
                        case "distance":
                        case "deliveryTime":
                            params.put(pair.key, pair.value);
                            break;
                        case "flavorCategory":
                            // If several flavorCategory pairs are selected, only the last one in
                            // set order is kept.
                            flavorCategory = pair.value;
                            break;
                        default:
                            //以中括号结尾的key直接使用，否则补上中括号
                            if (pair.key.endsWith("[]")) {
                                params.put(pair.key, pair.value);
                            } else {
                                params.put(pair.key + "[]", pair.value);
                            }
                            break;
                    }
                }
            } else {
                params.putAll(buildShoppingParams());
            }
        }

        // Example: with flavorCategory "12" selected and restaurantCategoryIds ["7"],
        // FLAG_CATEGORY_ID gives restaurant_category_ids[]=7 and restaurantCategoryIds="[12]".
        // FLAG_CATEGORY_ID_LIST gives restaurantCategoryIds="[12, 7]".
        List<String> categories = new ArrayList<>();
        if (!TextUtils.isEmpty(flavorCategory)) {
            categories.add(flavorCategory);
        }
        if ((flag & FLAG_CATEGORY_ID) == FLAG_CATEGORY_ID) {
            if (CollectionUtils2.isCollectionNotEmpty(restaurantCategoryIds)) {
                for (String id : restaurantCategoryIds) {
                    // A new String instance is built for each id, so the keys are distinct objects
                    // even though their text is equal.
                    params.put(new String("restaurant_category_ids[]"), id);
                }
            }
            if (categories.size() > 0) {
                params.put(new String("restaurantCategoryIds"), categories.toString());
            }
        } else if ((flag & FLAG_CATEGORY_ID_LIST) == FLAG_CATEGORY_ID_LIST) {
            if (categories.size() > 0) {
                if (CollectionUtils2.isCollectionNotEmpty(restaurantCategoryIds)) {
                    categories.addAll(restaurantCategoryIds);
                }
                params.put(new String("restaurantCategoryIds"), categories.toString());
            } else if (CollectionUtils2.isCollectionNotEmpty(restaurantCategoryIds)) {
                params.put(new String("restaurantCategoryIds"), restaurantCategoryIds.toString());
            }
        }
        return params;
    }

    /**
     * Unlike buildParams, keys keep their stored form and flavorCategory is not treated specially.
     * Repeated keys are joined with commas instead of being sent once per value.
     */
    public Map<String, Object> buildMergedParams(int flag) {
        Map<String, Object> params = new HashMap<>();
        if ((flag & FLAG_SORT) == FLAG_SORT) {
            //排序
            params.putAll(sortParams);
            // extraParams is merged here, so "desc" appears in the merged output whenever sort
            // parameters are requested.
            params.putAll(extraParams);
        }
        if ((flag & FLAG_FILTER) == FLAG_FILTER) {
            if (CollectionUtils2.isCollectionNotEmpty(selectedFilters)) {
                for (ParamPair pair : selectedFilters) {
                    if (params.containsKey(pair.key)) {
                        String mergedValue = (String) params.get(pair.key);
                        if (TextUtils.isEmpty(mergedValue)) {
                            params.put(pair.key, pair.value);
                        } else {
                            // Example: selected ("support_ids","3") and ("support_ids","5")
                            // produce support_ids="3,5". A key already present from the sort map
                            // with an empty value is overwritten instead of joined.
                            params.put(pair.key, String.format("%s,%s", mergedValue, pair.value));
                        }
                    } else {
                        params.put(pair.key, pair.value);
                    }
                }
            } else {
                params.putAll(buildShoppingParams());
            }
        }
        if ((flag & FLAG_CATEGORY_ID) == FLAG_CATEGORY_ID) {
            if (CollectionUtils2.isCollectionNotEmpty(restaurantCategoryIds)) {
                for (String id : restaurantCategoryIds) {
                    params.put(new String("restaurant_category_ids[]"), id);
                }
            }
        } else if ((flag & FLAG_CATEGORY_ID_LIST) == FLAG_CATEGORY_ID_LIST) {
            if (CollectionUtils2.isCollectionNotEmpty(restaurantCategoryIds)) {
                params.put(new String("restaurantCategoryIds"), restaurantCategoryIds.toString());
            }
        }
        return params;
    }

    public boolean isSortParamsEmpty() {
        return CollectionUtils2.isMapEmpty(sortParams);
    }

    public void setRestaurantCategoryIds(List<String> restaurantCategoryIds) {
        this.restaurantCategoryIds = restaurantCategoryIds;
    }

    public boolean hasActiveFilters() {
        return CollectionUtils2.isCollectionNotEmpty(selectedFilters) || hasActiveSortFilter();
    }

    public FlavorCateFilterBuilder getFlavorCateFilterBuilder() {
        return flavorCateFilterBuilder;
    }

    public void setFlavorCateFilterBuilder(FlavorCateFilterBuilder builder) {
        this.flavorCateFilterBuilder = builder;
        addGatherer(builder);
    }

    public FilterBuilder getFilterBuilder() {
        return filterBuilder;
    }

    public void setFilterBuilder(FilterBuilder filterBuilder) {
        this.filterBuilder = filterBuilder;
        addGatherer(filterBuilder);
    }

    /**
     * A null model is ignored, and the previous model and sort map are left as they are.
     */
    public void setSortFilterModel(FilterConfig sortFilterModel) {
        if (sortFilterModel == null) {
            return;
        }

        this.sortFilterModel = sortFilterModel;
        // Stale sort keys are dropped before the default is applied, so the containsKey check
        // below sees only surviving choices.
        removeStaleSortParams();
        if (CollectionUtils2.collectionSize(sortFilterModel.getInsideSortFilters()) > 0) {
            //默认选中第一个内层排序项
            FilterConfig.FilterItem filterItem = sortFilterModel.getInsideSortFilters().get(0);
            // The first inner sort item becomes the default only when its key is non-empty and not
            // already chosen. Its keyValue is stored if non-empty, otherwise its numeric value as
            // text; for example key "order_by" with empty keyValue and value 0 stores
            // order_by="0".
            if (StringUtils2.isNotEmpty(filterItem.getKey()) && !sortParams.containsKey(filterItem.getKey())) {
                sortParams.put(filterItem.getKey(), TextUtils.isEmpty(filterItem.getKeyValue()) ? String.valueOf(filterItem.getValue()) : filterItem.getKeyValue());
                extraParams.put("desc", String.valueOf(filterItem.isDesc()));
            }
        }
        getFilterController().notifyParameterChanged(sortFilterModel);
    }

    /**
     * A sort key is kept only when at least one item of the model currently matches the sort map
     * through isSortFilterApplied. Removal goes through the iterator so the key set can change
     * during the loop.
     */
    private void removeStaleSortParams() {
        List<FilterConfig.FilterItem> itemList = sortFilterModel.getAllSortFilters();
        Iterator<String> keyIterator = sortParams.keySet().iterator();
        while (keyIterator.hasNext()) {
            keyIterator.next();
            boolean lost = true;
            for (FilterConfig.FilterItem filterItem : itemList) {
                if (isSortFilterApplied(filterItem)) {
                    lost = false;
                    break;
                }
            }
            if (lost) {
                keyIterator.remove();
            }
        }
    }

    public boolean isSortFilterApplied(FilterConfig.FilterItem filterItem) {
        if (filterItem == null) {
            return false;
        }
        // An item counts as applied when the map holds its key and the stored text equals either
        // its numeric value as text or its keyValue.
        if (sortParams.containsKey(filterItem.getKey()) && (sortParams.get(filterItem.getKey()).equals(String.valueOf(filterItem.getValue())) || sortParams.get(filterItem.getKey()).equals(filterItem.getKeyValue()))) {
            return true;
        }
        return false;
    }

    @Nullable
    public FilterConfig getSortFilterModel() {
        return sortFilterModel;
    }

    /**
     * A missing key or non-numeric text both yield 0.
     */
    public int getOrderByValue() {
        try {
            return sortParams.containsKey(ORDER_BY_KEY) ? Integer.parseInt(sortParams.get(ORDER_BY_KEY)) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getOrderByString() {
        return sortParams.containsKey(ORDER_BY_KEY) ? sortParams.get(ORDER_BY_KEY) : "";
    }

    /**
     * Unlike getOrderByValue, non-numeric text here throws NumberFormatException to the caller.
     */
    public int getOrderByOrDefault(int defaultOrderType) {
        return sortParams.containsKey(ORDER_BY_CAMEL_KEY) ? Integer.parseInt(sortParams.get(ORDER_BY_CAMEL_KEY)) : defaultOrderType;
    }

    /**
     * The sort map entry is keyed by keyValue, not key. Turning an option off removes that entry
     * and the shared "desc" flag, then both listeners are notified.
     */
    public void setSortOption(String key, String keyValue, String value, boolean isDesc, boolean isEffect) {
        if (isEffect) {
            sortParams.put(keyValue, String.valueOf(value));
            extraParams.put("desc", String.valueOf(isDesc));
        } else {
            sortParams.remove(keyValue);
            extraParams.remove("desc");
        }
        getFilterController().notifyOptionChanged(key, keyValue, value, isEffect);
        getFilterController().notifyOptionFilterChanged();
    }

    public void clearSortParams() {
        this.sortParams.clear();
        this.extraParams.clear();
    }

    /**
     * Only items flagged as filters count, so a plain sort choice alone does not make this true.
     */
    public boolean hasActiveSortFilter() {
        if (sortFilterModel == null) {
            return false;
        }
        List<FilterConfig.FilterItem> itemList = sortFilterModel.getAllSortFilters();
        for (FilterConfig.FilterItem filterItem : itemList) {
            if (filterItem.isFilter() && isSortFilterApplied(filterItem)) {
                return true;
            }
        }
        return false;
    }

    public void resetDirty() {
        dirty = false;
    }

    /**
     * With no values nothing is added, and a pair equal to one already present is ignored by the
     * set.
     */
    public void addSelectedFilters(String key, String... values) {
        for (String value : values) {
            selectedFilters.add(new ParamPair(key, value));
        }
    }

    public void setShoppingOptions(ShopFilter shoppingOptions) {
        this.shoppingOptions = shoppingOptions;
    }

    public void clearSelectedFilters() {
        selectedFilters.clear();
    }

    public void clearGatherers() {
        if (gatherers != null) {
            gatherers.clear();
        }
    }

    public void addGatherer(FilterGatherer gatherer) {
        if (gatherers == null) {
            gatherers = new ArrayList<>();
        }
        gatherers.add(gatherer);
    }

    /**
     * The target's selection is cleared first, so after the call it holds exactly what the
     * gatherers write. The gatherer list must have been created by addGatherer before this runs.
     */
    public void gatherInto(FilterParams filterParams) {
        filterParams.clearSelectedFilters();
        for (FilterGatherer gatherer : gatherers) {
            gatherer.gather(filterParams);
        }
    }

    /**
     * An IdentityHashMap compares keys by reference, which lets the repeated support_ids[] keys
     * below, each a new String, coexist as separate entries.
     */
    private Map<String, String> buildShoppingParams() {
        if (shoppingOptions == null) {
            return new IdentityHashMap<>();
        }
        Map<String, String> params = new IdentityHashMap<>();
        // Only the first delivery mode and the first promotion are sent, while every attribute id
        // is sent.
        if (CollectionUtils2.isCollectionNotEmpty(shoppingOptions.getDeliveries())) {
            params.put("delivery_mode[]", String.valueOf(shoppingOptions.getDeliveries().get(0)));
        }
        if (CollectionUtils2.isCollectionNotEmpty(shoppingOptions.getPromotions())) {
            params.put("activity_types[]", String.valueOf(shoppingOptions.getPromotions().get(0)));
        }
        if (CollectionUtils2.isCollectionNotEmpty(shoppingOptions.getAttributes())) {
            for (int id : shoppingOptions.getAttributes()) {
                params.put(new String("support_ids[]"), String.valueOf(id));
            }
        }
        return params;
    }

    /**
     * Rebuilds this object's own selection from its gatherers, then notifies filter and
     * option-filter listeners.
     */
    public void applyAndRefresh() {
        gatherInto(this);
        getFilterController().notifyFilterChanged();
        getFilterController().notifyOptionFilterChanged();
    }

    /**
     * gather writes checked items into the given params; unCheckAll is called by the clear methods
     * to reset the gatherer's own selection.
     */
    public interface FilterGatherer {
        void gather(FilterParams filterParams);

        void unCheckAll();
    }

    /**
     * Only sort entries of applied items flagged as filters are removed, while all of extraParams
     * is cleared. Nothing happens at all when no sort model has been set.
     */
    public void clearAllFilters() {
        if (sortFilterModel == null) {
            return;
        }
        boolean isClearOption = false;
        List<FilterConfig.FilterItem> itemList = sortFilterModel.getAllSortFilters();
        for (FilterConfig.FilterItem filterItem : itemList) {
            if (filterItem.isFilter() && isSortFilterApplied(filterItem)) {
                String key = filterItem.getKey();
                sortParams.remove(key);
                isClearOption = true;
            }
        }
        extraParams.clear();

        if (isClearOption) {
            getFilterController().notifyOptionCleared();
        }

        if (gatherers != null) {
            for (FilterGatherer gatherer : gatherers) {
                gatherer.unCheckAll();
            }
        }
        selectedFilters.clear();
        getFilterController().notifyFilterChanged();
        getFilterController().notifyOptionFilterChanged();
    }

    /**
     * Same steps as clearAllFilters, but option-filter listeners are not notified.
     */
    public void clearAllFiltersQuietly() {
        if (sortFilterModel == null) {
            return;
        }
        boolean isClearOption = false;
        List<FilterConfig.FilterItem> itemList = sortFilterModel.getAllSortFilters();
        for (FilterConfig.FilterItem filterItem : itemList) {
            if (filterItem.isFilter() && isSortFilterApplied(filterItem)) {
                String key = filterItem.getKey();
                sortParams.remove(key);
                isClearOption = true;
            }
        }
        extraParams.clear();

        if (isClearOption) {
            getFilterController().notifyOptionCleared();
        }

        if (gatherers != null) {
            for (FilterGatherer gatherer : gatherers) {
                gatherer.unCheckAll();
            }
        }
        selectedFilters.clear();
        getFilterController().notifyFilterChanged();
    }

    /**
     * If either map is null, the call does nothing. Otherwise the current state is fully replaced
     * and filter listeners are notified.
     */
    public void restoreState(Map<String, String> sortParams, Map<String, String> extraParams, Set<ParamPair> filters, boolean dirty, int extraFlags) {
        if (sortParams == null || extraParams == null) {
            return;
        }
        this.sortParams.clear();
        this.extraParams.clear();
        this.selectedFilters.clear();

        this.sortParams.putAll(sortParams);
        this.extraParams.putAll(extraParams);
        selectedFilters.addAll(filters);

        this.dirty = dirty;
        this.extraFlags = extraFlags;

        getFilterController().notifyFilterChanged();
    }

    /**
     * LinkedHashSet.add keeps an existing equal element, so the old pairs are removed first.
     * Incoming pairs whose keys differ only by brackets or case form then replace the stored ones
     * and move to the end of the order.
     */
    public void replaceSelectedFilters(Set<ParamPair> filters) {
        if (filters != null) {
            selectedFilters.removeAll(filters);
            selectedFilters.addAll(filters);
        }
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Keys are compared as exact strings, without normalizeKey, so "support_ids[]" does not match
     * a builder key of "support_ids".
     */
    public boolean isFilterBuilderSelected() {
        if (filterBuilder == null) {
            return false;
        }
        for (FilterItemImpl filterItem : filterBuilder.getItems()) {
            for (ParamPair pair : selectedFilters) {
                if (pair.key.equals(filterItem.getFilterKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    /**
     * Example: limit 0 with buildParams true stores -1, and limit 0 with buildParams false stores
     * 0.
     */
    public void setPageLimit(int limit, boolean buildParams) {
        if (limit < 1 && buildParams) {
            pageLimit = -1;
        } else {
            pageLimit = limit;
        }
    }

    public void resetExtraFlags() {
        extraFlags = 0;
    }

    /**
     * The copy starts with empty sort, extra and selection maps and shares the gatherer list and
     * category id list by reference.
     */
    public FilterParams copy() {
        FilterParams filterParams = new FilterParams();
        filterParams.gatherers = this.gatherers;
        filterParams.setRestaurantCategoryIds(this.restaurantCategoryIds);
        return filterParams;
    }

    /**
     * Removes every "[]" before converting, so "support_ids[]" and "support_ids" normalize to the
     * same key.
     */
    public static String normalizeKey(String key) {
        return CamelCaseConverter.toCamelCase(key.replace("[]", ""));
    }

    public interface OptionFilterListener {
        void onOptionFilterChanged(FilterParams filterParams);
    }

    /**
     * Equality and hash both use the normalized key, so pairs differing only in bracket suffix are
     * the same set element. A null key or null value throws in equals and hashCode.
     */
    public static class ParamPair {
        public String key;
        public String value;

        public ParamPair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParamPair pair = (ParamPair) o;
            return normalizeKey(key).equals(normalizeKey(pair.key))
                    && value.equals(pair.value);
        }

        @Override
        public int hashCode() {
            return normalizeKey(key).hashCode() * 31 + value.hashCode();
        }
    }

    /**
     * 定义的Option 排序规则
     */
    public enum SortType {
        SYNTHESIZE(0, "INTELLIGENCE", "0"),     //综合排序
        NEAREST(5, "DISTANCE", "1"),            //离我最近
        BEST(7, "INTELLIGENCE_DEPERSONALIZED", "2"),   //最优排序

        HIGHEST_SELLING(6, "SALES", "3"),       //销量最高
        LOWEST_THRESHOLD(1, "DELIVERY_PRICE", "4"),     //起送价最低
        FASTEST(2, "DELIVERY_TIME", "5"),              //配送最快
        CHEAPEST_DELIVERY(9, "AREA_AGENT_FEE", "6"),   //配送费最便宜
        AVGCOST_HIGH2LOW(11, "AVERAGE_COST", "7"),    //人均最贵
        AVGCOST_LOW2HIGH(10, "AVGCOST_LOW2HIGH", "8"),   //人均最便宜
        DEFAULT(-1, "DEFAULT", "-1");

        /**
         * requestId is the value matched by the int lookup, and requestType is the name matched by
         * the String lookup.
         */
        int requestId;
        String requestType;
        //埋点上报用的排序类型
        String trackType;

        SortType(int requestId, String requestType, String trackType) {
            this.requestId = requestId;
            this.requestType = requestType;
            this.trackType = trackType;
        }

        /**
         * Linear scan over the constants; an unknown id falls back to DEFAULT, for example 5 gives
         * NEAREST and 3 gives DEFAULT.
         */
        public static SortType getFilterParamsByOption(int requestId) {
            for (SortType sortType : SortType.values()) {
                if (requestId == sortType.requestId) {
                    return sortType;
                }
            }
            //未匹配时返回默认排序
            return DEFAULT;
        }

        /**
         * Case-sensitive match, for example "SALES" gives HIGHEST_SELLING; a null argument throws
         * NullPointerException.
         */
        public static SortType getFilterParamsByOption(String requestType) {
            for (SortType sortType : SortType.values()) {
                if (requestType.equals(sortType.requestType)) {
                    return sortType;
                }
            }
            return DEFAULT;
        }
    }
}

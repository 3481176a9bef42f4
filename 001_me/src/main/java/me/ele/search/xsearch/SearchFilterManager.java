/*
 * Holds the search page's filter selections in paired maps and turns them into request parameters.
 * Setters replace one pair of maps, or toggle per-key quick-filter values and names, and fire the
 * callback's onFilterCleared only when asked to. buildRequestParams and fillRequestParams read the
 * maps to build request maps, and fillRequestParams also reads the filter bridge. The static
 * helpers copy selection state between home-filter menu items and rapid-filter data, writing
 * changes back into a manager. init should run before any setter that notifies, because the
 * callback is only assigned there.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.views.filter.XSearchFilterBridgeImp;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.session.SearchSession;

import org.jetbrains.annotations.NotNull;

public class SearchFilterManager {


    /**
     * Of these methods, this class itself calls only onKeywordChanged (from the bridge listener)
     * and onFilterCleared (from the setters and updateFilter).
     */
    public interface FilterCallback {
        void onItemSelected(int index, boolean isSetting);

        void onKeywordChanged(Map<String, Object> filterTrackParams, String keyword);

        void onFilterCleared();

        void onFilterChanged();
    }

    private final XSearchActivity activity;
    private FilterCallback callback;
    private FilterBridge filterBridge;
    private XSearchDatasource datasource;

    /**
     * The maps come in pairs that are cleared and refilled together: baseFilters with filters,
     * simpleParams with extraParams, and hiddenFilters with newStyleFilters.
     */
    private final HashMap<String, Object> baseFilters = new HashMap<>();
    private final HashMap<String, Object> filters = new HashMap<>();
    private final HashMap<String, String> simpleParams = new HashMap<>();
    private final HashMap<String, String> extraParams = new HashMap<>();
    private final HashMap<String, Object> hiddenFilters = new HashMap<>();
    private final HashMap<String, Object> newStyleFilters = new HashMap<>();

    /**
     * Both maps are keyed by filter key or menu name. Values are usually a JSONArray, but
     * setQuickFilterValue stores a raw String; names are always a JSONArray of display names.
     */
    private final HashMap<String, Object> quickFilterValues = new HashMap<>();
    private final HashMap<String, Object> quickFilterNames = new HashMap<>();
    /**
     * Merged last in buildRequestParams and before hiddenFilters in fillRequestParams, so its keys
     * override or are overridden according to that order.
     */
    private final Map<String, String> customParams = new HashMap<String, String>();
    /**
     * Snapshot written by saveFilterJson; it stays empty until that runs and keeps its old value
     * if serialization throws.
     */
    private String filterJson = "";

    public SearchFilterManager(XSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * filterBridge is assigned before getFilterBridge is called, so the listener goes onto the
     * bridge passed in and no default bridge is created. A null brand filter reaches the callback
     * as a null keyword.
     */
    public void init(@NonNull FilterBridge bridge, @NotNull FilterCallback callbackArg,
                     XSearchDatasource datasourceArg) {
        this.callback = callbackArg;
        this.filterBridge = bridge;
        this.datasource = datasourceArg;
        getFilterBridge().setListener(new XSearchFilterBridgeImp.ResultCallback() {
            @Override
            public void onFilterResult(Map<String, Object> filterTrackParams, SearchResponse.BrandFilter brandFilter) {
                if (brandFilter == null) {
                    callbackArg.onKeywordChanged(filterTrackParams,null);
                } else {
                    callbackArg.onKeywordChanged(filterTrackParams,brandFilter.keyword);
                }
            }
        });
    }

    /**
     * The bridge applies the holder first. Only when a brand filter is present are the four filter
     * groups wiped; customParams are kept.
     */
    public void onEvent(SearchStateHolders.BrandFilterHolder holder) {
        getFilterBridge().applyFilter(holder);
        if (holder != null && holder.getBrandFilter() != null) {
            clearAll();
        }
    }

    /**
     * Resets quick and hidden filters plus the datasource's inner filter params, but leaves base,
     * simple and custom params as they are.
     */
    public void onEvent(SearchStateHolders.IntHolder intHolder) {
        clearQuickFilters();
        clearHiddenFilters();
        //同时清除非快筛的筛选项
        XSearchDatasource datasourceLocal = datasource;
        if (datasourceLocal != null){
            datasourceLocal.clearInnerFilterParams();
        }
    }

    /**
     * Both maps are cleared and refilled whether or not isSetting is true; the flag only decides
     * whether the callback fires.
     */
    public void setFilters(HashMap<String, Object> baseParams, HashMap<String, Object> params,
                           boolean isSetting) {
        clearBaseFilters();
        baseFilters.putAll(baseParams);
        filters.putAll(params);
        if (isSetting) {
            callback.onFilterCleared();
        }
    }

    public void setHiddenFilters(HashMap<String, Object> baseParams, HashMap<String, Object> params,
                                 boolean isSetting) {
        clearHiddenFilters();
        hiddenFilters.putAll(baseParams);
        newStyleFilters.putAll(params);
        if (isSetting) {
            callback.onFilterCleared();
        }
    }

    public void setSimpleParams(Map<String, String> map, Map<String, String> extraParam,
                                boolean isSetting) {
        clearSimpleParams();
        simpleParams.putAll(map);
        extraParams.putAll(extraParam);
        if (isSetting) {
            callback.onFilterCleared();
        }
    }

    /**
     * An empty string or the literal "[]" counts as no selection and drops the key from both maps.
     * Any other string is stored as is, not parsed.
     */
    public void setQuickFilterValue(String key, String values, JSONArray names, boolean isSetting) {
        if (values.length() > 0 && !values.equals("[]")) {
            quickFilterValues.put(key, values);
            quickFilterNames.put(key, names);

        } else {
            quickFilterValues.remove(key);
            quickFilterNames.remove(key);
        }

        if (isSetting) {
            callback.onFilterCleared();
        }
    }

    /**
     * Names and values for one menu are toggled in the existing arrays in place. A selected
     * dropdown adds its name and all its values unless its first value is already present. A
     * deselected dropdown removes them if its first value is present, e.g. values [a,b] and
     * deselected [b,c] gives [a]. An array left empty removes the menu key. With a null or empty
     * list nothing changes, but the callback can still fire.
     */
    public void setRapidFilter(String menuName, FilterItem filterItem, List<FilterItem.DropdownFilter> filters, boolean isSetting) {
        if (CollectionUtils2.isCollectionNotEmpty(filters)) {
            JSONArray names = (JSONArray) quickFilterNames.get(menuName);
            JSONArray values = (JSONArray) quickFilterValues.get(menuName);
            if (null == names) {
                names = new JSONArray();
            }
            for (FilterItem.DropdownFilter filter : filters) {
                if (null != filter && !CollectionUtils2.isCollectionEmpty(filter.values)) {
                    if (filter.isSelected) {
                        if (!names.contains(filter.name)) {
                            names.add(filter.name);
                        }
                    } else {
                        if (names.contains(filter.name)) {
                            names.remove(filter.name);
                        }
                    }
                }
            }
            if (CollectionUtils2.isCollectionNotEmpty(names)) {
                quickFilterNames.put(menuName, names);
            } else {
                quickFilterNames.remove(menuName);
            }

            if (null == values) {
                values = new JSONArray();
            }
            for (FilterItem.DropdownFilter filter : filters) {
                if (null != filter && !CollectionUtils2.isCollectionEmpty(filter.values)) {
                    if (filter.isSelected) {
                        if (!values.contains(filter.values.get(0))) {
                            values.addAll(filter.values);
                        }
                    } else {
                        if (values.contains(filter.values.get(0))) {
                            List<String> valuesTemp = filter.values;
                            values.removeAll(valuesTemp);
                        }
                    }
                }
            }
            if (CollectionUtils2.isCollectionNotEmpty(values)) {
                quickFilterValues.put(menuName, values);
            } else {
                quickFilterValues.remove(menuName);
            }
        }
        if (isSetting) {
            callback.onFilterCleared();
        }
    }

    /**
     * The main key is updated with names. A non-empty smartFilterId is then toggled under
     * "smartFilterIds" without names, following the same isSetting. Only needRefresh, not
     * isSetting, triggers the callback.
     */
    public void updateFilter(String key, List<String> value, String name, boolean isSetting,
                             boolean needRefresh, String smartFilterId, boolean notifySetCurrent) {
        updateFilterInternal(key, value, name, isSetting, true, notifySetCurrent);
        if (StringUtils2.isNotEmpty(smartFilterId)) {
            value = new ArrayList<>();
            value.add(smartFilterId);
            updateFilterInternal("smartFilterIds", value, null, isSetting, false, notifySetCurrent);
        }
        if (needRefresh) {
            callback.onFilterCleared();
        }
    }

    /**
     * When id is true, display names are kept in step with the values. Deduplication checks only
     * values.get(0), so values must be non-empty whenever isSetting is true and an array already
     * exists for the key.
     */
    private void updateFilterInternal(String key, List<String> values, String name, boolean isSetting,
                                      boolean id, boolean notifySetCurrent) {
        JSONArray value;
        if (id) {
            JSONArray names = (JSONArray) quickFilterNames.get(key);
            if (names != null) {//去重并更新名字
                if (isSetting && !names.contains(name)) {
                    names.add(name);
                } else if (!isSetting) {
                    names.remove(name);
                }
                // The names array is put back even when it has just become empty, so the key can
                // remain in quickFilterNames after its values are gone.
                quickFilterNames.put(key, names);
            } else {
                if (isSetting) {
                    names = new JSONArray();
                    names.add(name);
                    quickFilterNames.put(key, names);
                }
            }
        }

        value = (JSONArray) quickFilterValues.get(key);
        if (value != null) {//去重并更新值
            if (isSetting && !value.contains(values.get(0))) {
                value.addAll(values);
            } else if (!isSetting) {
                // On removal every given value is dropped. If nothing is left, the key is removed
                // below so an empty array never reaches the request.
                value.removeAll(values);
            }
            if (value.size() > 0) {
                quickFilterValues.put(key, value);
            } else {
                quickFilterValues.remove(key);
            }
        } else {
            if (isSetting) {
                value = new JSONArray();
                value.addAll(values);
                quickFilterValues.put(key, value);
            }
        }

        // The live quickFilterValues map is handed over, not a copy, so later edits here are
        // visible through it.
        if (notifySetCurrent && datasource != null) {
            datasource.setParamsToCurrent(quickFilterValues);
        }
    }

    public void saveFilterJson() {
        try {
            filterJson = JSONObject.toJSONString(buildRequestParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFilterJson() {
        return filterJson;
    }

    public FilterCallback getCallback() {
        return callback;
    }

    /**
     * Falls back to a bridge built on the activity when init has not supplied one.
     */
    private FilterBridge getFilterBridge() {
        if (filterBridge == null) {
            filterBridge = new XSearchFilterBridgeImp(activity);
        }
        return filterBridge;
    }

    /**
     * customParams and the saved filterJson survive this; use clearCustomParams separately.
     */
    public void clearAll() {
        clearSimpleParams();
        clearQuickFilters();
        clearBaseFilters();
        clearHiddenFilters();
    }

    public void clearSimpleParams() {
        simpleParams.clear();
        extraParams.clear();
    }

    private void clearQuickFilters() {
        quickFilterValues.clear();
        quickFilterNames.clear();
    }

    private void clearBaseFilters() {
        baseFilters.clear();
        filters.clear();
    }

    private void clearHiddenFilters() {
        hiddenFilters.clear();
        newStyleFilters.clear();
    }

    public void clearCustomParams() {
        customParams.clear();
    }

    /**
     * Only one map of each pair is checked: filters, extraParams and newStyleFilters alone do not
     * count as a selection.
     */
    public boolean hasSelectedFilters() {
        return (baseFilters.size() > 0 || simpleParams.size() > 0
                || quickFilterValues.size() > 0 || hiddenFilters.size() > 0 || customParams.size() > 0) ? true : false;
    }

    /**
     * The map starts as a copy of extraParams. quickFilter carries the live names map, orderBy is
     * lifted out to the top level, and innerFilter holds the remaining filters. For example
     * {orderBy:1, price:[x]} gives orderBy 1 and innerFilter {price:[x]}.
     */
    public Map<String, Object> buildRequestParams() {

        Map<String, Object> listParams = new HashMap<String, Object>(extraParams);
        listParams.put("quickFilter", quickFilterNames);

        // Under the new-style flag, newStyleFilters are merged into innerFilter. In the other
        // branch, with no orderBy, innerFilter is the live filters map itself, not a copy.
        if (AbTestManager.getInstance(activity).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle)) {
            if (filters.containsKey("orderBy")) {
                listParams.put("orderBy", filters.get("orderBy"));
            }
            HashMap<String, Object> filtersTemp = new HashMap<>(filters);
            filtersTemp.remove("orderBy");
            filtersTemp.putAll(newStyleFilters);
            listParams.put("innerFilter", filtersTemp);
        } else {
            if (filters.containsKey("orderBy")) {
                listParams.put("orderBy", filters.get("orderBy"));
                HashMap<String, Object> filtersTemp = new HashMap<>(filters);
                filtersTemp.remove("orderBy");
                listParams.put("innerFilter", filtersTemp);
            } else {
                listParams.put("innerFilter", filters);
            }
        }

        // Custom params go in last, so they replace any same-named key built above.
        listParams.putAll(customParams);
        return listParams;
    }

    public String getRanklistId() {
        return simpleParams.get("ranklistId");
    }

    /**
     * Replaces rather than merges; a null or empty map simply leaves the params cleared.
     */
    public void setCustomParams(Map<String, String> customParams) {
        this.customParams.clear();
        if (CollectionUtils2.isMapNotEmpty(customParams)) {
            this.customParams.putAll(customParams);
        }
    }

    /**
     * The putAll order sets precedence: later groups win, so hiddenFilters override customParams,
     * which override simpleParams and baseFilters. Quick filters are merged after all of these.
     */
    public void fillRequestParams(Map<String, Object> params, boolean fillSetFilter) {
        if (fillSetFilter) {
            params.putAll(baseFilters);
            params.putAll(simpleParams);
            params.putAll(customParams);
            params.putAll(hiddenFilters);
            // The tracking payload is serialized to a string now, so later mutations of the maps
            // do not affect it. Its innerFilter is base plus hidden filters without orderBy.
            Map<String, Object> filterTrackParams = new HashMap<>();
            filterTrackParams.put("quickFilter", new HashMap<>(quickFilterValues));
            HashMap<String, Object> filtersTemp = new HashMap<>(baseFilters);
            filtersTemp.putAll(hiddenFilters);
            filtersTemp.remove("orderBy");
            filterTrackParams.put("innerFilter", filtersTemp);
            params.put("filterTrackParams", JSON.toJSONString(filterTrackParams));
            // merge quick filter values into existing array params without duplicates
            for (String key : quickFilterValues.keySet()) {
                Object o = quickFilterValues.get(key);
                Object value = params.get(key);
                // When both sides are JSONArrays, missing strings are appended to the array
                // already in params, which mutates that array. Any other non-null quick value
                // replaces the param outright.
                if (value instanceof JSONArray && o instanceof JSONArray) {
                    JSONArray s = (JSONArray) o;
                    JSONArray listSrc = (JSONArray) value;
                    try {
                        List<String> listTemp = s.toJavaList(String.class);
                        for (String str : listTemp) {
                            if (!listSrc.contains(str)) {
                                listSrc.add(str);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    params.put(key, listSrc);
                } else if (o != null) {
                    params.put(key, o);
                }
            }
        }
        // This bridge step runs even when fillSetFilter is false. The bridge's JSON string, stored
        // under the session's list name, takes priority over its individual params.
        if (StringUtils2.isNotEmpty(getFilterBridge().getFilterJson())) {
            params.put(SearchSession.getInstance(activity).getFilterListName(), getFilterBridge().getFilterJson());
        } else {
            if (!getFilterBridge().getFilterParams().isEmpty()) {
                params.putAll(getFilterBridge().getFilterParams());
            }
        }

    }

    /**
     * Items with dropdowns apply each dropdown's own values and selection; otherwise the item's
     * own values and selection are applied.
     */
    public static void applyFilterItem(FilterMenuItem filterMenuItem, FilterItem filterItem) {
        if (filterItem.dropdownFilters != null && filterItem.dropdownFilters.size() > 0) {
            for (FilterItem.DropdownFilter filter : filterItem.dropdownFilters) {
                applyFilterValues(filterMenuItem, filter.values, filter.isSelected, filterItem);
            }
        } else {
            applyFilterValues(filterMenuItem, filterItem.values, filterItem.isSelected(), filterItem);
        }
    }

    /**
     * A menu item matches when its key equals filterItem's key and its compare value equals
     * values.get(0). Later values are ignored, and empty groups or empty values leave items
     * unchanged.
     */
    public static void applyFilterValues(FilterMenuItem filterMenuItem, List<String> values, boolean isSelect, FilterItem filterItem) {
        for (me.ele.search.views.homefilter.model.FilterItem itemGroup : filterMenuItem.itemGroups) {
            if (itemGroup == null || itemGroup.itemDataList == null || itemGroup.itemDataList.size() <= 0) {
                continue;
            }
            for (me.ele.search.views.homefilter.model.FilterItem item : itemGroup.itemDataList) {
                if (StringUtils2.equalsIgnoreNull(filterItem.getKey(), item.key)) {
                    if (values == null || values.size() <= 0) {
                        continue;
                    }
                    if (!values.get(0).equals(item.getValueForCompare())) {
                        continue;
                    }
                    item.setSelectWrap(isSelect);
                }
            }
        }
    }

    /**
     * The reverse of applyFilterItem: every item of a multi-style menu pushes its selection into
     * the rapid data and the manager. Other menu styles are skipped.
     */
    public static void syncSelection(FilterMenuItem filterMenuItem, RapidFilterData rapidData, SearchFilterManager filterManager) {
        if (null == filterMenuItem || !filterMenuItem.isMultiStyle() || filterMenuItem.itemGroups == null) {
            return;
        }

        for (me.ele.search.views.homefilter.model.FilterItem group : filterMenuItem.itemGroups) {
            if (group.itemDataList == null) {
                continue;
            }
            for (me.ele.search.views.homefilter.model.FilterItem item : group.itemDataList) {
                setRapidItemSelected(rapidData, item.key, item.getValueForCompare(), item.isSelect, filterManager);
            }
        }
    }

    /**
     * Each multi entry is checked against the key and the first value. Dropdown entries collect
     * their matching children and call setRapidFilter with isSetting false, which is a no-op when
     * nothing matched. Plain entries go through updateFilter with refresh and datasource
     * notification off, so no callback fires.
     */
    public static void setRapidItemSelected(RapidFilterData rapidFilterData, String key, String value, boolean select, SearchFilterManager filterManager) {
        if (value == null) {
            return;
        }

        if (rapidFilterData == null || rapidFilterData.multi == null) {
            return;
        }

        for (FilterItem multi : rapidFilterData.multi) {
            if (multi.dropdownFilters != null && multi.dropdownFilters.size() > 0) {
                List<FilterItem.DropdownFilter> dropdownFilters = new ArrayList<>();
                for (FilterItem.DropdownFilter child : multi.dropdownFilters) {
                    if (StringUtils2.equalsIgnoreNull(key, multi.getKey())) {
                        if (child.values == null || child.values.size() <= 0) {
                            continue;
                        }
                        if (!child.values.get(0).equals(value)) {
                            continue;
                        }
                        child.isSelected = select;
                        dropdownFilters.add(child);
                    }
                }
                filterManager.setRapidFilter(multi.getKey(), multi, dropdownFilters, false);
            } else {
                if (StringUtils2.equalsIgnoreNull(key, multi.getKey())) {
                    if (multi.values == null || multi.values.size() <= 0) {
                        continue;
                    }
                    if (!value.equals(multi.values.get(0))) {
                        continue;
                    }
                    multi.setSelected(select);
                    filterManager.updateFilter(multi.getKey(), multi.getValues(), multi.name, select, false, multi.smartFilterId, false);
                }
            }
        }
    }
}

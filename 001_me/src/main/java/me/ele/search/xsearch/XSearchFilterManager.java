/*
 * Holds the search page's filter state in separate maps (base, inner, outer, single-value,
 * default, array, quick and extra) and turns them into request parameters. A caller binds a
 * bridge, listener and datasource first. The put and update methods then replace or toggle map
 * entries and, when asked, call the listener's onReset. buildRequestParams and fillParams read the
 * maps, and fillParams also adds whatever the bridge holds. The static helpers copy selection
 * state between a home-filter menu model and a rapid-filter model, calling back into a manager to
 * keep its array and quick maps in step.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.event.SearchModels;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.views.filter.XSearchFilterBridgeImp;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.homefilter.model.HomeFilterMenuItem;
import me.ele.search.views.rapidfilter.model.RapidFilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterItem.DropdownFilter;
import me.ele.search.views.rapidfilter.model.RapidFilterModel;
import me.ele.search.xsearch.session.SearchSession;

import org.jetbrains.annotations.NotNull;

public class XSearchFilterManager {

    /**
     * When the runtime reports support for a method's string id, that method forwards its
     * arguments through this field and returns without running its own body; every method here
     * starts with that check.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * baseParams and innerFilters are replaced and cleared together; baseParams is copied flat by
     * fillParams, while innerFilters is nested under "innerFilter" by buildRequestParams.
     */
    private final HashMap<String, Object> baseParams = new HashMap();
    private final HashMap<String, Object> innerFilters = new HashMap();
    /**
     * Copied flat into the result by fillParams; getRanklistId reads its "ranklistId" entry.
     */
    private final HashMap<String, String> singleValueFilters = new HashMap();
    /**
     * Seeds the map built by buildRequestParams, so quickFilter, orderBy, innerFilter and extra
     * params written afterwards override defaults with the same key.
     */
    private final HashMap<String, String> defaultParams = new HashMap();
    /**
     * Set by bind; getFilterBridge creates a bridge lazily if bind has not supplied one.
     */
    private FilterBridge filterBridge;
    /**
     * Snapshot written by cacheRequestJson; it stays "" until the first successful cache.
     */
    private String filterJson;
    private FilterListener listener;
    /**
     * Replaced by putOuterFilters; outerInnerFilters reaches a request only through
     * buildRequestParams when the new-filter-style flag is on.
     */
    private final HashMap<String, Object> outerInnerFilters = new HashMap();
    private final HashMap<String, Object> outerParams = new HashMap();
    private XSearchDatasource searchCallback;

    /**
     * Per filter key, arrayFilters holds the selected values (a JSONArray, or the raw string given
     * to putArrayFilter) and quickFilters holds a JSONArray of the selected names; putArrayFilter
     * and clearArrayFilters always change both together.
     */
    private final HashMap<String, Object> arrayFilters = new HashMap();
    private final HashMap<String, Object> quickFilters = new HashMap();

    /**
     * Written into buildRequestParams last, so an extra param overrides any other entry with the
     * same key.
     */
    private final Map<String, String> extraParams = new HashMap();
    private final XSearchActivity activity;

    /**
     * onFilterChanged is reached through the bridge listener installed by bind; onReset is called
     * by the put and update methods whenever their notify flag is true.
     */
    public interface FilterListener {
        void onFilterChanged(Map<String, Object> params, String keyword);

        void onItemSelected(int position, boolean selected);

        void onReset();
    }

    /**
     * Bridge, listener and datasource stay null until bind, so a put or update call with notify
     * set must come after bind, because it dereferences the listener.
     */
    public XSearchFilterManager(XSearchActivity xSearchActivity) {
        this.filterJson = "";
        this.activity = xSearchActivity;
    }

    /**
     * Stores the collaborators and registers a bridge result listener that forwards the filter
     * params to aListener, together with the brand filter's keyword, or a null keyword when there
     * is no brand filter.
     */
    public void bind(@NonNull FilterBridge aBridge, @NotNull FilterListener aListener, XSearchDatasource aCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20474")) {
            ipChange.ipc$dispatch("20474", new Object[]{this, aBridge, aListener, aCallback});
            return;
        }
        this.listener = aListener;
        this.filterBridge = aBridge;
        this.searchCallback = aCallback;
        // getFilterBridge returns aBridge here because the field was set on the line above.
        getFilterBridge().setListener(new XSearchFilterBridgeImp.FilterResultListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onFilterResult(Map<String, Object> filterParams, SearchResponse.BrandFilter keyWord) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20844")) {
                    ipChange.ipc$dispatch("20844", new Object[]{this, filterParams, keyWord});
                } else if (keyWord == null) {
                    aListener.onFilterChanged(filterParams, null);
                } else {
                    aListener.onFilterChanged(filterParams, keyWord.keyword);
                }
            }
        });
    }

    /**
     * The bridge is told about every event, including a null one. Only a holder that carries a
     * brand filter then wipes the single, array, base and outer groups; extraParams survive.
     */
    public void onEvent(SearchModels.BrandFilterHolder event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20483")) {
            ipChange.ipc$dispatch("20483", new Object[]{this, event});
            return;
        }
        getFilterBridge().onSelectionChanged(event);
        if (event != null && event.getBrandFilter() != null) {
            clearAll();
        }
    }

    /**
     * The event's value is not read. Array, quick and outer filters are dropped, while base,
     * single and extra params are kept.
     */
    public void onEvent(SearchModels.IntHolder event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20490")) {
            ipChange.ipc$dispatch("20490", new Object[]{this, event});
            return;
        }
        clearArrayFilters();
        clearOuterFilters();
    }

    /**
     * Replaces rather than merges: previous base and inner entries are cleared before the new ones
     * are copied in.
     */
    public void putBaseFilters(HashMap<String, Object> aBaseParams, HashMap<String, Object> aInnerFilters,
        boolean aIsNotity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20518")) {
            ipChange.ipc$dispatch("20518", new Object[]{this, aBaseParams, aInnerFilters, aIsNotity});
            return;
        }
        clearBaseFilters();
        this.baseParams.putAll(aBaseParams);
        this.innerFilters.putAll(aInnerFilters);
        if (aIsNotity) {
            this.listener.onReset();
        }
    }

    /**
     * Same replace-then-notify pattern as putBaseFilters, applied to the outer maps.
     */
    public void putOuterFilters(HashMap<String, Object> aInnerParams, HashMap<String, Object> aInnerFilters,
        boolean aIsNotify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20757")) {
            ipChange.ipc$dispatch("20757", new Object[]{this, aInnerParams, aInnerFilters, aIsNotify});
            return;
        }
        clearOuterFilters();
        this.outerParams.putAll(aInnerParams);
        this.outerInnerFilters.putAll(aInnerFilters);
        if (aIsNotify) {
            this.listener.onReset();
        }
    }

    /**
     * Same replace-then-notify pattern, applied to singleValueFilters and defaultParams.
     */
    public void putSingleFilters(Map<String, String> aBaseParams, Map<String, String> aDefaultParams,
        boolean aIsNotify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20531")) {
            ipChange.ipc$dispatch("20531", new Object[]{this, aBaseParams, aDefaultParams, aIsNotify});
            return;
        }
        clearSingleFilters();
        this.singleValueFilters.putAll(aBaseParams);
        this.defaultParams.putAll(aDefaultParams);
        if (aIsNotify) {
            this.listener.onReset();
        }
    }

    /**
     * An empty string or the literal "[]" counts as no selection and removes the key from both
     * maps. Otherwise arrayFilters stores the string form and quickFilters stores the array.
     */
    public void putArrayFilter(String aKey, String aValue, JSONArray values, boolean aIsNotify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20543")) {
            ipChange.ipc$dispatch("20543", new Object[]{this, aKey, aValue, values, aIsNotify});
            return;
        }
        if (aValue.length() <= 0 || aValue.equals("[]")) {
            this.arrayFilters.remove(aKey);
            this.quickFilters.remove(aKey);
        } else {
            this.arrayFilters.put(aKey, aValue);
            this.quickFilters.put(aKey, values);
        }
        if (aIsNotify) {
            this.listener.onReset();
        }
    }

    /**
     * Toggles each dropdown's name in quickFilters[aKey] and its value list in arrayFilters[aKey],
     * and removes a key whose list ends up empty. A null or empty dropdown list leaves both maps
     * alone, but notify still runs.
     */
    public void updateQuickFilter(String aKey, RapidFilterItem aItem, List<DropdownFilter> dropdownFilters,
        boolean aIsNotify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20549")) {
            ipChange.ipc$dispatch("20549", new Object[]{this, aKey, aItem, dropdownFilters, aIsNotify});
            return;
        }
        Iterator it;
        if (CollectionUtils2.isNotEmpty(dropdownFilters)) {
            JSONArray qKeys = (JSONArray)this.quickFilters.get(aKey);
            if (qKeys == null) {
                qKeys = new JSONArray();
            }
            // First pass builds the name list. Dropdowns that are null or have no values are
            // skipped in both passes, so their names and values never change.
            it = dropdownFilters.iterator();
            while (it.hasNext()) {
                DropdownFilter dropdownFilter = (DropdownFilter)it.next();
                if (dropdownFilter != null && !CollectionUtils2.isEmpty(dropdownFilter.values)) {
                    if (dropdownFilter.isSelected) {
                        if (!qKeys.contains(dropdownFilter.name)) {
                            qKeys.add(dropdownFilter.name);
                        }
                    } else if (qKeys.contains(dropdownFilter.name)) {
                        qKeys.remove(dropdownFilter.name);
                    }
                }
            }
            if (CollectionUtils2.isNotEmpty(qKeys)) {
                this.quickFilters.put(aKey, qKeys);
            } else {
                this.quickFilters.remove(aKey);
            }
            JSONArray aKeys = (JSONArray)this.arrayFilters.get(aKey);
            if (aKeys == null) {
                aKeys = new JSONArray();
            }
            // Membership is judged by the first value only. With arrayFilters["k"]=["1","2"],
            // selecting a dropdown with values ["3","4"] gives ["1","2","3","4"]. Deselecting it
            // later removes both values, and selecting it again while "3" is present adds nothing.
            Iterator iterator = dropdownFilters.iterator();
            while (iterator.hasNext()) {
                DropdownFilter dropdownFilter = (DropdownFilter)iterator.next();
                if (dropdownFilter != null && !CollectionUtils2.isEmpty(dropdownFilter.values)) {
                    if (dropdownFilter.isSelected) {
                        if (!aKeys.contains(dropdownFilter.values.get(0))) {
                            aKeys.addAll(dropdownFilter.values);
                        }
                    } else if (aKeys.contains(dropdownFilter.values.get(0))) {
                        aKeys.removeAll(dropdownFilter.values);
                    }
                }
            }
            if (CollectionUtils2.isNotEmpty(aKeys)) {
                this.arrayFilters.put(aKey, aKeys);
            } else {
                this.arrayFilters.remove(aKey);
            }
        }
        if (aIsNotify) {
            this.listener.onReset();
        }
    }

    /**
     * Records the item's name and values under key. A non-empty smartFilterId is also toggled in
     * arrayFilters under "smartFilterIds", but not in quickFilters, because the name is null and
     * aIsString is false. translate is passed to both calls, so the datasource can be told twice.
     */
    public void updateSmartFilter(String key, List<String> values, String aName, boolean aIsSelected, boolean aIsNotify,
        String smartFilterId, boolean translate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20743")) {
            ipChange.ipc$dispatch("20743", new Object[]{this, key, values, aName, aIsSelected, aIsNotify, smartFilterId,
                translate});
            return;
        }
        updateFilterValue(key, values, aName, aIsSelected, true, translate);
        if (StringUtils2.isNotEmpty(smartFilterId)) {
            ArrayList ids = new ArrayList();
            ids.add(smartFilterId);
            updateFilterValue("smartFilterIds", ids, null, aIsSelected, false, translate);
        }
        if (aIsNotify) {
            this.listener.onReset();
        }
    }

    /**
     * aIsString decides whether quickFilters is touched. An emptied quick list is put back into
     * the map, whereas an emptied array list is removed. A new entry is created in either map only
     * when aIsSelected is true.
     */
    private void updateFilterValue(String aKey, List<String> values, String aName, boolean aIsSelected, boolean aIsString,
        boolean translate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20794")) {
            ipChange.ipc$dispatch("20794", new Object[]{this, aKey, values, aName, aIsSelected, aIsString, translate});
            return;
        }
        JSONArray aKeys;
        if (aIsString) {
            aKeys = (JSONArray)this.quickFilters.get(aKey);
            if (aKeys != null) {
                if (aIsSelected && !aKeys.contains(aName)) {
                    aKeys.add(aName);
                } else if (!aIsSelected) {
                    aKeys.remove(aName);
                }
                this.quickFilters.put(aKey, aKeys);
            } else if (aIsSelected) {
                JSONArray keys = new JSONArray();
                keys.add(aName);
                this.quickFilters.put(aKey, keys);
            }
        }
        aKeys = (JSONArray)this.arrayFilters.get(aKey);
        if (aKeys != null) {
            // values must be non-empty when an entry exists and aIsSelected is true, since the
            // first value decides whether the whole list is already present.
            if (aIsSelected && !aKeys.contains(values.get(0))) {
                aKeys.addAll(values);
            } else if (!aIsSelected) {
                aKeys.removeAll(values);
            }
            if (aKeys.size() > 0) {
                this.arrayFilters.put(aKey, aKeys);
            } else {
                this.arrayFilters.remove(aKey);
            }
        } else if (aIsSelected) {
            JSONArray keys = new JSONArray();
            keys.addAll(values);
            this.arrayFilters.put(aKey, keys);
        }
        // The datasource receives the live arrayFilters map, not a copy.
        if (translate && this.searchCallback != null) {
            this.searchCallback.onArrayFiltersChanged(this.arrayFilters);
        }
    }

    /**
     * Serializes the current request params into filterJson; on failure it prints the stack trace
     * and keeps the previous string.
     */
    public void cacheRequestJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20771")) {
            ipChange.ipc$dispatch("20771", new Object[]{this});
            return;
        }
        try {
            this.filterJson = JSONObject.toJSONString(buildRequestParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFilterJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20441")) {
            return (String)ipChange.ipc$dispatch("20441", new Object[]{this});
        }
        return this.filterJson;
    }

    public FilterListener getListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20449")) {
            return (FilterListener)ipChange.ipc$dispatch("20449", new Object[]{this});
        }
        return this.listener;
    }

    /**
     * Lazily builds a bridge for the activity, so callers that skip bind still get a working
     * bridge (without a result listener).
     */
    private FilterBridge getFilterBridge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20424")) {
            return (FilterBridge)ipChange.ipc$dispatch("20424", new Object[]{this});
        }

        if (this.filterBridge == null) {
            this.filterBridge = new XSearchFilterBridgeImp(this.activity);
        }
        return this.filterBridge;
    }

    /**
     * extraParams are not cleared here; replaceExtraParams or clearExtraParams handle them.
     */
    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20393")) {
            ipChange.ipc$dispatch("20393", new Object[]{this});
            return;
        }
        clearSingleFilters();
        clearArrayFilters();
        clearBaseFilters();
        clearOuterFilters();
    }

    public void clearSingleFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20407")) {
            ipChange.ipc$dispatch("20407", new Object[]{this});
            return;
        }
        this.singleValueFilters.clear();
        this.defaultParams.clear();
    }

    private void clearArrayFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20412")) {
            ipChange.ipc$dispatch("20412", new Object[]{this});
            return;
        }
        this.arrayFilters.clear();
        this.quickFilters.clear();
    }

    private void clearBaseFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20402")) {
            ipChange.ipc$dispatch("20402", new Object[]{this});
            return;
        }
        this.baseParams.clear();
        this.innerFilters.clear();
    }

    private void clearOuterFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20416")) {
            ipChange.ipc$dispatch("20416", new Object[]{this});
            return;
        }
        this.outerParams.clear();
        this.outerInnerFilters.clear();
    }

    public void clearExtraParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20396")) {
            ipChange.ipc$dispatch("20396", new Object[]{this});
            return;
        }
        this.extraParams.clear();
    }

    /**
     * Only baseParams, singleValueFilters, arrayFilters, outerParams and extraParams count.
     * Entries held only in innerFilters, quickFilters, defaultParams or outerInnerFilters report
     * false.
     */
    public boolean hasSelectedFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20460")) {
            return ((Boolean)ipChange.ipc$dispatch("20460", new Object[]{this})).booleanValue();
        }
        if (this.baseParams.size() <= 0 && this.singleValueFilters.size() <= 0 && this.arrayFilters.size() <= 0

            && this.outerParams.size() <= 0

            && this.extraParams.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Starts from a copy of defaultParams and adds the live quickFilters map under "quickFilter".
     * orderBy is lifted out of innerFilters to the top level, and extraParams are applied last.
     */
    public Map<String, Object> buildRequestParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20432")) {
            return (Map)ipChange.ipc$dispatch("20432", new Object[]{this});
        }
        Map filters = new HashMap(this.defaultParams);
        filters.put("quickFilter", this.quickFilters);
        // With the flag on, innerFilters {orderBy:"x", a:1} and outerInnerFilters {b:2} give
        // orderBy "x" and innerFilter {a:1, b:2}; the copy keeps innerFilters itself unchanged.
        if (AbTestManager.getInstance(this.activity).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle)) {
            if (this.innerFilters.containsKey("orderBy")) {
                filters.put("orderBy", this.innerFilters.get("orderBy"));
            }
            HashMap<String, Object> filterWitoutOrderBy = new HashMap(this.innerFilters);
            filterWitoutOrderBy.remove("orderBy");
            // Outer entries are added after orderBy is removed, so they override inner entries and
            // an outer "orderBy" would stay inside innerFilter.
            filterWitoutOrderBy.putAll(this.outerInnerFilters);
            filters.put("innerFilter", filterWitoutOrderBy);
        } else if (this.innerFilters.containsKey("orderBy")) {
            filters.put("orderBy", this.innerFilters.get("orderBy"));
            Map filterWitoutOrderBy = new HashMap(this.innerFilters);
            filterWitoutOrderBy.remove("orderBy");
            filters.put("innerFilter", filterWitoutOrderBy);
        } else {
            // Without orderBy and with the flag off, the live innerFilters map is nested directly,
            // and outerInnerFilters is left out.
            filters.put("innerFilter", this.innerFilters);
        }

        filters.putAll(this.extraParams);
        return filters;
    }

    public String getRanklistId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20419")) {
            return (String)ipChange.ipc$dispatch("20419", new Object[]{this});
        }
        // Returns null when no "ranklistId" entry has been stored.
        return this.singleValueFilters.get("ranklistId");
    }

    /**
     * A null or empty map leaves extraParams empty.
     */
    public void replaceExtraParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20766")) {
            ipChange.ipc$dispatch("20766", new Object[]{this, params});
            return;
        }
        this.extraParams.clear();
        if (CollectionUtils2.isNotEmpty(params)) {
            this.extraParams.putAll(params);
        }
    }

    /**
     * includeSave controls only the map copying; the bridge part at the end always runs. Maps are
     * copied in the order base, single, extra, outer, so later maps overwrite earlier ones on
     * equal keys.
     */
    public void fillParams(Map<String, Object> result, boolean includeSave) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20384")) {
            ipChange.ipc$dispatch("20384", new Object[]{this, result, Boolean.valueOf(includeSave)});
            return;
        }
        if (includeSave) {
            result.putAll(this.baseParams);
            result.putAll(this.singleValueFilters);
            result.putAll(this.extraParams);
            result.putAll(this.outerParams);
            for (String aKey : this.arrayFilters.keySet()) {
                Object aValue = this.arrayFilters.get(aKey);
                Object resultValue = result.get(aKey);
                // When both sides are JSONArrays, missing strings are appended to the caller's own
                // array. With result["k"]=["a"] and arrayFilters["k"]=["a","b"], the result
                // becomes ["a","b"]. In every other case our value overwrites the result's value.
                if ((resultValue instanceof JSONArray) && (aValue instanceof JSONArray)) {
                    try {
                        for (String key : ((JSONArray)aValue).toJavaList(String.class)) {
                            if (!((JSONArray)resultValue).contains(key)) {
                                ((JSONArray)resultValue).add(key);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result.put(aKey, resultValue);
                } else if (aValue != null) {
                    result.put(aKey, aValue);
                }
            }
        }
        // The bridge's JSON string, stored under the session's filter list name, takes precedence.
        // The bridge's params map is used only when that string is empty.
        if (StringUtils2.isNotEmpty(getFilterBridge().getFilterJson())) {
            result.put(SearchSession.getInstance(this.activity).getFilterListName(), getFilterBridge().getFilterJson());
        } else if (!getFilterBridge().getFilterParams().isEmpty()) {
            result.putAll(getFilterBridge().getFilterParams());
        }
    }

    /**
     * An item without dropdowns applies its own values and selection. Otherwise each dropdown
     * applies its values and selection, always matched against the item's key.
     */
    public static void syncRapidItem(HomeFilterMenuItem model, RapidFilterItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20782")) {
            ipChange.ipc$dispatch("20782", new Object[]{model, item});
        } else if (item.dropdownFilters == null || item.dropdownFilters.size() <= 0) {
            applySelection(model, item.values, item.isSelected(), item);
        } else {
            for (DropdownFilter dropDownFilter : item.dropdownFilters) {
                applySelection(model, dropDownFilter.values, dropDownFilter.isSelected, item);
            }
        }
    }

    /**
     * Walks the two-level menu and sets selection on each inner item whose key equals the rapid
     * item's key and whose compare value equals the first of values. Null or empty values match
     * nothing.
     */
    public static void applySelection(HomeFilterMenuItem model, List<String> values, boolean selected, RapidFilterItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20775")) {
            ipChange.ipc$dispatch("20775", new Object[]{model, values, Boolean.valueOf(selected), item});
        } else {
            for (FilterItem outerInner : model.items) {
                if (!(outerInner == null || outerInner.itemDataList == null || outerInner.itemDataList.size() <= 0)) {
                    for (FilterItem innerItem : outerInner.itemDataList) {
                        if (StringUtils2.equalsNullSafe(item.getKey(), innerItem.key) && values != null && values.size() > 0 && ((String)values.get(0)).equals(innerItem.getValueForCompare())) {
                            innerItem.setSelectWrap(selected);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works in the opposite direction to syncRapidItem: each inner menu item pushes its key,
     * compare value and selection into the rapid model and the manager. A null or invalid model
     * does nothing.
     */
    public static void syncMultiFilters(HomeFilterMenuItem model, RapidFilterModel rapidFilterModel,
        XSearchFilterManager filterManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20788")) {
            ipChange.ipc$dispatch("20788", new Object[]{model, rapidFilterModel, filterManager});
        } else if (model != null && model.isValid() && model.items != null) {
            for (FilterItem item : model.items) {
                if (item.itemDataList != null) {
                    for (FilterItem innerItem : item.itemDataList) {
                        syncFilterItem(rapidFilterModel, innerItem.key, innerItem.getValueForCompare(), innerItem.isSelect,
                            filterManager);
                    }
                }
            }
        }
    }

    /**
     * Plain items that match on key and first value are set selected and recorded through
     * updateSmartFilter, with no notify and no translate. For dropdown items, the matching
     * dropdowns are collected, their flags are set, and the list is passed to updateQuickFilter.
     * An empty list leaves the manager's maps unchanged.
     */
    public static void syncFilterItem(RapidFilterModel rapidFilterModel, String aKey, String aName, boolean aIsSelect,
        XSearchFilterManager searchFilterManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20810")) {
            ipChange.ipc$dispatch("20810", new Object[]{rapidFilterModel, aKey, aName, Boolean.valueOf(aIsSelect),
                searchFilterManager});
        } else if (aName != null && rapidFilterModel != null && rapidFilterModel.multi != null) {
            for (RapidFilterItem rapidItem : rapidFilterModel.multi) {
                if (rapidItem.dropdownFilters == null || rapidItem.dropdownFilters.size() <= 0) {
                    if (StringUtils2.equalsNullSafe(aKey, rapidItem.getKey()) && rapidItem.values != null && rapidItem.values.size() > 0 && aName.equals(rapidItem.values.get(0))) {
                        rapidItem.setSelected(aIsSelect);
                        searchFilterManager.updateSmartFilter(rapidItem.getKey(), rapidItem.getValues(), rapidItem.name, aIsSelect, false, rapidItem.smartFilterId, false);
                    }
                } else {
                    List<DropdownFilter> changedDropdownFilters = new ArrayList();
                    for (DropdownFilter dropdownFilter : rapidItem.dropdownFilters) {
                        if (StringUtils2.equalsNullSafe(aKey, rapidItem.getKey()) && dropdownFilter.values != null && dropdownFilter.values.size() > 0 && dropdownFilter.values.get(0).equals(aName)) {
                            dropdownFilter.isSelected = aIsSelect;
                            changedDropdownFilters.add(dropdownFilter);
                        }
                    }
                    searchFilterManager.updateQuickFilter(rapidItem.getKey(), rapidItem, changedDropdownFilters, false);
                }
            }
        }
    }
}

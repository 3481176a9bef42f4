/*
 * Routes filter-bar events to a FilterListener and to the search result page, and carries filter
 * state across a tab change. The onEvent overloads either call the listener directly or post an
 * "xsearch_event_tab_changed" page event to the result page. When a group is chosen on the "all"
 * tab, updateTabFilters stores that group's sort params, extra params, selected filters, refresh
 * flag and page limit as pending state. applyFilters replays this state into the filter bar and
 * then clears it, and copyStateTo hands it to another controller. bindFilter supplies the listener
 * that most overloads call, and fillRequestParams turns the bar's current state into request
 * parameters.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.Filter;
import me.ele.filterbar.filter.FilterParams;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.utils.ParamConverter;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.views.filter.XSearchFilterBridge;
import me.ele.search.views.filter.XSearchFilterBridgeImp;
import me.ele.search.xsearch.session.SearchSession;

import org.jetbrains.annotations.NotNull;

public class XSearchController {

    private XSearchFilterBridge filterView;
    private FilterListener listener;
    private final XSearchActivity activity;

    /**
     * Pending state is filled by updateTabFilters or collectActivityTypes, replayed by
     * applyFilters, then cleared by resetState; the LinkedHashSet keeps selected pairs in
     * insertion order.
     */
    final Map<String, String> pendingParams = new HashMap<>();
    final Map<String, String> pendingExtraParams = new HashMap<>();
    final Set<FilterParams.ParamPair> selectedFilters = new LinkedHashSet<>();
    boolean needsRefresh = false;
    int pendingCount = 0;

    public interface ApplyListener {
        void onFilterApplied();
    }

    public XSearchController(XSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the listener and bridge, replays any pending state at once, then wires three
     * callbacks: results go to onParamsChanged, a count change drops the selected filters and
     * reports onTabSelected with isFromMenu false, and apply pushes this controller's selected set
     * into the bar.
     */
    public void bindFilter(@NonNull XSearchFilterBridge filterBridge, @NotNull final FilterListener listener) {
        this.listener = listener;
        this.filterView = filterBridge;
        applyFilters();
        getFilterView().setResultCallback(new XSearchFilterBridgeImp.FilterResultCallback() {
            @Override
            public void onResult(Map<String, Object> params, boolean isRealTime) {
                listener.onParamsChanged(params);
            }
        });
        getFilterView().setCountListener(new XSearchFilterBridgeImp.FilterCountCallback() {
            @Override
            public void onCountChanged(int count) {
                clearSelectedFilters();
                listener.onTabSelected(count, false);
            }
        });
        getFilterView().setApplyListener(new ApplyListener() {
            @Override
            public void onFilterApplied() {
                // Reads selectedFilters when apply fires, so the pushed set is empty if resetState
                // or a count change has already cleared it.
                getFilterView().getFilterBar().replaceSelectedFilters(selectedFilters);
            }
        });
    }

    private void resetState() {
        pendingParams.clear();
        pendingExtraParams.clear();
        clearSelectedFilters();
        needsRefresh = false;
        pendingCount = 0;
    }

    public void applyFilters() {
        // Runs only when the search bar is shown, a bridge is bound and one of the three pending
        // collections is non-empty; needsRefresh or pendingCount alone never triggers a replay.
        if (SearchGlobal.getInstance(activity).isShowSearchBar() && filterView != null && (pendingParams.size() > 0 || pendingExtraParams.size() > 0 || selectedFilters.size() > 0)) {
            filterView.getFilterBar().restoreState(pendingParams, pendingExtraParams, selectedFilters, needsRefresh, pendingCount);
            filterView.update();
            // Clearing after update keeps a later call from replaying the same state twice.
            resetState();
            filterView.getFilterBar().setSortFilterModel(filterView.getFilterBar().getSortFilterModel());
        }
    }

    /**
     * An enabled item treats its title as the tab id for updateTabFilters; a disabled item keeps
     * only its activity filters and asks the listener to reset.
     */
    public void onEvent(FilterModels.FilterItem item) {
        if (item != null && item.getGroup() != null) {
            if (item.isEnabled()) {
                updateTabFilters(item.getGroup(), item.getTitle());
            } else {
                collectActivityTypes(item.getGroup());
                listener.onReset();
            }
        }
    }

    /**
     * In multiple mode a non-empty selected value is posted as
     * {"params":{"tabId":value,"kbSelectedMenus":options}}, and an empty value does nothing;
     * single mode hands the options to onMenuSelected.
     */
    public void onEvent(FilterModels.FilterOptions options) {
        HashMap<String, String> params = options.getOptions();
        if (options.isMultiple()) {
            if (StringUtils2.isNotEmpty(options.getSelectedValue())) {
                JSONObject jsonObject = new JSONObject();
                JSONObject params2 = new JSONObject();
                params2.put("tabId", options.getSelectedValue());
                params2.put("kbSelectedMenus", JSONObject.toJSON(params));
                jsonObject.put("params", params2);
                XSearchResultView resultPage = SearchPageUtils.getResultPage(activity);
                if (resultPage != null) {
                    resultPage.postPageEvent(new CommonPageEvent.NxHandleEvent("xsearch_event_tab_changed", jsonObject, null, null));
                }
            }
        } else {
            listener.onMenuSelected(params);
        }
    }

    public void onEvent(FilterModels.ParamsHolder holder) {
        if (holder == null) {
            return;
        }

        if (listener != null) {
            Map<String, Object> newParams = holder.getParams();
            // A missing map becomes an empty one, so onExtraParams never receives null.
            if (newParams == null) {
                newParams = new HashMap<>();
            }
            listener.onExtraParams(newParams);
        }
    }

    public void onEvent(FilterModels.BrandFilterItem item) {
        getFilterView().applyBrandFilter(item);
    }

    public void onEvent(FilterModels.FilterHolder holder) {
        if (holder != null && holder.getFilter() != null) {
            clearSelectedFilters();
            listener.onFilterSelected(holder.getFilter());
        }
    }

    /**
     * Lazily creates a default bridge when none is bound; such a bridge has none of the callbacks
     * that bindFilter installs.
     */
    private XSearchFilterBridge getFilterView() {
        if (this.filterView == null) {
            this.filterView = new XSearchFilterBridgeImp(activity);
        }
        return filterView;
    }

    public void clearSelectedFilters() {
        selectedFilters.clear();
    }

    /**
     * Acts only when the current result page is on the "all" tab and the tab id is non-empty;
     * otherwise no event is posted and no pending state changes.
     */
    private void updateTabFilters(FilterParams filterParams, String tabId) {
        XSearchResultView resultPage = SearchPageUtils.getResultPage(activity);
        if (filterParams != null && !TextUtils.isEmpty(tabId) && resultPage != null && TextUtils.equals(resultPage.getTabId(), "all")) {
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("tabId", tabId);
            Map<String, Object> requestParams = ParamConverter.convertMap(filterParams.getDefaultParams());
            // a tasteTypes list is sent as a JSON string under tasteFilters
            if (requestParams.containsKey("tasteTypes") && requestParams.get("tasteTypes") instanceof List) {
                JSONArray array = new JSONArray();
                for (Object taste : Objects.requireNonNull((List<?>) requestParams.get("tasteTypes"))) {
                    array.add(String.valueOf(taste));
                }
                requestParams.put("tasteFilters", array.toJSONString());
                requestParams.remove("tasteTypes");
            }

            params.put("headerFilterSelectedMenus", JSONObject.toJSON(requestParams));
            jsonObject.put("params", params);

            // Selected filters are replaced by this group's pairs, while the two param maps are
            // merged into what is already pending.
            clearSelectedFilters();
            pendingParams.putAll(filterParams.getSortParams());
            pendingExtraParams.putAll(filterParams.getExtraParams());
            selectedFilters.addAll(filterParams.getSelectedFilters());
            needsRefresh = filterParams.isFilterBuilderSelected();
            pendingCount = filterParams.getPageLimit();
            resultPage.postPageEvent(new CommonPageEvent.NxHandleEvent("xsearch_event_tab_changed", jsonObject, null, null));
        }
    }

    /**
     * Maps each supplyFilter or activityTypes pair to activity_types; for example (supplyFilter,
     * a), (price, b), (activityTypes, c) becomes (activity_types, a), (activity_types, c).
     */
    private void collectActivityTypes(FilterParams params) {
        clearSelectedFilters();
        for (FilterParams.ParamPair param : params.getSelectedFilters()) {
            if (param.key.equals("supplyFilter") || param.key.equals("activityTypes")) {
                selectedFilters.add(new FilterParams.ParamPair("activity_types", param.value));
            }
        }
    }

    public boolean isFilterEnabled() {
        return getFilterView().getFilterBar().hasActiveFilters();
    }

    public Map<String, Object> getFilterParams() {
        // Returns a fresh empty map when the bridge has no filter bar.
        return getFilterView().getFilterBar() == null ? new HashMap<String, Object>() : getFilterView().getFilterBar().getDefaultParams();
    }

    public void resetFilters() {
        getFilterView().getFilterBar().clearAllFilters();
    }

    /**
     * needRossRequest adds the bar's default params, with tasteTypes turned into a tasteFilters
     * JSON string as in updateTabFilters. After that, a non-empty encoded filter is stored under
     * the session's filter-list name and the bridge's extra params are skipped; only when it is
     * empty are those extra params merged.
     */
    public void fillRequestParams(Map<String, Object> requestParam, boolean needRossRequest) {
        if (needRossRequest) {
            Map<String, Object> roxParams = ParamConverter.convertMap(getFilterView().getFilterBar().getDefaultParams());
            // a tasteTypes list is sent as a JSON string under tasteFilters
            if (roxParams.containsKey("tasteTypes") && roxParams.get("tasteTypes") instanceof List) {
                JSONArray array = new JSONArray();
                for (Object taste : Objects.requireNonNull((List<?>) roxParams.get("tasteTypes"))) {
                    array.add(String.valueOf(taste));
                }
                requestParam.put("tasteFilters", array.toJSONString());
                roxParams.remove("tasteTypes");
            }
            requestParam.putAll(roxParams);
        }
        if (StringUtils2.isNotEmpty(getFilterView().getEncodedFilter())) {
            requestParam.put(SearchSession.getInstance(activity).getFilterListName(), getFilterView().getEncodedFilter());
        } else if (!getFilterView().getExtraParams().isEmpty()) {
            requestParam.putAll(getFilterView().getExtraParams());
        }
    }

    public FilterParams getFilterModel() {
        return getFilterView().getFilterBar();
    }

    /**
     * Resets the target first, so its pending state becomes a copy of this one rather than a
     * merge; a null target is ignored.
     */
    public void copyStateTo(XSearchController other) {
        if (other == null) {
            return;
        }
        other.resetState();
        other.pendingParams.putAll(pendingParams);
        other.pendingExtraParams.putAll(pendingExtraParams);
        other.selectedFilters.addAll(selectedFilters);
        other.needsRefresh = needsRefresh;
        other.pendingCount = pendingCount;
    }


    /**
     * Callbacks through which this controller reports filter changes; onTabSelected gets the count
     * from the bridge's count callback.
     */
    public interface FilterListener{
        void onTabSelected(int position, boolean isFromMenu);

        void onMenuSelected(HashMap<String, String> params);
        void onMenuSelectedWithFlag(HashMap<String, String> params, boolean isRealTime);
        void onParamsChanged(Map<String, Object> params);
        void onFilterSelected(Filter filter);
        void onReset();
        void onExtraParams(Map<String, Object> params);
    }
}

/*
 * Builds the quick-filter bar views for the search result page and wires their callbacks to the
 * page's filter provider and to click and exposure tracking. createMenuView pairs a menu view with
 * one dropdown popup over the same RapidFilterData: a dropdown tab opens the popup, and confirming
 * it relabels the tab, sends tracking, notifies the header widget, then re-enters the menu
 * listener's onFilterChanged and onFilterClick. applySavedSelections and applyAnchoredSelections
 * preset plain (non-dropdown) items and push them to whichever filter provider is reachable. Every
 * tracking path starts from a fresh map from buildTrackParams and adds per-filter keys plus an spm
 * trackable whose c and d parts give the filter kind and position.
 */
package me.ele.search.views.rapidfilter.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.rankfilter.ui.FilterRadioTextView;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

/**
 * Stateless holder of static factories and tracking helpers; the only shared state is the
 * $ipChange field read by each method's dispatch check.
 */
public class RapidFilterViews {
    private static transient IpChange $ipChange;

    /**
     * Returns the menu view with both listeners attached; the listeners look filters up in
     * filterData.multi by reference, so that list must hold the same FilterItem objects the menu
     * shows.
     */
    public static RapidFilterMenuView createMenuView(
            final Context context,
            RapidFilterData filterData,
            SearchResultPage resultPage,
            SortFilterHeaderWidget headerWidget
    ) {
        IpChange $ipChange = RapidFilterViews.$ipChange;
        // When support reports true, the whole call is answered by ipc$dispatch with the arguments
        // packed in an Object array, and none of the code below runs; every method here, including
        // those of the anonymous listeners, follows this pattern.
        if (AndroidInstantRuntime.support($ipChange, "5608")) {
            return (RapidFilterMenuView) $ipChange.ipc$dispatch("5608", new Object[]{context, filterData, resultPage, headerWidget});
        }
        final RapidFilterMenuView menuView = new RapidFilterMenuView(context, true);


        // A single popup is created per menu and captured by both listeners, so every dropdown tab
        // reuses it by reloading its group before showing.
        final RapidFilterPopup popup = new RapidFilterPopup(context);
        menuView.setMenuListener(new RapidFilterMenuView.MenuListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterMenuView.MenuListener
            public void onDropdownTabClick(View view, FilterItem filterItem) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "6033")) {
                    $ipChange2.ipc$dispatch("6033", new Object[]{this, view, filterItem});
                    return;
                }
                // The popup must be given the tapped item's group before selectTab; indexOf uses
                // equals, so an item absent from multi yields -1 as the tab index.
                popup.setFilterGroup(filterItem);
                popup.selectTab(view, filterData.multi.indexOf(filterItem));
            }

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterMenuView.MenuListener
            public void onFilterChanged(View view, FilterItem filterItem, List<FilterItem.DropdownFilter> list) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "6052")) {
                    $ipChange2.ipc$dispatch("6052", new Object[]{this, view, filterItem, list});
                    return;
                }
                // The provider is used without a null check, so resultPage must supply one
                // whenever a filter changes.
                SearchFilterManager filterFunctionProvider = resultPage.getFilterFunctionProvider();

                // Items with dropdown entries send the chosen entries as one update; plain items
                // first reset the menu's inner filter controller, then send their values and
                // selected state and copy that state onto the tapped view.
                if (filterItem.dropdownFilters != null && filterItem.dropdownFilters.size() > 0) {
                    JSONObject.toJSONString(filterItem.getSelectedParam());
                    filterFunctionProvider.updateFilter(filterItem.getKey(), filterItem, list, true);
                } else {
                    if (menuView.getInnerFilterController() != null) {
                        menuView.getInnerFilterController().reset();
                    }
                    // The fifth argument is true for user-driven changes here, while the preset
                    // paths pass false; the last argument is false for every call except the
                    // anchored preset.
                    filterFunctionProvider.updateFilter(filterItem.getKey(), filterItem.getValues(), filterItem.name, filterItem.isSelected(), true, filterItem.smartFilterId, false);
                    view.setSelected(filterItem.isSelected());
                }
            }

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterMenuView.MenuListener
            public void onFilterExposure(View view, FilterItem filterItem, int position) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "6076")) {
                    $ipChange2.ipc$dispatch("6076", new Object[]{this, view, filterItem, Integer.valueOf(position)});
                } else
                    FirstScreenDelayHelper.delayOrRun(context, "sence_t3_3", () -> trackExposureDelayed(context, filterData, resultPage, view, filterItem, position));
            }

            // Builds the common parameters only when the report actually runs, so a delayed report
            // reads page and keyword state at that moment rather than at exposure time.
            private static void trackExposureDelayed(Context context, RapidFilterData filterData, SearchResultPage resultPage, View view, FilterItem filterItem, int position) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "6020")) {
                    $ipChange2.ipc$dispatch("6020", new Object[]{context, filterData, resultPage, view, filterItem, Integer.valueOf(position)});
                    return;
                }
                trackFastFilterExposure(buildTrackParams(context, filterData, resultPage), view, filterItem, position);
            }

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterMenuView.MenuListener
            public void onFilterClick(View view, FilterItem filterItem, int position) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "6062")) {
                    $ipChange2.ipc$dispatch("6062", new Object[]{this, view, filterItem, Integer.valueOf(position)});
                    return;
                }
                // A fresh parameter map is built per click because trackFastFilterClick writes
                // title, status and track keys into the map it receives.
                trackFastFilterClick(view, buildTrackParams(context, filterData, resultPage), filterItem, position);
            }
        });
        popup.setListener2(new RapidFilterPopup.FilterListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterPopup.FilterListener
            public void onDropdownItemExposure(String title, int dropdownIndex, FilterItem filterItem) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "5984")) {
                    $ipChange2.ipc$dispatch("5984", new Object[]{this, title, Integer.valueOf(dropdownIndex), filterItem});
                    return;
                }
                // Matches by reference and has no break, so each slot of multi holding this same
                // object produces its own report; the slot index i serves as both the popup child
                // index and the filter index, e.g. the third item gives i = 2 and an spm d part
                // starting with "3_".
                for (int i = 0; i < filterData.multi.size(); i++) {
                    if (filterItem == filterData.multi.get(i)) {
                        HashMap<String, String> buildTrackParams = buildTrackParams(context, filterData, resultPage);
                        trackDropFilterExposure(popup.getChildView(i), buildTrackParams, filterItem.name, i, title, dropdownIndex);
                    }
                }
            }

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterPopup.FilterListener
            public void onPopupVisibilityChanged(View view, int index, boolean shown) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "5743")) {
                    $ipChange2.ipc$dispatch("5743", new Object[]{this, view, Integer.valueOf(index), Boolean.valueOf(shown)});
                } else if (view instanceof FilterRadioTextView) {
                    FilterRadioTextView filterRadioTextView = (FilterRadioTextView) view;
                    filterRadioTextView.setPopupHasShown(shown);
                    // index must be a valid position in filterData.multi, otherwise get throws.
                    filterRadioTextView.setSelected(shown || filterData.multi.get(index).hasDropdownSelected());
                }
            }

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterPopup.FilterListener
            public void onPopupDismissed(View view) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "5990")) {
                    $ipChange2.ipc$dispatch("5990", new Object[]{this, view});
                }
            }

            @Override // me.ele.search.views.rapidfilter.view.RapidFilterPopup.FilterListener
            public void onDropdownConfirm(View view, FilterItem filterItem) {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "5973")) {
                    $ipChange2.ipc$dispatch("5973", new Object[]{this, view, filterItem});
                    return;
                }
                // The returned list is kept and handed to onFilterChanged at the end as the
                // confirmed dropdown choice.
                List<FilterItem.DropdownFilter> confirmDropdownUIState = filterItem.confirmDropdownUIState();
                String selectedNames = filterItem.getSelectedNames();
                // The cast assumes the popup reports a FilterRadioTextView; any other view type
                // throws ClassCastException here.
                FilterRadioTextView filterRadioTextView = (FilterRadioTextView) view;
                // With no dropdown entry selected the tab falls back to the item's own name;
                // getSelectedNames must not return null or isEmpty throws.
                if (selectedNames.isEmpty()) {
                    selectedNames = filterItem.name;
                }
                filterRadioTextView.setText(selectedNames);

                // position of this filter in the menu, 0 when it is not found
                int menuIndex = 0;
                for (int i = 0; i < filterData.multi.size(); i++) {
                    if (filterItem == filterData.multi.get(i)) {
                        menuIndex = i;
                        break;
                    }
                }
                // One click report is sent per selected dropdown entry, with popup child views
                // looked up by entry index; dropdownFilters must be non-null here. With menuIndex
                // 1 and entry 0 selected, the spm d part becomes "2_1".
                for (int dropdownIndex = 0; dropdownIndex < filterItem.dropdownFilters.size(); dropdownIndex++) {
                    if (filterItem.dropdownFilters.get(dropdownIndex).isSelected) {
                        HashMap<String, String> buildTrackParams = buildTrackParams(context, filterData, resultPage);
                        trackDropFilterClick(popup.getChildView(dropdownIndex), buildTrackParams, filterItem.name, menuIndex, filterItem.dropdownFilters.get(dropdownIndex).name, dropdownIndex);
                    }
                }

                // The header widget is optional and is told about the change before any filter
                // request is sent.
                if (headerWidget != null)
                    headerWidget.onRapidFilterChanged(filterData, filterItem);

                // The inner controller is reset on every confirm, whichever branch onFilterChanged
                // later takes.
                if (menuView.getInnerFilterController() != null) {
                    menuView.getInnerFilterController().reset();
                }
                // Confirmation reuses the menu's own listener, so dropdown changes reach the
                // provider and click tracking through the same code as direct taps; with non-empty
                // dropdownFilters, onFilterChanged takes its dropdown branch.
                menuView.getMenuListener().onFilterChanged((View) filterRadioTextView, filterItem, confirmDropdownUIState);
                menuView.getMenuListener().onFilterClick((View) filterRadioTextView, filterItem, menuIndex);
            }
        });
        // Data is bound only after both listeners are attached, so the menu already has them when
        // it starts showing items.
        menuView.initData(filterData);
        return menuView;
    }

    /**
     * Presets plain items whose key appears in the data source's cached extra JSON, setting each
     * one selected when HomeFilterUtils.matchesJsonArray matches its values. Returns true if any
     * item was touched, even when the match came out false; an empty list, null data source or
     * null cache returns false at once. Dropdown items and null entries are skipped.
     */
    public static boolean applySavedSelections(List<FilterItem> list, XSearchDatasource dataSource) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5652")) {
            return ((Boolean) $ipChange2.ipc$dispatch("5652", new Object[]{list, dataSource})).booleanValue();
        }
        if (CollectionUtils2.isCollectionEmpty(list) || dataSource == null || dataSource.cachedExtraJson == null) {
            return false;
        }
        JSONObject jSONObject = dataSource.cachedExtraJson;
        boolean changed = false;
        for (int i = 0; i < list.size(); i++) {
            FilterItem filterItem = list.get(i);
            if (filterItem != null && jSONObject.containsKey(filterItem.key) && CollectionUtils2.isCollectionEmpty(filterItem.getDropdownFilters())) {
                boolean matchesJsonArray = HomeFilterUtils.matchesJsonArray(jSONObject, filterItem.key, filterItem.values);
                filterItem.setSelected(matchesJsonArray);
                // The search layout's provider is preferred; the result view's provider is used
                // only when isEnabledFalse returns true. If neither is reachable the item's
                // selected flag is still set and changed still becomes true, but no update is
                // sent.
                if (dataSource.getSrpLayout() != null && dataSource.getSrpLayout().getFilterFunctionProvider() != null) {
                    dataSource.getSrpLayout().getFilterFunctionProvider().updateFilter(filterItem.getKey(), filterItem.getValues(), filterItem.name, matchesJsonArray, false, filterItem.smartFilterId, false);
                } else if (SearchGlobal.getInstance(dataSource.getActivity()).isEnabledFalse() && dataSource.getResultView() != null && dataSource.getResultView().getFilterFunctionProvider() != null) {
                    dataSource.getResultView().getFilterFunctionProvider().updateFilter(filterItem.getKey(), filterItem.getValues(), filterItem.name, matchesJsonArray, false, filterItem.smartFilterId, false);
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Marks every anchored plain item selected and sends it to the same provider chain as
     * applySavedSelections, with the last argument true to flag an anchored update. Returns
     * whether at least one item was anchored; an empty list or null data source returns false.
     */
    public static boolean applyAnchoredSelections(List<FilterItem> list, XSearchDatasource dataSource) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5643")) {
            return ((Boolean) $ipChange2.ipc$dispatch("5643", new Object[]{list, dataSource})).booleanValue();
        }
        if (CollectionUtils2.isCollectionEmpty(list) || dataSource == null) {
            return false;
        }
        boolean changed = false;
        for (int i = 0; i < list.size(); i++) {
            FilterItem filterItem = list.get(i);
            if (filterItem != null && filterItem.anchored && CollectionUtils2.isCollectionEmpty(filterItem.getDropdownFilters())) {
                filterItem.setSelected(true);
                if (dataSource.getSrpLayout() != null && dataSource.getSrpLayout().getFilterFunctionProvider() != null) {
                    dataSource.getSrpLayout().getFilterFunctionProvider().updateFilter(filterItem.getKey(), filterItem.getValues(), filterItem.name, true, false, filterItem.smartFilterId, true);
                } else if (SearchGlobal.getInstance(dataSource.getActivity()).isEnabledFalse() && dataSource.getResultView() != null && dataSource.getResultView().getFilterFunctionProvider() != null) {
                    dataSource.getResultView().getFilterFunctionProvider().updateFilter(filterItem.getKey(), filterItem.getValues(), filterItem.name, true, false, filterItem.smartFilterId, true);
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Builds the single large-discount filter view; filterData.largeDiscountFilter must be
     * non-null because its selected state is read after setData.
     */
    public static LargeDiscountFilterView createLargeDiscountFilterView(final Context context, @NonNull final RapidFilterData filterData, final SearchResultPage resultPage, SortFilterHeaderWidget headerWidget) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5618")) {
            return (LargeDiscountFilterView) $ipChange2.ipc$dispatch("5618", new Object[]{context, filterData, resultPage, headerWidget});
        } else {
            final LargeDiscountFilterView largeDiscountView = new LargeDiscountFilterView(context);
            largeDiscountView.setData(filterData.largeDiscountFilter, new LargeDiscountFilterView.OnFilterActionListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFilterChanged(View view, FilterItem filterItem) {
                    IpChange $ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support($ipChange2, "6100")) {
                        $ipChange2.ipc$dispatch("6100", new Object[]{this, view, filterItem});
                        return;
                    }
                    // The view's selected state is updated first, then the provider gets the same
                    // user-driven update a plain menu toggle sends.
                    largeDiscountView.setSelected(filterItem.isSelected());
                    resultPage.getFilterFunctionProvider().updateFilter(filterItem.getKey(), filterItem.getValues(), filterItem.name, filterItem.isSelected(), true, filterItem.smartFilterId, false);
                }

                @Override
                public void onFilterExposure(View view, FilterItem filterItem, int position) {
                    IpChange $ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support($ipChange2, "6113")) {
                        $ipChange2.ipc$dispatch("6113", new Object[]{this, view, filterItem, Integer.valueOf(position)});
                    } else {
                        // Same deferred exposure path as the menu view, so both views report under
                        // the FastFilter spm c part.
                        FirstScreenDelayHelper.delayOrRun(context, "sence_t3_3", () -> trackExposureDelayed(context, filterData, resultPage, view, filterItem, position));
                    }
                }

                // Rebuilds the common parameters when the deferred report runs, matching the menu
                // view's behaviour.
                private static void trackExposureDelayed(Context context, RapidFilterData filterData, SearchResultPage resultPage, View view, FilterItem filterItem, int position) {
                    IpChange $ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support($ipChange2, "6090")) {
                        $ipChange2.ipc$dispatch("6090", new Object[]{context, filterData, resultPage, view, filterItem, Integer.valueOf(position)});
                        return;
                    }
                    RapidFilterViews.trackFastFilterExposure(RapidFilterViews.buildTrackParams(context, filterData, resultPage), view, filterItem, position);
                }

                @Override
                public void onFilterClick(View view, FilterItem filterItem, int position) {
                    IpChange $ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support($ipChange2, "6106")) {
                        $ipChange2.ipc$dispatch("6106", new Object[]{this, view, filterItem, Integer.valueOf(position)});
                        return;
                    }
                    RapidFilterViews.trackFastFilterClick(view, RapidFilterViews.buildTrackParams(context, filterData, resultPage), filterItem, position);
                }
            });
            // The fixed background is applied only while the first screen has not loaded; the data
            // source chain is dereferenced with no null checks.
            if (!resultPage.getDataSource().getSrpDatasource().isFirstScreenLoaded()) {
                largeDiscountView.setBackgroundColor(ResourceHelper.getColor(R.color.sc_search_common_background));
            }
            // Sets the initial selected state from the data, since the listener only updates it on
            // later changes.
            largeDiscountView.setSelected(filterData.largeDiscountFilter.isSelected());
            return largeDiscountView;
        }
    }

    /**
     * Writes filter fields into the caller's map and attaches it to the view as a FastFilter
     * exposure; a null item returns without tracking. sort_index and the spm d part are 1-based,
     * so position 0 reports "1".
     */
    public static void trackFastFilterExposure(HashMap<String, String> hashMap, View view, FilterItem filterItem, final int position) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5682")) {
            $ipChange2.ipc$dispatch("5682", new Object[]{hashMap, view, filterItem, Integer.valueOf(position)});
            return;
        }
        if (filterItem == null) {
            return;
        }
        hashMap.put("title", filterItem.name);
        hashMap.put("tag", filterItem.name);
        boolean selected = true;
        hashMap.put("sort_index", String.valueOf(position + 1));
        // status is "0" when nothing is chosen and empty otherwise: dropdown items check
        // hasDropdownSelected, plain items check isSelected.
        String status = "";
        if (filterItem.dropdownFilters != null && filterItem.dropdownFilters.size() > 0) {
            if (!filterItem.hasDropdownSelected()) {
                status = "0";
            }
            hashMap.put("status", status);
        } else {
            if (!filterItem.isSelected()) {
                selected = false;
            }
            if (!selected) {
                status = "0";
            }
            hashMap.put("status", status);
        }
        // The item's own track entries are merged last, so they replace any key set above, such as
        // title or status.
        if (filterItem.track != null) {
            hashMap.putAll(SearchViewUtils.toStringMap(filterItem.track));
        }
        // spm a and b parts are empty, c is "FastFilter" and d is the 1-based position captured
        // from the final parameter.
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_FastFilter", hashMap, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5693") ? (String) $ipChange3.ipc$dispatch("5693", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5700") ? (String) $ipChange3.ipc$dispatch("5700", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5702") ? (String) $ipChange3.ipc$dispatch("5702", new Object[]{this}) : "FastFilter";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5705") ? (String) $ipChange3.ipc$dispatch("5705", new Object[]{this}) : String.valueOf(position + 1);
            }
        });
    }

    /**
     * Same parameters as the exposure report plus a constant gandalf_id, sent as a click on the
     * search result page; a null item sends nothing.
     */
    public static void trackFastFilterClick(View view, HashMap<String, String> hashMap, FilterItem filterItem, final int position) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5672")) {
            $ipChange2.ipc$dispatch("5672", new Object[]{view, hashMap, filterItem, Integer.valueOf(position)});
            return;
        }
        if (filterItem == null) {
            return;
        }
        hashMap.put("title", filterItem.name);
        hashMap.put("tag", filterItem.name);
        boolean selected = true;
        hashMap.put("sort_index", String.valueOf(position + 1));
        String status = "";
        if (filterItem.dropdownFilters != null && filterItem.dropdownFilters.size() > 0) {
            if (!filterItem.hasDropdownSelected()) {
                status = "0";
            }
            hashMap.put("status", status);
        } else {
            if (!filterItem.isSelected()) {
                selected = false;
            }
            if (!selected) {
                status = "0";
            }
            hashMap.put("status", status);
        }
        // The constant is stored as its decimal string.
        hashMap.put("gandalf_id", String.valueOf(100272));
        // Merged after gandalf_id, so an item's track map can replace it too.
        if (filterItem.track != null) {
            hashMap.putAll(SearchViewUtils.toStringMap(filterItem.track));
        }
        UTTrackerUtil.trackClick(view, "Page_SearchResult", "Button-Click_FastFilter", hashMap, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5716") ? (String) $ipChange3.ipc$dispatch("5716", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5721") ? (String) $ipChange3.ipc$dispatch("5721", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5726") ? (String) $ipChange3.ipc$dispatch("5726", new Object[]{this}) : "FastFilter";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5729") ? (String) $ipChange3.ipc$dispatch("5729", new Object[]{this}) : String.valueOf(position + 1);
            }
        });
    }

    /**
     * Reports a dropdown entry exposure: title is the entry's title and fastFilter the parent
     * filter's name, both written into the caller's map. The spm d part adds 1 only to
     * filterIndex, e.g. filterIndex 0 and dropdownIndex 2 give "1_2".
     */
    public static void trackDropFilterExposure(View view, Map<String, String> map, String fastFilterName, final int filterIndex, String title, final int dropdownIndex) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5663")) {
            $ipChange2.ipc$dispatch("5663", new Object[]{view, map, fastFilterName, Integer.valueOf(filterIndex), title, Integer.valueOf(dropdownIndex)});
            return;
        }
        map.put("title", title);
        map.put("fastFilter", fastFilterName);
        UTTrackerUtil.trackExpo(view, "Exposure-Show_DropFilter", map, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5575") ? (String) $ipChange3.ipc$dispatch("5575", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5585") ? (String) $ipChange3.ipc$dispatch("5585", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5589") ? (String) $ipChange3.ipc$dispatch("5589", new Object[]{this}) : "DropFilter";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5593") ? (String) $ipChange3.ipc$dispatch("5593", new Object[]{this}) : (filterIndex + 1) + "_" + dropdownIndex;
            }
        });
    }

    /**
     * Reports a dropdown entry click with the same keys as the exposure; here both indexes are
     * 1-based in the spm d part, e.g. filterIndex 0 and dropdownIndex 2 give "1_3".
     */
    public static void trackDropFilterClick(View view, Map<String, String> map, String fastFilterName, final int filterIndex, String title, final int dropdownIndex) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5656")) {
            $ipChange2.ipc$dispatch("5656", new Object[]{view, map, fastFilterName, Integer.valueOf(filterIndex), title, Integer.valueOf(dropdownIndex)});
            return;
        }
        map.put("title", title);
        map.put("fastFilter", fastFilterName);
        UTTrackerUtil.trackClick(view, "Button-Click_DropFilter", map, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5549") ? (String) $ipChange3.ipc$dispatch("5549", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5557") ? (String) $ipChange3.ipc$dispatch("5557", new Object[]{this}) : "";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5562") ? (String) $ipChange3.ipc$dispatch("5562", new Object[]{this}) : "DropFilter";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange $ipChange3 = $ipChange;
                return AndroidInstantRuntime.support($ipChange3, "5564") ? (String) $ipChange3.ipc$dispatch("5564", new Object[]{this}) : (filterIndex + 1) + "_" + (dropdownIndex + 1);
            }
        });
    }

    /**
     * Returns a new map on each call, so callers may add keys freely. The resolved keyword is
     * stored under two keys, filterData.getMeta() must be non-null, SearchGlobal's extra params
     * are merged after the fixed keys and may replace them, and type is added only when a page
     * type and result page are both present, so resultPage may be null.
     */
    public static HashMap<String, String> buildTrackParams(@NonNull Context context, RapidFilterData filterData, SearchResultPage resultPage) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "5629")) {
            return (HashMap) $ipChange2.ipc$dispatch("5629", new Object[]{context, filterData, resultPage});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("search_keyword", SearchTrackUtils.resolveQuery(context, filterData.getKeyword()));
        hashMap.put("keyword", SearchTrackUtils.resolveQuery(context, filterData.getKeyword()));
        hashMap.put("rank_id", filterData.getRankId());
        hashMap.put("tpp_buckets", filterData.getMeta().getTppBuckets());
        SearchTrackUtils.fillRevealParams(filterData.getMeta(), hashMap, context);
        hashMap.put("page_title", "");
        hashMap.put("refer", ReferUtils.getRefer(context));
        hashMap.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        hashMap.putAll(SearchGlobal.getInstance(context).getExtraParams());
        if (filterData.getPageType() != null && resultPage != null) {
            hashMap.put("type", ReferUtils.buildType(filterData.getPageType(), resultPage.getSearchMode()));
        }
        return hashMap;
    }
}

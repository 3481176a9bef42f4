/*
 * Connects a Muise container shown in the search results with the native sort and filter popups,
 * in both directions. Muise actions arrive through handleMuiseAction and open a sort list, the
 * inner filter menu or a drop-down filter, each anchored at the container view after it has been
 * scrolled to the top of the result list. Each choice the user makes is pushed into the result
 * page's filter function provider. The resulting filter state is then sent back to the Muise
 * instance as a window message. Shared state is homeFilterMenuData, whose menu index 0 is the
 * single-style sort item and index 1 is innerFilterItem, and selectedRapidFilters, which collects
 * rapid filter selections from outside events.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.xsearchplugin.muise.AbsMuiseRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.MuiseUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.homefilter.HomeFilterRequester;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.homefilter.model.SortItem;
import me.ele.search.views.homefilter.submenu.FilterPopupWindow2;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.views.rapidfilter.view.RapidFilterPopup;
import me.ele.search.views.rapidfilter.view.RapidFilterViews;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.XSearchDatasource;

/**
 * 处理筛选/排序功能和muise 双向通信在具体实现
 */
public class MuiseSortFilterBridge {
    /**
     * 自定义容器中的内部二级筛选菜单项
     */
    @NonNull
    private final FilterMenuItem innerFilterItem;
    /**
     * 从订外卖的二级筛选中传来的selected情况
     */
    private final List<FilterItem> selectedRapidFilters = new ArrayList<>();
    /**
     * 自定义容器中的弹窗数据
     */
    @NonNull
    private HomeFilterData2 homeFilterMenuData;
    /**
     * Holds the meta, rank id, page type and keyword copied by syncRapidFilterParams;
     * showDropFilter uses it only to build tracking parameters.
     */
    private final RapidFilterData rapidFilterParam;
    /**
     * 自定义容器的状态栏的二级筛选菜单项的数据弹出view
     */
    private FilterPopupWindow2 submenuView;
    /**
     * Created lazily on the first showInnerFilterView and reused after that to request the inner
     * filter data.
     */
    private HomeFilterRequester homeFilterView;
    private RapidFilterPopup rapidFilterPopup;

    /**
     * Taken from the view, so it stays null when the view is null, and handleMuiseAction then
     * ignores every action.
     */
    private Context context;
    /**
     * 自定义容器的view
     */
    private View view;
    /**
     * Supplies the keyword, the total search result and the schemeJumped flag read by the sync and
     * scroll helpers.
     */
    private XSearchDatasource searchContext;

    /**
     * When this stays null, handleMuiseAction ignores every action, onFilterItemsChangedEvent
     * returns early and buildFilterStatus returns an empty object.
     */
    private SearchResultPage resultPage;

    /**
     * MUISE 容器通信需要
     */
    private final AbsMuiseRender muiseRender;
    /**
     * Its type plus "0" is the key of the search-result mod that getMultiFilters and getFilterInfo
     * read; when it is null both fall back to their empty results.
     */
    private final MuiseBean muiseBean;

    /**
     * The menu list is built in a fixed order, and later code depends on that order:
     * getMenuItemAtIndex(0) is the sort item, and showAtAnchor(1, …) opens the inner filter item.
     */
    public MuiseSortFilterBridge(View view, XSearchDatasource searchContext, MuiseBean muiseBean, AbsMuiseRender muiseRender) {
        this.view = view;
        this.searchContext = searchContext;
        this.muiseBean = muiseBean;
        this.muiseRender = muiseRender;
        if (searchContext != null) {
            this.resultPage = searchContext.getSrpLayout();
            //获取不到page时，调用getResultView获取page
            if (resultPage == null && SearchGlobal.getInstance(searchContext.getActivity()).isEnabledFalse()) {
                resultPage = searchContext.getResultView();
            }
        }
        if (this.view != null) {
            this.context = this.view.getContext();
            this.submenuView = new FilterPopupWindow2(context, true);
            this.rapidFilterPopup = new RapidFilterPopup(context);
        }
        rapidFilterParam = new RapidFilterData();
        homeFilterMenuData = new HomeFilterData2();

        //设置二级筛选项目
        List<FilterMenuItem> filterItems = new ArrayList<>();
        // Index 0 is a single-select sort menu; showSortSelection later replaces its items with
        // the list sent by Muise.
        FilterMenuItem sortFilterItem = new FilterMenuItem();
        sortFilterItem.style = "home_filter_style_single";
        filterItems.add(sortFilterItem);
        // Index 1 is the multi-select inner filter menu, and the same object is kept in the
        // innerFilterItem field so that filters can be applied to it directly.
        innerFilterItem = new FilterMenuItem();
        innerFilterItem.style = "home_filter_style_multi";
        filterItems.add(innerFilterItem);
        homeFilterMenuData.setMenuItemDataList(filterItems);
        submenuView.setMenuData(homeFilterMenuData);
    }

    /**
     * Copies an externally chosen sort item into menu index 0 and marks it selected, then reports
     * the new state to Muise; the provider is not called here.
     */
    public void onSortFilterParamsChangedEvent(SearchStateHolders.HomeFilterHolder changedEvent) {
        if (changedEvent == null || changedEvent.homeFilter == null) {
            return;
        }
        SortItem liveFilterData = changedEvent.homeFilter;
        FilterMenuItem sortFilter = homeFilterMenuData.getMenuItemAtIndex(0);
        sortFilter.selectedItem = liveFilterData;
        sortFilter.setSelected(true);
        notifySortFilterStatusChanged();
    }

    /**
     * Merges rapid filter selections coming from outside into selectedRapidFilters, matching on
     * key plus compare value. For example, a stored selected item with key k and value v that
     * arrives again unselected is flipped to unselected and is not added a second time. Items with
     * no match are appended as the same objects.
     */
    public void onFilterItemsChangedEvent(SearchStateHolders.RapidFilterHolder event) {
        if (event == null || CollectionUtils2.isCollectionEmpty(event.getRapidFilters()) || resultPage == null) {
            return;
        }
        // 合并同名二级筛选项的选中状态
        for (FilterItem newItem : event.getRapidFilters()) {
            boolean foundPresetItem = false;
            for (FilterItem presetItem : selectedRapidFilters) {
                if (newItem.key.equals(presetItem.key) && newItem.getCompareValue().equals(presetItem.getCompareValue())) {
                    presetItem.setSelected(newItem.isSelected());
                    foundPresetItem = true;
                    break;
                }
            }
            if (!foundPresetItem) {
                selectedRapidFilters.add(newItem);
            }
        }
        // The filters are applied to the inner menu only when it already has items. The provider
        // receives the running totals once per event item, each time after that item has been
        // applied.
        if (CollectionUtils2.isCollectionNotEmpty(innerFilterItem.items)) {
            for (FilterItem filterItem : event.getRapidFilters()) {
                SearchFilterManager.applyRapidFilter(innerFilterItem, filterItem);
                resultPage.getFilterFunctionProvider().onFilterParamsChanged(homeFilterMenuData.getTotalFilterParam(),
                        homeFilterMenuData.getTotalTitleParam(), false);
            }
        }
        notifySortFilterStatusChanged();
    }

    /**
     * Copies meta, rank id, page type and keyword from the total search result into the popup
     * data. The keyword falls back to the datasource keyword when there is no result or its
     * keyword is empty.
     */
    private void syncHomeFilterParams() {
        MutableSearchResult searchResult = (MutableSearchResult) searchContext.getTotalSearchResult();
        if (searchResult != null) {
            homeFilterMenuData.setMeta(searchResult.getMeta());
            homeFilterMenuData.setRankId(searchResult.getRankId());
            homeFilterMenuData.setPageType(searchResult.getMeta().getPageType());
            homeFilterMenuData.setKeyword(searchResult.getKeyword());
        }
        if (StringUtils2.isEmpty(homeFilterMenuData.getKeyword())) {
            homeFilterMenuData.setKeyword(searchContext.getKeyword());
        }
    }

    /**
     * Does the same copy as syncHomeFilterParams, but into rapidFilterParam, which is used for
     * drop-filter tracking.
     */
    private void syncRapidFilterParams() {
        MutableSearchResult searchResult = (MutableSearchResult) searchContext.getTotalSearchResult();
        if (searchResult != null) {
            rapidFilterParam.setMeta(searchResult.getMeta());
            rapidFilterParam.setRankId(searchResult.getRankId());
            rapidFilterParam.setPageType(searchResult.getMeta().getPageType());
            rapidFilterParam.setKeyword(searchResult.getKeyword());
        }
        if (StringUtils2.isEmpty(rapidFilterParam.getKeyword())) {
            rapidFilterParam.setKeyword(searchContext.getKeyword());
        }
    }

    /**
     * 处理Muise 发来的通信
     *
     * @param action   动作名
     * @param param    动作参数
     * @param callback 弹窗关闭时的回调
     */
    public void handleMuiseAction(String action, @NonNull JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        // When any required object is missing, the action is dropped and the callback is never
        // invoked.
        if (view == null || searchContext == null || resultPage == null || context == null || submenuView == null) {
            return;
        }

        switch (action) {
            case "showInnerFilterView":
                showInnerFilterView(param, callback);
                break;
            case "showSortSelection":
                showSortSelection(param, callback);
                break;
            case "showDropFilter":
                showDropFilter(param, callback);
                break;
            // Unknown actions are ignored, and their callback is not invoked either.
            default:
                break;
        }
    }

    /**
     * 当混合筛选的参数发生了改变后，通知关联的muise的容器
     */
    public void notifyComboFilterChanged() {
        // Sends a message only while the Muise instance exists and has not been destroyed; the
        // payload is the mod's info object produced by getFilterInfo.
        if (muiseRender != null && muiseRender.getMUSInstance() != null && !muiseRender.getMUSInstance().isDestroyed()) {
            MuiseUtils.sendMessageToInstance(muiseRender.getMUSInstance(), "window",
                    "combofilterdatachanged", getFilterInfo());
        }
    }

    /**
     * Finds the mod stored under the Muise type plus "0" (a type of x reads mod x0) and returns
     * its model.info.multi array. It returns null when any step is missing or the mod is not a
     * MuiseBean.
     */
    private JSONArray getMultiFilters() {
        if (muiseBean == null || resultPage == null || resultPage.getDataSource() == null
                || resultPage.getDataSource().getTotalSearchResult() == null) {
            return null;
        }

        MutableSearchResult totalSearchResult = (MutableSearchResult) resultPage.getDataSource().getTotalSearchResult();
        BaseTypedBean baseTypedBean = totalSearchResult.getMod(muiseBean.type + "0");
        if (baseTypedBean instanceof MuiseBean) {
            JSONObject jsonObject = JSONUtils.getJSONObject(((MuiseBean) baseTypedBean).model, "info", null);
            if (jsonObject != null) {
                return JSONUtils.getJSONArray(jsonObject, "multi", null);
            }
        }
        return null;
    }


    /**
     * Reads the same mod as getMultiFilters and adds the total result's data under "pageInfo" to
     * its info object. It returns an empty object when the mod cannot be reached, but returns null
     * when the mod exists and has no info object.
     */
    private JSONObject getFilterInfo() {
        if (muiseBean == null || resultPage == null || resultPage.getDataSource() == null
                || resultPage.getDataSource().getTotalSearchResult() == null) {
            return new JSONObject();
        }

        MutableSearchResult totalSearchResult = (MutableSearchResult) resultPage.getDataSource().getTotalSearchResult();
        BaseTypedBean baseTypedBean = totalSearchResult.getMod(muiseBean.type + "0");
        if (baseTypedBean instanceof MuiseBean) {
            JSONObject jsonObject = JSONUtils.getJSONObject(((MuiseBean) baseTypedBean).model, "info", null);
            if (jsonObject != null) {
                jsonObject.put("pageInfo", ((MutableSearchResult) resultPage.getDataSource().getTotalSearchResult()).getData());
            }
            return jsonObject;
        }
        return new JSONObject();
    }

    /**
     * Opens the inner filter menu. The order of steps is: scroll the container to the top, sync
     * the request parameters, add the Muise "multi" filters as the quickfilter extra parameter,
     * register the data loader if needed, install the listener, and finally show the popup at menu
     * index 1.
     */
    private void showInnerFilterView(JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        if (homeFilterView == null) {
            homeFilterView = new HomeFilterRequester();
        }
        scrollToView(view);
        syncHomeFilterParams();
        Map<String, String> extraParams = new HashMap<>();
        JSONArray multiFilters = getMultiFilters();
        if (multiFilters != null) {
            extraParams.put("quickfilter", multiFilters.toJSONString());
        }
        // The request starter is registered only while no inner filter data exists;
        // resetFilterState clears that data so that the next opening registers a fresh loader.
        if (innerFilterItem.innerFilterData == null) {
            // The request is deferred: the popup calls startRequest when it needs the data, and
            // the captured extraParams are sent along with it.
            submenuView.addComprehensiveMenu(new FilterPopupWindow2.RequestStarter() {
                @Override
                public void startRequest(final FilterPopupWindow2.RequestCallback callback) {
                    HomeFilterRequester.InnerFilterCallback innerFilterCallback = new HomeFilterRequester.InnerFilterCallback() {
                        @Override
                        public void initInnerFilterWithRapid(FilterMenuItem perData) {
                            //1.解析filterParam数据
                            JSONObject filterJson = buildFilterStatus();
                            JSONArray filterParams = JSONUtils.getJSONArray(filterJson, "filter", null);
                            FilterItem item = new FilterItem();
                            if (filterParams != null) {
                                for (int i = 0; i < filterParams.size(); i++) {
                                    JSONObject filterJSON = filterParams.getJSONObject(i);
                                    item.key = JSONUtils.getString(filterJSON, "key", "");
                                    item.values = JSONUtils.getJSONArray(filterJSON, "value", new JSONArray()).toJavaList(String.class);
                                    resultPage.getFilterFunctionProvider();
                                    SearchFilterManager.applyFilterValues(innerFilterItem, item.values, true, item);
                                }
                            }
                        }
                    };
                    homeFilterView.requestFilter(callback, searchContext.getKeyword(), innerFilterItem, null, context, null, innerFilterCallback, searchContext, extraParams);
                }
            });
        }
        submenuView.setFilterListener(new FilterPopupWindow2.FilterListener() {
            @Override
            public void onMenuSelected(int index, boolean needLoadData) {
                // Selections are ignored while the activity is still loading results.
                if (SearchViewUtils.isLoading((XSearchActivity) context)) {
                    return;
                }

                int searchMode = resultPage.getSearchMode();
                FilterMenuItem filterItem = (FilterMenuItem) homeFilterMenuData.getMenuItemDataList().get(index);
                // A single-style item whose selected entry is a food query switches the sort
                // controller to mode 3 before the new parameters are applied.
                if (filterItem.isSingleStyle() && filterItem.selectedItem != null && filterItem.selectedItem.isFoodQuery) {
                    resultPage.getFilterFunctionProvider().getSortController().updateSortMode(3, false);
                }
                // For the multi-style menu, the externally collected selectedRapidFilters are
                // re-applied to innerFilterItem, so outside choices are not lost when the menu is
                // confirmed.
                if (filterItem.isMultiStyle()) {
                    RapidFilterData inputFilterData = new RapidFilterData();
                    inputFilterData.multi = selectedRapidFilters;
                    SearchFilterManager.applyRapidFilterData(innerFilterItem, inputFilterData, resultPage.getFilterFunctionProvider());
                }
                resultPage.getFilterFunctionProvider().onFilterParamsChanged(homeFilterMenuData.getTotalFilterParam(), homeFilterMenuData.getTotalTitleParam(), true);
                HomeFilterUtils.trackInnerFilterClick(context, homeFilterMenuData, index, searchMode);
                notifySortFilterStatusChanged();
            }

            @Override
            public void onItemAdded(int index, String itemData, int groupPosition, String uiName) {
                HomeFilterUtils.trackInnerSortExpo(context, homeFilterMenuData, itemData, groupPosition, resultPage.getSearchMode());
            }

            @Override
            public void onItemCleared(int index) {
            }

            @Override
            public void onMenuReset(int index) {
            }

            @Override
            public boolean onMenuDismissed(int index, boolean selected) {
                // A dismissal without a selection returns the number of selected inner filters to
                // Muise.
                if (!selected) {
                    invokeCallback(innerFilterItem.countSelected(), callback);
                }
                return false;
            }
        });

        // When the popup cannot be shown, Muise gets a null result at once so it is not left
        // waiting.
        if (!submenuView.showAtAnchor(1, view)) {
            //弹窗异常
            invokeCallback(null, callback);
        } else {
            submenuView.setTopBackground(new ColorDrawable(Color.WHITE));
        }
    }

    /**
     * Opens the sort list sent by Muise. The selectedIndex value defaults to -1, meaning no preset
     * choice. With three items, an index of 1 marks the second item. An index of 3 returns before
     * anything is shown and without invoking the callback.
     */
    private void showSortSelection(JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        int selected = JSONUtils.getInt(param, "selectedIndex", -1);
        JSONArray sortItems = JSONUtils.getJSONArray(param, "sortItems", null);
        if (sortItems == null) {
            return;
        }
        List<SortItem> sorts = sortItems.toJavaList(SortItem.class);
        if (CollectionUtils2.isCollectionEmpty(sorts) || selected >= sorts.size()) {
            return;
        } else if (selected >= 0) {
            sorts.get(selected).isSelect = true;
        }
        scrollToView(view);
        syncHomeFilterParams();
        // Menu index 0 takes the Muise list in place of its items, and its style is reset to
        // single; setMenuData further down hands the updated data back to the popup.
        FilterMenuItem sortMenuItem = homeFilterMenuData.getMenuItemAtIndex(0);
        sortMenuItem.items = sorts;
        sortMenuItem.style = "home_filter_style_single";
        submenuView.setFilterListener(new FilterPopupWindow2.FilterListener() {
            @Override
            public void onMenuSelected(int index, boolean needLoadData) {
                if(SearchViewUtils.isLoading((XSearchActivity)context)){
                    return;
                }
                int searchMode = resultPage.getSearchMode();
                FilterMenuItem filterItem = (FilterMenuItem) homeFilterMenuData.getMenuItemDataList().get(index);
                // Unlike the inner filter menu, the chosen item is explicitly marked selected here
                // before the provider is updated.
                filterItem.setSelected(true);
                if (filterItem.isSingleStyle() && filterItem.selectedItem != null && filterItem.selectedItem.isFoodQuery) {
                    resultPage.getFilterFunctionProvider().getSortController().updateSortMode(3, false);
                }
                resultPage.getFilterFunctionProvider().onFilterParamsChanged(homeFilterMenuData.getTotalFilterParam(), homeFilterMenuData.getTotalTitleParam(), true);
                HomeFilterUtils.trackLookShopClick(context, homeFilterMenuData, index, searchMode);
                notifySortFilterStatusChanged();
            }

            @Override
            public void onItemAdded(int index, String itemData, int groupPosition, String uiName) {
                HomeFilterUtils.trackInnerSortExpo(context, homeFilterMenuData, itemData, groupPosition, resultPage.getSearchMode());
            }

            @Override
            public void onItemCleared(int index) {
            }

            @Override
            public void onMenuReset(int index) {
            }

            @Override
            public boolean onMenuDismissed(int index, boolean selected) {
                // A dismissal without a selection answers Muise with null.
                if (!selected) {
                    invokeCallback(null, callback);
                }
                return false;
            }
        });
        submenuView.setMenuData(homeFilterMenuData);

        if (!submenuView.showAtAnchor(0, view)) {
            //弹窗异常
            invokeCallback(null, callback);
        }
    }

    /**
     * Opens a drop-down filter described by Muise. The "index" value, which defaults to 0, is used
     * only as the tab position for tracking.
     */
    private void showDropFilter(JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        JSONObject filterItemJson = JSONUtils.getJSONObject(param, "filterItem", null);
        JSONArray selectedIndexes = JSONUtils.getJSONArray(param, "selectedIndexes", null);
        int tabIndex = JSONUtils.getInt(param, "index", 0);
        if (filterItemJson == null) {
            return;
        }
        // 处理过多筛选项情况
        JSONArray dropdownFilters = JSONUtils.getJSONArray(filterItemJson, "dropdownFilters", null);
        //筛选项过多时进行缩减
        if (dropdownFilters != null && dropdownFilters.size() > 20) {
            JSONArray clippedDropdownFilters = new JSONArray(20);
            clippedDropdownFilters.addAll(dropdownFilters.subList(0, 20));
            filterItemJson.put("dropdownFilters", clippedDropdownFilters);
        }
        FilterItem filterItem = filterItemJson.toJavaObject(FilterItem.class);
        if (filterItem == null) {
            return;
        }
        syncRapidFilterParams();
        //子项状态覆写
        if (selectedIndexes != null) {
            // Preset selections are checked against the clipped list. With 25 entries clipped to
            // 20, a selected index of 22 is skipped, as are negative indexes.
            List<Integer> selectedIndex = selectedIndexes.toJavaList(Integer.class);
            if (selectedIndex != null) {
                for (Integer index : selectedIndex) {
                    if (index >= 0 && index < filterItem.getDropdownFilters().size()) {
                        ((FilterItem.DropdownFilter) filterItem.getDropdownFilters().get(index)).isSelected = true;
                    }
                }
            }
        }

        // The listener runs after the user confirms a tab choice.
        rapidFilterPopup.setListener2(new RapidFilterPopup.FilterListener() {
            @Override
            public void onTabClick(View anchorView, FilterItem tabFilterItem) {
                List<FilterItem.DropdownFilter> selectedFilters = tabFilterItem.dropdownFilters;
                List<FilterItem.DropdownFilter> selectedDropdownUIState = tabFilterItem.confirmDropdownUIState();
                int groupIndex = tabIndex;
                // A click is tracked for each selected drop-down entry, using its position j
                // within the tab.
                for (int j = 0; j < tabFilterItem.dropdownFilters.size(); j++) {
                    if (tabFilterItem.dropdownFilters.get(j).isSelected) {
                        // 打点
                        HashMap<String, String> trackProperties = RapidFilterViews.buildTrackParams(context, rapidFilterParam, resultPage);
                        RapidFilterViews.trackDropFilterClick(rapidFilterPopup.getChildView(j), trackProperties,
                                tabFilterItem.name, groupIndex, tabFilterItem.dropdownFilters.get(j).name, j);
                    }
                }
                // The tab choice is mirrored into the inner filter menu before the provider's
                // rapid filter change, so both menus show the same selection.
                SearchFilterManager.applyRapidFilter(innerFilterItem, tabFilterItem);
                resultPage.getFilterFunctionProvider().onRapidFilterChanged(tabFilterItem.getKey(), tabFilterItem, selectedDropdownUIState, true);
                //打点

                HashMap<String, String> trackProperties = RapidFilterViews.buildTrackParams(context, rapidFilterParam, resultPage);
                RapidFilterViews.trackFastFilterClick(anchorView, trackProperties,
                        tabFilterItem, tabIndex);
                notifySortFilterStatusChanged();
            }

            @Override
            public void onFilterShown(String selectedItem, int selectedIndex, FilterItem filterItem) {
                HashMap<String, String> trackParams = RapidFilterViews.buildTrackParams(context, rapidFilterParam, resultPage);
                RapidFilterViews.trackDropFilterExposure(rapidFilterPopup.getChildView(tabIndex), trackParams,
                        filterItem.name, tabIndex, selectedItem, selectedIndex);
            }

            @Override
            public void onDismissAreaClick(View anchorView) {
            }

            @Override
            public void onAnchorStateChanged(View anchorView, int anchorState, boolean isUpdate) {
                // Muise is called back with null only when the anchor state changes without an
                // update flag.
                if (!isUpdate) {
                    invokeCallback(null, callback);
                }
            }
        });

        rapidFilterPopup.setFilterGroup(filterItem);
        // The tab is selected by the hash code of the filter key; when it cannot be selected,
        // Muise gets null at once.
        if (!rapidFilterPopup.selectTab(view, filterItem.key.hashCode())) {
            //弹窗异常
            invokeCallback(null, callback);
        }
    }

    /**
     * A null callback is allowed, so every show path can call this helper unconditionally.
     */
    private void invokeCallback(Object result, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        if (callback != null) {
            callback.invokeAndKeepAlive(result);
        }
    }

    /**
     * Sends the current state from buildFilterStatus, but only while the Muise instance is alive
     * and the result page has a filter provider.
     */
    public void notifySortFilterStatusChanged() {
        if (muiseRender != null && muiseRender.getMUSInstance() != null && !muiseRender.getMUSInstance().isDestroyed()) {
            if (resultPage != null && resultPage.getFilterFunctionProvider() != null) {
                MuiseUtils.sendMessageToInstance(muiseRender.getMUSInstance(), "window",
                        "sortfilterstatusdidchange", buildFilterStatus());
            }
        }
    }

    /**
     * Clears the cached inner filter data and the collected rapid selections, then reports the
     * state. When the instance is gone or there is no provider, nothing is cleared.
     */
    public void resetFilterState() {
        if (muiseRender != null && muiseRender.getMUSInstance() != null && !muiseRender.getMUSInstance().isDestroyed()) {
            if (resultPage != null && resultPage.getFilterFunctionProvider() != null) {
                innerFilterItem.innerFilterData = null;
                selectedRapidFilters.clear();
                MuiseUtils.sendMessageToInstance(muiseRender.getMUSInstance(), "window",
                        "sortfilterstatusdidchange", buildFilterStatus());
            }
        }
    }

    /**
     * Converts the provider's filter parameters into the shape Muise expects. For example,
     * {orderBy: 2, tag: [a, b], price: 5} becomes sort {key orderBy, value 2} and filter
     * [{tag,[a]}, {tag,[b]}, {price,[5]}]. The inner filter selected count is added as well.
     */
    private JSONObject buildFilterStatus() {
        JSONObject state = new JSONObject();
        if (resultPage == null) {
            return state;
        }
        JSONObject filterJson = new JSONObject();
        ((SearchResultPage) resultPage).getFilterFunctionProvider().fillFilterParams(filterJson, true);
        // orderBy is removed from the map so that it is reported only as the sort entry and never
        // repeated among the filters.
        if (filterJson.containsKey("orderBy")) {
            Object sortValue = filterJson.remove("orderBy");
            JSONObject sortParam = new JSONObject();
            sortParam.put("orderBy", sortValue);
            JSONObject sortItem = new JSONObject();
            sortItem.put("key", "orderBy");
            sortItem.put("value", sortValue);
            state.put("sort", sortItem);
        }
        JSONArray filters = new JSONArray();
        if (CollectionUtils2.isMapNotEmpty(filterJson)) {
            for (String paramKey : filterJson.keySet()) {
                Object paramValue = filterJson.get(paramKey);
                // Parameters with null values are left out; an array value becomes one entry per
                // element, each with a one-element value array.
                if (paramValue != null) {
                    if (paramValue instanceof JSONArray) {
                        for (Object os : ((JSONArray) paramValue)) {
                            JSONObject filterItem = new JSONObject();
                            filterItem.put("key", paramKey);
                            JSONArray filterValues = new JSONArray();
                            filterValues.add(os);
                            filterItem.put("value", filterValues);
                            filters.add(filterItem);
                        }
                    } else {
                        JSONObject filterItem = new JSONObject();
                        filterItem.put("key", paramKey);
                        JSONArray filterValues = new JSONArray();
                        filterValues.add(paramValue);
                        filterItem.put("value", filterValues);
                        filters.add(filterItem);
                    }
                }
            }
        }
        state.put("filter", filters);
        state.put("innerFilterSelectedCount", innerFilterItem.countSelected());

        return state;
    }

    /**
     * 滚动页面使筛选bar置顶，并处理可能的遮挡
     */
    private void scrollToView(final View targetView) {
        // Walks up from the target to the nearest CoordinatorLayout ancestor, then looks for the
        // header list recycler inside it; if there is no such ancestor, nothing scrolls.
        ViewGroup grandParent = (ViewGroup) targetView.getParent();
        while (grandParent != null && (!(grandParent instanceof CoordinatorLayout))) {
            if (grandParent.getParent() instanceof ViewGroup) {
                grandParent = (ViewGroup) grandParent.getParent();
            } else {
                grandParent = null;
            }
        }
        if (grandParent != null) {
            grandParent = grandParent.findViewById(R.id.libsf_srp_header_list_recycler);
        }
        //可能存在的顶部悬浮区域的高度
        int paddingHeight = 0;
        // The pinned header height is subtracted only after a scheme jump on an XSearchLayout that
        // has a fixed-header switcher.
        if (searchContext.schemeJumped && resultPage instanceof XSearchLayout
                && ((XSearchLayout) resultPage).getMBoxHelper().getFixHeaderSwitcher() != null) {
            paddingHeight = ((XSearchLayout) resultPage).getMBoxHelper().getFixHeaderSwitcher().getPinBottom();
        }
        if (grandParent instanceof RecyclerView) {
            int[] tmpPos = new int[2];
            targetView.getLocationInWindow(tmpPos);
            int targetY = tmpPos[1];
            grandParent.getLocationInWindow(tmpPos);
            // The scroll distance is the target's window Y minus the recycler's window Y minus the
            // pinned height; for example, 900 − 200 − 100 gives 600. The value is recorded through
            // setInterceptScrollTab2 before scrollBy runs.
            int scrollDistance = targetY - tmpPos[1] - paddingHeight;
            SearchViewUtils.setInterceptScrollTab2(targetView.getContext(),scrollDistance);
            grandParent.scrollBy(0, scrollDistance);
        }
    }

    /**
     * Does nothing, so neither popup is dismissed or released here.
     */
    public void onDetach() {
    }
}

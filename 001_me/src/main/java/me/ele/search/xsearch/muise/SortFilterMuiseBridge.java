/*
 * Turns Muise calls into native sort and filter popups on the search results page, and reports the
 * resulting filter state back to the Muise instance. dispatchMuiseAction routes three action names
 * to a single-select sort list, a multi-select inner filter panel or a dropdown quick filter.
 * Before the sort list or the inner panel opens, the list is scrolled so the container view sits
 * at the top. Each popup's listener writes the new choice into the search layout's filter function
 * provider and then calls notifySortFilterStatusChanged. That method rebuilds the status from the
 * provider and sends it as the "sortfilterstatusdidchange" window event. The shared menu model,
 * the inner filter item and the list of rapid filters merged from onFilterEvent tie these paths
 * together.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.search.XSearchActivity;
import me.ele.search.biz.event.SearchModels;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.MusEventDispatcher;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.homefilter.HomeFilterLoader;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.homefilter.model.HomeFilterData;
import me.ele.search.views.homefilter.model.HomeFilterMenuItem;
import me.ele.search.views.homefilter.popup.HomeFilterPopupWindow;
import me.ele.search.views.rapidfilter.model.RapidFilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterModel;
import me.ele.search.views.rapidfilter.view.RapidFilterPopup;
import me.ele.search.views.rapidfilter.view.RapidFilterViewFactory;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchFilterManager;
import me.ele.search.xsearch.XSearchResult;

/**
 * 将本地的筛选菜单转换成Muise能调用的接口
 */
public class SortFilterMuiseBridge {

    /**
     * Each method except the constructor checks this hook first; when it reports support for the
     * method's key, the call is forwarded to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Bean of this Muise module; its type followed by "0" is the key used to look up the module's
     * current model in the total search result.
     */
    private final MuiseBean muiseBean;
    private final AbsMuiseRender muiseRender;
    /**
     * Menu item at index 1 of homeFilterMenuModel, in multi style; the inner filter panel loads
     * its groups into it, and dropdown and rapid filter choices are synced into it.
     */
    @NonNull
    private final HomeFilterMenuItem innerFilterMenuItem;
    /**
     * Rapid filters reported through onFilterEvent, kept unique by key plus compare value; a
     * repeat only updates the stored item's selected flag. resetFilterState empties it, and the
     * inner panel's selection handler syncs it to the provider.
     */
    private final List<RapidFilterItem> selectedRapidFilters = new ArrayList<>();
    /**
     * Model shared with homeFilterMenu: index 0 is the sort menu and index 1 is
     * innerFilterMenuItem; its total filter and title params are what gets pushed to the filter
     * provider.
     */
    @NonNull
    private HomeFilterData homeFilterMenuModel;
    /**
     * Created only when a container view is given; dispatchMuiseAction refuses to act while it is
     * null.
     */
    private HomeFilterPopupWindow homeFilterMenu;
    /**
     * Created lazily, the first time the inner filter panel is requested.
     */
    private HomeFilterLoader homeFilterManager;
    /**
     * Search context (meta, rank id, page type, keyword) used for dropdown filter tracking;
     * refreshed by updateRapidSearchInfo each time a dropdown is shown.
     */
    private final RapidFilterModel rapidFilterSearchInfo;
    private RapidFilterPopup rapidFilterPopup;
    /**
     * Anchor view: popups are shown against it, and the header list is scrolled so that it reaches
     * the top.
     */
    private View containerView;
    private Context context;
    private XSearchLayout searchLayout;
    private XSearchDatasource dataProvider;

    /**
     * context and both popups exist only when containerView is non-null, and searchLayout only
     * when dataProvider is non-null; dispatchMuiseAction checks all of these before any popup is
     * used.
     */
    public SortFilterMuiseBridge(View containerView, XSearchDatasource dataProvider, MuiseBean muiseBean, AbsMuiseRender muiseRender) {
        this.containerView = containerView;
        this.dataProvider = dataProvider;
        this.muiseBean = muiseBean;
        this.muiseRender = muiseRender;
        if (this.dataProvider != null) {
            this.searchLayout = this.dataProvider.getSrpLayout();
        }
        if (containerView != null) {
            this.context = containerView.getContext();
            this.homeFilterMenu = new HomeFilterPopupWindow(context, true);
            this.rapidFilterPopup = new RapidFilterPopup(context);
        }
        this.rapidFilterSearchInfo = new RapidFilterModel();
        this.homeFilterMenuModel = new HomeFilterData();
        // The order of this two-entry list fixes the indexes used elsewhere: sort events and
        // showSortSelection use index 0, and showInnerFilterView opens index 1.
        List<HomeFilterMenuItem> menuItems = new ArrayList<>();
        HomeFilterMenuItem sortMenu = new HomeFilterMenuItem();
        sortMenu.filterStyle = "home_filter_style_single";
        menuItems.add(sortMenu);
        innerFilterMenuItem = new HomeFilterMenuItem();
        innerFilterMenuItem.filterStyle = "home_filter_style_multi";
        menuItems.add(innerFilterMenuItem);
        homeFilterMenuModel.setMenuItemDataList(menuItems);

        homeFilterMenu.setMenuData(homeFilterMenuModel);
    }

    /**
     * Applies a sort chosen outside this bridge to menu item 0 and marks it selected, so both the
     * total params and the next status event carry it. A null event or null filter changes nothing
     * and sends nothing.
     */
    public void onSortFilterParamsChangedEvent(SearchModels.HomeFilterHolder event) {
        if (AndroidInstantRuntime.support($ipChange, "20676")) {
            $ipChange.ipc$dispatch("20676", new Object[]{this, event});
            return;
        }
        if (event == null || event.filter == null) {
            return;
        }
        FilterItem selectedSortFilter = event.filter;
        homeFilterMenuModel.getMenuItemAtIndex(0).selectedGroup = selectedSortFilter;
        homeFilterMenuModel.getMenuItemAtIndex(0).setSelected(true);
        notifySortFilterStatusChanged();
    }

    /**
     * Merges incoming rapid filters into selectedRapidFilters. For example, if the stored list
     * holds key "a" with value "1" unselected, an incoming selected ("a","1") only flips the
     * stored flag, while ("a","2") is appended. Null models, an empty filter list or a missing
     * layout return before anything is stored or sent.
     */
    public void onFilterEvent(SearchModels.FilterList models) {
        if (AndroidInstantRuntime.support($ipChange, "20673")) {
            $ipChange.ipc$dispatch("20673", new Object[]{this, models});
            return;
        }
        if (models == null || CollectionUtils2.isEmpty(models.getFilters()) || searchLayout == null) {
            return;
        }
        for (RapidFilterItem filterItem : models.getFilters()) {
            boolean hasFilterContains = false;
            for (RapidFilterItem existFilterItem : selectedRapidFilters) {
                if (filterItem.key.equals(existFilterItem.key)
                        && filterItem.getCompareValue().equals(existFilterItem.getCompareValue())) {
                    existFilterItem.setSelected(filterItem.isSelected());
                    hasFilterContains = true;
                    break;
                }
            }
            if (!hasFilterContains) {
                selectedRapidFilters.add(filterItem);
            }
        }

        // Mirroring into the inner menu happens only once its groups have been loaded; before
        // that, the stored list alone carries the selections until the inner panel is opened.
        if (CollectionUtils2.isNotEmpty(innerFilterMenuItem.itemGroups)) {
            for (RapidFilterItem rapidFilterItem : models.getFilters()) {
                XSearchFilterManager.syncHomeFilters(innerFilterMenuItem, rapidFilterItem);
                // The totals are pushed again after each item is synced, so the last push includes
                // every incoming item.
                searchLayout.getFilterFunctionProvider().putSingleFilters(
                        homeFilterMenuModel.getTotalFilterParam(),
                        homeFilterMenuModel.getTotalTitleParam(), false);
            }
        }
        // Sent even when the inner menu is not loaded yet, so Muise still receives the provider's
        // current state.
        notifySortFilterStatusChanged();
    }

    /**
     * Copies meta, rank id, page type and query text from the total result into the menu model. If
     * the result is missing, or its query text is empty, the data provider's keyword is used
     * instead.
     */
    private void updateMenuSearchInfo() {
        if (AndroidInstantRuntime.support($ipChange, "20701")) {
            $ipChange.ipc$dispatch("20701", new Object[]{this});
            return;
        }
        XSearchResult xSearchResult = dataProvider.getTotalSearchResult();
        if (xSearchResult != null) {
            homeFilterMenuModel.setMeta(xSearchResult.getMeta());
            homeFilterMenuModel.setRankId(xSearchResult.getRankId());
            homeFilterMenuModel.setPageType(xSearchResult.getMeta().getPageType());
            homeFilterMenuModel.setKeyword(xSearchResult.getQueryText());
        }
        if (StringUtils2.isEmpty(homeFilterMenuModel.getKeyword())) {
            homeFilterMenuModel.setKeyword(dataProvider.getKeyword());
        }
    }

    /**
     * Same steps as updateMenuSearchInfo, applied to the dropdown tracking context instead of the
     * menu model.
     */
    private void updateRapidSearchInfo() {
        if (AndroidInstantRuntime.support($ipChange, "20705")) {
            $ipChange.ipc$dispatch("20705", new Object[]{this});
            return;
        }
        XSearchResult xSearchResult = dataProvider.getTotalSearchResult();
        if (xSearchResult != null) {
            rapidFilterSearchInfo.setMeta(xSearchResult.getMeta());
            rapidFilterSearchInfo.setRankId(xSearchResult.getRankId());
            rapidFilterSearchInfo.setPageType(xSearchResult.getMeta().getPageType());
            rapidFilterSearchInfo.setKeyword(xSearchResult.getQueryText());
        }
        if (StringUtils2.isEmpty(rapidFilterSearchInfo.getKeyword())) {
            rapidFilterSearchInfo.setKeyword(dataProvider.getKeyword());
        }
    }


    /**
     * Entry point for Muise actions. When any view, provider, layout, context or menu is missing,
     * or the action name is none of the three below, it returns without calling the callback.
     */
    public void dispatchMuiseAction(String action, @NonNull JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "20692")) {
            $ipChange.ipc$dispatch("20692", new Object[]{this, action, param, callback});
            return;
        }
        if (containerView == null || dataProvider == null || searchLayout == null || context == null || homeFilterMenu == null) {
            return;
        }
        switch (action) {
            case "showDropFilter":
                showDropFilter(param, callback);
                break;
            case "showSortSelection":
                showSortSelection(param, callback);
                break;
            case "showInnerFilterView":
                showInnerFilterView(param, callback);
                break;
        }

    }

    /**
     * 向Muise实例广播组合筛选数据变化
     */
    public void notifyComboFilterChanged() {
        // Does nothing when the render or its instance is missing or destroyed, so events never go
        // to a dead instance; the payload is this module's info object from getModInfo.
        if (AndroidInstantRuntime.support($ipChange, "20698")) {
            $ipChange.ipc$dispatch("20698", new Object[]{this});
            return;
        }
        if (muiseRender == null
                || muiseRender.getMUSInstance() == null
                || muiseRender.getMUSInstance().isDestroyed()) {
            return;
        }
        MusEventDispatcher.sendEventToInstance(muiseRender.getMUSInstance(),
                "window",
                "combofilterdatachanged",
                getModInfo());
    }

    /**
     * Finds this module's bean in the total result by type plus "0" and returns model.info.multi.
     * It returns null when any link in that chain is missing, when the bean is not a MuiseBean, or
     * when the bean has no info.
     */
    private JSONArray getMultiFilterArray() {
        if (AndroidInstantRuntime.support($ipChange, "20665")) {
            return (JSONArray) $ipChange.ipc$dispatch("20665", new Object[]{this});
        }
        if (muiseBean == null || searchLayout == null || searchLayout.getDataSource() == null
                || searchLayout.getDataSource().getTotalSearchResult() == null) {
            return null;
        }
        BaseTypedBean baseTypedBean = searchLayout.getDataSource().getTotalSearchResult()
                .getMod(muiseBean.type + "0");
        if (baseTypedBean instanceof MuiseBean) {
            JSONObject modInfo = JSONUtils.getJSONObject(((MuiseBean) baseTypedBean).model, "info", null);
            if (modInfo != null) {
                return JSONUtils.getJSONArray(modInfo, "multi", null);
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as getMultiFilterArray but returns the whole info object. Early
     * failures and a bean that is not a MuiseBean give a new empty object, but a MuiseBean without
     * info gives null, the default passed to getJSONObject.
     */
    private JSONObject getModInfo() {
        if (AndroidInstantRuntime.support($ipChange, "20660")) {
            return (JSONObject) $ipChange.ipc$dispatch("20660", new Object[]{this});
        }
        if (muiseBean == null || searchLayout == null || searchLayout.getDataSource() == null
                || searchLayout.getDataSource().getTotalSearchResult() == null) {
            return new JSONObject();
        }
        BaseTypedBean baseTypedBean = searchLayout.getDataSource().getTotalSearchResult()
                .getMod(muiseBean.type + "0");
        if (baseTypedBean instanceof MuiseBean) {
            return JSONUtils.getJSONObject(((MuiseBean) baseTypedBean).model, "info", null);
        }
        return new JSONObject();
    }

    /**
     * Opens menu item 1 as the inner filter panel. It scrolls the anchor up, refreshes the search
     * info and passes this module's "multi" array as the "quickfilter" extra param. It installs a
     * request starter only while no extra filter is loaded, then sets the listener and shows the
     * panel. If the panel does not show, the callback gets null.
     */
    private void showInnerFilterView(JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "20690")) {
            $ipChange.ipc$dispatch("20690", new Object[]{this, param, callback});
            return;
        }
        if (homeFilterManager == null) {
            homeFilterManager = new HomeFilterLoader();
        }
        scrollListToView(containerView);
        updateMenuSearchInfo();
        Map<String, Object> extraParams = new HashMap<>();
        JSONArray multiArray = getMultiFilterArray();
        if (multiArray != null) {
            extraParams.put("quickfilter", multiArray.toJSONString());
        }
        // resetFilterState sets extraFilter back to null, so the next call installs the loader
        // again and the panel requests its data anew.
        if (innerFilterMenuItem.extraFilter == null) {
            homeFilterMenu.buildFilterView(new HomeFilterPopupWindow.RequestStarter() {
                private static transient IpChange $ipChange;

                @Override
                public void startRequest(final HomeFilterPopupWindow.LoadCallbacks loadCallbacks) {
                    if (AndroidInstantRuntime.support($ipChange, "20585")) {
                        $ipChange.ipc$dispatch("20585", new Object[]{this, loadCallbacks});
                        return;
                    }
                    HomeFilterLoader.RapidFilterInitializer rapidFilterInitializer =
                            new HomeFilterLoader.RapidFilterInitializer() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void initInnerFilterWithRapid(HomeFilterMenuItem innerFilterData) {
                                    if (AndroidInstantRuntime.support($ipChange, "20571")) {
                                        $ipChange.ipc$dispatch("20571", new Object[]{this, innerFilterData});
                                        return;
                                    }
                                    // Re-applies every entry of the current status "filter" array
                                    // to the freshly loaded inner menu, so choices already active
                                    // elsewhere appear selected. Because buildFilterStatus splits
                                    // arrays, each entry has one key and a one-element value list.
                                    // tmp is reused, with its key and values overwritten on each
                                    // pass.
                                    JSONArray filterStatus = JSONUtils.getJSONArray(buildFilterStatus(), "filter", null);
                                    RapidFilterItem tmp = new RapidFilterItem();
                                    if (filterStatus != null) {
                                        for (int i = 0; i < filterStatus.size(); i++) {
                                            JSONObject jsonObject = filterStatus.getJSONObject(i);
                                            tmp.key = JSONUtils.getString(jsonObject, "key", "");
                                            tmp.values = JSONUtils.getJSONArray(jsonObject, "value", new JSONArray())
                                                    .toJavaList(String.class);
                                            searchLayout.getFilterFunctionProvider();
                                            XSearchFilterManager.applySelection(innerFilterMenuItem, tmp.values, true, tmp);
                                        }
                                    }
                                }
                            };
                    // The load takes the data provider's keyword, the inner menu item to fill, the
                    // replay initializer above and the extra params holding "quickfilter".
                    homeFilterManager.loadFilter(loadCallbacks,
                            dataProvider.getKeyword(),
                            innerFilterMenuItem,
                            null,
                            context,
                            null,
                            rapidFilterInitializer,
                            dataProvider,
                            extraParams);
                }
            });
        }
        homeFilterMenu.setListener2(new HomeFilterPopupWindow.MenuListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onMenuOpening(int groupPos, boolean selectedStatus) {
                if (AndroidInstantRuntime.support($ipChange, "20731")) {
                    return (boolean) $ipChange.ipc$dispatch("20731", new Object[]{this, groupPos, selectedStatus});
                }
                // When selectedStatus is false, the Muise callback receives the inner filter's
                // selected count; the method always returns false.
                if (!selectedStatus) {
                    invokeCallback(innerFilterMenuItem.getSelectedCount(), callback);
                }
                return false;
            }

            @Override
            public void onMenuDismissed(int groupPos) {
                if (AndroidInstantRuntime.support($ipChange, "20714")) {
                    $ipChange.ipc$dispatch("20714", new Object[]{this, groupPos});
                }

            }

            @Override
            public void onMenuCleared(int groupPos) {
                if (AndroidInstantRuntime.support($ipChange, "20720")) {
                    $ipChange.ipc$dispatch("20720", new Object[]{this, groupPos});
                }

            }

            @Override
            public void onMenuSelectionChanged(int groupPos, boolean indexChanged) {
                if (AndroidInstantRuntime.support($ipChange, "20724")) {
                    $ipChange.ipc$dispatch("20724", new Object[]{this, groupPos, indexChanged});
                    return;
                }
                // Selections are ignored while a task is running on the results page. The cast
                // requires the context to be an XSearchActivity.
                if (SrpViewUtils.isTaskRunningOnSrp((XSearchActivity) context)) {
                    return;
                }
                int searchMode = searchLayout.getSearchMode();

                // groupPos indexes the two-entry menu list: 0 is sort and 1 is the inner filter.
                HomeFilterMenuItem homeFilterMenuItem = homeFilterMenuModel.getMenuItemDataList().get(groupPos);

                // 如果点击的是食品搜索
                if (homeFilterMenuItem.isSingleStyle() && homeFilterMenuItem.selectedGroup != null
                        && homeFilterMenuItem.selectedGroup.isFoodQuery) {
                    // A single-style selection whose chosen group is flagged as a food query sends
                    // an extra notification to the provider's listener before the params are
                    // pushed.
                    searchLayout.getFilterFunctionProvider().getListener().notifyFilterChanged(3, false);
                }

                // For the inner panel, the stored rapid filters are wrapped as the multi list of a
                // new model and synced, so the quick filters and the inner panel agree in the
                // provider.
                if (homeFilterMenuItem.isMultiStyle()) {
                    RapidFilterModel filterModel = new RapidFilterModel();
                    filterModel.multi = selectedRapidFilters;
                    XSearchFilterManager.syncMultiFilters(innerFilterMenuItem, filterModel,
                            searchLayout.getFilterFunctionProvider());
                }

                // Must run before notifySortFilterStatusChanged, because the status sent to Muise
                // is rebuilt from the provider's params.
                searchLayout.getFilterFunctionProvider().putSingleFilters(
                        homeFilterMenuModel.getTotalFilterParam(),
                        homeFilterMenuModel.getTotalTitleParam(), true);

                HomeFilterUtils.trackLookShopClick(context, homeFilterMenuModel, groupPos, searchMode);

                notifySortFilterStatusChanged();
            }

            @Override
            public void onSubItemAdded(int groupPos, String itemView, int pos) {
                if (AndroidInstantRuntime.support($ipChange, "20736")) {
                    $ipChange.ipc$dispatch("20736", new Object[]{this, groupPos, itemView, pos});
                    return;
                }
                HomeFilterUtils.trackInnerSortExposure(context, homeFilterMenuModel, itemView, pos, searchLayout.getSearchMode());
            }

        });
        // Index 1 opens the inner filter menu; the white top background is set only after a
        // successful show.
        if (!homeFilterMenu.showFilter(1, containerView)) {
            invokeCallback(null, callback);
        } else {
            homeFilterMenu.setTopBackground(new ColorDrawable(Color.WHITE));
        }
    }

    /**
     * Shows menu item 0 with the "sortItems" array from param, marking "selectedIndex" if given.
     * For example, with 3 items, index 1 marks the second item, index 3 returns without showing or
     * calling back, and the default -1, like any other negative value, marks none. A missing or
     * empty list also returns silently.
     */
    private void showSortSelection(JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "20695")) {
            $ipChange.ipc$dispatch("20695", new Object[]{this, param, callback});
            return;
        }
        int initIndex = JSONUtils.getInt(param, "selectedIndex", -1);
        JSONArray sortList = JSONUtils.getJSONArray(param, "sortItems", null);
        if (sortList == null) {
            return;
        }
        List<FilterItem> items = sortList.toJavaList(FilterItem.class);

        if (CollectionUtils2.isEmpty(items) || initIndex >= items.size()) {
            return;
        }
        if (initIndex >= 0) {
            items.get(initIndex).isSelect = true;
        }

        scrollListToView(containerView);
        updateMenuSearchInfo();

        // This local refers to menu item 0, the sort menu, not the inner filter field; its groups
        // are replaced by the new items and its style set to single on every call.
        HomeFilterMenuItem innerFilterMenuItem = homeFilterMenuModel.getMenuItemAtIndex(0);
        innerFilterMenuItem.itemGroups = items;
        innerFilterMenuItem.filterStyle = "home_filter_style_single";
        homeFilterMenu.setListener2(new HomeFilterPopupWindow.MenuListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onMenuOpening(int groupPos, boolean selectedStatus) {
                if (AndroidInstantRuntime.support($ipChange, "20638")) {
                    return (boolean) $ipChange.ipc$dispatch("20638", new Object[]{this, groupPos, selectedStatus});
                }
                if (!selectedStatus) {
                    // Here the callback gets null rather than a count.
                    invokeCallback(null, callback);
                }
                return false;
            }

            @Override
            public void onMenuDismissed(int groupPos) {
                if (AndroidInstantRuntime.support($ipChange, "20620")) {
                    $ipChange.ipc$dispatch("20620", new Object[]{this, groupPos});
                }

            }

            @Override
            public void onMenuCleared(int groupPos) {
                if (AndroidInstantRuntime.support($ipChange, "20625")) {
                    $ipChange.ipc$dispatch("20625", new Object[]{this, groupPos});
                }
            }

            @Override
            public void onMenuSelectionChanged(int groupPos, boolean indexChanged) {
                if (AndroidInstantRuntime.support($ipChange, "20633")) {
                    $ipChange.ipc$dispatch("20633", new Object[]{this, groupPos, indexChanged});
                    return;
                }
                if (SrpViewUtils.isTaskRunningOnSrp((XSearchActivity) context)) {
                    return;
                }
                int searchMode = searchLayout.getSearchMode();

                HomeFilterMenuItem homeFilterItem = homeFilterMenuModel.getMenuItemDataList().get(groupPos);
                // Marks the sort item selected, so the menu model's total params include the sort
                // choice.
                homeFilterItem.setSelected(true);

                // 如果点击的是食品搜索
                if (homeFilterItem.isSingleStyle() && homeFilterItem.selectedGroup != null
                        && homeFilterItem.selectedGroup.isFoodQuery) {
                    searchLayout.getFilterFunctionProvider().getListener().notifyFilterChanged(3, false);
                }

                searchLayout.getFilterFunctionProvider().putSingleFilters(
                        homeFilterMenuModel.getTotalFilterParam(),
                        homeFilterMenuModel.getTotalTitleParam(), true);

                HomeFilterUtils.trackInnerSortClick(context, homeFilterMenuModel, groupPos, searchMode);
                notifySortFilterStatusChanged();
            }

            @Override
            public void onSubItemAdded(int groupPos, String itemView, int pos) {
                if (AndroidInstantRuntime.support($ipChange, "20645")) {
                    $ipChange.ipc$dispatch("20645", new Object[]{this, groupPos, itemView, pos});
                    return;
                }
                HomeFilterUtils.trackInnerSortExposure(context, homeFilterMenuModel, itemView, pos, searchLayout.getSearchMode());
            }

        });

        // Re-sets the model so the popup picks up the replaced sort groups before index 0 is
        // shown.
        homeFilterMenu.setMenuData(homeFilterMenuModel);
        if (!homeFilterMenu.showFilter(0, containerView)) {
            invokeCallback(null, callback);
        }
    }


    /**
     * Shows a dropdown for the "filterItem" object in param, pre-marking "selectedIndexes" and
     * tracking under header position "index", which defaults to 0. A missing filterItem returns
     * without calling back.
     */
    private void showDropFilter(JSONObject param, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "20686")) {
            $ipChange.ipc$dispatch("20686", new Object[]{this, param, callback});
            return;
        }
        JSONObject filterMenuObj = JSONUtils.getJSONObject(param, "filterItem", null);
        JSONArray initIndexesJsonArr = JSONUtils.getJSONArray(param, "selectedIndexes", null);
        int mHeaderPosition = JSONUtils.getInt(param, "index", 0);
        if (filterMenuObj == null) {
            return;
        }
        JSONArray rawFilters = JSONUtils.getJSONArray(filterMenuObj, "dropdownFilters", null);
        // Caps the dropdown at 20 entries; for example, 25 raw entries become the first 20, and
        // entries 20 to 24 are dropped before conversion.
        if (rawFilters != null && rawFilters.size() > 20) {
            JSONArray tmp = new JSONArray(20);
            tmp.addAll(rawFilters.subList(0, 20));
            filterMenuObj.put("dropdownFilters", tmp);
        }

        RapidFilterItem currentFilterItem = filterMenuObj.toJavaObject(RapidFilterItem.class);
        if (currentFilterItem == null) {
            return;
        }

        updateRapidSearchInfo();

        // Out-of-range indexes are skipped; for example, [0, 5, 25] against 20 entries marks only
        // entries 0 and 5.
        if (initIndexesJsonArr != null) {
            List<Integer> initIndexes = initIndexesJsonArr.toJavaList(Integer.class);
            if (initIndexes != null) {
                for (Integer index : initIndexes) {
                    if (index >= 0 && index < currentFilterItem.getDropdownFilters().size()) {
                        currentFilterItem.getDropdownFilters().get(index).isSelected = true;
                    }
                }
            }
        }
        rapidFilterPopup.setListener3(new RapidFilterPopup.FilterSelectListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfirm(View tabView, RapidFilterItem filterItem) {
                if (AndroidInstantRuntime.support($ipChange, "20603")) {
                    $ipChange.ipc$dispatch("20603", new Object[]{this, tabView, filterItem});
                    return;
                }
                // confirmDropdownUIState's return value is handed to updateQuickFilter as the old
                // status, next to the confirmed item.
                List<RapidFilterItem.DropdownFilter> originDropFilters = filterItem.dropdownFilters;
                List<RapidFilterItem.DropdownFilter> oldStatus = filterItem.confirmDropdownUIState();

                int index = mHeaderPosition;
                // Sends one click event per selected dropdown entry, with the entry's position i
                // and the header index.
                for (int i = 0; i < filterItem.dropdownFilters.size(); i++) {
                    // 埋点
                    if (filterItem.dropdownFilters.get(i).isSelected) {
                        HashMap<String, String> pageTrackParams = RapidFilterViewFactory.buildTrackParams(context, rapidFilterSearchInfo, searchLayout);
                        RapidFilterViewFactory.trackDropFilterClick(rapidFilterPopup.getChildView(i), pageTrackParams,
                                filterItem.name, index, filterItem.dropdownFilters.get(i).name, i);
                    }
                }

                // Syncs the confirmed choice into the inner menu, so a later inner panel shows it.
                // The provider is updated next, then the tab click is tracked and the status is
                // broadcast.
                XSearchFilterManager.syncHomeFilters(innerFilterMenuItem, filterItem);
                searchLayout.getFilterFunctionProvider().updateQuickFilter(filterItem.getKey(), filterItem, oldStatus, true);

                HashMap<String, String> pageTrackParams = RapidFilterViewFactory.buildTrackParams(context, rapidFilterSearchInfo, searchLayout);
                RapidFilterViewFactory.trackFastFilterClick(tabView, pageTrackParams, filterItem, mHeaderPosition);

                notifySortFilterStatusChanged();
            }

            @Override
            public void onItemBound(String headerText, int headerPosition, RapidFilterItem filterItem) {
                if (AndroidInstantRuntime.support($ipChange, "20608")) {
                    $ipChange.ipc$dispatch("20608", new Object[]{this, headerText, headerPosition, filterItem});
                    return;
                }

                HashMap<String, String> pageTrackParams = RapidFilterViewFactory.buildTrackParams(context, rapidFilterSearchInfo, searchLayout);
                // Exposure is tracked against the child view at the header position taken from
                // param.
                RapidFilterViewFactory.trackDropFilterExposure(rapidFilterPopup.getChildView(mHeaderPosition), pageTrackParams,
                        filterItem.name, mHeaderPosition, headerText, headerPosition);
            }

            @Override
            public void onVisibilityChanged(View tabView, int status, boolean hasFilterSelected) {
                if (AndroidInstantRuntime.support($ipChange, "20595")) {
                    $ipChange.ipc$dispatch("20595", new Object[]{this, tabView, status, hasFilterSelected});
                    return;
                }
                // The callback gets null only when the visibility change reports no selected
                // filter.
                if (!hasFilterSelected) {
                    invokeCallback(null, callback);
                }
            }

            @Override
            public void onDismissing(View tabView) {
                if (AndroidInstantRuntime.support($ipChange, "20613")) {
                    $ipChange.ipc$dispatch("20613", new Object[]{this, tabView});
                }

            }

        });

        // The group must be set before showTabPopup, which identifies the tab by the hash code of
        // the filter key.
        rapidFilterPopup.setFilterGroup(currentFilterItem);

        // 显示抽屉View
        if (!rapidFilterPopup.showTabPopup(containerView, currentFilterItem.key.hashCode())) {
            invokeCallback(null, callback);
        }
    }

    /**
     * Null callbacks are ignored. Calls go through invokeAndKeepAlive, because listener events can
     * reach the same callback more than once.
     */
    private void invokeCallback(Object obj, CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "20667")) {
            $ipChange.ipc$dispatch("20667", new Object[]{this, obj, callback});
            return;
        }
        if (callback != null) {
            callback.invokeAndKeepAlive(obj);
        }
    }


    /**
     * Same guards as notifyComboFilterChanged, plus a check for the layout and its filter
     * provider, which buildFilterStatus reads.
     */
    public void notifySortFilterStatusChanged() {
        if (AndroidInstantRuntime.support($ipChange, "20684")) {
            $ipChange.ipc$dispatch("20684", new Object[]{this});
            return;
        }
        if (muiseRender == null
                || muiseRender.getMUSInstance() == null
                || muiseRender.getMUSInstance().isDestroyed()
                || searchLayout == null
                || searchLayout.getFilterFunctionProvider() == null) {
            return;
        }

        MusEventDispatcher.sendEventToInstance(muiseRender.getMUSInstance(),
                "window",
                "sortfilterstatusdidchange",
                buildFilterStatus());
    }

    /**
     * Clears the loaded extra filter and the stored rapid filters, then broadcasts the rebuilt
     * status. When the guard fails, nothing is cleared.
     */
    public void resetFilterState() {
        if (AndroidInstantRuntime.support($ipChange, "20678")) {
            $ipChange.ipc$dispatch("20678", new Object[]{this});
            return;
        }
        if (muiseRender == null
                || muiseRender.getMUSInstance() == null
                || muiseRender.getMUSInstance().isDestroyed()
                || searchLayout == null
                || searchLayout.getFilterFunctionProvider() == null) {
            return;
        }
        innerFilterMenuItem.extraFilter = null;
        selectedRapidFilters.clear();
        MusEventDispatcher.sendEventToInstance(muiseRender.getMUSInstance(),
                "window",
                "sortfilterstatusdidchange",
                buildFilterStatus());
    }

    /**
     * Splits the provider's params into the shape Muise receives. For example, {orderBy:"x",
     * price:["1","2"], brand:"b"} becomes sort {key:"orderBy", value:"x"} and filter
     * [{price,["1"]},{price,["2"]},{brand,["b"]}], plus innerFilterSelectedCount. Null values are
     * skipped. Without a layout it returns an empty object, with no filter key.
     */
    private JSONObject buildFilterStatus() {
        if (AndroidInstantRuntime.support($ipChange, "20663")) {
            return (JSONObject) $ipChange.ipc$dispatch("20663", new Object[]{this});
        }
        JSONObject params = new JSONObject();
        if (searchLayout == null) {
            return params;
        }
        JSONObject filterParams = new JSONObject();
        searchLayout.getFilterFunctionProvider().fillParams(filterParams, true);
        //需要排序key单独
        JSONObject tmpSortState = null;
        // orderBy is removed from filterParams so it appears only under "sort" and not again in
        // the filter array.
        if (filterParams.containsKey("orderBy")) {
            Object value = filterParams.remove("orderBy");
            tmpSortState = new JSONObject();
            tmpSortState.put("orderBy", value);
            JSONObject sort = new JSONObject();
            sort.put("key", "orderBy");
            sort.put("value", value);
            params.put("sort", sort);
        }
        JSONArray filter = new JSONArray();
        if (CollectionUtils2.isNotEmpty(filterParams)) {

            for (String key : filterParams.keySet()) {
                Object value = filterParams.get(key);
                if (value != null) {
                    if (value instanceof JSONArray) {
                        for (Object o : (JSONArray) value) {
                            JSONObject filterItem = new JSONObject();
                            filterItem.put("key", key);
                            JSONArray filterValue = new JSONArray();
                            filterValue.add(o);
                            filterItem.put("value", filterValue);
                            filter.add(filterItem);

                        }
                    } else {
                        JSONObject item = new JSONObject();
                        item.put("key", key);
                        JSONArray filterValue = new JSONArray();
                        filterValue.add(value);
                        item.put("value", filterValue);
                        filter.add(item);
                    }

                }
            }
        }
        params.put("filter", filter);
        params.put("innerFilterSelectedCount", innerFilterMenuItem.getSelectedCount());
        return params;
    }

    /**
     * Walks up to the nearest CoordinatorLayout ancestor, finds the header list by id inside it
     * and scrolls that list so the view lands just below any pinned view. For example, view top
     * 900, list top 300 and pinned bottom 120 give cover 480, which is also registered through
     * setTabScrollIntercept. If no ancestor or no RecyclerView is found, nothing scrolls.
     */
    private void scrollListToView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "20681")) {
            $ipChange.ipc$dispatch("20681", new Object[]{this, view});
            return;
        }
        ViewGroup recyclerView = (ViewGroup) view.getParent();
        while (recyclerView != null && !(recyclerView instanceof CoordinatorLayout)) {
            if (recyclerView.getParent() instanceof ViewGroup) {
                recyclerView = (ViewGroup) recyclerView.getParent();
            } else {
                recyclerView = null;
            }
        }

        if (recyclerView != null) {
            recyclerView = recyclerView.findViewById(R.id.libsf_srp_header_list_recycler);
        }
        // 计算偏移
        int offset = 0;
        // The pinned view's bottom is subtracted only while the data provider's pendingFlag is set
        // and a pinned view exists.
        if (dataProvider.pendingFlag && searchLayout.getMBoxHelper().getPinnedView() != null) {
            offset = searchLayout.getMBoxHelper().getPinnedView().getPinBottom();
        }

        // 滚到顶部
        if (recyclerView instanceof RecyclerView) {
            int[] target = new int[2];
            int[] header = new int[2];
            view.getLocationInWindow(target);
            recyclerView.getLocationInWindow(header);
            int cover = target[1] - header[1] - offset;
            SrpViewUtils.setTabScrollIntercept(view.getContext(), cover);
            recyclerView.scrollBy(0, cover);
        }
    }

    /**
     * Has no local body; the only effect is forwarding to the runtime hook when one is registered.
     */
    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "20671")) {
            $ipChange.ipc$dispatch("20671", new Object[]{this});
        }
    }
}

/*
 * Builds and drives the sort and filter menu bar of the search result page. initFilterData turns
 * the server's sortFilterData into a HomeFilterData2 list of menu items and restores the selection
 * from the request's sort params. bindView wires that list to a HomeFilterMenuView and a
 * FilterPopupWindow2. Taps on a tab go through handleMenuItemClick, and choices inside the popup
 * come back through the FilterListener; both paths change the shared FilterMenuItem selection
 * state, redraw the menu and push totals to SearchFilterManager. buildFilterTabs fills the
 * multi-choice submenu sections from HomeFilterData, and the rest sends click and exposure
 * tracking, shows a timed guide popup and styles filter tabs.
 */
package me.ele.search.views.homefilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterConfig;
import me.ele.search.views.homefilter.model.HomeFilterData;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.homefilter.submenu.FilterPopupWindow2;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.views.rapidfilter.model.RapidFilterItem;
import me.ele.search.views.rapidfilter.view.RapidFilterViews;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.widgets.compoundFilter.ComplexFilterWidget;

public class HomeFilterUtils {

    /**
     * Colors are resolved once, when the class is first loaded, from the application context, so
     * BaseApplication.get() must already return a usable context at that moment; later resource or
     * theme changes are not picked up by these fields.
     */
    public final static int themeColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_theme_color);

    // 默认主题色
    private final static int defaultThemeColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_theme_default_color);

    // 标题文字颜色
    private final static int titleColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_et_srp_text_title_color_primary);

    /**
     * Resolved from the same two color resources as themeColor and defaultThemeColor, so the brand
     * getters return the same values as the theme ones.
     */
    private final static int brandColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_theme_color);
    private final static int defaultBrandColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_theme_default_color);

    public static int getBrandColor() {
        return brandColor;
    }

    public static int getDefaultBrandColor() {
        return defaultBrandColor;
    }

    public static int getSelectedTextColor(Context context) {
        return SearchSession.getInstance(context).getPageIndex();
    }

    /**
     * 获取默认色值
     */
    public static int getDefaultThemeColor() {
        return defaultThemeColor;
    }

    public static int getTitleColor() {
        return titleColor;
    }

    /**
     * Connects one parsed HomeFilterData2 to its menu view. It may first drop the multi-choice
     * tab, builds a one-item RapidFilterData when a rapid filter item exists, hands the list to
     * both the menu view and a new popup, installs the tab click handler and popup listener, and
     * finally registers exposure tracking for every tab. The list is changed in place and shared
     * by the view, the popup and the callbacks, so every later index refers to the list after any
     * removal here.
     */
    public static void bindView(IWidget searchPage,
                                Context context,
                                HomeFilterMenuView menuView,
                                @NonNull HomeFilterData2 menuItemList,
                                SearchFilterManager searchFilterManager,
                                SearchResultPage searchResultPage) {

        // 满足条件时移除多选筛选tab
        boolean enableNewFilterStyle = AbTestManager.getInstance(context).getMidFlag(PageFeatureSwitch.EnableNewFilterStyle);
        // showcaseEnable is false whenever searchResultPage is null, so removing the multi tab
        // needs a result page whose data source sets one of the two hide flags.
        boolean showcaseEnable = searchResultPage != null && (searchResultPage.getDataSource().hideMultiFilter
                || searchResultPage.getDataSource().hideMultiFilterAlt);
        // Removal happens only when showcaseEnable is true and the list is non-empty; the AB flag
        // alone does not change the outcome.
        if ((enableNewFilterStyle || showcaseEnable) && showcaseEnable
                && CollectionUtils2.isCollectionNotEmpty(menuItemList.getMenuItemDataList())) {
            List<FilterMenuItem> menuItemDataList = menuItemList.getMenuItemDataList();
            int remove = -1;
            // Only the first tab with style home_filter_style_multi is removed, because the loop
            // breaks on the first match; e.g. styles [single, multi, multi] remove index 1 and
            // keep index 2.
            for (int i = 0; i < menuItemDataList.size(); i++) {
                FilterMenuItem orderItem = menuItemDataList.get(i);
                if (orderItem != null && "home_filter_style_multi".equals(orderItem.style)) {
                    remove = i;
                    break;
                }
            }
            if (remove >= 0) {
                menuItemDataList.remove(remove);
                LogUtil2.verbose("HomeFilterUtils", "bindView remove=" + remove);
            }
        }

        // filterData stays null when the list has no rapid filter item, and that null is what the
        // click handler later receives.
        RapidFilterItem item = menuItemList.rapidFilterItemData;
        RapidFilterData filterData = null;
        if (item != null) {
            // The rapid data copies meta, keyword, rank id and page type from the menu list, and
            // its multi list holds just this one item.
            filterData = new RapidFilterData();
            filterData.setMeta(menuItemList.getMeta());
            filterData.setKeyword(menuItemList.getKeyword());
            filterData.setRankId(menuItemList.getRankId());
            filterData.setPageType(menuItemList.getPageType());

            List<RapidFilterItem> multi = new ArrayList<>();
            multi.add(item);
            filterData.multi = multi;
        }

        // initData runs before the popup and listeners are attached, so the view holds the data
        // before any click or dismiss callback can reach it.
        menuView.initData(menuItemList);

        // One popup instance per bind call serves every tab; it is given the same list, so popup
        // group indexes and menu tab indexes point at the same FilterMenuItem objects.
        FilterPopupWindow2 menuWindow2 = new FilterPopupWindow2(context, true);

        menuWindow2.setMenuData(menuItemList);

        // The lambda needs an effectively final copy of filterData, which is assigned
        // conditionally above.
        RapidFilterData finalFilterData = filterData;
        menuView.setGroupClick(index ->
                handleMenuItemClick(context, menuItemList, searchResultPage, menuView, menuWindow2, searchPage, finalFilterData, item, searchFilterManager, index));

        menuWindow2.setFilterListener(new FilterPopupWindow2.FilterListener() {
            @Override
            public void onItemCleared(int menuIndex) {

            }

            // Called when a choice is made inside the popup for the tab at groupIndex.
            // applyOptimizedSortSelection calls it with chooseTop true, which skips the click
            // tracking at the end.
            @Override
            public void onMenuSelected(int groupIndex, boolean chooseTop) {
                // The cast assumes the menu lives in an XSearchActivity; while results load the
                // choice is ignored before any selection state changes.
                if (SearchViewUtils.isLoading((XSearchActivity) context)) {
                    return;
                }
                int searchMode = getSearchMode(searchResultPage);
                FilterMenuItem x = menuItemList.getMenuItemDataList().get(groupIndex);
                // A multi-style tab counts as selected only while it holds at least one filter
                // param, e.g. clearing every choice leaves size 0 and deselects the tab; the
                // complex filter widget, when present, is told about the new inner selection.
                if (x.isMultiStyle()) {
                    int selectCount = x.getFilterParams().size();
                    x.setSelected(selectCount > 0);
                    ComplexFilterWidget complexFilterWidget = searchPage.searchWidget(ComplexFilterWidget.class);
                    if (complexFilterWidget != null) {
                        complexFilterWidget.forwardInnerFilterSelected(x, searchFilterManager);
                    }
                } else {
                    x.setSelected(true);
                }

                // Single and direct-text tabs exclude the other tabs that share their selected
                // key, so selecting one clears the rest.
                if (x.isSingleStyle() || x.isDirectlyTextStyle()) {
                    clearSiblingSelections(menuItemList, x);
                }

                // 筛选页内排序操作触发排序变更
                if (x.isSingleStyle() && x.selectedItem != null) {
                    // A sort option flagged as a food query switches sort mode to 3; any other
                    // option refreshes the sort mode only when the interaction AB flag is on.
                    if (x.selectedItem.isFoodQuery) {
                        searchFilterManager.getCallback().updateSortMode(3, false);
                    } else {
                        boolean showRespectedMiddleFilter = AbTestManager.getInstance(context).getMidFlag(PageFeatureSwitch.OptimizeSortFilterInteraction);
                        if (showRespectedMiddleFilter) {
                            searchFilterManager.getCallback().refreshSortMode();
                        }
                    }
                }

                // The view is redrawn and totals are pushed only after all selection flags above
                // are final.
                menuView.updateMenuView();

                searchFilterManager.updateTotals(menuItemList.getTotalFilterParam(), menuItemList.getTotalTitleParam(), true);

                // 点击时的圈选埋点逻辑
                if (!chooseTop) {
                    // Multi-style tabs report a look-shop click listing the chosen entries, other
                    // tabs an inner sort click with the chosen option's position.
                    if (x.isMultiStyle()) {
                        trackLookShopClick(context, menuItemList, groupIndex, searchMode);
                    } else {
                        trackInnerSortClick(context, menuItemList, groupIndex, searchMode);
                    }
                }
            }

            // Restores the bar background and highlight for the tab whose popup closed; false is
            // returned to the popup.
            @Override
            public boolean onMenuDismissed(int index, boolean bottomScrollVisibility) {
                menuView.setAdaptiveBackground(bottomScrollVisibility);
                menuView.updateHighLighted(index, bottomScrollVisibility, true);
                return false;
            }

            @Override
            public void onMenuReset(int index) {

            }

            // Exposure tracking for an entry shown in the popup; multi-style tabs report look-shop
            // exposure, other tabs inner sort exposure.
            @Override
            public void onItemAdded(int adapterPos, String imageHash, int width, String title) {
                int searchMode = getSearchMode(searchResultPage);
                FilterMenuItem x = menuItemList.getMenuItemDataList().get(adapterPos);
                if (x.isMultiStyle()) {
                    trackLookShopExpo(context, menuItemList, imageHash, width, searchMode, x, title);
                } else {
                    trackInnerSortExpo(context, menuItemList, imageHash, width, searchMode);
                }
            }
        });

        // Each tab gets an exposure tag; the tab at rapidIndex uses the rapid filter's own
        // exposure tracking with the search track map, every other tab uses sort-filter exposure
        // with the common map.
        for (int i = 0; i < menuItemList.getGroupSize(); i++) {
            if (i == menuItemList.rapidIndex) { // 快速筛选 tab
                HashMap<String, String> trackMap = buildSearchTrackMap(context, menuItemList, searchResultPage);
                RapidFilterViews.trackFastFilterExposure(trackMap, menuView.getFilterMenuView(i), item, i);
            } else {
                View menuView2 = menuView.getFilterMenuView(i);
                trackSortFilterExpo(context, menuView2, menuItemList, i, getSearchMode(searchResultPage));
            }
        }
    }

    /**
     * Handles a tap on menu tab i by its style. Taps during loading or with an index outside the
     * list are ignored; otherwise it opens the popup, toggles a direct-text choice or switches
     * browse mode, and ends with a sort-filter click event. The only branch that returns before
     * tracking is a direct-text deselect with no single-style first tab to fall back to.
     */
    private static void handleMenuItemClick(Context context,
                                            @NonNull HomeFilterData2 menuItemList,
                                            SearchResultPage searchResultPage,
                                            HomeFilterMenuView menuView,
                                            FilterPopupWindow2 menuWindow2,
                                            IWidget searchPage,
                                            RapidFilterData filterData,
                                            RapidFilterItem filterItem,
                                            SearchFilterManager searchFilterManager,
                                            int i) {
        // The cast assumes the context is an XSearchActivity; the multi branch also looks up its
        // fake_tool_bar view as the popup anchor.
        XSearchActivity searchActivity = (XSearchActivity) context;

        if (SearchViewUtils.isLoading(searchActivity)) return;

        // An index outside the current list, e.g. i == size, is dropped instead of throwing.
        if (i < 0 || i >= menuItemList.getMenuItemDataList().size()) return;
        FilterMenuItem filterMenuItem = menuItemList.getMenuItemDataList().get(i);

        int searchMode = getSearchMode(searchResultPage);
        // A switch on a String throws for null, so each FilterMenuItem reaching here needs a
        // style; unknown styles fall to default and are only tracked.
        switch (filterMenuItem.style) {
            case "home_filter_style_single":
                // When the optimized flow selects the first sort option itself it returns true and
                // the popup is not opened.
                boolean optimizeSort = applyOptimizedSortSelection(menuView, menuItemList, menuWindow2);
                // 弹出分组
                if (!optimizeSort) {
                    menuWindow2.showAtAnchor(i, menuView);
                }
                break;
            case "home_filter_style_multi":
                // The submenu request is registered only while the tab has no selectedGroup, so
                // the first open fetches the sections and later opens reuse them.
                if (filterMenuItem.selectedGroup == null) {
                    menuWindow2.loadSubmenu((callback) -> {
                        showSubmenu(searchPage, searchResultPage, menuItemList, filterMenuItem, menuView, callback);
                    });
                }
                // The multi popup is anchored to the activity's fake toolbar rather than to the
                // menu bar, and its top area gets a white background after it is shown.
                menuWindow2.showAtAnchor(i, searchActivity.findViewById(R.id.fake_tool_bar));
                menuWindow2.setTopBackground(new ColorDrawable(Color.WHITE));
                break;
            case "home_filter_style_directly_text":
                boolean bool = AbTestManager.getInstance(context).getMidFlag(PageFeatureSwitch.OptimizeSortFilterInteraction);
                // The tap is acted on when the tab is unselected, when the sort interaction flag
                // is on, or when it carries a rapid filter; an already selected plain tab with the
                // flag off is left as is and only tracked.
                if (!filterMenuItem.isSelected() || bool || filterMenuItem.hasRapidFilterItem()) {
                    filterMenuItem.setSelected(!filterMenuItem.isSelected());
                    FilterMenuItem itemTop = null;
                    // Deselecting a plain direct-text tab must leave a sort active, so the first
                    // tab takes over when it is single-style with options; e.g. with tabs
                    // [sort(default, distance), fast delivery], deselecting fast delivery selects
                    // sort with its first option, default.
                    if (!filterMenuItem.isSelected() && !filterMenuItem.hasRapidFilterItem()) {
                        // 取消选中时，改为选中首个排序项
                        itemTop = menuItemList.getMenuItemAtIndex(0);
                        if (itemTop != null && "home_filter_style_single".equals(itemTop.style)
                                && CollectionUtils2.isCollectionNotEmpty(itemTop.itemGroups)) {

                            itemTop.setSelected(true);
                            FilterItem cur = itemTop.itemGroups.get(0);
                            itemTop.selectItem(cur);
                        } else {
                            // With no usable first sort tab the toggle is undone and the method
                            // returns before tracking, so the tab stays selected.
                            filterMenuItem.setSelected(!filterMenuItem.isSelected());
                            return;
                        }
                    }
                    // Plain tabs clear siblings around whichever tab ended up selected;
                    // rapid-filter tabs instead send their key and values to the filter manager
                    // with the new selected state.
                    boolean hasRapidFilterItem = filterMenuItem.hasRapidFilterItem();
                    if (!hasRapidFilterItem) {
                        if (itemTop != null) {
                            clearSiblingSelections(menuItemList, itemTop);
                        } else {
                            clearSiblingSelections(menuItemList, filterMenuItem);
                        }
                    } else {
                        menuView.onRapidFilterChanged(filterData, filterItem, searchFilterManager);

                        searchFilterManager.updateFilter(filterItem.getKey(),
                                filterItem.getValues(),
                                filterItem.name,
                                filterMenuItem.isSelected(),
                                false,
                                filterItem.smartFilterId,
                                false);
                    }

                    menuView.updateMenuView();
                    // Sort mode 3 is chosen when the tab that ended up selected is expanded, which
                    // buildMenuItems sets from isFoodQuery; otherwise the sort mode is refreshed
                    // after a fallback or when the flag is on.
                    if ((itemTop != null && itemTop.isExpanded) || (itemTop == null && filterMenuItem.isExpanded)) {
                        searchFilterManager.getCallback().updateSortMode(3, false);
                    } else if (itemTop != null || bool) {
                        searchFilterManager.getCallback().refreshSortMode();
                    }
                    searchFilterManager.updateTotals(menuItemList.getTotalFilterParam(), menuItemList.getTotalTitleParam(), true);
                }
                break;
            case "home_filter_style_search_mode":
                // The tab's browseModeSwitch is posted as an IntHolder event to the page before
                // the filter manager is asked to update its sort mode to the same value.
                int browseModeSwitch = filterMenuItem.filterStyle.browseModeSwitch;
                if (searchPage != null) {
                    searchPage.postEvent(SearchStateHolders.IntHolder.of(browseModeSwitch));
                }
                searchFilterManager.getCallback().updateSortMode(browseModeSwitch, true);
                break;
            default:
                break;
        }

        // Reached for every style after the switch, except for the early return in the direct-text
        // branch.
        trackSortFilterClick(context, menuItemList, i, searchMode);
    }

    /**
     * Requests the multi-choice submenu content for filterMenuItem, passing the complex filter
     * widget's current rapid data and the page's data source when they exist; the popup's callback
     * receives the result.
     */
    private static void showSubmenu(IWidget searchPage,
                                    SearchResultPage searchResultPage,
                                    HomeFilterData2 menuItemList,
                                    FilterMenuItem filterMenuItem,
                                    HomeFilterMenuView menuView,
                                    FilterPopupWindow2.RequestCallback callback) {
        ComplexFilterWidget complexFilterWidget = searchPage.searchWidget(ComplexFilterWidget.class);
        RapidFilterData filterData = complexFilterWidget != null ? complexFilterWidget.getFilterData() : null;
        XSearchDatasource searchDatasource = searchResultPage != null ? searchResultPage.getDataSource() : null;
        HomeFilterRequester filterRequester = new HomeFilterRequester();
        filterRequester.requestFilter(callback,
                menuItemList.getKeyword(),
                filterMenuItem,
                filterData,
                menuView.getContext(),
                menuView,
                null,
                searchDatasource,
                null);
    }

    /**
     * -1 stands for no result page; buildCommonTrackMap leaves out the type field for any negative
     * mode.
     */
    public static int getSearchMode(SearchResultPage searchResultPage) {
        return searchResultPage == null ? -1 : searchResultPage.getSearchMode();
    }

    /**
     * Returns true when it has selected the first sort option itself, so the caller does not open
     * the popup. With the interaction flag off or no popup listener it returns false. Otherwise
     * only the first single-style tab is checked: if it is unselected, onMenuSelected(0, true)
     * runs and the tab's first option is selected; if it is already selected, false is returned so
     * the popup opens.
     */
    private static boolean applyOptimizedSortSelection(@NonNull HomeFilterMenuView menuView,
                                                       @NonNull HomeFilterData2 menuItemList,
                                                       @NonNull FilterPopupWindow2 menuWindow2) {
        boolean showRespectedMiddleFilter = AbTestManager.getInstance(menuView.getContext()).getMidFlag(PageFeatureSwitch.OptimizeSortFilterInteraction);
        if (!showRespectedMiddleFilter || menuWindow2.getFilterListener() == null) {
            scrollToMenuView(menuView, true);
            return false;
        }

        for (int i = 0; i < CollectionUtils2.collectionSize(menuItemList.getMenuItemDataList()); i++) {
            FilterMenuItem filterMenuItem = menuItemList.getMenuItemAtIndex(i);
            if (filterMenuItem == null || !filterMenuItem.isSingleStyle()) {
                continue;
            }
            if (!filterMenuItem.isSelected()) {
                // onMenuSelected receives group index 0, where buildMenuItems places the inside
                // sort tab, and chooseTop true so no click event is sent; the first option is
                // selected after the listener has run.
                menuWindow2.getFilterListener().onMenuSelected(0, true);
                if (CollectionUtils2.isCollectionNotEmpty(filterMenuItem.itemGroups)) {
                    filterMenuItem.selectItem(filterMenuItem.itemGroups.get(0));
                }
                return true;
            }
            // Only the first single-style tab is considered; an already selected one ends the
            // search.
            break;

        }
        scrollToMenuView(menuView, true);
        return false;
    }

    /**
     * Scrolls the list holding the menu bar so the bar reaches its top. It does nothing when the
     * global isEnabledFalse switch is on or autoScroll is true. A direct RecyclerView parent is
     * scrolled by the bar's top; otherwise the nearest CoordinatorLayout ancestor is searched for
     * the header list and the distance is the window-position gap between bar and list.
     */
    private static void scrollToMenuView(HomeFilterMenuView menuView, boolean autoScroll) {
        if (SearchGlobal.getInstance(menuView.getContext()).isEnabledFalse() || autoScroll) {
            return;
        }
        if (menuView.getParent() instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) menuView.getParent();
            // getTop is relative to the RecyclerView parent, so scrolling by it moves the bar to
            // the list's top, e.g. a top of 320 px scrolls 320 px.
            int dy = menuView.getTop();
            // The distance is recorded with setInterceptScrollTab2 before scrollBy runs.
            SearchViewUtils.setInterceptScrollTab2(menuView.getContext(), dy);
            recyclerView.scrollBy(0, dy);
            return;
        }

        // 滚动到可见区域
        ViewGroup group = (ViewGroup) menuView.getParent();
        // Walks up the parents until a CoordinatorLayout is found; a parent that is not a
        // ViewGroup sets group to null and ends the walk.
        while (group != null && !(group instanceof CoordinatorLayout)) {
            if (group.getParent() instanceof ViewGroup) {
                group = (ViewGroup) group.getParent();
            } else {
                group = null;
            }
        }

        if (group != null) {
            // The header list is looked up inside that CoordinatorLayout; a null result or a view
            // that is not a RecyclerView skips the scroll.
            group = group.findViewById(R.id.libsf_srp_header_list_recycler);
        }

        if (group instanceof RecyclerView) {
            int[] loc1 = new int[2];
            menuView.getLocationInWindow(loc1);

            int[] loc2 = new int[2];
            group.getLocationInWindow(loc2);

            // dy is the vertical gap in window coordinates, e.g. bar at y 900 and list at y 200
            // give 700; with the filter tab shown it is reduced by 43 dp so the bar stops that far
            // below the list's top.
            int dy = loc1[1] - loc2[1];
            if (menuView.isShowFilterTab()) {
                dy = dy - ScreenUtil2.dpToPx(43.0f);
            }
            SearchViewUtils.setInterceptScrollTab2(menuView.getContext(), dy);
            RecyclerView recyclerView = (RecyclerView) group;
            recyclerView.scrollBy(0, dy);
        }
    }


    /**
     * 清除组内其他选中态
     */
    private static void clearSiblingSelections(HomeFilterData2 itemList, FilterMenuItem selected) {
        // getSelectedKey is compared with equals, called on each sibling, so a sibling's key must
        // be non-null. Single-style siblings with the same key are deselected and fall back to
        // their first option, with the old option's isSelect cleared; direct-text siblings are
        // only deselected; other styles are left alone. The identity check skips the selected item
        // itself.
        for (FilterMenuItem item : itemList.getMenuItemDataList()) {
            if (item != selected && item.getSelectedKey().equals(selected.getSelectedKey())) {
                if (item.isSingleStyle()) {
                    item.setSelected(false);
                    item.selectedItem.isSelect = false;
                    item.selectedItem = item.itemGroups.get(0);
                } else if (item.isDirectlyTextStyle()) {
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * 解析并初始化FilterData
     */
    public static void initFilterData(@NonNull JSONObject body,
                                      @NonNull HomeFilterData2 filterData,
                                      MutableSearchResult searchResult) {
        // Keyword, rank id, page type and meta are copied onto the list even when the body has no
        // sortFilterData and no menu items are built.
        filterData.setKeyword(searchResult.getKeyword());
        filterData.setRankId(searchResult.getMeta().getRankId());
        filterData.setPageType(searchResult.getMeta().getPageType());
        filterData.setMeta(searchResult.getMeta());
        if (body.containsKey("sortFilterData")) {
            JSONObject jsonObject = body.getJSONObject("sortFilterData");
            // fastjson maps the sortFilterData object onto HomeFilterConfig. Building must come
            // before restoring, since restore matches the saved params against the built items'
            // keys and values.
            HomeFilterConfig sortFilterConfig = jsonObject.toJavaObject(HomeFilterConfig.class);
            buildMenuItems(filterData, sortFilterConfig, searchResult);
            restoreSelectedFilters(filterData, searchResult.getSearchParams());
        }
    }

    /**
     * 构建筛选菜单列表数据
     */
    private static void buildMenuItems(HomeFilterData2 filterData, HomeFilterConfig sortFilterConfig, MutableSearchResult searchResult) {
        // Builds tabs in a fixed order: one single-style tab holding all named inside sort items,
        // one direct-text tab per outside sort item, then an optional browse-mode tab and an
        // optional multi-choice tab. The first sort option starts selected.
        boolean showcaseEnable;
        List<FilterMenuItem> menuItemDataList = new ArrayList<>();
        if (sortFilterConfig.insideSortItems != null && sortFilterConfig.insideSortItems.size() > 0) {
            FilterMenuItem insideSortItem = new FilterMenuItem();
            insideSortItem.style = "home_filter_style_single";
            // Items that are null or have no name are dropped before the first remaining one
            // becomes the default selection.
            insideSortItem.itemGroups = filterValidItems(sortFilterConfig.insideSortItems);
            insideSortItem.selectedItem = insideSortItem.itemGroups.get(0);
            insideSortItem.filterName = insideSortItem.selectedItem.name;
            insideSortItem.selectedItem.isSelect = true;
            insideSortItem.setSelected(true);
            menuItemDataList.add(insideSortItem);
        }
        if (sortFilterConfig.outSideSortItems != null && sortFilterConfig.outSideSortItems.size() > 0) {
            for (FilterItem filterItem : sortFilterConfig.outSideSortItems) {
                FilterMenuItem outSideSortItem = new FilterMenuItem();
                outSideSortItem.style = "home_filter_style_directly_text";
                outSideSortItem.filterName = filterItem.name;
                outSideSortItem.filterKey = filterItem.key;
                outSideSortItem.filterValue = filterItem.value;
                // On a direct-text tab isExpanded records whether its item is a food query; the
                // click handler uses it to pick sort mode 3.
                outSideSortItem.isExpanded = filterItem.isFoodQuery;
                menuItemDataList.add(outSideSortItem);
            }
        }
        filterData.isNewRapidStyle = true;
        // backspaceIndex marks the last sort tab and is taken before the optional tabs are
        // appended, e.g. one inside tab plus two outside tabs give 2; with no sort tabs it is -1.
        filterData.backspaceIndex = menuItemDataList.size() - 1;

        int browseModeSwitch = searchResult.getMeta().getBrowseModeSwitch();
        // The browse-mode tab appears only when the showcase switch style is not none and
        // browseModeSwitch is 2 or 3; its label is derived from that mode.
        showcaseEnable = StringUtils2.notEquals(searchResult.getMeta().getShowcaseModeSwitchStyle(), "none")
                && (browseModeSwitch == 2 || browseModeSwitch == 3);
        if (showcaseEnable) {
            FilterMenuItem menuItem = new FilterMenuItem();
            menuItem.style = "home_filter_style_search_mode";
            menuItem.filterStyle = new HomeFilterConfig.FilterStyle();
            menuItem.filterStyle.browseModeSwitch = browseModeSwitch;
            menuItem.filterName = menuItem.filterStyle.getSearchModeString();
            menuItemDataList.add(menuItem);
        }

        // The multi-choice tab is added only when the search result reports no more pages.
        if (!searchResult.hasMore) {
            FilterMenuItem multipleFilter = new FilterMenuItem();
            multipleFilter.filterName = "筛选";
            multipleFilter.style = "home_filter_style_multi";
            menuItemDataList.add(multipleFilter);
        }

        filterData.setMenuItemDataList(menuItemDataList);
        filterData.setStyle(sortFilterConfig.style);
    }

    /**
     * 根据搜索参数恢复筛选选中态
     */
    public static void restoreSelectedFilters(HomeFilterData2 filterData,
                                              XSearchDatasource searchSearchParams) {
        // Re-applies an earlier sort or filter choice from the request params. Only the first
        // entry of sortFilterParams, in the map's iteration order, is used; its value as text is
        // compared with each single-style option and each direct-text tab. Totals are pushed with
        // false only if something matched, to the filter host, or to the fallback host when the
        // global isEnabledFalse switch is on.
        if (filterData == null || CollectionUtils2.isCollectionEmpty(filterData.getMenuItemDataList())) {
            return;
        }

        if (searchSearchParams == null || searchSearchParams.requestParams == null) {
            return;
        }

        if (searchSearchParams.requestParams.sortFilterParams == null) {
            return;
        }

        List<FilterMenuItem> menuItems = filterData.getMenuItemDataList();

        boolean selected = false;

        Iterator<Map.Entry<String, Object>> itr = searchSearchParams.requestParams.sortFilterParams.entrySet().iterator();
        Map.Entry<String, Object> rapidFilterParam = itr.hasNext() ? itr.next() : null;
        if (rapidFilterParam == null) {
            return;
        }

        String rawValue = null;
        try {
            // String.valueOf turns a null value into the text null instead of throwing, so it is
            // compared as that text.
            rawValue = String.valueOf(rapidFilterParam.getValue());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        for (int adapterPos = 0; adapterPos < menuItems.size(); adapterPos++) {
            FilterMenuItem menuItem = menuItems.get(adapterPos);
            // selectItem and clearSiblingSelections run for each matching option in turn, so with
            // duplicate key and value pairs the last match is applied last.
            if (menuItem.isSingleStyle() && CollectionUtils2.isCollectionNotEmpty(menuItem.itemGroups)) {
                for (FilterItem filterItem : menuItem.itemGroups) {
                    if (StringUtils2.equalsIgnoreNull(filterItem.key, rapidFilterParam.getKey()) &&
                            StringUtils2.equalsIgnoreNull(filterItem.value, rawValue)) {
                        selected = true;
                        menuItem.selectItem(filterItem);
                        clearSiblingSelections(filterData, menuItem);
                    }
                }
            } else if (menuItem.isDirectlyTextStyle()) {
                if (StringUtils2.equalsIgnoreNull(menuItem.filterKey, rapidFilterParam.getKey()) &&
                        StringUtils2.equalsIgnoreNull(menuItem.filterValue, rawValue)) {
                    selected = true;

                    // The selection is flipped rather than set; on a list fresh from
                    // buildMenuItems direct-text tabs start unselected, so the flip selects it.
                    boolean selectedStatus = menuItem.isSelected();
                    menuItem.setSelected(!selectedStatus);
                    clearSiblingSelections(filterData, menuItem);
                }
            }
        }

        // Totals are only pushed when a tab or option matched; with no host or provider available
        // nothing is pushed.
        if (selected) {
            if (searchSearchParams.getFilterHost() != null
                    && searchSearchParams.getFilterHost().getFilterFunctionProvider() != null) {
                searchSearchParams.getFilterHost().getFilterFunctionProvider()
                        .updateTotals(filterData.getTotalFilterParam(), filterData.getTotalTitleParam(), false);
            } else if (SearchGlobal.getInstance(searchSearchParams.getContext()).isEnabledFalse()
                    && searchSearchParams.getFallbackFilterHost() != null
                    && searchSearchParams.getFallbackFilterHost().getFilterFunctionProvider() != null) {
                searchSearchParams.getFallbackFilterHost().getFilterFunctionProvider()
                        .updateTotals(filterData.getTotalFilterParam(), filterData.getTotalTitleParam(), false);
            }
        }
    }

    /**
     * Returns true when the array stored under key serialises to exactly the same JSON text as
     * filterParams, so order and element types count: ["1","2"] matches ["1","2"] but not
     * ["2","1"] or [1,2]. Empty or null filterParams, a missing key or a serialisation error give
     * false.
     */
    public static boolean matchesJsonArray(JSONObject paramsJson, String key, List<String> filterParams) {
        if (CollectionUtils2.isCollectionEmpty(filterParams)) {
            return false;
        }

        JSONArray jsonArray = JSONUtils.getJSONArray(paramsJson, key, null);
        if (jsonArray != null) {
            try {
                String rawFilterParams = JSON.toJSONString(filterParams);
                String rawParams = jsonArray.toJSONString();
                return StringUtils2.equalsIgnoreNull(rawFilterParams, rawParams);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns a new list; the input list itself is not modified.
     */
    private static List<FilterItem> filterValidItems(List<FilterItem> items) {
        List<FilterItem> validItems = new ArrayList<>();
        for (FilterItem item : items) {
            if (item != null && item.name != null) {
                validItems.add(item);
            }
        }
        return validItems;
    }

    /**
     * Replaces filterMenuItem.itemGroups with submenu sections built from HomeFilterData: offers,
     * shop features, one price section chosen by searchMode, brands, cake sizes, tastes and any
     * extra sections. A section is kept only when it has entries, or for price sections when data
     * has the matching price list, and each kept section is also registered on data through
     * addTab.
     */
    public static void buildFilterTabs(HomeFilterData data, FilterMenuItem filterMenuItem, int searchMode) {
        filterMenuItem.itemGroups = new ArrayList<>();
        FilterItem specialTab = new FilterItem();
        specialTab.name = "优惠活动";
        specialTab.itemDataList = new ArrayList<>();
        // The super VIP entry always comes first in the offers section, with fixed key superVip
        // and value 1.
        if (data.getSuperVip() != null) {
            FilterItem superVip = new FilterItem();
            superVip.key = "superVip";
            superVip.value = "1";
            superVip.name = data.getSuperVip().name;
            superVip.iconHash = data.getSuperVip().imageHash;
            specialTab.itemDataList.add(superVip);
        }
        if (data.getActivityTypes() != null && data.getActivityTypes().size() > 0) {
            for (HomeFilterData.ActivityType activityType : data.getActivityTypes()) {
                FilterItem activityTypeItem = new FilterItem();
                // Missing keys fall back to activityTypes and a missing fid to the numeric id as
                // text, e.g. id 12 with no fid gives value "12".
                if (StringUtils2.isNotEmpty(activityType.key)) {
                    activityTypeItem.key = activityType.key;
                } else {
                    activityTypeItem.key = "activityTypes";
                }
                activityTypeItem.value = StringUtils2.isNotEmpty(activityType.fid) ? activityType.fid : String.valueOf(activityType.id);
                activityTypeItem.name = activityType.name;
                activityTypeItem.iconHash = activityType.iconHash;
                specialTab.itemDataList.add(activityTypeItem);
            }
        }

        FilterItem featureTab = new FilterItem();
        featureTab.name = "商家特色";
        featureTab.itemDataList = new ArrayList<>();
        HomeFilterData.DeliveryMode deliveryMode = data.getDeliveryMode();
        if (deliveryMode != null) {
            FilterItem liftShopTab = new FilterItem();
            liftShopTab.key = "deliveryMode";
            liftShopTab.value = String.valueOf(deliveryMode.id);
            liftShopTab.name = deliveryMode.text;
            liftShopTab.iconHash = deliveryMode.iconHash;
            featureTab.itemDataList.add(liftShopTab);
        }

        // 记录当前size，id为9的项插入到该位置
        int index = featureTab.itemDataList.size();

        if (data.getSupportDataList() != null && data.getSupportDataList().size() > 0) {
            for (HomeFilterData.SupportData supportData : data.getSupportDataList()) {
                FilterItem featureItem = new FilterItem();
                if (StringUtils2.isNotEmpty(supportData.key)) {
                    featureItem.key = supportData.key;
                } else {
                    featureItem.key = "supportIds";
                }
                featureItem.value = StringUtils2.isNotEmpty(supportData.fid) ? supportData.fid : String.valueOf(supportData.id);
                featureItem.name = supportData.name;
                featureItem.iconHash = supportData.iconHash;
                // Support entries with id 9 go to the remembered index, right after the
                // delivery-mode entry if there is one; e.g. with delivery mode present the index
                // is 1, and supports [id 3, id 9] end as [delivery, id 9, id 3]. Several id-9
                // entries all go to that same index, so later ones end up in front.
                if (supportData.id == 9) {
                    featureTab.itemDataList.add(index, featureItem);
                } else {
                    featureTab.itemDataList.add(featureItem);
                }
            }
        }

        // Price sections have no entries of their own; addTabIfNotEmpty keeps them based on the
        // price ranges or price infos held by selectedGroup.
        FilterItem priceTab = new FilterItem();
        priceTab.itemDataList = new ArrayList<>();
        priceTab.name = "人均价筛选";
        priceTab.isPriceView = true;

        FilterItem priceInfoTab = new FilterItem();
        priceInfoTab.itemDataList = new ArrayList<>();
        priceInfoTab.name = "价格筛选";
        priceInfoTab.isPriceInfoView = true;

        FilterItem brandTab = new FilterItem();
        brandTab.name = "品牌";
        brandTab.itemDataList = new ArrayList<>();

        FilterItem cakeTab = new FilterItem();
        cakeTab.name = "蛋糕尺寸";
        cakeTab.itemDataList = new ArrayList<>();

        FilterItem tasteTab = new FilterItem();
        tasteTab.name = "口味";
        tasteTab.itemDataList = new ArrayList<>();

        if (data.getBrandInfos() != null && data.getBrandInfos().size() > 0) {
            for (HomeFilterData.BrandInfo brandInfo : data.getBrandInfos()) {
                FilterItem brandItem = new FilterItem();
                brandItem.key = "brandIds[]";
                brandItem.value = brandInfo.id;
                brandItem.name = brandInfo.name;
                // The limit is checked before adding, so at most 20 brands are kept and the break
                // skips the rest.
                int maxBrand = 20;
                if (brandTab.itemDataList.size() >= maxBrand) {
                    break;
                }
                brandTab.itemDataList.add(brandItem);
            }
        }

        if (data.getCakeSizes() != null && data.getCakeSizes().size() > 0) {
            for (HomeFilterData.CakeSize cakeSize : data.getCakeSizes()) {
                FilterItem cakeItem = new FilterItem();
                cakeItem.key = "cakeSize";
                cakeItem.value = cakeSize.name;
                cakeItem.name = cakeSize.name;
                // Cake sizes use the name as both value and label and are capped at 20 like
                // brands.
                int maxCakeSizes = 20;
                if (cakeTab.itemDataList.size() >= maxCakeSizes) {
                    break;
                }
                cakeTab.itemDataList.add(cakeItem);
            }
        }

        if (data.getTasteTypes() != null && data.getTasteTypes().size() > 0) {
            for (HomeFilterData.TasteType tasteType : data.getTasteTypes()) {
                FilterItem tasteItem = new FilterItem();
                tasteItem.key = "tasteFilters";
                tasteItem.value = tasteType.name;
                tasteItem.name = tasteType.name;
                // Tastes likewise use the name as value and label and stop at 20 entries.
                int maxTastes = 20;
                if (tasteTab.itemDataList.size() >= maxTastes) {
                    break;
                }
                tasteTab.itemDataList.add(tasteItem);
            }
        }

        // selectedGroup must be set before the addTabIfNotEmpty calls, which read price lists from
        // it and register tabs on it; once set, handleMenuItemClick no longer requests the
        // submenu.
        filterMenuItem.selectedGroup = data;

        addTabIfNotEmpty(filterMenuItem, specialTab);
        addTabIfNotEmpty(filterMenuItem, featureTab);

        // 价格筛选tab
        if (searchMode == 3) {
            // Search mode 3 takes the price-info section, every other mode the per-person price
            // section.
            addTabIfNotEmpty(filterMenuItem, priceInfoTab);
        } else {
            addTabIfNotEmpty(filterMenuItem, priceTab);
        }

        addTabIfNotEmpty(filterMenuItem, brandTab);
        addTabIfNotEmpty(filterMenuItem, cakeTab);
        addTabIfNotEmpty(filterMenuItem, tasteTab);
        if (CollectionUtils2.isCollectionNotEmpty(data.extraSections)) {
            for (HomeFilterData.FilterSection section : data.extraSections) {
                if (section == null) {
                    continue;
                }
                FilterItem groupItem = new FilterItem();
                groupItem.name = section.title;
                // Extra sections reuse the section's own item list; a null list becomes empty, so
                // that section is then skipped.
                groupItem.itemDataList = section.items;
                if (groupItem.itemDataList == null) {
                    groupItem.itemDataList = new ArrayList<>();
                }
                addTabIfNotEmpty(filterMenuItem, groupItem);
            }
        }
    }

    /**
     * A tab is added when it has entries, or when it is a price tab and the matching price list on
     * selectedGroup is non-empty. Null tabs are ignored; a non-null tab needs a non-null
     * itemDataList, and selectedGroup must already be set.
     */
    private static void addTabIfNotEmpty(FilterMenuItem filterMenuItem, FilterItem tab) {
        if ((tab != null && !tab.itemDataList.isEmpty())
                || (tab != null && tab.isPriceView && !filterMenuItem.selectedGroup.getPriceRanges().isEmpty())
                || (tab != null && tab.isPriceInfoView && !filterMenuItem.selectedGroup.getPriceInfos().isEmpty())) {
            filterMenuItem.itemGroups.add(tab);
            filterMenuItem.selectedGroup.addTab(tab);
        }
    }

    /**
     * Click event for an option in the sort popup; spm d is the selected option's 1-based position
     * in itemGroups, e.g. the third option gives "3", and an option missing from the list gives
     * "0".
     */
    public static void trackInnerSortClick(@NonNull Context context,
                                           HomeFilterData2 menuItemList,
                                           int i,
                                           int searchMode) {
        HashMap<String, String> trackMap = buildItemTrackMap(context, menuItemList, i, searchMode);

        FilterMenuItem filterMenuItem = menuItemList.getMenuItemDataList().get(i);
        int index = filterMenuItem.itemGroups.indexOf(filterMenuItem.selectedItem);
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-ClickInnerSort", trackMap, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "sort";
            }

            @Override
            public String getSpmd() {
                return "" + (index + 1);
            }
        });
    }

    /**
     * Collects every selected entry across all sections into two parallel lists, entry name and
     * its section name; e.g. entry A in Offers and B in Brands give choose_type ["A","B"] and
     * type_title ["Offers","Brands"]. A set cost range adds one more pair formatted as ¥from~¥to,
     * and both lists are sent as JSON strings.
     */
    public static void trackLookShopClick(@NonNull Context context,
                                          HomeFilterData2 menuItemList,
                                          int i,
                                          int searchMode) {
        HashMap<String, String> trackMap = buildItemTrackMap(context, menuItemList, i, searchMode);
        FilterMenuItem filterMenuItem = menuItemList.getMenuItemDataList().get(i);

        List<String> chooseList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();

        for (FilterItem filterItem : filterMenuItem.itemGroups) {
            for (FilterItem item : filterItem.itemDataList) {
                if (item.isSelect) {
                    chooseList.add(item.name);
                    typeList.add(filterItem.name);
                }
            }
        }

        if (filterMenuItem.hasCostRange()) {
            chooseList.add("¥" + filterMenuItem.costFrom + "~" + "¥" + filterMenuItem.costToDefault);
            typeList.add(filterMenuItem.costTitle);
        }

        trackMap.put("choose_type", JSONObject.toJSONString(chooseList));
        trackMap.put("filter_type", filterMenuItem.layout);
        trackMap.put("type_title", JSONObject.toJSONString(typeList));
        trackMap.put("gandalf_id", "100102");
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-ClickLookShop", trackMap, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "filter";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Multi-style tabs report position 4, so spm d "5", whatever their index; other tabs report i
     * + 1, e.g. index 0 gives "1".
     */
    public static void trackSortFilterClick(@NonNull Context context,
                                            HomeFilterData2 menuItemList,
                                            int i,
                                            int searchMode) {
        HashMap<String, String> trackMap = buildItemTrackMap(context, menuItemList, i, searchMode);
        FilterMenuItem filterMenuItem = menuItemList.getMenuItemDataList().get(i);
        int position = filterMenuItem.isMultiStyle() ? 4 : i;
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-Click_SortFilter", trackMap, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "sortfilter";
            }

            @Override
            public String getSpmd() {
                return "" + (position + 1);
            }
        });
    }


    /**
     * Same map and spm as trackSortFilterClick, but attached to the tab view as an exposure tag
     * instead of being sent at once.
     */
    public static void trackSortFilterExpo(@NonNull Context context,
                                           View exposureView,
                                           HomeFilterData2 menuItemList,
                                           int i,
                                           int searchMode) {
        HashMap<String, String> trackMap = buildItemTrackMap(context, menuItemList, i, searchMode);
        FilterMenuItem filterMenuItem = menuItemList.getMenuItemDataList().get(i);
        int position = filterMenuItem.isMultiStyle() ? 4 : i;
        UTTrackerUtil.setExpoTag(exposureView, "Exposure-Show_SortFilter", trackMap, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "sortfilter";
            }

            @Override
            public String getSpmd() {
                return "" + (position + 1);
            }
        });

    }

    /**
     * Exposure event for a sort option; only the common map plus title is sent, and spm d is i +
     * 1.
     */
    public static void trackInnerSortExpo(Context context,
                                          HomeFilterData2 menuItemList,
                                          String title,
                                          int i,
                                          int searchMode) {
        HashMap<String, String> trackMap = buildCommonTrackMap(context, menuItemList, searchMode);
        trackMap.put("title", title);
        UTTrackerUtil.trackExpo("Exposure_ShowInnerSort", trackMap, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "sort";
            }

            @Override
            public String getSpmd() {
                return "" + (i + 1);
            }
        });
    }

    /**
     * Exposure event for an entry in the multi popup, reporting the image hash, the tab's layout
     * and the title, with spm d set to adapterPos + 1.
     */
    public static void trackLookShopExpo(Context context,
                                         HomeFilterData2 menuItemList,
                                         String imageHash,
                                         int adapterPos,
                                         int searchMode,
                                         @NonNull FilterMenuItem filterMenuItem,
                                         String title) {
        HashMap<String, String> trackMap = buildCommonTrackMap(context, menuItemList, searchMode);
        trackMap.put("choose_type", imageHash);
        trackMap.put("filter_type", filterMenuItem.layout);
        trackMap.put("type_title", title);
        UTTrackerUtil.trackExpo("Exposure-ShowLookShop", trackMap, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "filter";
            }

            @Override
            public String getSpmd() {
                return "" + (adapterPos + 1);
            }
        });
    }

    /**
     * Adds the tab's filterName as title to the common map, with the suffix -图 for image-style
     * tabs.
     */
    private static HashMap<String, String> buildItemTrackMap(@NonNull Context context,
                                                             HomeFilterData2 menuItemList,
                                                             int i,
                                                             int searchMode) {
        HashMap<String, String> trackMap = buildCommonTrackMap(context, menuItemList, searchMode);
        if (menuItemList.getMenuItemDataList().get(i).isImageStyle()) {
            trackMap.put("title", menuItemList.getMenuItemDataList().get(i).filterName + "-图");
        } else {
            trackMap.put("title", menuItemList.getMenuItemDataList().get(i).filterName);
        }
        return trackMap;
    }

    /**
     * Builds the fields shared by the menu events. getExtraParams is merged after the fixed
     * fields, so its keys override them, e.g. an extra keyword replaces the resolved query. type
     * is added only with a page type and a non-negative searchMode, so the -1 from getSearchMode
     * leaves it out.
     */
    private static HashMap<String, String> buildCommonTrackMap(@NonNull Context context,
                                                               HomeFilterData2 menuItemList,
                                                               int searchMode) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("keyword", SearchTrackUtils.resolveQuery(context, menuItemList.getKeyword()));
        trackMap.put("rank_id", menuItemList.getRankId());
        trackMap.put("tpp_buckets", menuItemList.getMeta().getTppBuckets());
        SearchTrackUtils.fillRevealParams(menuItemList.getMeta(), trackMap, context);
        trackMap.put("refer", ReferUtils.getRefer(context));
        trackMap.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        Map<String, String> commParams = SearchGlobal.getInstance(context).getExtraParams();
        trackMap.putAll(commParams);
        if (menuItemList.getPageType() != null && searchMode >= 0) {
            trackMap.put("type", ReferUtils.buildPageType(menuItemList.getPageType(), searchMode));
        }

        return trackMap;
    }

    /**
     * Variant for the rapid filter exposure: it adds search_keyword and a fixed page_title, skips
     * the reveal params, and takes the search mode from the page itself, needing only a non-null
     * page for type.
     */
    private static HashMap<String, String> buildSearchTrackMap(@NonNull Context context,
                                                               HomeFilterData2 menuItemList,
                                                               SearchResultPage searchResultPage) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("search_keyword", SearchTrackUtils.resolveQuery(context, menuItemList.getKeyword()));
        trackMap.put("keyword", SearchTrackUtils.resolveQuery(context, menuItemList.getKeyword()));
        trackMap.put("rank_id", menuItemList.getRankId());
        trackMap.put("tpp_buckets", menuItemList.getMeta().getTppBuckets());
        trackMap.put("page_title", "X搜索");
        trackMap.put("refer", ReferUtils.getRefer(context));
        trackMap.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        Map<String, String> commParams = SearchGlobal.getInstance(context).getExtraParams();
        trackMap.putAll(commParams);
        if (menuItemList.getPageType() != null && searchResultPage != null) {
            trackMap.put("type", ReferUtils.buildPageType(menuItemList.getPageType(), searchResultPage.getSearchMode()));
        }

        return trackMap;
    }

    /**
     * 展示引导弹窗
     */
    public static void showHomeFilterTip(Context context, View anchorView, HomeFilterMenuView menuView) {

        // Shows a guide image in a focusable popup that closes on outside touches and after 3000
        // ms. With the new filter style flag it uses the other image, anchors to the menu view and
        // drops down at its end edge; otherwise it is placed at a fixed screen position under the
        // passed anchor. Nothing is shown unless the context is a live Activity and the anchor is
        // on screen.
        boolean enableNewFilterStyle = AbTestManager.getInstance(context).getMidFlag(PageFeatureSwitch.EnableNewFilterStyle);
        // 弹窗layout
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is loaded at 182 by 49 dp, the same size as the popup window.
        String url = "https://img.alicdn.com/imgextra/i4/O1CN01Vrog6I1XJA7hAbCLa_!!6000000002902-2-tps-546-147.png";
        if (enableNewFilterStyle) {
            url = "https://gw.alicdn.com/imgextra/i3/O1CN01VvMlcR1H3Yt3V33WK_!!6000000000702-2-tps-546-147.png";
        }
        EleImageLoader.load(ImageUrlBuilder.of(url)
                .setSizeDp(182, 49)).into(imageView);

        // PopupWindow
        final PopupWindow tipWindow = new PopupWindow(imageView, ScreenUtil2.dpToPxRounded(182.0f), ScreenUtil2.dpToPx(49.0f));
        tipWindow.setFocusable(true);
        tipWindow.setTouchable(true);
        tipWindow.setOutsideTouchable(true);
        if (enableNewFilterStyle) {
            anchorView = menuView;
        }

        final View anchor = anchorView;
        int showOnViewPos[] = new int[2];
        anchor.getLocationOnScreen(showOnViewPos);
        // Position for the old style: x is the screen width minus 240 dp, y is 5 px below the
        // anchor's bottom on screen, e.g. anchor top 400 and height 120 give y 525.
        int xOffset = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(240.0f);
        int yOffset = showOnViewPos[1] + anchor.getHeight() + 5;

        // The checks run after the popup is created; a context that is not an Activity, a
        // finishing or destroyed activity, or a hidden anchor leaves it unshown.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return;
            }
            if (!anchor.isShown()) {
                return;
            }

            if (enableNewFilterStyle) {
                tipWindow.showAsDropDown(anchor, ScreenUtil2.dpToPx(-2.0f), ScreenUtil2.dpToPx(-6.0f), Gravity.END);
            } else {
                tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
            }

            // The dismissal is posted to the main looper after 3000 ms; dismissPopup checks
            // isShowing, so a popup already closed by an outside touch is not dismissed again.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                dismissPopup(tipWindow);
            }, 3000);
        }

    }

    /**
     * Any exception from isShowing or dismiss is caught and printed, so the delayed callback does
     * not throw.
     */
    private static void dismissPopup(PopupWindow popupWindow) {
        try {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Styles a tab only while the search session reports isRefreshing; otherwise the tab keeps its
     * current look. Background and text each get a selected state and a default state, with 4 dp
     * corners on both backgrounds.
     */
    public static void applyFilterTabStyle(Context context, @NonNull View tab, @NonNull TextView tabText) {
        if (SearchSession.getInstance(context).isRefreshing()) {
            // tab background
            StateListDrawable tabBg = new StateListDrawable();
            GradientDrawable selected = new GradientDrawable();
            selected.setColor(SearchSession.getInstance(context).getPageSize());
            selected.setCornerRadius(ScreenUtil2.dpToPx(4.0f));
            // The selected state is added before the empty state set, which matches every state;
            // the first match is used, so reversing the order would make the default drawable win
            // for selected tabs too.
            tabBg.addState(new int[]{android.R.attr.state_selected}, selected);
            GradientDrawable normal = new GradientDrawable();
            normal.setColor(ResourceHelper.getColor(R.color.sc_filter_tab_background_normal));
            normal.setCornerRadius(ScreenUtil2.dpToPx(4.0f));
            tabBg.addState(new int[]{}, normal);
            tab.setBackground(tabBg);
            // tab text
            try {
                // The color arrays pair by index with the states, selected first for the same
                // first-match reason as the background; an exception while building the list is
                // caught and printed.
                int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
                int[] colors = new int[]{SearchSession.getInstance(context).getPageIndex(), ResourceHelper.getColor(R.color.sc_text_medium)};
                tabText.setTextColor(new ColorStateList(states, colors));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

}

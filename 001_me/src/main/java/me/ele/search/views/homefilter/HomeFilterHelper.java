/*
 * Builds and drives the filter bar on a search result page. bindFilterData turns the response's
 * sortFilterData JSON into an ordered list of FilterGroup entries on a HomeFilterModel.
 * setupFilterMenu wires that model to a HomeFilterMenuView and a shared HomeFilterPopupView, so a
 * tap either applies a filter at once, switches browse mode, or opens a popup. Selection state
 * lives on the model's groups; after each applied change the menu view is refreshed and the
 * listener receives the model's total filter params. Each tap and each group's exposure is
 * reported through UTTrackerUtil, using parameters from buildTrackParams.
 */
package me.ele.search.views.homefilter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.SoftInputHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.FilterData;
import me.ele.search.views.homefilter.model.FilterGroup;
import me.ele.search.views.homefilter.model.FilterItem;
import me.ele.search.views.homefilter.model.HomeFilterConfig;
import me.ele.search.views.homefilter.model.HomeFilterModel;
import me.ele.search.views.homefilter.submenu.HomeFilterPopupView;
import me.ele.search.xsearch.XSearchController;
import me.ele.search.xsearch.XSearchResult;

public class HomeFilterHelper {

    /**
     * Dispatcher checked at the top of every method here. When AndroidInstantRuntime.support
     * accepts the method's key, the arguments are packed into an Object array, handed to
     * ipc$dispatch, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Both colors are resolved once, when the class loads, so the getters do no resource lookup.
     */
    private static final int themeColor;
    private static final int textMediumColor;

    static {
        ReportUtil.addClassCallTime(508480002);
        // BaseApplication.get() has to return a usable context by the time this class is first
        // touched, because both colors are read here.
        themeColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_theme_color);
        textMediumColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_text_medium);
    }

    /**
     * Returns the theme color cached in the static block.
     */
    public static int getThemeColor() {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30733")) {
            return (int) $ipChange.ipc$dispatch("30733", new Object[0]);
        }
        return themeColor;
    }

    /**
     * Returns the medium text color cached in the static block.
     */
    public static int getTextMediumColor() {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30730")) {
            return (int) $ipChange.ipc$dispatch("30730", new Object[0]);
        }
        return textMediumColor;
    }

    /**
     * Fills the menu view from the model and creates one popup shared by all groups. It then
     * installs the group-click and popup callbacks and finally tags each group's menu view for
     * exposure. widget may be null. listener is used without a null check, so callers pass a real
     * one.
     */
    public static void setupFilterMenu(IWidget widget, Context ctx, HomeFilterMenuView filterContainer, HomeFilterModel model, XSearchController.FilterListener listener) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30728")) {
            $ipChange.ipc$dispatch("30728", new Object[]{widget, ctx, filterContainer, model, listener});
            return;
        }
        filterContainer.initData(model);
        // A single popup instance serves every group; toggleMenu picks the group by its index.
        HomeFilterPopupView popupView = new HomeFilterPopupView(ctx);
        // Both views get the same model instance, and the callbacks below read and change that
        // same instance.
        popupView.setMenuData(model);
        filterContainer.setGroupClick(new HomeFilterMenuView.OnGroupClickListener() {
            // Each anonymous class keeps its own dispatcher field, checked the same way as the
            // outer methods.
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-976988657);
                ReportUtil.addClassCallTime(1720715738);
            }

            @Override
            public void onGroupClick(int index) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30789")) {
                    change.ipc$dispatch("30789", new Object[]{this, index});
                    return;
                }
                // An out-of-range index is ignored entirely, including the click tracking at the
                // end.
                if (index >= 0 && index < model.getMenuItemDataList().size()) {
                    FilterGroup group = model.getMenuItemDataList().get(index);
                    // Only single and multi groups scroll the bar into view first; these are the
                    // two styles that reach toggleMenu below. Direct text and image taps act
                    // without scrolling.
                    if (group.isSingleStyle() || group.isMultiStyle()) {
                        scrollViewIntoView(filterContainer);
                    }

                    // group.style holds one of the four style strings assigned in buildMenuItems.
                    // Any other value matches no case, and only the tracking runs.
                    switch (group.style) {
                        // Browse-mode switch. The current params are resent with false as the
                        // second argument, unlike the true used after a selection change. Then the
                        // mode that buildMenuItems stored in group.extra is reported. The group's
                        // selection is not touched.
                        case "home_filter_style_directly_image":
                            if (widget != null)
                                widget.postEvent(new FilterModels.BrowseModeSwitchEvent());
                            listener.onFilterParamsChanged(model.getTotalFilterParam(), false);
                            listener.onBrowseModeChanged(group.extra.browseModeSwitch, true);
                            break;
                        case "home_filter_style_directly_text":
                            // Tapping a text group that is already selected does nothing, so a
                            // repeat tap does not resend the same params. A selected text group is
                            // cleared by clearOtherSelections when another group with the same key
                            // is chosen.
                            if (!group.isSelected()) {
                                group.setSelected(true);
                                // Other groups sharing this group's key become unselected, so only
                                // one of them is active at a time.
                                clearOtherSelections(model, group);
                                filterContainer.updateMenuView();
                                listener.onFilterParamsChanged(model.getTotalFilterParam(), true);
                            }
                            break;
                        case "home_filter_style_multi":
                            // A loader is installed only while the group has no cached filterData.
                            // Once buildMultiFilterItems stores data on the group, later taps
                            // install no new loader and the popup reuses the items already there.
                            if (group.filterData == null) {
                                popupView.setDataLoader(new HomeFilterPopupView.DataLoader() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(1711739612);
                                        ReportUtil.addClassCallTime(680858507);
                                    }

                                    @Override
                                    public void setStateListener(HomeFilterPopupView.LoadStateListener l) {
                                        final IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "30688")) {
                                            change.ipc$dispatch("30688", new Object[]{this, l});
                                            return;
                                        }
                                        FilterDataLoader loader = new FilterDataLoader();
                                        loader.loadFilters(l, model.getKeyword(), group);
                                    }
                                });
                            }
                            // falls through: the multi filter also opens the popup
                        case "home_filter_style_single":
                            // Both popup styles open or close the shared popup, anchored on the
                            // filter bar, for this group index.
                            popupView.toggleMenu(index, filterContainer);
                            break;
                    }
                    // Click tracking runs for every valid index, whatever the group's style.
                    trackSortFilterClick(ctx, model, index);
                }
            }
        });

        // Callbacks fired by the popup after the user acts inside it.
        popupView.setListener2(new HomeFilterPopupView.MenuCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-976988656);
                ReportUtil.addClassCallTime(1585054675);
            }

            @Override
            public void onMenuSelected(int index) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30860")) {
                    change.ipc$dispatch("30860", new Object[]{this, index});
                    return;
                }
                FilterGroup group = model.getMenuItemDataList().get(index);
                // A multi group counts as selected only while buildParams yields at least one
                // entry. For example, ticking two options gives size 2 and the group is selected;
                // clearing both gives size 0 and it is unselected. Every other style is marked
                // selected outright.
                if (group.isMultiStyle()) {
                    group.setSelected(group.buildParams().size() > 0);
                } else {
                    group.setSelected(true);
                }

                // Single and direct text groups are exclusive per key. A multi selection leaves
                // the other groups as they are.
                if (group.isSingleStyle() || group.isDirectTextStyle()) {
                    clearOtherSelections(model, group);
                }

                filterContainer.updateMenuView();
                // Params are recomputed from the whole model after the view refresh, so the
                // listener sees every group's selection together.
                listener.onFilterParamsChanged(model.getTotalFilterParam(), true);
                // The multi group reports the names of the chosen options; the other groups report
                // the position of the chosen item.
                if (group.isMultiStyle()) {
                    trackLookShopClick(ctx, model, index);
                } else {
                    trackInnerSortClick(ctx, model, index);
                }
            }

            @Override
            public void onMenuDismissed(int index) {
                // Beyond the dispatch hook, a dismissal has no local handling.
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30856")) {
                    change.ipc$dispatch("30856", new Object[]{this, index});
                }
            }

            @Override
            public void onMenuVisibilityChanged(int index, boolean isVisible) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30865")) {
                    change.ipc$dispatch("30865", new Object[]{this, index, isVisible});
                    return;
                }
                // The bar's highlight for that index follows whether its popup is visible.
                filterContainer.updateHighLighted(index, isVisible);
                // When a multi popup closes, a task is posted to the main looper to hide the soft
                // keyboard 100 ms later. Single popups skip this.
                if (!isVisible && model.getMenuItemDataList().get(index).isMultiStyle()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1711740573);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            final IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "30868")) {
                                change.ipc$dispatch("30868", new Object[]{this});
                                return;
                            }
                            // Uses the filter bar's context, captured at setup, when the delayed
                            // task runs.
                            SoftInputHelper.hideSoftInput((Context) filterContainer.getContext());
                        }
                    }, 100L);
                }
            }

            @Override
            public void onMenuReset(int index) {
                final IpChange change = $ipChange;
                // As with dismissal, a reset has no local handling beyond the dispatch hook.
                if (AndroidInstantRuntime.support(change, "30858")) {
                    change.ipc$dispatch("30858", new Object[]{this, index});
                }
            }
        });

        // Each group's menu view is tagged once, here at setup, with params computed from the
        // model as it is now.
        for (int i = 0; i < model.getGroupSize(); i++) {
            trackSortFilterExposure(ctx, filterContainer.getFilterMenuView(i), model, i);
        }
    }

    /**
     * Scrolls the list that hosts the filter bar by the bar's distance from that list's top, and
     * passes the same pixel distance to SearchPageUtils.setTabScrollIntercept before scrolling. If
     * the bar sits directly in a RecyclerView, getTop is the distance. Otherwise the code climbs
     * to the nearest CoordinatorLayout ancestor and finds the header RecyclerView inside it by id.
     * If there is no such ancestor or list, nothing scrolls.
     */
    private static void scrollViewIntoView(HomeFilterMenuView view) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30757")) {
            $ipChange.ipc$dispatch("30757", new Object[]{view});
            return;
        }
        if (view.getParent() instanceof RecyclerView) {
            RecyclerView parent = (RecyclerView) view.getParent();
            int top = view.getTop();
            SearchPageUtils.setTabScrollIntercept(view.getContext(), top);
            parent.scrollBy(0, top);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            // The loop stops at a CoordinatorLayout. It becomes null once a parent is not a
            // ViewGroup, as at the top of the view tree.
            while (parent != null && !(parent instanceof CoordinatorLayout)) {
                if (parent.getParent() instanceof ViewGroup) {
                    parent = (ViewGroup) parent.getParent();
                } else {
                    parent = null;
                }
            }
            if (parent != null) {
                parent = (ViewGroup) parent.findViewById(R.id.libsf_srp_header_list_recycler);
            }
            // Only a RecyclerView found under that id is scrolled.
            if (parent != null && parent instanceof RecyclerView) {
                int[] location1 = new int[2];
                view.getLocationInWindow(location1);

                int[] location2 = new int[2];
                parent.getLocationInWindow(location2);

                // Window Y positions are compared because the bar may be nested deep inside the
                // list. For example, a bar at window y 900 and a list at y 300 give scrollBy(0,
                // 600).
                int offset = location1[1] - location2[1];
                SearchPageUtils.setTabScrollIntercept(view.getContext(), offset);
                parent.scrollBy(0, offset);
            }
        }
    }

    /**
     * Unselects every other group whose getKey equals the given group's key. A single group is
     * also reset to its first item, and the previous item's isSelect flag is cleared. A direct
     * text group only loses its selected flag, and multi and image groups are left alone. The
     * given group is skipped by identity, not by key.
     */
    private static void clearOtherSelections(HomeFilterModel model, FilterGroup group) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30754")) {
            $ipChange.ipc$dispatch("30754", new Object[]{model, group});
            return;
        }
        for (FilterGroup itemData : model.getMenuItemDataList()) {
            if (itemData != group && itemData.getKey().equals(group.getKey())) {
                if (itemData.isSingleStyle()) {
                    itemData.setSelected(false);
                    itemData.selectedItem.isSelect = false;
                    itemData.selectedItem = itemData.items.get(0);
                } else if (itemData.isDirectTextStyle()) {
                    itemData.setSelected(false);
                }
            }
        }
    }

    /**
     * Copies the keyword, rank id and page type from the search result onto the model. Then, when
     * the JSON has a sortFilterData object, it converts that object to HomeFilterConfig with
     * fastjson and rebuilds the whole group list. Without that key the group list is left as it
     * was, but the keyword and meta values are still updated.
     */
    public static void bindFilterData(@NonNull JSONObject js, @NonNull HomeFilterModel mode, XSearchResult result) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30748")) {
            $ipChange.ipc$dispatch("30748", new Object[]{js, mode, result});
            return;
        }
        // The browse-mode value is read from the result meta up front and passed into the group
        // build.
        final int browseModeSwitch = result.getResponseMeta().getBrowseModeSwitch();
        mode.setKeyword(result.getKeyword());
        mode.setRankId(result.getResponseMeta().getRankId());
        mode.setPageType(result.getResponseMeta().getPageType());
        JSONObject data;
        if (js.containsKey("sortFilterData")) {
            data = js.getJSONObject("sortFilterData");
            buildMenuItems(mode, data.toJavaObject(HomeFilterConfig.class), browseModeSwitch);
        }
    }

    /**
     * Builds the groups in a fixed order: one single sort group from insideSortItems, one direct
     * text group per outSideSortItems entry, an optional browse-mode image group, and always a
     * final multi group. For example, 4 inside items, 2 outside items, and mode 2 with switch
     * style "2" yield 1 + 2 + 1 + 1 = 5 groups, with the multi group at index 4. The new list
     * replaces the model's list, and result.style is stored as well, even when it is null.
     */
    private static void buildMenuItems(HomeFilterModel modelItem, HomeFilterConfig result, int browseModeSwitch) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30744")) {
            $ipChange.ipc$dispatch("30744", new Object[]{modelItem, result, browseModeSwitch});
            return;
        }
        final List<FilterGroup> menuItemDataList = new ArrayList<>();

        final List<FilterItem> insideSortItems = result.insideSortItems;
        // The single group starts selected on its first valid item. Its groupId is that item's
        // name, which filterValidSortItems keeps non-null for every item it returns.
        if (insideSortItems != null && insideSortItems.size() > 0) {
            FilterGroup filterItem = new FilterGroup();
            filterItem.style = "home_filter_style_single";
            filterItem.items = filterValidSortItems(insideSortItems);
            filterItem.selectedItem = filterItem.items.get(0);
            filterItem.groupId = filterItem.selectedItem.name;
            filterItem.selectedItem.isSelect = true;
            filterItem.setSelected(true);
            menuItemDataList.add(filterItem);
        }

        if (result.outSideSortItems != null && result.outSideSortItems.size() > 0) {
            for (FilterItem outSideSortItem : result.outSideSortItems) {
                FilterGroup filterItem = new FilterGroup();
                filterItem.style = "home_filter_style_directly_text";
                // Only name, key and value are copied into defaultKey and defaultValue; no items
                // list is assigned to a direct text group.
                filterItem.groupId = outSideSortItem.name;
                filterItem.defaultKey = outSideSortItem.key;
                filterItem.defaultValue = outSideSortItem.value;
                menuItemDataList.add(filterItem);
            }
        }

        // The image group appears only for browse modes 2 and 3 and when the config asks for
        // switch style "2". The config's style object is reused as extra and receives the mode, so
        // model.getStyle() later reports the same browseModeSwitch in buildTrackParams. When this
        // group is skipped, this method sets no mode on the style.
        if ((browseModeSwitch == 2 || browseModeSwitch == 3) && result.style != null
                && result.style.browseModeSwitchStyle.equals("2")) {
            FilterGroup filterItem = new FilterGroup();
            filterItem.style = "home_filter_style_directly_image";
            filterItem.extra = result.style;
            filterItem.extra.browseModeSwitch = browseModeSwitch;
            filterItem.groupId = filterItem.extra.getSearchModeString();
            menuItemDataList.add(filterItem);
        }

        // The multi group is always last and starts with no items or filterData assigned here; its
        // options arrive through the loader installed on tap.
        FilterGroup filterItem = new FilterGroup();
        filterItem.groupId = "全部筛选";
        filterItem.style = "home_filter_style_multi";
        menuItemDataList.add(filterItem);

        modelItem.setMenuItemDataList(menuItemDataList);
        modelItem.setStyle(result.style);
    }

    /**
     * Returns a new list in the original order, without null entries or entries lacking a name;
     * the input list is not modified. An empty input gives an empty list.
     */
    private static List<FilterItem> filterValidSortItems(List<FilterItem> items) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30751")) {
            return (List) $ipChange.ipc$dispatch("30751", new Object[]{items});
        }
        List<FilterItem> validSortItems = new ArrayList<>();
        for (FilterItem item : items) {
            if (item != null && item.name != null) {
                validSortItems.add(item);
            }
        }
        return validSortItems;
    }

    /**
     * Replaces filterMenu.items with exactly three sections, in order: activity, service and
     * taste. Each section is a FilterItem whose itemDataList holds its options, and each is added
     * even when empty. Each option's key names the request parameter, and its value carries an id
     * or text. Last, the raw data is stored on the group, which setupFilterMenu checks before
     * installing a loader.
     */
    public static void buildMultiFilterItems(FilterData data, FilterGroup filterMenu) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30740")) {
            $ipChange.ipc$dispatch("30740", new Object[]{data, filterMenu});
            return;
        }
        filterMenu.items = new ArrayList<>();
        FilterItem activityGroup = new FilterItem();
        activityGroup.name = "活动红包";
        activityGroup.itemDataList = new ArrayList<>();
        // When present, the super VIP entry always comes first in the activity section, with the
        // fixed value 1.
        if (data.getSuperVip() != null) {
            FilterItem item = new FilterItem();
            item.key = "superVip";
            item.value = "1";
            item.name = data.getSuperVip().name;
            item.iconHash = data.getSuperVip().imageHash;
            activityGroup.itemDataList.add(item);
        }
        if (data.getActivityTypes() != null && data.getActivityTypes().size() > 0) {
            for (FilterData.ActivityType type : data.getActivityTypes()) {
                FilterItem item = new FilterItem();
                item.key = "activityTypes";
                item.value = String.valueOf(type.id);
                item.name = type.name;
                item.iconHash = type.iconHash;
                activityGroup.itemDataList.add(item);
            }
        }

        FilterItem serviceGroup = new FilterItem();
        serviceGroup.name = "商家服务";
        serviceGroup.itemDataList = new ArrayList<>();
        // At most one delivery-mode entry, and it is placed first in the service section.
        final FilterData.DeliveryMode deliveryMode = data.getDeliveryMode();
        if (deliveryMode != null) {
            FilterItem item = new FilterItem();
            item.key = "deliveryMode";
            item.value = String.valueOf(deliveryMode.id);
            item.name = deliveryMode.text;
            item.iconHash = deliveryMode.iconHash;
            serviceGroup.itemDataList.add(item);
        }

        // supports with id 9 are placed right after the delivery mode entry
        int index = serviceGroup.itemDataList.size();
        if (data.getSupportDataList() != null && data.getSupportDataList().size() > 0) {
            for (FilterData.SupportData datum : data.getSupportDataList()) {
                FilterItem item = new FilterItem();
                item.key = "supportIds";
                item.value = String.valueOf(datum.id);
                item.name = datum.name;
                item.iconHash = datum.iconHash;
                // For example, with a delivery entry present the insert index is 1, so supports
                // with ids 3, 9, 5 come out as delivery, 9, 3, 5. Several id-9 entries each go to
                // index 1, so later ones land before earlier ones.
                if (datum.id == 9) {
                    serviceGroup.itemDataList.add(index, item);
                } else {
                    serviceGroup.itemDataList.add(item);
                }
            }
        }

        FilterItem tasteGroup = new FilterItem();
        tasteGroup.name = "口味";
        tasteGroup.itemDataList = new ArrayList<>();
        if (data.getTasteTypes() != null && data.getTasteTypes().size() > 0) {
            for (FilterData.TasteType type : data.getTasteTypes()) {
                FilterItem item = new FilterItem();
                item.key = "tasteFilters";
                // Taste options use the type name as both the value and the label.
                item.value = type.name;
                item.name = type.name;
                // The size check runs before the add, so at most 18 tastes are kept. The 19th type
                // ends the loop, and any types after it are skipped.
                if (tasteGroup.itemDataList.size() >= 18) {
                    break;
                }
                tasteGroup.itemDataList.add(item);
            }
        }
        filterMenu.items.add(activityGroup);
        filterMenu.items.add(serviceGroup);
        filterMenu.items.add(tasteGroup);
        filterMenu.filterData = data;
    }

    /**
     * Reports a tap inside a single sort popup. The last spm segment is the chosen item's 1-based
     * position in items, found with indexOf on selectedItem. For example, the third item gives
     * "3"; if selectedItem is not in items, indexOf returns -1 and the segment is "0".
     */
    private static void trackInnerSortClick(@NonNull Context ctx, HomeFilterModel model, final int index) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30771")) {
            $ipChange.ipc$dispatch("30771", new Object[]{ctx, model, index});
            return;
        }
        HashMap<String, String> params = buildTrackParams(ctx, model, index);

        FilterGroup filterItem = model.getMenuItemDataList().get(index);
        // Computed before the call and made final so the anonymous provider can read it.
        final int selectedIndex = filterItem.items.indexOf(filterItem.selectedItem);
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-ClickInnerSort", params, new UTTrackerUtil.SpmAbProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-976988655);
            }

            @Override
            public String getSpma() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30680")) {
                    return (String) change.ipc$dispatch("30680", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30682")) {
                    return (String) change.ipc$dispatch("30682", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30685")) {
                    return (String) change.ipc$dispatch("30685", new Object[]{this});
                }
                return "sort";
            }

            @Override
            public String getSpmd() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30686")) {
                    return (String) change.ipc$dispatch("30686", new Object[]{this});
                }
                return "" + (selectedIndex + 1);
            }
        });
    }

    /**
     * Reports confirming the multi popup. The names of all ticked options, across all sections in
     * section order, are serialized by Gson into a JSON array under choose_type; an empty
     * selection gives [].
     */
    private static void trackLookShopClick(@NonNull Context ctx, HomeFilterModel model, final int index) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30768")) {
            $ipChange.ipc$dispatch("30768", new Object[]{ctx, model, index});
            return;
        }
        HashMap<String, String> params = buildTrackParams(ctx, model, index);

        final FilterGroup filterMenu = model.getMenuItemDataList().get(index);
        List<String> names = new ArrayList<>();
        for (FilterItem item : filterMenu.items) {
            for (FilterItem itemData : item.itemDataList) {
                if (itemData.isSelect) {
                    names.add(itemData.name);
                }
            }
        }
        params.put("choose_type", GsonProvider.getGson().toJson(names));
        params.put("gandalf_id", "100102");
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-ClickLookShop", params, new UTTrackerUtil.SpmAbProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-976988654);
            }

            @Override
            public String getSpma() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30670")) {
                    return (String) change.ipc$dispatch("30670", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30671")) {
                    return (String) change.ipc$dispatch("30671", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30673")) {
                    return (String) change.ipc$dispatch("30673", new Object[]{this});
                }
                return "filter";
            }

            @Override
            public String getSpmd() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30675")) {
                    return (String) change.ipc$dispatch("30675", new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * Reports a tap on a bar group. The last spm segment is the group's 1-based index, so index 0
     * gives "1".
     */
    private static void trackSortFilterClick(@NonNull Context ctx, HomeFilterModel model, final int index) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30763")) {
            $ipChange.ipc$dispatch("30763", new Object[]{ctx, model, index});
            return;
        }
        HashMap<String, String> params = buildTrackParams(ctx, model, index);
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-Click_SortFilter", params, new UTTrackerUtil.SpmAbProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-976988653);
            }

            @Override
            public String getSpma() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30841")) {
                    return (String) change.ipc$dispatch("30841", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30844")) {
                    return (String) change.ipc$dispatch("30844", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30845")) {
                    return (String) change.ipc$dispatch("30845", new Object[]{this});
                }
                return "sortfilter";
            }

            @Override
            public String getSpmd() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30848")) {
                    return (String) change.ipc$dispatch("30848", new Object[]{this});
                }
                return "" + (index + 1);
            }
        });
    }

    /**
     * Tags the group's view for exposure instead of reporting at once. It uses the same spm parts
     * as the click event and differs only in the event name. The params are computed once, when
     * this runs.
     */
    private static void trackSortFilterExposure(@NonNull Context ctx, View view, HomeFilterModel model, final int index) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30764")) {
            $ipChange.ipc$dispatch("30764", new Object[]{ctx, view, model, index});
            return;
        }
        HashMap<String, String> params = buildTrackParams(ctx, model, index);
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_SortFilter", params, new UTTrackerUtil.SpmAbProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-976988652);
            }

            @Override
            public String getSpma() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30851")) {
                    return (String) change.ipc$dispatch("30851", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30852")) {
                    return (String) change.ipc$dispatch("30852", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30853")) {
                    return (String) change.ipc$dispatch("30853", new Object[]{this});
                }
                return "sortfilter";
            }

            @Override
            public String getSpmd() {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30854")) {
                    return (String) change.ipc$dispatch("30854", new Object[]{this});
                }
                return "" + (index + 1);
            }
        });
    }

    /**
     * Builds the map shared by every event here: keyword, rank id, a fixed channel, the source
     * name for the current sort type, and rainbow buckets. Then every global search param is
     * added. putAll runs last, so a global param with the same name overwrites any earlier key.
     */
    private static HashMap<String, String> buildTrackParams(@NonNull Context ctx, HomeFilterModel model, int index) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30735")) {
            return (HashMap<String, String>) $ipChange.ipc$dispatch("30735", new Object[]{ctx, model, index});
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", model.getKeyword());
        params.put("channel", "app");
        params.put("rank_id", model.getRankId());
        params.put("refer", SearchTrackUtils.getSourceName(SearchGlobal.getInstance(ctx).getSortType()));
        params.put("rainbow", TrackUtils2.getRainbowBuckets());
        params.putAll(SearchGlobal.getInstance(ctx).getSearchParams());

        // type is added only when both the page type and the style are known; the style's
        // browseModeSwitch is the one set in buildMenuItems.
        if (model.getPageType() != null && model.getStyle() != null) {
            params.put("type", SearchTrackUtils.getShopTypeLabel(model.getPageType(), model.getStyle().browseModeSwitch));
        }
        // title is the group's groupId. The image group's title gets a fixed suffix so it differs
        // from a text group with the same id.
        if (model.getMenuItemDataList().get(index).isDirectImageStyle()) {
            params.put("title", model.getMenuItemDataList().get(index).groupId + "-图");
        } else {
            params.put("title", model.getMenuItemDataList().get(index).groupId);
        }
        return params;
    }

    /**
     * Shows a 182 x 49 dp image hint just below the anchor and dismisses it after 3 seconds if it
     * is still showing. It is shown only for an Activity context that is neither destroyed nor
     * finishing, and only while the anchor is shown; any other context shows nothing.
     */
    public static void showSortGuidePopup(final Context context, final View anchor) {
        final com.android.alibaba.ip.runtime.IpChange $ipChange = HomeFilterHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30760")) {
            $ipChange.ipc$dispatch("30760", new Object[]{context, anchor});
            return;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader2.load(
                ImageUrlBuilder.create(
                        "https://img.example/imgextra/i4/O1CN01Vrog6I1XJA7hAbCLa_!!6000000002902-2-tps-546-147.png")
                        .setSizeDp(182, 49)).into(imageView);

        final PopupWindow popupWindow = new PopupWindow(imageView, ScreenUtils2.dp2pxRounded(182.0F),
                ScreenUtils2.dp2px(49.0F));
        // With focus and outside touches enabled, a tap outside can close the hint before the
        // timer does.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        int[] outLocation = new int[2];
        anchor.getLocationOnScreen(outLocation);
        // x is 240 dp in from the screen's right edge. For example, a 1080 px screen at density 3
        // gives 1080 - 720 = 360.
        int x = ScreenUtils2.getScreenWidth() - ScreenUtils2.dp2px(240.0F);
        // y uses screen coordinates from getLocationOnScreen plus the anchor height and 5 px, so
        // the hint sits just under the anchor's bottom edge.
        int y = outLocation[1] + anchor.getHeight() + 5;
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing() || !anchor.isShown()) {
                return;
            }
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-976988651);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30782")) {
                        change.ipc$dispatch("30782", new Object[]{this});
                        return;
                    }
                    // The hint may already be closed by an outside tap; in that case nothing is
                    // done.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, 3000L);
        }
    }
}

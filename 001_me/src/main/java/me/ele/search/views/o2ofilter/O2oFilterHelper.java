/*
 * Builds and wires the search-result filter bar. parseMenuGroups turns the response's filter JSON
 * into a FilterMenuCell of groups with nested options, and setupFilterMenu binds that one cell to
 * both a bar view and a popup view. Tapping a group scrolls the bar to the top of its scrolling
 * list, then toggles the popup for that group. Popup callbacks update highlighting, post a
 * FilterOptions event with the selected parameters to the search widget, and send click or
 * exposure tracking. Tracking position codes come from the extra string that parsing stores on
 * each option, so parsing has to run before setup and tracking. Each method first asks
 * AndroidInstantRuntime.support about its id, and when that returns true it hands its arguments to
 * ipc$dispatch and skips its own body.
 */
package me.ele.search.views.o2ofilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.PaintedEggProvider;
import me.ele.search.views.o2ofilter.menu.FilterMenuView;
import me.ele.search.views.o2ofilter.model.FilterGroup;
import me.ele.search.views.o2ofilter.model.FilterMenuCell;
import me.ele.search.views.o2ofilter.model.FilterOption;
import me.ele.search.views.o2ofilter.submenu.FilterPopupView;

public class O2oFilterHelper {
    /**
     * Shared by every static method here; the anonymous classes below each hold their own copy for
     * the same check.
     */
    private static transient IpChange $ipChange;

    public static final String KB_SELECTED_MENUS_KEY = "kbSelectedMenus";
    public static final String HEADER_FILTER_SELECTED_MENUS_KEY = "headerFilterSelectedMenus";
    /**
     * Click-type labels passed to trackFilterClick; only FILTER_LABEL makes it report the group's
     * current selection.
     */
    private static final String FILTER_LABEL = "筛选";
    private static final String CLEAR_LABEL = "清空";
    private static final String CANCEL_LABEL = "取消";
    /**
     * spmd sent for clear and cancel clicks, and returned by getItemRankId when a group has no
     * single selection to encode.
     */
    private static final String DEFAULT_RANK_VALUE = "1";

    static {
        ReportUtil.addClassCallTime(-859827368);
    }

    /**
     * Resolved once when the class loads, through BaseApplication.get(), so the application must
     * already exist before this class is first used.
     */
    private static final int DEEP_TEXT_COLOR = ContextCompat.getColor(BaseApplication.get(), R.color.sc_text_deep);
    private static final int MEDIUM_TEXT_COLOR = ContextCompat.getColor(BaseApplication.get(), R.color.sc_text_medium);

    public static int getDeepTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30655")) {
            return (Integer) ipChange.ipc$dispatch("30655", new Object[0]);
        }
        return DEEP_TEXT_COLOR;
    }

    public static int getMediumTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30653")) {
            return (Integer) ipChange.ipc$dispatch("30653", new Object[0]);
        }
        return MEDIUM_TEXT_COLOR;
    }

    /**
     * Creates a popup for the cell, loads the same cell into the bar and the popup, and links
     * them. Group clicks on the bar open the popup, and popup events flow back to the bar, the
     * search widget and tracking. onlyBigRed chooses whether a confirmed selection resets the cell
     * or refreshes the bar.
     */
    public static void setupFilterMenu(IWidget searchWidget, Context context, FilterMenuView menuView, final FilterMenuCell menuCell, final Boolean onlyBigRed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30649")) {
            ipChange.ipc$dispatch("30649", new Object[]{searchWidget, context, menuView, menuCell, onlyBigRed});
            return;
        }
        final FilterPopupView popupView = new FilterPopupView(context);
        // Both views read this one cell, so choices made in the popup are what
        // getSelectedMenuParam and updateMenuView see later.
        menuView.initData(menuCell);
        popupView.setMenuData(menuCell);
        menuView.setGroupClick(new FilterMenuView.GroupClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1660378651);
                ReportUtil.addClassCallTime(-1013955316);
            }

            @Override
            public void onGroupClick(int groupIndex) {
                int totalScrollY;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30578")) {
                    ipChange.ipc$dispatch("30578", new Object[]{this, Integer.valueOf(groupIndex)});
                    return;
                }
                // When the bar is a direct child of a RecyclerView, its top is exactly the
                // distance to scroll to bring it to the list's top edge.
                if (menuView.getParent() instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) menuView.getParent();
                    totalScrollY = menuView.getTop();
                    // The scroll distance is handed to the page before scrollBy runs.
                    SearchPageUtils.setTabScrollIntercept(context, totalScrollY);
                    rv.scrollBy(0, totalScrollY);
                } else {
                    // Otherwise climb the parents until a CoordinatorLayout is found; the walk
                    // ends with null as soon as a parent is not a ViewGroup.
                    ViewGroup rootView = (ViewGroup) menuView.getParent();
                    while (rootView != null && !(rootView instanceof CoordinatorLayout)) {
                        if (rootView.getParent() instanceof ViewGroup) {
                            rootView = (ViewGroup) rootView.getParent();
                        } else {
                            rootView = null;
                        }
                    }

                    if (rootView != null) {
                        // The header list is looked up by id under that coordinator. If it is
                        // missing or not a RecyclerView, nothing scrolls, but the popup below
                        // still toggles.
                        rootView = rootView.findViewById(R.id.libsf_srp_header_list_recycler);
                    }
                    if (rootView instanceof RecyclerView) {
                        // 坐标是绝对的坐标，我们的CoordinatorLayout内容是可以滚动的
                        // 所以我们要除去RecyclerView在窗口的top
                        int location[] = new int[]{
                                0,
                                0
                        };
                        menuView.getLocationInWindow(location);

                        int target[] = new int[]{
                                0,
                                0
                        };
                        rootView.getLocationInWindow(target);
                        // Window-space difference between bar and list, e.g. bar at y 640 and list
                        // at y 200 gives a scroll of 440, which lifts the bar to the list's top.
                        totalScrollY = location[1] - target[1];
                        SearchPageUtils.setTabScrollIntercept(context, totalScrollY);
                        ((RecyclerView) rootView).scrollBy(0, totalScrollY);
                    }
                }

                // Runs after any scrolling, so the popup opens against the bar's new position.
                popupView.toggleMenu(groupIndex, menuView);
            }
        });
        popupView.setFilterListener(new FilterPopupView.FilterListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1660378650);
                ReportUtil.addClassCallTime(409373311);
            }

            @Override
            public void onMenuStateChanged(int index, boolean open) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30526")) {
                    ipChange.ipc$dispatch("30526", new Object[]{this, Integer.valueOf(index), Boolean.valueOf(open)});
                    return;
                }
                // The matching tab on the bar follows the popup's open state.
                menuView.updateHighLighted(index, open);
                // Opening a menu hides the activity's painted egg; closing it, or any context that
                // is not an XSearchActivity, skips this.
                if (open && context instanceof XSearchActivity) {
                    PaintedEggProvider.getPaintedEgg( (XSearchActivity) context).hide();
                }


            }

            @Override
            public void onSelectionConfirmed(final int groupIndex) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30524")) {
                    ipChange.ipc$dispatch("30524", new Object[]{this, Integer.valueOf(groupIndex)});
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                // Params are read from the current selection before any reset, so in the
                // onlyBigRed case the event still carries what was chosen.
                menuCell.getSelectedMenuParam(params);
                if (onlyBigRed) {
                    menuCell.resetDefaultStatus();
                } else {
                    menuView.updateMenuView(groupIndex);
                }

                FilterModels.FilterOptions event = new FilterModels.FilterOptions(params, onlyBigRed);
                // The event is tagged with the tabId that parseMenuGroups stored on the cell.
                event.setSelectedValue(menuCell.tabId);
                if (searchWidget != null) {
                    searchWidget.postEvent(event);
                }

                // Computed after the selection is applied. For a single-select group at index 0
                // whose selected option has extra 203, this is 1203; otherwise it is 1.
                final String rankId = getItemRankId(groupIndex, menuCell);
                FilterGroup group = menuCell.menuItemDatas.get(groupIndex);
                trackFilterClick(menuView, group, menuCell.rankId, FILTER_LABEL, rankId);
            }

            @Override
            public void onOptionChanged(final int groupIndex, FilterOption option) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30522")) {
                    ipChange.ipc$dispatch("30522", new Object[]{this, Integer.valueOf(groupIndex), option});
                    return;
                }
                FilterGroup group = menuCell.menuItemDatas.get(groupIndex);
                // Every option change is reported as an exposure of that option within its group.
                trackFilterExposure(menuView, group, menuCell.rankId, option, groupIndex);
            }

            @Override
            public void onMenuDismissed(int groupIndex) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30516")) {
                    ipChange.ipc$dispatch("30516", new Object[]{this, Integer.valueOf(groupIndex)});
                    return;
                }
                FilterGroup group = menuCell.menuItemDatas.get(groupIndex);
                // Closing the popup without confirming is tracked as a cancel click with the
                // default spmd.
                trackFilterClick(menuView, group, menuCell.rankId, CANCEL_LABEL, DEFAULT_RANK_VALUE);
            }

            @Override
            public void onMenuReset(int groupIndex) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30520")) {
                    ipChange.ipc$dispatch("30520", new Object[]{this, Integer.valueOf(groupIndex)});
                    return;
                }
                FilterGroup group = menuCell.menuItemDatas.get(groupIndex);
                // A reset is tracked as a clear click; the selection itself is handled by the
                // popup.
                trackFilterClick(menuView, group, menuCell.rankId, CLEAR_LABEL, DEFAULT_RANK_VALUE);
            }
        });
    }

    /**
     * Fills the cell from info.tabId and info.menuGroups, replacing menuItemDatas with a new list
     * and building each group's options through parseMenuItems. rankId is copied from the response
     * meta only when it is non-null; otherwise the cell keeps its earlier value.
     */
    public static void parseMenuGroups(JSONObject filterData, FilterMenuCell menuCell, SearchResponseMeta rainbowBucketInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30953")) {
            ipChange.ipc$dispatch("30953", new Object[]{filterData, menuCell, rainbowBucketInfo});
            return;
        }
        try {
            // tabId is set before any group is parsed, so it stays set even if parsing fails
            // later.
            menuCell.tabId = filterData.getJSONObject("info").getString("tabId");
            if (rainbowBucketInfo != null) {
                menuCell.rankId = rainbowBucketInfo.rankId;
            }
            JSONArray menuDatas = filterData.getJSONObject("info").getJSONArray("menuGroups");
            menuCell.menuItemDatas = new ArrayList<>();
            for (int i = 0; i < menuDatas.size(); i++) {
                JSONObject item = menuDatas.getJSONObject(i);
                FilterGroup group = new FilterGroup();
                group.key = item.getString("name");
                group.code = item.getString("code");
                // Without a style key, selectType keeps whatever default FilterGroup gives it.
                if (item.containsKey("style")) {
                    group.selectType = item.getString("style");
                }
                parseMenuItems(item, group);
                menuCell.menuItemDatas.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the group's menuInfos into a new options list, parsing each entry at layer 1 with its
     * position in the array.
     */
    private static void parseMenuItems(JSONObject groupData, FilterGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30950")) {
            ipChange.ipc$dispatch("30950", new Object[]{groupData, group});
            return;
        }
        JSONArray menuInfos = groupData.getJSONArray("menuInfos");
        group.options = new ArrayList<>();

        for (int i = 0; i < menuInfos.size(); i++) {
            JSONObject option = menuInfos.getJSONObject(i);
            FilterOption menuItem = new FilterOption();
            parseMenuItem(option, menuItem, 1, i);
            group.options.add(menuItem);
        }
    }

    /**
     * Copies one option's fields from JSON, then recurses into subMenuInfos with layer plus one.
     * Children of a top-level option are layer 2, their children layer 3, and so on, and index
     * restarts at 0 in each list.
     */
    private static void parseMenuItem(JSONObject menuJson, FilterOption menuItem, int layer, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30660")) {
            ipChange.ipc$dispatch("30660", new Object[]{menuJson, menuItem, Integer.valueOf(layer), Integer.valueOf(index)});
            return;
        }
        menuItem.text = menuJson.getString("name");
        menuItem.value = menuJson.getString("code");
        menuItem.selected = menuJson.getBoolean("isSelected");
        if (menuJson.containsKey("style")) {
            menuItem.selectType = menuJson.getString("style");
        }
        // offlineSort feeds hidden and count feeds sortIndex.
        menuItem.hidden = menuJson.getBoolean("offlineSort");
        menuItem.sortIndex = menuJson.getInteger("count");

        if (menuJson.containsKey("config")) {
            JSONObject config = menuJson.getJSONObject("config");
            // The no_slted_icon and slted_icon config entries become hint and subtitle; an absent
            // key leaves that field unchanged.
            if (config.containsKey("no_slted_icon")) {
                menuItem.hint = config.getString("no_slted_icon");

            }
            if (config.containsKey("slted_icon")) {
                menuItem.subtitle = config.getString("slted_icon");
            }
        }
        //具体点击位置
        if (index >= 9) {
            menuItem.extra = "" + layer + (index + 1);
        } else {
            menuItem.extra = layer + "0" + (index + 1);
        }


        // children is a fresh list even when there are no subMenuInfos, so an option without
        // sub-options ends up with an empty list.
        menuItem.children = new ArrayList<>();
        if (!menuJson.containsKey("subMenuInfos")) {
            return;
        }
        JSONArray menuInfos = menuJson.getJSONArray("subMenuInfos");
        for (int i = 0; i < menuInfos.size(); i++) {
            JSONObject subOption = menuInfos.getJSONObject(i);
            FilterOption subMenuItem = new FilterOption();
            parseMenuItem(subOption, subMenuItem, layer + 1, i);
            menuItem.children.add(subMenuItem);
        }
    }

    /**
     * Sends one click event for a filter, cancel or clear action. Keyword, refer and search params
     * come from the page's SearchGlobal. spmc is single or multi by group type, and spmd is
     * whatever the caller passes in.
     */
    private static void trackFilterClick(@NonNull View view, FilterGroup group, String rankId, String clickType, final String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30958")) {
            ipChange.ipc$dispatch("30958", new Object[]{view, group, rankId, clickType, spmd});
            return;
        }

        final HashMap<String, String> args = new HashMap<>();
        args.put("keyword", SearchGlobal.getInstance(view.getContext()).getSubTrack());
        args.put("rank_id", rankId);
        args.put("refer", SearchTrackUtils.getSourceName(SearchGlobal.getInstance(view.getContext()).getSortType()));
        args.put("rainbow", TrackUtils2.getRainbowBuckets());
        // putAll runs before the label-specific keys. Search params can therefore replace keyword,
        // rank_id, refer and rainbow, but not title, choose_type or click_type.
        args.putAll(SearchGlobal.getInstance(view.getContext()).getSearchParams());

        // Only a confirmed filter reports the selection: multi-select groups send it as
        // choose_type and single-select groups as title. Cancel and clear send an empty title.
        if (clickType.equals(FILTER_LABEL)) {
            if (group.isMultiSelect()) {
                args.put("choose_type", group.getSelectedLabel());
            } else {
                args.put("title", group.getSelectedLabel());
            }
        } else {
            args.put("title", "");
        }
        args.put("click_type", clickType);


        UTTrackerUtil.trackClick("Page_SearchResult",
            "Button-Click_LorrezoSortFilter", args, new UTTrackerUtil.SpmAbProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1660378649);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30546")) {
                        return (String) ipChange.ipc$dispatch("30546", new Object[]{this});
                    }
                    // Reads the group's type when the tracker asks, so a multi-select group
                    // reports multi.
                    return getMenuType(group);
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30549")) {
                        return (String) ipChange.ipc$dispatch("30549", new Object[]{this});
                    }
                    return spmd;
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30543")) {
                        return (String) ipChange.ipc$dispatch("30543", new Object[]{this});
                    }
                    return "11834799";
                }

                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30538")) {
                        return (String) ipChange.ipc$dispatch("30538", new Object[]{this});
                    }
                    return "a2ogi";
                }
            });
    }

    /**
     * Sends an exposure event for one option. spmd joins the one-based group index with the
     * option's extra, so group index 1 and extra 101 give 2101.
     */
    private static void trackFilterExposure(@NonNull View view, FilterGroup group, String rankId, FilterOption option, final int groupIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30965")) {
            ipChange.ipc$dispatch("30965", new Object[]{view, group, rankId, option, Integer.valueOf(groupIndex)});
            return;
        }
        final FilterOption finalOption = option;
        HashMap<String, String> args = new HashMap<>();
        args.put("keyword", SearchGlobal.getInstance(view.getContext()).getSubTrack());
        args.put("rank_id", rankId);
        args.put("refer", SearchTrackUtils.getSourceName(SearchGlobal.getInstance(view.getContext()).getSortType()));
        // Taken from the option that changed, not from the group's selection.
        args.put("title", finalOption.text);
        args.put("rainbow", TrackUtils2.getRainbowBuckets());

        // Added after title, so a title key in the search params replaces the option text.
        args.putAll(SearchGlobal.getInstance(view.getContext()).getSearchParams());

        UTTrackerUtil.trackClick("Page_SearchResult",
            "Exposure-Show_lorrezoSortFilter", args, new UTTrackerUtil.SpmAbProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1660378648);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30637")) {
                        return (String) ipChange.ipc$dispatch("30637", new Object[]{this});
                    }
                    return getMenuType(group);
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30639")) {
                        return (String) ipChange.ipc$dispatch("30639", new Object[]{this});
                    }
                    // extra was set during parsing, so an option built some other way reports
                    // whatever its extra holds.
                    return "" + (groupIndex + 1) + finalOption.extra;
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30635")) {
                        return (String) ipChange.ipc$dispatch("30635", new Object[]{this});
                    }
                    return "11834799";
                }

                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30633")) {
                        return (String) ipChange.ipc$dispatch("30633", new Object[]{this});
                    }
                    return "a2ogi";
                }
            });
    }

    /**
     * Returns multi for a multi-select group and single for every other group; both tracking
     * providers use it as spmc.
     */
    private static String getMenuType(FilterGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30659")) {
            return (String) ipChange.ipc$dispatch("30659", new Object[]{group});
        }
        if (group.isMultiSelect()) {
            return "multi";
        }
        return "single";
    }

    /**
     * Multi-select groups and groups without a selectedOption fall back to 1. Otherwise the result
     * is the one-based group index followed by the option's extra, e.g. index 2 and extra 104 give
     * 3104.
     */
    private static String getItemRankId(int menuIndex, FilterMenuCell menuCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30657")) {
            return (String) ipChange.ipc$dispatch("30657", new Object[]{Integer.valueOf(menuIndex), menuCell});
        }
        FilterGroup group = menuCell.menuItemDatas.get(menuIndex);
        if (group.isMultiSelect() || null == group.selectedOption) {
            return DEFAULT_RANK_VALUE;
        }
        return "" + (menuIndex + 1) + group.selectedOption.extra;
    }

}

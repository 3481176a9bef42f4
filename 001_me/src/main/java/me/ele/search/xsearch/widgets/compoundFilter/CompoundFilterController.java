/*
 * Adds an "all filters" entry icon to a compound filter bar and opens a filter popup from it,
 * passing the chosen filters to a SearchFilterManager. initViews builds a HomeFilterData2 that
 * holds exactly one FilterMenuItem, so every menu index and tracking position used later is 0. It
 * copies the query context from the RapidFilterData and inflates the icon into the filter view. A
 * click creates the popup on first use (getSubMenu) and shows it under the activity's fake tool
 * bar. Popup selections and applyFilter both read totals from the shared filterData, push them to
 * the filter listener and call refreshLabel to redraw the count and colour. The context must be an
 * XSearchActivity, because it is cast to one during construction and inside popup callbacks.
 */
package me.ele.search.xsearch.widgets.compoundFilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.views.homefilter.HomeFilterRequester;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterConfig;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.homefilter.submenu.FilterPopupWindow2;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

public class CompoundFilterController {

    /**
     * Checked first in every method: when support reports the method's key, the call is handed to
     * this dispatcher and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    @NonNull
    private final ComplexFilterWidget model;
    @NonNull
    private final Context context;
    @Nullable
    private final SortFilterHeaderWidget category;
    @NonNull
    private final RapidFilterData rapidFilterModel;
    @Nullable
    private final SearchFilterManager filterListener;
    /**
     * The icon layout is inflated into this view, and it is told about inner selections through
     * onInnerFilterSelected.
     */
    private final CompoundFilterView filterView;
    /**
     * When true, the popup gets 12dp rounded top corners and a container background on dismiss,
     * instead of the category header's adaptive background.
     */
    private final boolean adaptive;
    private final SearchResultPage pageResult;

    private View rapidFilterIcon;
    private View fakeToolBar;
    private TextView filterLabelText;
    private TextView filterLabelCount;

    /**
     * Shared by the controller and the popup; its only menu item is menuItemData, and its total
     * filter and title params are what the listener receives.
     */
    private HomeFilterData2 filterData;
    /**
     * Built lazily by getSubMenu and reused for every later click.
     */
    private FilterPopupWindow2 subMenu;

    private FilterMenuItem menuItemData;

    public CompoundFilterController(@NonNull Context context, @Nullable SortFilterHeaderWidget category,
                                    @NonNull ComplexFilterWidget model, @NonNull CompoundFilterView filterView,
                                    @NonNull RapidFilterData rapidFilterModel,
                                    @Nullable SearchFilterManager filterListener, boolean adaptive) {
        this.context = context;
        this.category = category;
        this.filterView = filterView;
        this.rapidFilterModel = rapidFilterModel;
        this.filterListener = filterListener;
        this.adaptive = adaptive;
        this.model = model;
        // Used only to work out the search mode passed to the tracking calls.
        pageResult = model.getResultPage();
        // Runs last because initViews reads context, filterView and rapidFilterModel, which must
        // already be assigned.
        initViews();
    }

    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange, "4501")) {
            $ipChange.ipc$dispatch("4501", new Object[]{this});
            return;
        }
        // The list gets a single item, which is why the popup is shown at index 0 and tracked at
        // position 0.
        filterData = new HomeFilterData2();
        List<FilterMenuItem> itemList = new ArrayList<>();
        //全部筛选
        menuItemData = new FilterMenuItem();
        menuItemData.filterName = "全部筛选";
        menuItemData.style = "home_filter_style_multi";

        // Copies keyword, rank id, page type, meta and browse-mode switch, so the popup's data
        // carries the same query context as the rapid filter bar.
        filterData.setKeyword(rapidFilterModel.getKeyword());
        filterData.setRankId(rapidFilterModel.getRankId());
        filterData.setPageType(rapidFilterModel.getPageType());
        filterData.setMeta(rapidFilterModel.getMeta());
        HomeFilterConfig.FilterStyle filterStyle = new HomeFilterConfig.FilterStyle();
        filterStyle.browseModeSwitch = rapidFilterModel.getBrowseModeSwitch();
        filterData.setStyle(filterStyle);
        itemList.add(menuItemData);
        filterData.setMenuItemDataList(itemList);
        // Throws ClassCastException unless the context is an XSearchActivity; the view found here
        // is the popup's anchor in onIconClick.
        fakeToolBar = ((XSearchActivity) context).findViewById(R.id.fake_tool_bar);

        // attachToRoot is true, so the layout is added to filterView and the icon can then be
        // found by id inside it.
        LayoutInflater.from(context).inflate(R.layout.sc_view_rapid_filter_right_icon_layout, filterView, true);
        rapidFilterIcon = filterView.findViewById(R.id.sc_filter_rapid_right_icon_linear);
        filterLabelText = rapidFilterIcon.findViewById(R.id.sc_o2o_filter_menu_label_text);
        filterLabelCount = rapidFilterIcon.findViewById(R.id.sc_o2o_filter_menu_label_count);
        rapidFilterIcon.setOnClickListener(view -> this.onIconClick(view));

        HomeFilterUtils.trackSortFilterExpo(context, rapidFilterIcon, filterData, 0, HomeFilterUtils.getSearchMode(pageResult));

    }

    private void onIconClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "4514")) {
            $ipChange.ipc$dispatch("4514", new Object[]{this, view});
            return;
        }
        // The request listener is set again on each click, on the same lazily created popup.
        getSubMenu().setOnRequestListener(callback -> onSubMenuSelected(callback));
        getSubMenu().showAtAnchor(0, fakeToolBar);
        HomeFilterUtils.trackSortFilterClick(context, filterData, 0, HomeFilterUtils.getSearchMode(pageResult));
    }

    private void onSubMenuSelected(FilterPopupWindow2.RequestCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "4522")) {
            $ipChange.ipc$dispatch("4522", new Object[]{this, callback});
            return;
        }
        // Loads the filter options for menuItemData using the keyword and the model's scope
        // datasource; when the requester reports a changed item, onMenuItemChanged may reapply the
        // rapid multi filters.
        new HomeFilterRequester().requestFilter(callback, rapidFilterModel.getKeyword(), menuItemData, rapidFilterModel, context, null, menuItem -> onMenuItemChanged(menuItem), ((SearchBarModelAdapter) model.getModel()).getScopeDatasource(), null);
    }

    private void onMenuItemChanged(FilterMenuItem menuItem) {
        if (AndroidInstantRuntime.support($ipChange, "4518")) {
            $ipChange.ipc$dispatch("4518", new Object[]{this, menuItem});
            return;
        }
        if (menuItem == null) {
            return;
        }
        // Reapplies only for a multi-style item and only when the rapid data has a multi list; a
        // null item is ignored above.
        if (menuItem.isMultiStyle() && rapidFilterModel.multi != null) {
            applyFilter();
        }
    }

    /**
     * Merges every FilterItem in rapidFilterModel.multi into menuItemData, then pushes the totals
     * with a false flag (the popup selection path passes true). Nothing is merged when the
     * listener is null or the item is not multi-style.
     */
    public void applyFilter() {
        if (AndroidInstantRuntime.support($ipChange, "4510")) {
            $ipChange.ipc$dispatch("4510", new Object[]{this});
            return;
        }
        if (menuItemData == null) {
            return;
        }
        if (menuItemData.isMultiStyle() && rapidFilterModel.multi != null && filterListener != null) {
            for (FilterItem filterItem : rapidFilterModel.multi) {
                SearchFilterManager.mergeFilterItem(menuItemData, filterItem);
            }

            // The totals come from filterData, which holds menuItemData, so the items merged just
            // above are part of these params.
            filterListener.updateFilterParams(filterData.getTotalFilterParam(), filterData.getTotalTitleParam(), false);

            refreshLabel();
        }
    }

    @NonNull
    public View getIconView() {
        if (AndroidInstantRuntime.support($ipChange, "4486")) {
            return (View) $ipChange.ipc$dispatch("4486", new Object[]{this});
        }
        return rapidFilterIcon;
    }

    /**
     * Creates the popup on first call, gives it the shared filterData and installs the listener
     * below; later calls return the same instance.
     */
    @NonNull
    public FilterPopupWindow2 getSubMenu() {
        if (AndroidInstantRuntime.support($ipChange, "4495")) {
            return (FilterPopupWindow2) $ipChange.ipc$dispatch("4495", new Object[]{this});
        }
        if (subMenu == null) {
            subMenu = new FilterPopupWindow2(context, false);
            subMenu.setMenuData(filterData);

            subMenu.setFilterListener(new FilterPopupWindow2.FilterListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onMenuSelected(int i, boolean b) {
                    if (AndroidInstantRuntime.support($ipChange, "4570")) {
                        $ipChange.ipc$dispatch("4570", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(b)});
                        return;
                    }
                    // Selections made while the activity reports loading are dropped, so no filter
                    // update is sent mid-load.
                    if (SearchViewUtils.isLoading((XSearchActivity) context)) {
                        return;
                    }
                    // The list holds only menuItemData, so i is expected to be 0.
                    FilterMenuItem menuItem = (FilterMenuItem) filterData.getMenuItemDataList().get(i);
                    if (menuItem == null) {
                        return;
                    }
                    if (menuItem.isMultiStyle()) {
                        // Redraws the label from the item's selected count before the selected
                        // flag is updated.
                        refreshLabel();
                        //更改过筛选条件
                        menuItem.setSelected(menuItem.getFilterParams().size() > 0);
                        if (filterListener != null) {
                            filterView.onInnerFilterSelected(menuItem, filterListener);
                            // Passes true here, unlike applyFilter, which passes false for the
                            // same totals.
                            filterListener.updateFilterParams(filterData.getTotalFilterParam(), filterData.getTotalTitleParam(), true);
                        }
                        HomeFilterUtils.trackLookShopClick(context, filterData, i, HomeFilterUtils.getSearchMode(pageResult));
                    }
                }

                @Override
                public boolean onMenuDismissed(int adapterPosition, boolean isDropdown) {
                    if (AndroidInstantRuntime.support($ipChange, "4582")) {
                        return ((Boolean) $ipChange.ipc$dispatch("4582", new Object[]{this, Integer.valueOf(adapterPosition), Boolean.valueOf(isDropdown)})).booleanValue();
                    }
                    if (adaptive || category == null || category.getView() == null) {
                        // With adaptive true the radius is 12dp converted to pixels, otherwise 0;
                        // in the array only the first four entries get the radius and the last
                        // four stay 0.
                        float cornerRadius = adaptive ? ScreenUtil2.dpToPx(12.0F) : 0;
                        subMenu.setTopBackground(SearchViewUtils2.createRoundedDrawable(Color.WHITE, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}));
                        // A non-adaptive popup keeps its default container background and gets
                        // only the white top.
                        if (!adaptive)
                            return false;
                        subMenu.setPopupBackground(SearchViewUtils2.createRoundedDrawable(ResourceHelper.getColor(R.color.sc_filter_popup_container_bg_color), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}));
                        return false;
                    }

                    subMenu.setTopBackground(new ColorDrawable(Color.WHITE));

                    // Deferred through the UI handler, so the header updates after the current
                    // dismiss handling has finished.
                    MainHandler2.UiHandler.post(() -> applyAdaptiveBackground(isDropdown));

                    return true;
                }

                private void applyAdaptiveBackground(boolean isDropdown) {
                    if (AndroidInstantRuntime.support($ipChange, "4542")) {
                        $ipChange.ipc$dispatch("4542", new Object[]{this, Boolean.valueOf(isDropdown)});
                        return;
                    }
                    ((HomeFilterMenuView) category.getView()).setAdaptiveBackground(isDropdown);
                }

                @Override
                public void onItemAdded(int group, String index, int filterItemNum, String filterParams) {
                    if (AndroidInstantRuntime.support($ipChange, "4594")) {
                        $ipChange.ipc$dispatch("4594", new Object[]{this, Integer.valueOf(group), index, Integer.valueOf(filterItemNum), filterParams});
                        return;
                    }
                    // Unlike onMenuSelected, there is no null check, so group must index an
                    // existing item.
                    FilterMenuItem menuItem = (FilterMenuItem) filterData.getMenuItemDataList().get(group);
                    if (menuItem.isMultiStyle()) {
                        HomeFilterUtils.trackLookShopExpo(context, filterData, index, filterItemNum, HomeFilterUtils.getSearchMode(pageResult),menuItem,filterParams);
                    }
                }

                @Override
                public void onItemCleared(int adapterPosition) {
                    // Apart from the dispatch check, clearing an item does no work here.
                    if (AndroidInstantRuntime.support($ipChange, "4551")) {
                        $ipChange.ipc$dispatch("4551", new Object[]{this, Integer.valueOf(adapterPosition)});
                    }
                }

                @Override
                public void onMenuReset(int i) {
                    // Apart from the dispatch check, a menu reset does no work here.
                    if (AndroidInstantRuntime.support($ipChange, "4562")) {
                        $ipChange.ipc$dispatch("4562", new Object[]{this, Integer.valueOf(i)});
                    }
                }
            });
        }
        return subMenu;
    }

    /**
     * Shows the selected count on the icon. For example, 3 shows "3" in the theme colour, while 0
     * hides the badge with INVISIBLE, which keeps its space, and uses the normal text colour.
     */
    private void refreshLabel() {
        if (AndroidInstantRuntime.support($ipChange, "4523")) {
            $ipChange.ipc$dispatch("4523", new Object[]{this});
            return;
        }
        if (menuItemData == null) {
            return;
        }
        if (menuItemData.isMultiStyle()) {
            int count = menuItemData.countSelected();
            filterLabelCount.setText(String.valueOf(count));
            filterLabelCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            filterLabelText.setTextColor(ResourceHelper.getColor(
                    count > 0 ? R.color.sc_theme_color : R.color.sc_et_srp_rectangle_filter_normal_text_color));
        }
    }

    /**
     * Clears the item's selection and redraws the label; selectedGroup is cleared after the label
     * refresh. The filter listener is not told about the reset.
     */
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "4482")) {
            $ipChange.ipc$dispatch("4482", new Object[]{this});
            return;
        }
        if (menuItemData == null) {
            return;
        }
        menuItemData.resetSelection();
        refreshLabel();
        menuItemData.selectedGroup = null;
    }
}

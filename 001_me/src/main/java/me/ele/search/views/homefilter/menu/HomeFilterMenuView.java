/*
 * Builds a row of filter labels from a HomeFilterData2 model and keeps each label's highlight,
 * count and text in step with its menu item's selection state. initData fills menuItemDataList and
 * menuLabelList in the same order, so an index i means the same item and label in every other
 * method, and it must run before the update methods. Label clicks go to a GroupClickListener with
 * the label's index. Rapid filter changes are copied into multi-select items and pushed to a
 * SearchFilterManager as combined filter and title params. When the new-style switch is on, the
 * layout is inflated into an inner FrameLayout instead of directly into this view.
 */
package me.ele.search.views.homefilter.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.widgets.Pinnable;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

/**
 * Filter menu Layout
 * 首页筛选菜单Layout
 */

public class HomeFilterMenuView extends LinearLayout implements Pinnable {
    /**
     * Every method first asks AndroidInstantRuntime.support with its own string key; when that
     * returns true, the arguments go to ipc$dispatch, and its result is returned in place of
     * running the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Receives the index set by setGroupId in initData, which is the label's position in
     * menuItemDataList.
     */
    public interface GroupClickListener {
        void onGroupClick(int i);
    }

    /**
     * Read once from a dimension resource when the class loads; returned by getFixedHeight for
     * pinning.
     */
    public static final int FIXED_HEIGHT = ResourceHelper.getDimension(R.dimen.sc_home_filter_total_height);

    /**
     * Only the constructor that takes a widget assigns this; isShowFilterTab and
     * setAdaptiveBackground dereference it.
     */
    @NonNull
    private SortFilterHeaderWidget homeFilterBarWidget;
    /**
     * Last model given to initData; resetSelectedState and the rapid filter methods read the total
     * filter and title params from it.
     */
    private HomeFilterData2 menuListData;
    private boolean isNewStyle;

    /**
     * 图片筛选itemView(为了更新图片)
     */
    private HomeFilterMenuLabelView imageMenuLabel;
    /**
     * 发现模式筛选 itemView(为了更新图片)
     */
    private HomeFilterMenuLabelView searchModeMenuLabel;

    /**
     * One label per menu item, in item order, including labels that are not attached to the row,
     * so indexes stay aligned with menuItemDataList.
     */
    private final List<HomeFilterMenuLabelView> menuLabelList = new ArrayList<>();
    /**
     * Copy of the model's items, cleared and refilled by initData.
     */
    private List<FilterMenuItem> menuItemDataList;
    private GroupClickListener groupClick;
    /**
     * Container the layout is inflated into: this view itself, or an inner FrameLayout in new
     * style.
     */
    private ViewGroup rootView;
    private boolean isPined = false;
    private boolean isPopupShowing = false;
    /**
     * Assigned only by onRapidFilterChanged, together with rapidFilterData;
     * initInnerFilterWithRapid and resetSelectedState read it.
     */
    private SearchFilterManager filterFunctionProvider;
    private RapidFilterData rapidFilterData;

    public HomeFilterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isShowFilterTab() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6036")) {
            return (Boolean) ipChange.ipc$dispatch("6036", new Object[]{this});
        }
        // The casts require the widget's model to be a SearchBarModelAdapter whose scope
        // datasource is an XSearchDatasource; any other type throws ClassCastException.
        return ((XSearchDatasource) ((SearchBarModelAdapter) homeFilterBarWidget.getModel()).getScopeDatasource()).filterExpanded;
    }

    public HomeFilterMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only constructor that supplies the header widget that other methods depend on.
     */
    public HomeFilterMenuView(Context context, @NonNull SortFilterHeaderWidget homeFilterBarWidget) {
        super(context);
        this.homeFilterBarWidget = homeFilterBarWidget;
        init();
    }

    public void setGroupClick(GroupClickListener groupClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6079")) {
            ipChange.ipc$dispatch("6079", new Object[]{this, groupClick});
            return;
        }
        this.groupClick = groupClick;
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5972")) {
            ipChange.ipc$dispatch("5972", new Object[]{this});
            return;
        }
        // The style flag is read once per view, so a later change of the switch does not affect a
        // view that already exists.
        isNewStyle = AbTestManager.getInstance(getContext()).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle);
        setOrientation(LinearLayout.VERTICAL);
        rootView = this;
        // initData tests rootView for FrameLayout, which is true exactly when this branch ran.
        if (isNewStyle) {
            rootView = new FrameLayout(getContext());
            addView(rootView);
        }
        menuItemDataList = new ArrayList<>();
        // attachToRoot is true, so the inflated container becomes a child of rootView, and
        // findViewById in initData can reach sc_filter_category_area.
        LayoutInflater.from(getContext()).inflate(R.layout.sc_view_filter_menu_container, rootView, true);
        // Overrides any layout params from XML with full width and content height.
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initData(HomeFilterData2 menuListData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5979")) {
            ipChange.ipc$dispatch("5979", new Object[]{this, menuListData});
            return;
        }
        // The cast holds because initData attaches this listener only to the labels it creates;
        // clicks do nothing while no GroupClickListener is set.
        initData(menuListData, view -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "6045")) {
                ipChange1.ipc$dispatch("6045", new Object[]{this, view});
                return;
            }
            HomeFilterMenuLabelView menuView = (HomeFilterMenuLabelView) view;
            if (groupClick != null) {
                groupClick.onGroupClick(menuView.getGroupId());
            }
        });
    }

    private void initData(HomeFilterData2 menuListData, OnClickListener clickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5992")) {
            ipChange.ipc$dispatch("5992", new Object[]{this, menuListData, clickListener});
            return;
        }
        this.menuListData = menuListData;
        // Cleared before the empty check, so with zero groups the label setters find nothing and
        // their bounds checks skip them.
        menuLabelList.clear();


        LinearLayout ll_category = findViewById(R.id.sc_filter_category_area);

        // With zero groups the row is hidden and the method returns before removeAllViews, so old
        // labels remain as hidden children.
        if (menuListData.getGroupSize() == 0) {
            ll_category.setVisibility(View.GONE);
            return;
        }
        // 12 dp padding on the left and right of the row.
        int ul = ScreenUtil2.dpToPx((float) 12);
        ll_category.setPadding(ul, 0, ul, 0);
        ll_category.setVisibility(View.VISIBLE);

        ll_category.removeAllViews();
        menuItemDataList.clear();
        menuItemDataList.addAll(menuListData.getMenuItemDataList());
        for (int i = 0; i < menuItemDataList.size(); i++) {
            FilterMenuItem menuItem = menuItemDataList.get(i);
            HomeFilterMenuLabelView nameView = new HomeFilterMenuLabelView(getContext(), menuItem, true);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);
            nameView.setName(FilterMenuItem.shortenSortName(menuItem.filterName));
            // The loop index becomes the group id reported back through onGroupClick.
            nameView.setGroupId(i);
            nameView.setOnClickListener(clickListener);
            // In new style, image-style items get a label that is stored but not added to the row;
            // the other items are added as content-sized children.
            if (!isNewStyle || !menuItem.isImageStyle() || !(rootView instanceof FrameLayout)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every label after the first gets a 22.5 dp left gap.
                if (i > 0) {
                    layoutParams.leftMargin = ScreenUtil2.dpToPx((float) 22.5);
                }
                ll_category.addView(nameView, layoutParams);
            }

            // Added for every item, attached or not, so menuLabelList index i always matches
            // menuItemDataList index i.
            menuLabelList.add(nameView);
            // A zero-width spacer with weight 1 after the label at backspaceIndex pushes the later
            // labels to the right end; with five items and backspaceIndex 2, items 0 to 2 sit left
            // and items 3 and 4 sit right.
            if (menuListData.backspaceIndex == i) {
                View breakLine = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
                layoutParams.weight = 1;
                ll_category.addView(breakLine, layoutParams);
            }
            // 这里判断，是多选还是单选，是否有快筛选项
            if (menuItem.isMultiStyle()) {
                // Multi-select groups show a count and highlight only when at least one option is
                // selected; with zero nothing changes.
                int count = menuItem.countSelected();
                if (count > 0) {
                    setGroupCount(i, count);
                    setGroupHighLighted(i, true);
                }
            } else if (menuItem.selectedItem != null && menuItem.selectedItem.isSelect) {
                setGroupHighLighted(i, true);
                setGroupName(i, menuItem.selectedItem.name);
            } else if (menuItem.hasRapidFilterItem() && menuItem.isSelected()) {
                nameView.setHighLighted(true);
            } else if (menuItem.isDirectlyTextStyle() && menuItem.isSelected()) {
                setGroupHighLighted(i, true);
            }
            // If several items share a style, the last one's label is kept for
            // updateSearchModeImage.
            if (menuItem.isImageStyle()) {
                imageMenuLabel = nameView;
            } else if (menuItem.isSearchModeStyle()) {
                searchModeMenuLabel = nameView;
            }
        }
    }


    public void setAdaptiveBackground(boolean popupShowing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6072")) {
            ipChange.ipc$dispatch("6072", new Object[]{this, popupShowing});
            return;
        }
        // Stored for isPopupShowing; the background colour is set only when the widget applies
        // none itself and filtering is enabled, and is never cleared here.
        isPopupShowing = popupShowing;
        if (!homeFilterBarWidget.applyBackground() && homeFilterBarWidget.isFilterEnabled()) {
            setBackgroundColor(ResourceHelper.getColor(R.color.sc_filter_background));
        }
    }

    /**
     * backSpace is a group index. checked true highlights only that group; checked false makes
     * each group follow its item's isChecked; isPop limits changes to backSpace. Example with four
     * groups, backSpace 1, checked true, isPop false: group 1 on, groups 0, 2 and 3 off.
     * Out-of-range indexes change nothing.
     */
    public void updateHighLighted(int backSpace, boolean checked, boolean isPop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6115")) {
            ipChange.ipc$dispatch("6115", new Object[]{this, backSpace, checked, isPop});
            return;
        }
        if (backSpace >= 0 && backSpace < menuItemDataList.size()) {
            for (int i = 0; i < menuItemDataList.size(); i++) {
                if (!isPop || i == backSpace) {
                    if (checked) {
                        setGroupHighLighted(i, i == backSpace);
                    } else {
                        setGroupHighLighted(i, menuItemDataList.get(i).isChecked());
                    }
                }
            }
            // Uses get without a bounds check, relying on menuLabelList being as long as
            // menuItemDataList.
            menuLabelList.get(backSpace).setSelected(checked);
        }
    }

    private void setGroupHighLighted(int i, boolean highLighted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6095")) {
            ipChange.ipc$dispatch("6095", new Object[]{this, i, highLighted});
            return;
        }
        // Out-of-range indexes, including the -1 that indexOf gives for an unknown item, are
        // ignored.
        if (i >= 0 && i < menuLabelList.size()) {
            menuLabelList.get(i).setHighLighted(highLighted);
        }
    }

    public void updateMenuView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6124")) {
            ipChange.ipc$dispatch("6124", new Object[]{this});
            return;
        }
        // Rebuilds each label from its item: highlight from isChecked, then a count for
        // multi-select or the chosen name for single-select, which needs selectedItem to be
        // non-null for single-style items.
        for (int i = 0; i < menuItemDataList.size(); i++) {
            FilterMenuItem data = menuItemDataList.get(i);
            setGroupHighLighted(i, menuItemDataList.get(i).isChecked());
            if (data.isMultiStyle()) {
                setGroupCount(i, data.countSelected());
            } else if (data.isSingleStyle()) {
                setGroupName(i, data.selectedItem.name);
            }
        }
    }

    public HomeFilterMenuLabelView getFilterMenuView(int backSpace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5959")) {
            return (HomeFilterMenuLabelView) ipChange.ipc$dispatch("5959", new Object[]{this, backSpace});
        } else if (backSpace < 0 || backSpace >= menuLabelList.size()) {
            return null;
        } else {
            return menuLabelList.get(backSpace);
        }
    }

    public void resetSelectedState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6064")) {
            ipChange.ipc$dispatch("6064", new Object[]{this});
            return;
        }
        // Clears the model's selections, refreshes every label, then pushes the emptied params;
        // filterFunctionProvider must already have been set by onRapidFilterChanged.
        menuListData.resetSelectedStates();
        updateMenuView();
        filterFunctionProvider.setSimpleParams(menuListData.getTotalFilterParam(), menuListData.getTotalTitleParam(), false);
    }

    public void updateSearchModeImage(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6128")) {
            ipChange.ipc$dispatch("6128", new Object[]{this, mode});
            return;
        }
        // Either label is null when the last initData had no item of that style.
        if (imageMenuLabel != null) {
            imageMenuLabel.updateBrowseModeImage(mode);
        }
        if (searchModeMenuLabel != null) {
            searchModeMenuLabel.updateBrowseModeImage(mode);
        }
    }

    // 优先内部筛选
    public void initInnerFilterWithRapid(FilterMenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6010")) {
            ipChange.ipc$dispatch("6010", new Object[]{this, item});
            return;
        }
        // Runs only after onRapidFilterChanged has stored rapid data and a provider; each stored
        // rapid option is applied to the item, params are pushed, and the count goes to the item's
        // index, where -1 for an unknown item is ignored.
        if (item != null && item.isMultiStyle() && rapidFilterData != null && rapidFilterData.multi != null && filterFunctionProvider != null) {
            for (FilterItem rapidItem : rapidFilterData.multi) {
                SearchFilterManager.applyFilterItem(item, rapidItem);
            }
            filterFunctionProvider.setSimpleParams(menuListData.getTotalFilterParam(), menuListData.getTotalTitleParam(), false);
            setGroupCount(menuItemDataList.indexOf(item), item.countSelected());
            // The item counts as selected only when it has at least one filter param afterwards.
            item.setSelected(item.getFilterParams().size() > 0);
        }
    }

    // 快筛数据改变
    public void onRapidFilterChanged(RapidFilterData data, FilterItem rapidItem, SearchFilterManager functionProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6056")) {
            ipChange.ipc$dispatch("6056", new Object[]{this, data, rapidItem, functionProvider});
        } else if (menuItemDataList != null && data != null && rapidItem != null) {
            for (FilterMenuItem item : menuItemDataList) {
                // The first multi-select item with a selectedGroup and a non-empty itemGroups
                // takes the rapid change; the return leaves later items untouched.
                if (item.isMultiStyle() && item.selectedGroup != null && item.itemGroups != null && item.itemGroups.size() > 0) {
                    DebugLog.logDebug("HomeFilterMenu", "onRapidFilterChanged 同步快筛状态");
                    // indexOf compares with equals, so for duplicate items it finds the first.
                    int position = menuItemDataList.indexOf(item);
                    SearchFilterManager.applyFilterItem(item, rapidItem);
                    functionProvider.setSimpleParams(menuListData.getTotalFilterParam(), menuListData.getTotalTitleParam(), false);
                    setGroupCount(position, item.countSelected());
                    item.setSelected(item.getFilterParams().size() > 0);
                    // With checked false and isPop false, every label's highlight is recomputed
                    // from its item's isChecked.
                    updateHighLighted(position, false, false);
                    return;
                } else if (item.isMultiStyle() && item.selectedGroup == null) {
                    DebugLog.logDebug("HomeFilterMenu", "onRapidFilterChanged 记录快筛被修改过");
                    filterFunctionProvider = functionProvider;
                    rapidFilterData = data;
                }
            }
        }
    }

    private void setGroupCount(int i, int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6084")) {
            ipChange.ipc$dispatch("6084", new Object[]{this, i, count});
            return;
        }
        // Out-of-range indexes are ignored.
        if (i >= 0 && i < menuLabelList.size()) {
            menuLabelList.get(i).setCount(count);
        }
    }

    private void setGroupName(int i, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6105")) {
            ipChange.ipc$dispatch("6105", new Object[]{this, i, name});
            return;
        }
        if (i >= 0 && i < menuLabelList.size()) {
            // Writes the name back into the item, so later reads of filterName return the chosen
            // name rather than the original.
            menuItemDataList.get(i).filterName = name;
            HomeFilterMenuLabelView nameView = menuLabelList.get(i);
            if (nameView != null) {
                nameView.setName(FilterMenuItem.shortenSortName(name));
                // Clears the label's selected state after each rename.
                nameView.setSelected(false);
            }
        }
    }

    @Override
    public int getFixedHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5967")) {
            return (Integer) ipChange.ipc$dispatch("5967", new Object[]{this});
        }
        // Pinnable height, the same constant for every instance.
        return FIXED_HEIGHT;
    }

    @Override
    public void setPined(boolean pined) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6111")) {
            ipChange.ipc$dispatch("6111", new Object[]{this, pined});
            return;
        }
        // Only stores the flag; isPined reads it back.
        isPined = pined;
    }

    public boolean isPined() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6021")) {
            return (Boolean) ipChange.ipc$dispatch("6021", new Object[]{this});
        }
        return isPined;
    }

    /**
     * Reflects the last value passed to setAdaptiveBackground, false until then.
     */
    public boolean isPopupShowing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6030")) {
            return (Boolean) ipChange.ipc$dispatch("6030", new Object[]{this});
        }
        return isPopupShowing;
    }
}

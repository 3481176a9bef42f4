/*
 * Renders a sort and filter bar cell inside a Magex page. On each bind it reads the cell's JSON
 * "items" array with Gson into filter groups, routes them by group type into the inside-sort,
 * outside-sort and rapid-filter lists of a SortFilterGroup, and passes the resulting
 * FilterParameter and an optional shop filter model to the parent view. cellInited must run before
 * attach, because it stores the DataCenter and engine that the attach and detach hooks use to
 * register and unregister message callbacks on the cell's and the parent engine's DataCenter.
 * Those callbacks close the popup or clear selections, and the popup show and dismiss listeners
 * switch dragging of the surrounding engine and tab bar. The last bound JSON is kept so a
 * RefreshFilterEvent can bind it again.
 */
package me.ele.newretail.widget.filter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.JsonConverter;
import me.ele.base.ActivityStack;
import me.ele.base.utils.CollectionUtils;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexDefaultPlugin;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.utils.DataCenterUtils;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.model.SortFilterGroup;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.newretail.common.event.RefreshFilterEvent;
import me.ele.newretail.model.filter.FilterGroup;
import me.ele.newretail.model.filter.FilterGroupType;
import me.ele.newretail.model.filter.FilterOption;
import me.ele.newretail.model.ShopFilterInfo;
import me.ele.newretail.gate.ActivityHost;
import me.ele.newretail.utils.ColorUtils;
import me.ele.newretail.utils.DisplayUtils;
import me.ele.star.homepage.model.ShopFilterModel;

public class NRSortFilterViewV2 extends NRSortFilterView implements MagexCell {

    static {ReportUtil.addClassCallTime(-229187205);ReportUtil.addClassCallTime(-335927937);}
    /**
     * Message bus taken from the page in cellInited; it stays null until then, so an attach before
     * init registers nothing on it.
     */
    private DataCenter mDataCenter;

    /**
     * Parameter from the most recent successful bind; it seeds the next build and is cleared by
     * the clear-filter message.
     */
    private FilterParameter mFilterParameter;
    /**
     * Groups from the last parse that reached the Gson step; postBindView reads them right after
     * buildFilterParameter returns.
     */
    private List<FilterGroup> filterInfoItemMoList;
    /**
     * Last non-null data given to postBindView, kept so onEvent can bind it again.
     */
    private JSONObject jsonObject;

    public NRSortFilterViewV2(Context context) {
        this(context, null);
    }

    public NRSortFilterViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRSortFilterViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before the view attaches, because it supplies the DataCenter and engine that
     * onAttachedToWindow, disableCanDrag and the scroll listener use.
     */
    @Override
    public void cellInited(JSONObject data, MagexDefaultPlugin magexPage) {
        this.magexPage = magexPage;
        mDataCenter = magexPage.getDataCenter();
        mMagexEngine = magexPage.getEngine();

        setOnScrollToSortFilterListener(onScrollToSortFilterListener);
    }

    @Override
    public void postUnBindView(JSONObject data) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // When the popup shows, dragging is blocked; when it is dismissed, dragging is allowed
        // again.
        vFilterBar.addOnPopupDismissListener(mOnPopupDismissListener);
        vFilterBar.addOnPopupShowListener(mPopupShowListener);

        // Skipped when cellInited has not run yet.
        if (mDataCenter != null) {
            mDataCenter.registerCallback("event_page_hide_filter_bar", dismissCallback);
            mDataCenter.registerCallback("event_clear_filter", clearFilterCallback);
        }

        // The parent lookup goes through mMagexEngine; if there is no parent DataCenter,
        // page-level events are not watched.
        DataCenter parentDataCenter = parentDataCenter();
        if (parentDataCenter == null) {
            return;
        }

        // A page disappearing and a new data load both close any open popup through the same
        // dismiss callback.
        parentDataCenter.registerCallback("event_page_disappear", dismissCallback);
        parentDataCenter.registerCallback("event_page_data_start", dismissCallback);
    }

    private DataCenter parentDataCenter() {
        return DataCenterUtils.getParentDataCenter(mMagexEngine);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Undoes the attach step so the callbacks do not outlive the view.
        if (mDataCenter != null) {
            mDataCenter.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
            mDataCenter.unregisterCallback("event_clear_filter", clearFilterCallback);
        }

        DataCenter parentDataCenter = parentDataCenter();
        if (parentDataCenter == null) {
            return;
        }

        parentDataCenter.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
        parentDataCenter.unregisterCallback("event_page_disappear", dismissCallback);
        parentDataCenter.unregisterCallback("event_page_data_start", dismissCallback);
    }

    @Override
    public void postBindView(JSONObject data) {
        // A null bind leaves the current state and visibility unchanged.
        if (data == null) {
            return;
        }

        jsonObject = data;
        // Theme colors are applied only when the context is an ActivityHost; any other context
        // keeps the bar's current colors.
        if (getContext() instanceof ActivityHost) {
            String s = ((ActivityHost) getContext()).getThemeColor();
            String selectedColor = ((ActivityHost) getContext()).getSelectedColor();
            vFilterBar.setSelectedColor(ColorUtils.parseColor(s), ColorUtils.parseColor(selectedColor));
        }

        // The previous parameter is passed in as the seed for the new one.
        FilterParameter filterParameter = buildFilterParameter(mFilterParameter, data);

        // filter parameter === null is parse error
        if (filterParameter == null) {
            // mFilterParameter keeps its old value here, because it is replaced only after a
            // successful build.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // The folded shop sort shows only when a SHOP_CAT group has items. For example, groups
        // [SORT, SHOP_CAT with 3 items] give true, and [SORT, SHOP_CAT with 0 items] give false.
        if (filterParameter.getSortFilterGroup() != null && checkFilterShopEnable(filterInfoItemMoList)) {
            vFilterBar.setShopFoldedSortVisibility(true);

            // Left margin of 1 dp, converted to pixels for the current display.
            vFilterBar.setHorizontalSortsLeftMargin(DisplayUtils.dp2px(getContext(), 1.0F));
        } else {
            vFilterBar.setShopFoldedSortVisibility(false);
        }
        if (filterParameter.getSortFilterGroup() != null) {
            updateRapidFilters(filterParameter.getSortFilterGroup().getRapidFilters());
        }
        // Saved only after a successful build, so this field holds only a parameter that parsed.
        mFilterParameter = filterParameter;
        setFilterParameter(filterParameter, filterInfoItemMoList);
        // Null when the data has no shopFilterInfo object.
        setOriginModel(buildShopFilterModel(data));
    }

    /**
     * Returns null for a missing or empty items array or for any exception while parsing, and
     * postBindView treats null as a signal to hide the bar.
     */
    private FilterParameter buildFilterParameter(FilterParameter oldFilterParameter, JSONObject data) {
        FilterParameter filterParameter;
        if (oldFilterParameter != null) {
            oldFilterParameter.copyFrom(oldFilterParameter);
            filterParameter = new FilterParameter(oldFilterParameter);
        } else {
            filterParameter = new FilterParameter();
        }
        try {
            JSONArray itemsJs = data.getJSONArray("items");
            if (itemsJs == null) {
                return null;
            }
            // The fastjson array is turned into text and parsed again by Gson into the FilterGroup
            // model.
            filterInfoItemMoList = JsonConverter.getGson().fromJson(itemsJs.toString(), new TypeToken<List<FilterGroup>>() {
            }.getType());

            if (CollectionUtils.isEmpty(filterInfoItemMoList)) {
                return null;
            }

            SortFilterGroup sortFilterGroup = new SortFilterGroup();
            // Each group writes its own slot, so when two groups share a type, the later group's
            // list replaces the earlier one.
            for (FilterGroup group : filterInfoItemMoList) {
                buildSortFilter(sortFilterGroup, group);
            }

            filterParameter.setSortFilterGroup(sortFilterGroup);

            // shopFilterInfo is optional; without it, no shop filter is set.
            JSONObject info = data.getJSONObject("shopFilterInfo");
            if (info != null) {
                ShopFilterInfo shopFilterInfo = info.toJavaObject(ShopFilterInfo.class);
                filterParameter.setShopFilter(shopFilterInfo.getShopFilter());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filterParameter;
    }

    private void buildSortFilter(SortFilterGroup sortFilterGroup, FilterGroup filterGroup) {
        // Unknown type codes and groups without items are skipped, so the matching slot of
        // sortFilterGroup stays unset.
        FilterGroupType forType = FilterGroupType.forType(filterGroup.getType());
        if (forType == null || CollectionUtils.isEmpty(filterGroup.getItems())) {
            return;
        }
        ArrayList<SortFilterGroup.SortFilterItem> filterGroupList = new ArrayList<SortFilterGroup.SortFilterItem>();
        // SORT fills the inside sort list, MENU_TAG the outside list and FILTER the rapid filters;
        // other known types such as SHOP_CAT add nothing here.
        switch (forType) {
            case SORT:
                filterGroupList.clear();
                buildFilterItems(filterGroup, filterGroupList);
                sortFilterGroup.setInsideSortFilters(filterGroupList);
                break;
            case MENU_TAG:
                filterGroupList.clear();
                buildFilterItems(filterGroup, filterGroupList);
                sortFilterGroup.setOutsideSortFilters(filterGroupList);
                break;
            case FILTER:
                filterGroupList.clear();
                buildFilterItems(filterGroup, filterGroupList);
                sortFilterGroup.setRapidFilters(filterGroupList);
                break;
            default:
                break;
        }
    }

    /**
     * Appends one item per option in the order the options appear in the JSON.
     */
    private void buildFilterItems(FilterGroup filterGroup, ArrayList<SortFilterGroup.SortFilterItem> filterGroupList) {
        for (FilterOption item : filterGroup.getItems()) {
            SortFilterGroup.SortFilterItem sortFilterItem = new SortFilterGroup.SortFilterItem();
            sortFilterItem.setName(item.getName());
            sortFilterItem.setKey(item.getKey());
            sortFilterItem.setKeyValue(item.getKeyValue());
            sortFilterItem.setImageHash(item.getImageHash());
            sortFilterItem.setDesc(item.getDesc());
            filterGroupList.add(sortFilterItem);
        }
    }

    /**
     * Parses shopFilterInfo again, separately from buildFilterParameter; returns null when it is
     * absent.
     */
    private ShopFilterModel buildShopFilterModel(JSONObject data) {
        JSONObject info = data.getJSONObject("shopFilterInfo");
        if (info == null) {
            return null;
        }
        ShopFilterInfo shopFilterInfo = info.toJavaObject(ShopFilterInfo.class);
        return shopFilterInfo.getShopFilterModel();
    }

    /**
     * Only the first SHOP_CAT group decides the result; any later one is not checked.
     */
    private boolean checkFilterShopEnable(List<FilterGroup> data) {
        for (FilterGroup group : data) {
            if (FilterGroupType.forType(group.getType()) == FilterGroupType.SHOP_CAT) {
                return !CollectionUtils.isEmpty(group.getItems());
            }
        }
        return false;
    }

    private SortFilterBar.OnPopupDismissListener mOnPopupDismissListener = new SortFilterBar.OnPopupDismissListener() {
        @Override
        public void onPopupDismiss() {
            disableCanDrag(false);
        }
    };

    private SortFilterBar.OnPopupShowListener mPopupShowListener = new SortFilterBar.OnPopupShowListener() {
        @Override
        public void onPopupShow() {
            disableCanDrag(true);
        }
    };

    /**
     * true blocks dragging and false allows it. The parent engine's tab bar, through the
     * event_can_drag_tabbar message, and this engine both get the same flag. Nothing happens
     * before cellInited or when there is no parent engine.
     */
    private void disableCanDrag(boolean disable) {
        if (mMagexEngine == null) {
            return;
        }
        MagexEngine pagerEngine = mMagexEngine.getParentEngine();
        if (pagerEngine == null) {
            return;
        }
        pagerEngine.getDataCenter().sendMessage("event_can_drag_tabbar", !disable);

        mMagexEngine.setCanDrag(!disable);
    }

    private MessageCallback dismissCallback = new MessageCallback() {
        @Override
        public Object onCalled(String key, Object value) {
            // Shared by the hide-filter-bar, page-disappear and data-start messages; it returns
            // null because no reply value is used.
            dismissPopupWindow(true);
            return null;
        }
    };

    private MessageCallback clearFilterCallback = new MessageCallback() {
        @Override
        public Object onCalled(String key, Object value) {
            // The parameter is null before the first successful bind; the rapid filter checks are
            // cleared in either case.
            if (mFilterParameter != null) {
                mFilterParameter.clearSelectedFilters();
            }
            clearRapidFilterChecked();
            return null;
        }
    };

    private SortFilterBar.OnScrollToSortFilterListener onScrollToSortFilterListener = new SortFilterBar.OnScrollToSortFilterListener() {
        @Override
        public void onScrollToSortFilter() {
            // Notifies the activity stack first, then asks the parent engine, if there is one, to
            // scroll by sending a scroll_to_position message with no payload.
            ActivityStack.getInstance().notifyScrollToSortFilter();
            if (mMagexEngine.getParentEngine() != null) {
                mMagexEngine.getParentEngine().getDataCenter().sendMessage("scroll_to_position", null);
            }
        }
    };

    /**
     * Ignored until cellInited has set the engine; otherwise it binds the last stored JSON again,
     * and postBindView returns at once if nothing was bound yet.
     */
    public void onEvent(RefreshFilterEvent event) {
        if (mMagexEngine == null) {
            return;
        }
        postBindView(jsonObject);
    }
}

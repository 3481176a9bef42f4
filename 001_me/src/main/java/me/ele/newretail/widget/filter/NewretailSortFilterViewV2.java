/*
 * Shows a sort/filter bar as a Magex cell. cellInited takes the page's DataCenter and engine, and
 * postBindView turns the cell JSON's "items" and "shopFilterInfo" into a FilterParameter that is
 * handed to the bar, or hides the view when nothing usable is built. While attached, the view
 * listens on its own and the parent DataCenter for events that close the popup or reset filters.
 * While a popup is open, it tells the parent and its own engine that dragging is off. The
 * scroll-to-bar listener picks an offset from the top activity's state.
 */
package me.ele.newretail.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.GsonProvider;
import me.ele.base.utils.DpUtils;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexDataUtils;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.model.FilterSortGroup;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.newretail.activitys.ChannelActivity;
import me.ele.newretail.utils.DpConverter;
import me.ele.newretail.tag.ShopFilterInfo;
import me.ele.newretail.mo.filter.FilterGroup;
import me.ele.newretail.mo.filter.FilterOption;
import me.ele.newretail.mo.filter.FilterType;
import me.ele.newretail.vp.ChannelMagexPage;
import me.ele.star.homepage.model.ShopFilterModel;

public class NewretailSortFilterViewV2 extends NewretailSortFilterView implements MagexCell {

    /**
     * Set in cellInited and null before it, which is why the attach and detach code checks it.
     */
    public DataCenter mDataCenter;

    /**
     * Holds the last parameter built successfully; the next bind starts from it and the clear
     * event resets it.
     */
    public FilterParameter mFilterParameter;
    /**
     * Overwritten on every bind by buildFilterParameter, even when that call later returns null;
     * checkFilterShopEnable reads it.
     */
    public List<FilterGroup> filterInfoItemList;
    public JSONObject sourceData;

    /**
     * Closing a popup turns dragging back on, and opening one (below) turns it off.
     */
    public SortFilterBar.PopupDismissListener mOnPopupDismissListener = new SortFilterBar.PopupDismissListener() {
        @Override
        public void onPopupDismiss() {
            disableCanDrag(false);
        }
    };
    public SortFilterBar.PopupShowListener mPopupShowListener = new SortFilterBar.PopupShowListener() {
        @Override
        public void onPopupShow() {
            disableCanDrag(true);
        }
    };

    public NewretailSortFilterViewV2(Context context) {
        this(context, null);
    }

    public NewretailSortFilterViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewretailSortFilterViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before postBindView, which uses mMagexEngine without a null check; it also installs
     * the scroll-to-bar listener.
     */
    @Override
    public void cellInited(JSONObject jsonObject, MagexPage page) {
        this.magexPage = page;
        //noinspection ConstantConditions
        mDataCenter = magexPage.getDataCenter();
        //noinspection ConstantConditions
        mMagexEngine = magexPage.getEngine();
        setOnScrollToSortFilterListener(onScrollToSortFilterListener);
    }

    @Override
    public void postUnBindView(JSONObject jsonObject) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        vFilterBar.addOnPopupDismissListener(this.mOnPopupDismissListener);
        vFilterBar.addOnPopupShowListener(mPopupShowListener);
        if (mDataCenter != null) {
            // These events come from this cell's own page DataCenter.
            mDataCenter.registerCallback("event_page_hide_filter_bar", dismissCallback);
            mDataCenter.registerCallback("event_clear_filter", clearFilterCallback);
        }
        // The parent is looked up through the engine each time and is null when there is none.
        DataCenter parentDataCenter = parentDataCenter();
        if (parentDataCenter != null) {
            parentDataCenter.registerCallback("event_page_disappear", dismissCallback);
            parentDataCenter.registerCallback("event_page_data_start", dismissCallback);
        }
    }

    private DataCenter parentDataCenter(){
        return MagexDataUtils.DataCenterFinder.findParent(mMagexEngine);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDataCenter != null) {
            mDataCenter.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
            mDataCenter.unregisterCallback("event_clear_filter", clearFilterCallback);
        }
        DataCenter parentDataCenter = parentDataCenter();
        if (parentDataCenter != null) {
            parentDataCenter.unregisterCallback("event_page_hide_filter_bar", dismissCallback);
            parentDataCenter.unregisterCallback("event_page_disappear", dismissCallback);
            parentDataCenter.unregisterCallback("event_page_data_start", dismissCallback);
        }
    }

    @Override
    public void postBindView(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Page parameters carry colours without a leading '#': "FF5500" becomes "#FF5500", and an
        // empty or missing value becomes null.
        String channelThemeColor = (String) mMagexEngine.getPageParams().get("channel_theme_color");
        String channelSelectedColor = (String) mMagexEngine.getPageParams().get("channel_selected_color");
        vFilterBar.setSelectedColor(
                TextUtils.isEmpty(channelThemeColor) ? null : String.format("#%s", channelThemeColor),
                TextUtils.isEmpty(channelSelectedColor) ? null : String.format("#%s", channelSelectedColor)
        );

        this.sourceData = jsonObject;

        // The build starts from the previous parameter, so earlier choices carry over; null means
        // no items, an empty list or a parse failure, and the cell is then hidden.
        FilterParameter localFilterParameter = buildFilterParameter(this.mFilterParameter, this.sourceData);
        if (localFilterParameter == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // The folded shop sort appears only when a shop filter exists and the first SHOP_CAT group
        // has options.
        if (localFilterParameter.getShopFilter() != null && checkFilterShopEnable(this.filterInfoItemList)) {
            vFilterBar.setShopFoldedSortVisibility(true);
            vFilterBar.setHorizontalSortsLeftMargin(DpConverter.dp2px(getContext(), 1.0F));
        } else {
            vFilterBar.setShopFoldedSortVisibility(false);
        }

        if ((magexPage instanceof ChannelMagexPage)) {
            ChannelMagexPage page = (ChannelMagexPage) magexPage;
            // Extras kept by a ChannelMagexPage are merged into the new parameter.
            localFilterParameter.getExtras().update(page.getFilterExtras());
        }

        if (localFilterParameter.getShopFilter() != null){
            updateRapidFilters(localFilterParameter.getShopFilter().getRapidFilters());
        }

        // The parameter is stored only after a successful build, so a failed bind leaves the
        // previous one in place.
        this.mFilterParameter = localFilterParameter;
        setFilterParameter(localFilterParameter, this.filterInfoItemList);
        // buildShopFilterModel also hands the model to a ChannelMagexPage as a side effect.
        setOriginModel(buildShopFilterModel(sourceData));

    }

    /**
     * Returns null when "items" is missing, parses to an empty list, or when any exception is
     * thrown, in which case it is logged; the fastjson array is re-read through Gson into
     * FilterGroup objects.
     */
    private FilterParameter buildFilterParameter(FilterParameter parameterCopy, JSONObject jsonObject) {
        FilterParameter localFilterParameter;
        if (parameterCopy != null) {
            parameterCopy.copyFrom(parameterCopy);
            localFilterParameter = new FilterParameter(parameterCopy);
        } else {
            localFilterParameter = new FilterParameter();
        }
        JSONArray items;
        try {
            items = jsonObject.getJSONArray("items");
            if (items == null) {
                return null;
            }
            this.filterInfoItemList = GsonProvider.getGson().fromJson(items.toString(), new TypeToken<List<FilterGroup>>(){}.getType());
            if (CollectionUtils.isEmpty(this.filterInfoItemList)) {
                return null;
            }
            FilterSortGroup filterSortGroup = new FilterSortGroup();
            // Each group of a known type writes its own list, so a later group of the same type
            // replaces an earlier one in the sort group.
            for(FilterGroup group : this.filterInfoItemList){
                buildSortFilter(filterSortGroup, group);
            }
            localFilterParameter.setSortGroup(filterSortGroup);

            // shopFilterInfo is optional; without it the shop filter stays as copied from the
            // previous parameter.
            JSONObject shopfilterInfoJson = jsonObject.getJSONObject("shopFilterInfo");
            if (shopfilterInfoJson != null) {
                ShopFilterInfo shopfilterInfo = shopfilterInfoJson.toJavaObject(ShopFilterInfo.class);
                localFilterParameter.setShopFilter(shopfilterInfo.getShopFilter());
            }
            return localFilterParameter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void buildSortFilter(FilterSortGroup filterSortGroup, FilterGroup filterInfo){
        // Groups with an unknown type or no options add nothing, and types other than SORT, FILTER
        // and MENU_TAG fall to default.
        FilterType filterType = FilterType.forType(filterInfo.getType());
        if (filterType == null || CollectionUtils.isEmpty(filterInfo.getOptions())){
            return;
        }
        // A fresh list is made for each group, so the lists handed to the sort group are never
        // shared.
        ArrayList<FilterSortGroup.FilterSortItem> sortItemList = new ArrayList<>();
        switch (filterType){
            case SORT:
                sortItemList.clear();
                buildFilterItems(filterInfo, sortItemList);
                filterSortGroup.setSorts(sortItemList);
                break;
            case FILTER:
                sortItemList.clear();
                buildFilterItems(filterInfo, sortItemList);
                filterSortGroup.setFilters(sortItemList);
                break;
            case MENU_TAG:
                sortItemList.clear();
                buildFilterItems(filterInfo, sortItemList);
                filterSortGroup.setMenuTags(sortItemList);
                break;
            default:
                break;
        }
    }

    private void buildFilterItems(FilterGroup filterGroup, ArrayList<FilterSortGroup.FilterSortItem> filterSortItemList){
        // One sort item is made per option, in the order the options appear.
        for (FilterOption filterItem : filterGroup.getOptions()) {
            FilterSortGroup.FilterSortItem filterSortItem = new FilterSortGroup.FilterSortItem();
            filterSortItem.setName(filterItem.getName());
            filterSortItem.setCode(filterItem.getCode());
            filterSortItem.setId(filterItem.getId());
            filterSortItem.setValue(filterItem.getValue());
            filterSortItem.setValue(filterItem.getDefaultValue());
            filterSortItemList.add(filterSortItem);
        }
    }

    /**
     * The jsonObject is non-null here because postBindView returns early on null; the method
     * returns null when the cell has no shopFilterInfo.
     */
    private ShopFilterModel buildShopFilterModel(JSONObject jsonObject){
        JSONObject shopfilterInfoJson = jsonObject.getJSONObject("shopFilterInfo");
        ShopFilterModel filterModel = null;
        if (shopfilterInfoJson == null) {
            return null;
        }
        ShopFilterInfo shopfilterInfo = shopfilterInfoJson.toJavaObject(ShopFilterInfo.class);
        filterModel = shopfilterInfo.getShopFilterModel();
        if (magexPage instanceof ChannelMagexPage) {
            ((ChannelMagexPage)magexPage).setShopFilterModel(filterModel);
        }
        return filterModel;
    }

    // Only the first shop-category group decides whether the shop filter is shown.
    private boolean checkFilterShopEnable(List<FilterGroup> filterInfoItemList) {
        // Stays false when no SHOP_CAT group exists.
        boolean canEnable = false;
        for(FilterGroup group : filterInfoItemList) {
            if (FilterType.forType(group.getType()) == FilterType.SHOP_CAT){
                canEnable = (!CollectionUtils.isEmpty(group.getOptions()));
                break;
            }
        }
        return canEnable;
    }

    /**
     * Shared by the hide, disappear and data-start events on both data centers; it closes any open
     * popup.
     */
    public MessageCallback dismissCallback = new MessageCallback() {
        @Override
        public Object onCalled(String s, Object o) {
            NewretailSortFilterViewV2.this.dismissPopupWindow(true);
            return null;
        }
    };

    /**
     * Resets the stored parameter, if there is one, and unchecks the rapid filters.
     */
    public MessageCallback clearFilterCallback = new MessageCallback() {
        @Override
        public Object onCalled(String s, Object o) {
            if (mFilterParameter != null){
                mFilterParameter.reset();
            }
            NewretailSortFilterViewV2.this.clearRapidFilterChecked();
            return null;
        }
    };

    /**
     * With a parent engine, the request is forwarded as a message. Otherwise, a ChannelActivity
     * without a visible tab layout gets 0, one with an unpinned toolbar gets its app-bar offset,
     * and one with a pinned toolbar gets 34dp (about 102 px at density 3). Any other activity gets
     * 26dp.
     */
    public SortFilterBar.ScrollToSortFilterListener onScrollToSortFilterListener = new SortFilterBar.ScrollToSortFilterListener() {
        @Override
        public void onScrollToSortFilter() {
            if (mMagexEngine.getParentEngine() != null){
                mMagexEngine.getParentEngine().getDataCenter().sendMessage("scroll_to_position", null);
            }else{
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity instanceof ChannelActivity) {
                    if (!((ChannelActivity) activity).isTabLayoutVisible()) {
                        mDataCenter.putInt("scroll_to_position", 0, false);
                    } else {
                        if (!((ChannelActivity) activity).isToolbarPinned()) {
                            try {
                                mDataCenter.putInt("scroll_to_position", ((ChannelActivity) activity).getAppBarOffset(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mDataCenter.putInt("scroll_to_position", DpUtils.dp2px(34.0F), false);
                        }
                    }
                } else {
                    mDataCenter.putInt("scroll_to_position", DpUtils.dp2px(26.0F), false);
                }
            }
        }
    };

    /**
     * b is true while a popup is open, so the flags sent are inverted; nothing happens unless both
     * this engine and a parent engine exist.
     */
    private void disableCanDrag(boolean b) {
        if (mMagexEngine != null){
            MagexEngine engine = mMagexEngine.getParentEngine();
            if (engine != null){
                engine.getDataCenter().sendMessage("event_can_drag_tabbar", !b);
                mMagexEngine.setCanDrag(!b);
            }
        }
    }

}

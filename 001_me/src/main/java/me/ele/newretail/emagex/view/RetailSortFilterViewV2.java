/*
 * Builds a retail sort and filter bar from a page's JSON data and keeps it tied to the hosting
 * page context. postBindView parses the "items" array into FilterGroup objects and maps the SORT,
 * MENU_TAG and FILTER groups into the inside, outside and rapid lists of a SortFilterGroup. It
 * wraps that group in a FilterParameter derived from the previous bind, and hides the view when
 * parsing yields nothing. The context stored by setLMagexContext supplies colours, the bizKey that
 * picks a channel, the parent whose dragging is paused while a popup shows, and a lifecycle that
 * dismisses popups on pause and unregisters from the event bus on destroy. setLMagexContext must
 * therefore run before postBindView, which reads the context without a null check.
 */
package me.ele.newretail.emagex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.host.MagexHost;
import me.ele.android.lmagex.host.MagexHostWrapper;
import me.ele.base.EventBus2;
import me.ele.base.JsonConverter;
import me.ele.base.utils.CollectionUtils;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.filterbar.filter.model.SortFilterGroup;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.newretail.emagex.ClearFilterParamsEvent;
import me.ele.newretail.emagex.lifecycle.EMagexBaseLifeCycle;
import me.ele.newretail.model.ShopFilterInfo;
import me.ele.newretail.model.filter.FilterGroup;
import me.ele.newretail.model.filter.FilterGroupType;
import me.ele.newretail.model.filter.FilterOption;
import me.ele.newretail.utils.ColorUtils;
import me.ele.newretail.utils.DisplayUtils;
import me.ele.star.homepage.model.ShopFilterModel;

/**
 * 新零售的筛选栏。
 */

public class RetailSortFilterViewV2 extends RetailSortFilterView implements LifecycleObserver {
    /**
     * Group list from the latest parse. Each buildFilterParameter call overwrites it, even when
     * that call then returns null, and postBindView reads it afterwards for the shop check and
     * setFilterParameter.
     */
    private List<FilterGroup> filterInfoItemMoList;
    /**
     * Parameter from the last successful bind. The next bind builds its parameter from this one,
     * and ClearFilterParamsEvent clears it.
     */
    private FilterParameter mFilterParameter;
    /**
     * Attached to each new FilterParameter's observable during postBindView, so it must be set
     * before binding to take effect.
     */
    private FilterParameter.FilterChangeListener filterChangedListener;
    private PageContext2 lMagexContext;

    public RetailSortFilterViewV2(Context context) {
        this(context, null);
    }

    public RetailSortFilterViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailSortFilterViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The matching unregister is in onDestroy, which fires only through the lifecycle observed
        // in setLMagexContext.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //构建筛选逻辑
    public void postBindView(PageContext2 magexContext, JSONObject data) {
        // Null data changes nothing: the visibility stays as it was and no listeners are added.
        if (data == null) {
            return;
        }

        // 初始化 Listener
        initListener();

        // 初始化选中颜色
        String themeColor = (String) lMagexContext.getParam("theme_color");
        String selectedColor = (String) lMagexContext.getParam("selected_color");
        vFilterBar.setSelectedColor(ColorUtils.parseColor(themeColor), ColorUtils.parseColor(selectedColor));
        // 开始构建筛选逻辑对象
        FilterParameter filterParameter = buildFilterParameter(mFilterParameter, data);
        // A null result means "items" was absent or empty, or parsing threw, so the whole bar is
        // hidden.
        if (filterParameter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // The folded shop sort shows only when a sort group exists and the first SHOP_CAT group
        // has at least one item.
        if (filterParameter.getSortFilterGroup() != null && checkFilterShopEnable(filterInfoItemMoList)) {
            vFilterBar.setShopFoldedSortVisibility(true);
            vFilterBar.setHorizontalSortsLeftMargin(DisplayUtils.dp2px(getContext(), 1.0F));
        } else {
            vFilterBar.setShopFoldedSortVisibility(false);
        }

        if (filterChangedListener != null) {
            filterParameter.getFilterChangeObservable().addFilterChangeListener(filterChangedListener);
        }

        // 更新快速过滤筛选
        if (filterParameter.getSortFilterGroup() != null) {
            updateRapidFilters(filterParameter.getSortFilterGroup().getRapidFilters());
        }

        // Stored before setFilterParameter so that the next bind derives its parameter from this
        // one.
        this.mFilterParameter = filterParameter;

        setFilterParameter(magexContext, filterParameter, filterInfoItemMoList);
        // "shopFilterInfo" is read again here to build the model. When that key is absent, null is
        // passed to setOriginModel.
        ShopFilterModel shopFilterModel = buildShopFilterModel(data);
        setOriginModel(shopFilterModel);
    }

    /**
     * 构建筛选参数对象
     *
     * @param oldFilterParameter 旧的筛选逻辑对象
     * @param rootJSONObject     整个 json 对象
     * @return 新的筛选逻辑
     */
    private FilterParameter buildFilterParameter(FilterParameter oldFilterParameter, JSONObject rootJSONObject) {
        if (oldFilterParameter != null) {
            oldFilterParameter.syncWith(oldFilterParameter);
        }

        // With no previous parameter a blank one is made. Otherwise the copy constructor starts
        // from the old one's state before the new sort group replaces its group.
        FilterParameter filterParameter = oldFilterParameter == null
                ? new FilterParameter() : new FilterParameter(oldFilterParameter);

        try {
            JSONArray filterGroupsArray = rootJSONObject.getJSONArray("items");
            if (filterGroupsArray != null) {
                // The TypeToken keeps the generic List<FilterGroup> type for Gson, which erasure
                // would otherwise lose.
                filterInfoItemMoList = JsonConverter.getGson().fromJson(filterGroupsArray.toString(), new TypeToken<List<FilterGroup>>() {
                }.getType());
                if (CollectionUtils.isEmpty(filterInfoItemMoList)) {
                    return null;
                }

                // A fresh group is built on every bind. Each FilterGroup calls at most one setter
                // on it, so with two SORT groups the second one's list is the last set.
                SortFilterGroup mSortFilterGroup = new SortFilterGroup();
                for (FilterGroup filterInfo : filterInfoItemMoList) {
                    buildSortFilter(mSortFilterGroup, filterInfo);
                }
                filterParameter.setSortFilterGroup(mSortFilterGroup);
                // Shop filter params are optional and set only when "shopFilterInfo" is present.
                JSONObject shopFilterParam = rootJSONObject.getJSONObject("shopFilterInfo");
                if (shopFilterParam != null) {
                    ShopFilterInfo shopFilterInfo = shopFilterParam.toJavaObject(ShopFilterInfo.class);
                    filterParameter.setShopFilterParams(shopFilterInfo.getShopFilterParams());
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filterParameter;
    }

    private void buildSortFilter(SortFilterGroup sortFilterGroup, FilterGroup filterInfo) {
        // Types that forType does not recognise, and groups with no items, add nothing.
        FilterGroupType filterGroupType = FilterGroupType.forType(filterInfo.getType());
        if (filterGroupType == null) {
            return;
        }
        if (CollectionUtils.isEmpty(filterInfo.getItems())) {
            return;
        }
        // SHOP_CAT and any other type fall to default, so they never reach the bar's lists here;
        // SHOP_CAT is only checked in checkFilterShopEnable.
        ArrayList<SortFilterGroup.SortFilterItem> sortFilterItems = new ArrayList<>();
        switch (filterGroupType) {
            case SORT:
                sortFilterItems.clear();
                buildFilterItems(filterInfo, sortFilterItems);
                sortFilterGroup.setInsideSortFilters(sortFilterItems);
                break;
            case MENU_TAG:
                sortFilterItems.clear();
                buildFilterItems(filterInfo, sortFilterItems);
                sortFilterGroup.setOutsideSortFilters(sortFilterItems);
                break;
            case FILTER:
                sortFilterItems.clear();
                buildFilterItems(filterInfo, sortFilterItems);
                sortFilterGroup.setRapidFilters(sortFilterItems);
                break;
            default:
                break;
        }
    }

    private void buildFilterItems(FilterGroup filterInfo, ArrayList<SortFilterGroup.SortFilterItem> sortFilterItems) {
        // Ids are positions within one group and restart at 0 for each group, so three options get
        // ids 0, 1 and 2.
        int i = 0;
        for (FilterOption filterOption : filterInfo.getItems()) {
            SortFilterGroup.SortFilterItem sortFilterItem = new SortFilterGroup.SortFilterItem();
            sortFilterItem.setName(filterOption.getName());
            sortFilterItem.setKey(filterOption.getKey());
            sortFilterItem.setKeyValue(filterOption.getKeyValue());
            sortFilterItem.setImageHash(filterOption.getImageHash());
            sortFilterItem.setDesc(filterOption.getDesc());
            sortFilterItem.setId(i);
            sortFilterItems.add(sortFilterItem);
            i++;
        }
    }

    private ShopFilterModel buildShopFilterModel(JSONObject rootJSONObject) {
        JSONObject shopFilterParam = rootJSONObject.getJSONObject("shopFilterInfo");
        if (shopFilterParam == null) {
            return null;
        }
        // Deserialises into ShopFilterInfo and then converts it to the model type the parent view
        // expects.
        ShopFilterModel shopFilterModel = shopFilterParam.toJavaObject(ShopFilterInfo.class).toShopFilterModel();
        return shopFilterModel;
    }

    /**
     * 构建门店数据之后检查门店过滤是否可用
     *
     * @param filterInfoItemMoList 门店过滤等数据
     * @return 门店过滤数据是否存在
     */
    private boolean checkFilterShopEnable(List<FilterGroup> filterInfoItemMoList) {
        // Only the first SHOP_CAT group decides the result. For example, [SORT, SHOP_CAT with no
        // items, SHOP_CAT with 2 items] gives false, and a list with no SHOP_CAT also gives false.
        for (FilterGroup filterInfo : filterInfoItemMoList) {
            //找到门店分类，判断是否有数据
            if (FilterGroupType.forType(filterInfo.getType()) == FilterGroupType.SHOP_CAT) {
                return !CollectionUtils.isEmpty(filterInfo.getItems());
            }
        }
        return false;
    }

    public void setFilterChangedListener(FilterParameter.FilterChangeListener changedListener) {
        this.filterChangedListener = changedListener;
    }

    public void setLMagexContext(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
        // Registering as an observer is what makes onPause and onDestroy run. With a null
        // lifecycle neither fires.
        if (lMagexContext.getLifecycle() != null) {
            lMagexContext.getLifecycle().addObserver(this);
        }
        // The context is stored first. getPageSpmName returns an empty string while the context is
        // null.
        super.setPageSpmName();
    }

    private void initListener() {
        vFilterBar.addOnPopupDismissListener(new SortFilterBar.OnPopupDismissListener() {
            @Override
            public void onPopupDismiss() {
                disableCanDrag(false);
            }
        });
        vFilterBar.addOnPopupShowListener(new SortFilterBar.OnPopupShowListener() {
            @Override
            public void onPopupShow() {
                // Dragging is turned off 500 ms after the popup shows, posted on the main looper.
                // Dismissal re-enables it at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disableCanDrag(true);
                    }
                }, 500);
            }
        });
        // A request to scroll to the sort bar becomes a scroll to the channel's tab component.
        setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
            @Override
            public void onScrollToSortFilter() {
                onScrollToTop();
            }
        });
    }

    // 弹窗显示时禁止父容器拖动，消失时恢复
    private void disableCanDrag(boolean isDisable) {
        // This is a no-op without a context or a parent context. Otherwise the flag is inverted,
        // so true means the parent may not drag.
        if (lMagexContext == null) {
            return;
        }
        PageContext2 parentContext = lMagexContext.getParentContext();
        if (parentContext == null) {
            return;
        }
        parentContext.setCanDrag(!isDisable);
    }

    private void onScrollToTop() {
        // The channel picks the component id, for example "fresh" scrolls to "retail_fruit_tab".
        // An empty or unmatched channel hits no case, so nothing scrolls.
        switch (getChannel()) {
            case "flower": {
                lMagexContext.scrollToComponent("retail_flower_tab");
                break;
            }
            case "fresh": {
                lMagexContext.scrollToComponent("retail_fruit_tab");
                break;
            }
            case "kitchen": {
                lMagexContext.scrollToComponent("retail_vegetables_tab");
                break;
            }
            case "supermarket": {
                lMagexContext.scrollToComponent("retail_supermarket_tab");
                break;
            }
            case "health": {
                lMagexContext.scrollToComponent("retail_med_tab");
                break;
            }
            case "kingkongPageIn": {
                lMagexContext.scrollToComponent("retail_kingkong_pagin_tab");
                break;
            }
        }
    }

    @Override
    public String getChannel() {
        // Matching is exact and case-sensitive. A null context, an empty bizKey or an unmatched
        // key yields "".
        if ((lMagexContext != null) && !TextUtils.isEmpty(lMagexContext.getBizKey())) {
            String bizKey = lMagexContext.getBizKey();
            switch (bizKey) {
                case "ELEME_RETAIL_FLOWER_WHOLE": {
                    return "flower";
                }
                case "ELEME_RETAIL_FRUITS_WHOLE": {
                    return "fresh";
                }
                case "ELEME_RETAIL_VEGETABLE_WHOLE": {
                    return "kitchen";
                }
                case "ELEME_RETAIL_SUPERMARKET_WHOLE": {
                    return "supermarket";
                }
                case "ELEME_RETAIL_MEDICINE_WHOLE": {
                    return "health";
                }
                case "eleme_retail_kingkong_pagein_container": {
                    return "kingkongPageIn";
                }
            }
        }

        return "";
    }

    @Override
    protected String getPageSpmName() {
        String pageSpmName = "";
        // A name is found only when the host is a MagexHostWrapper whose inner host is an
        // EMagexBaseLifeCycle. Every other host gives "".
        if (lMagexContext!=null && lMagexContext.getHost() instanceof MagexHostWrapper){
            MagexHost magexHost = ((MagexHostWrapper) lMagexContext.getHost()).getInnerHost();
            if(magexHost instanceof EMagexBaseLifeCycle){
                pageSpmName = ((EMagexBaseLifeCycle) magexHost).getPageSpmNameValue();
            }
        }
        return pageSpmName;
    }

    public void onEvent(ClearFilterParamsEvent event) {
        if (mFilterParameter != null) {
            // Clears the stored parameter's selections, then resets the rapid filters. With no
            // bind yet, only the rapid filters are reset.
            mFilterParameter.clearAll();
        }
        clearRapidBuilder();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Closes any open filter popup when the page pauses.
        dismissPopupWindow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus2.getInstance().unregister(this);
    }
}

/*
 * Single-line retail sort/filter bar built on RetailSortFilterViewOneLine. postBindView turns a
 * JSON item into FilterParams: buildFilterParameter parses "items" with Gson into FilterListModel
 * entries, buildSortFilter routes each by ContentType into one of four FilterConfig lists, and
 * buildFilterItems converts the entries. The params built are kept in mFilterParameter and seed
 * the next bind, while the parsed list is kept and handed to setFilterParameter.
 * setFilterChangedListener must run before postBindView for its listener to be attached. onEvent
 * clears the kept params when a ClearFilterParamsEvent arrives.
 */
package me.ele.newretail.emagex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.LifecycleWrapper;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.filterbar.filter.view.SortFilterBar;
import me.ele.newretail.filter.model.ContentType;
import me.ele.newretail.filter.model.FilterContent;
import me.ele.newretail.filter.model.FilterListModel;
import me.ele.newretail.model.ShopQuery;
import me.ele.newretail.emagex.ClearFilterParamsEvent;
import me.ele.newretail.emagex.lifecycle.EMagexBaseLifeCycle;
import me.ele.newretail.utils.CacheMeta;
import me.ele.service.shopping.model.ShopFilter;

/**
 * 零售过滤组件-单行
 */
public class RetailRetailSortFilterViewV3 extends RetailSortFilterViewOneLine {
    private static transient IpChange $ipChange;

    /**
     * Added to the controller of each new FilterParams in postBindView; if set after a bind, it is
     * attached only on the next bind.
     */
    private FilterParams.OptionFilterListener filterChangedListener;
    /**
     * Last params that built well; null until the first such bind, and left as it was when a later
     * bind fails and hides the view.
     */
    private FilterParams mFilterParameter;
    /**
     * Replaced on every parse, even when the build then fails because the list is empty or an
     * exception is thrown later.
     */
    private List<FilterListModel> filterInfoItemMoList;

    public RetailRetailSortFilterViewV3(Context context) {
        this(context, null);
    }

    public RetailRetailSortFilterViewV3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailRetailSortFilterViewV3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null item does nothing. The order is: listener, cache registration, build, visibility,
     * listener attach, pushing the lists, storing, and finally the original shop filter.
     */
    public void postBindView(PageContext2 pageContext2, JSONObject item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8365")) {
            ipChange.ipc$dispatch("8365", new Object[]{this, pageContext2, item});
        } else if (item != null) {
            initListener();
            // lMagexContext and getChannel come from the superclass; registration happens before
            // the build, so it runs even when the bar ends up hidden.
            CacheMeta.getInstance().register(getChannel(), this.lMagexContext);
            FilterParams filterParameters = buildFilterParameter(this.mFilterParameter, item);
            // Null means no usable data: a missing or empty "items" array, or an exception while
            // parsing.
            if (filterParameters == null) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            if (this.filterChangedListener != null) {
                filterParameters.getFilterController().addGroupListener(this.filterChangedListener);
            }
            // Rapid filters also get the params; the inside-sort and channel lists are pushed
            // alone, and the outside-sort list is not pushed here.
            if (filterParameters.getSortFilterModel() != null) {
                updateRapidFilters(filterParameters.getSortFilterModel().getRapidFilters(), filterParameters);
                updateSortFilters(filterParameters.getSortFilterModel().getInsideSortFilters());
                updateChannelSortFilters(filterParameters.getSortFilterModel().getNrChannelFilters());
            }
            // Stored before setFilterParameter, so the next bind and onEvent both work on these
            // params.
            this.mFilterParameter = filterParameters;
            setFilterParameter(pageContext2, this.mFilterParameter, this.filterInfoItemMoList);
            // May be null when the item has no "shopFilterInfo".
            setOriginModel(buildShopFilterModel(item));
        }
    }

    /**
     * Returns null when "shopFilterInfo" is absent; otherwise it maps that object to ShopQuery and
     * converts it to a ShopFilter.
     */
    private ShopFilter buildShopFilterModel(JSONObject item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8327")) {
            return (ShopFilter) ipChange.ipc$dispatch("8327", new Object[]{this, item});
        }
        JSONObject shopFilterInfo = item.getJSONObject("shopFilterInfo");
        if (shopFilterInfo == null) {
            return null;
        }
        return shopFilterInfo.toJavaObject(ShopQuery.class).toShopFilter();
    }

    /**
     * With earlier params, it calls gatherInto on them (into themselves) and copies them, so the
     * result starts from the earlier state; without them it starts blank. It returns null on
     * missing "items", an empty list or any exception.
     */
    private FilterParams buildFilterParameter(FilterParams filterParameters, JSONObject filterBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8320")) {
            return (FilterParams) ipChange.ipc$dispatch("8320", new Object[]{this, filterParameters, filterBar});
        }
        FilterParams p;
        if (filterParameters != null) {
            filterParameters.gatherInto(filterParameters);
            p = new FilterParams(filterParameters);
        } else {
            p = new FilterParams();
        }
        try {
            JSONArray items = filterBar.getJSONArray("items");
            if (items == null) {
                return null;
            }
            // The array goes through its JSON string into Gson; the TypeToken supplies the generic
            // List<FilterListModel> type that a plain class cannot express.
            this.filterInfoItemMoList = (List) GsonProvider.getGson().fromJson(items.toString(), new TypeToken<List<FilterListModel>>() {
            }.getType());
            if (CollectionUtils2.isCollectionEmpty(this.filterInfoItemMoList)) {
                return null;
            }
            FilterConfig config = new FilterConfig();
            for (FilterListModel item : this.filterInfoItemMoList) {
                buildSortFilter(config, item);
            }
            p.setSortFilterModel(config);
            JSONObject shopFilterInfo = filterBar.getJSONObject("shopFilterInfo");
            if (shopFilterInfo != null) {
                // Category ids are taken from the shop query's category names; when
                // "shopFilterInfo" is missing they stay as the base params had them.
                p.setRestaurantCategoryIds(shopFilterInfo.toJavaObject(ShopQuery.class).getShopCategoryNames());
            }
            return p;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Skips a model whose type ContentType.forType does not recognise (null) or whose filter list
     * is empty. Otherwise it maps SORT to inside sort, MENU_TAG to outside sort, FILTER to rapid
     * and SHOP_CAT_VTY to channel filters; any other type is ignored.
     */
    private void buildSortFilter(FilterConfig config, FilterListModel item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8333")) {
            ipChange.ipc$dispatch("8333", new Object[]{this, config, item});
            return;
        }
        ContentType type = ContentType.forType(item.getType());
        if (type != null && !CollectionUtils2.isCollectionEmpty(item.getFilterList())) {
            ArrayList<FilterConfig.FilterItem> filterList = new ArrayList<>();
            switch (type) {
                case SORT:
                    filterList.clear();
                    buildFilterItems(item, filterList);
                    config.setInsideSortFilters(filterList);
                    return;
                case MENU_TAG:
                    filterList.clear();
                    buildFilterItems(item, filterList);
                    config.setOutsideSortFilters(filterList);
                    return;
                case FILTER:
                    filterList.clear();
                    buildFilterItems(item, filterList);
                    config.setRapidFilters(filterList);
                    return;
                case SHOP_CAT_VTY:
                    filterList.clear();
                    buildFilterItems(item, filterList);
                    config.setNrChannelFilters(filterList);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Copies each FilterContent into a FilterItem: text to name, type to key, key to keyValue, and
     * the before/after image URLs to the unselected/selected images. Ids follow list position, so
     * three entries get ids 0, 1 and 2.
     */
    private void buildFilterItems(FilterListModel item, ArrayList<FilterConfig.FilterItem> filterList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8313")) {
            ipChange.ipc$dispatch("8313", new Object[]{this, item, filterList});
            return;
        }
        int id = 0;
        List<FilterContent> items = item.getFilterList();
        for (FilterContent k : items) {
            FilterConfig.FilterItem filterItem = new FilterConfig.FilterItem();
            filterItem.setName(k.getText());
            filterItem.setKey(k.getType());
            filterItem.setKeyValue(k.getKey());
            filterItem.setImageHash(k.getImage());
            filterItem.setDesc(k.isDesc());
            filterItem.setSelectedImageUrl(k.getImageUrlAfter());
            filterItem.setUnSelectedImageUrl(k.getImageUrlBefore());
            // The current id is assigned and then advanced, so numbering starts at 0 for each
            // list.
            int id2 = id + 1;
            filterItem.setId(id);
            filterList.add(filterItem);
            id = id2;
        }
    }

    /**
     * Installed on every bind; when the bar asks to scroll to its sort filter, it forwards to
     * onScrollToTop.
     */
    private void initListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8349")) {
            ipChange.ipc$dispatch("8349", new Object[]{this});
        } else {
            setOnScrollToSortFilterListener(new SortFilterBar.OnScrollToSortFilterListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.filterbar.filter.view.SortFilterBar.OnScrollToSortFilterListener
                public void onScrollToSortFilter() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8394")) {
                        ipChange.ipc$dispatch("8394", new Object[]{this});
                    } else {
                        RetailRetailSortFilterViewV3.this.onScrollToTop();
                    }
                }
            });
        }
    }

    /**
     * Posted by RetailErrorView's reset button. It clears the filters of the last built params if
     * there are any, and always clears the rapid builder.
     */
    public void onEvent(ClearFilterParamsEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8360")) {
            ipChange.ipc$dispatch("8360", new Object[]{this, event});
            return;
        }
        FilterParams filterParams = this.mFilterParameter;
        if (filterParams != null) {
            filterParams.clearAllFilters();
        }
        clearRapidBuilder();
    }

    @Override // me.ele.newretail.emagex.view.RetailSortFilterViewOneLine
    protected String getPageSpmName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8339")) {
            return (String) ipChange.ipc$dispatch("8339", new Object[]{this});
        }
        if (this.lMagexContext != null) {
            PageCallback pageCallback = this.lMagexContext.getLayout();
            if (pageCallback instanceof LifecycleWrapper) {
                PageCallback secondary = ((LifecycleWrapper) pageCallback).getSecondary();
                if (secondary instanceof EMagexBaseLifeCycle) {
                    return ((EMagexBaseLifeCycle) secondary).getPageSpmNameValue();
                }
            }
        }
        return "";
    }

    /**
     * Only stored here; postBindView attaches it to the next FilterParams it builds.
     */
    public void setFilterChangedListener(FilterParams.OptionFilterListener filterChangedListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8376")) {
            ipChange.ipc$dispatch("8376", new Object[]{this, filterChangedListener2});
            return;
        }
        this.filterChangedListener = filterChangedListener2;
    }
}

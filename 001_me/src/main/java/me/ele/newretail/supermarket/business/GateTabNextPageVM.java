/*
 * View model that loads a following page of a gate tab. Setters store tab info, a filter
 * configuration and a keyword, and loadData builds a fresh request from them on every call and
 * sends it through a dispatcher. The callback classes deliver the outcome to pageResult through
 * resultOf, so only the stored fields carry over between loads.
 */
package me.ele.newretail.supermarket.business;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.Injector;
import me.ele.filterbar.filter.FilterSelection;
import me.ele.newretail.biz.api.converter.FilterParamConverter;
import me.ele.newretail.helper.ListHelper;
import me.ele.newretail.model.ChannelLayoutManager;
import me.ele.newretail.model.ShopListParameter;
import me.ele.newretail.model.TabInfo;
import me.ele.newretail.supermarket.request.GateTabRequest;
import me.ele.newretail.util.FilterUtils;

public class GateTabNextPageVM extends ViewModel implements LifecycleObserver {

    /**
     * Sent as the extraFilters param, and only when a filter configuration is present.
     */
    public static final String HOME_FILTER = "home";
    /**
     * Sent as the scene param, and only when a filter configuration is present.
     */
    public static final String SCENE_HOMEPAGE = "app:homepage";

    public final MutableLiveData<ChannelLayoutManager> pageResult = new MutableLiveData<>();
    public TabInfo requestParams;
    public ShopListParameter filterConfig;

    public RequestDispatcher requestDispatcher;
    /**
     * Kept on the view model rather than on a request, because each load builds a new request.
     */
    public String keyword;
    /**
     * Sent as extras only in the filter-configuration branch of loadData.
     */
    public static final String EXTRA_FILTERS_DEFAULT = "identification,coupon";

    public GateTabNextPageVM() {
        Injector.inject(this);
        requestDispatcher = new RequestDispatcher();
    }

    public void setFilterConfig(ShopListParameter filterConfig) {
        this.filterConfig = filterConfig;
    }

    public void setRequestParams(TabInfo requestParams) {
        this.requestParams = requestParams;
    }

    public LiveData<ChannelLayoutManager> getPageResult() {
        return pageResult;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Static accessor that the callback classes use to reach pageResult.
     */
    public static MutableLiveData<ChannelLayoutManager> resultOf(GateTabNextPageVM gateTabNextPageVM) {
        return gateTabNextPageVM.pageResult;
    }

    public void loadData() {
        // Because the request is new on every call, any field not set below is left untouched by
        // this method.
        GateTabRequest request = new GateTabRequest();
        if (requestParams != null) {
            request.setTabCode(requestParams.code)
                    .setTabTitle(requestParams.title)
                    .setTabId(requestParams.id)
                    .setBizType(requestParams.bizType);
        }

        // A null keyword leaves the keyword off the request.
        if (keyword != null) {
            request.setKeyword(keyword);
        }

        // Without a filter configuration the request carries no sort, filter params, extras,
        // extraFilters, scene or extra params, not just no filters.
        if (filterConfig != null) {
            FilterSelection filter = filterConfig.getFilterSelection();
            // Filter params are built from the selected items and the configured filter scene;
            // with no selection an empty map is sent instead.
            Map<String, Object> filters = filter != null
                    ? FilterParamConverter.toMap(FilterUtils.buildFilterParams(filter.getFilterItems(), filterConfig != null ? filterConfig.getFilterScene() : ListHelper.getDefaultFilterScene()))
                    : new HashMap<String, Object>();
            request.setSortCode(filterConfig.getSortCode())
                    .setSortOrder(filterConfig.getSortOrder())
                    .setFilterParams(filters)
                    .setExtras(EXTRA_FILTERS_DEFAULT)
                    .addParam("extraFilters", HOME_FILTER)
                    .addParam("scene", SCENE_HOMEPAGE)
                    .addParams(filterConfig.getExtraParams());
        }
        // Each load gets a new callback bound to this view model.
        requestDispatcher.send(request, new GateTabNextPageVM$1(this));
    }
}

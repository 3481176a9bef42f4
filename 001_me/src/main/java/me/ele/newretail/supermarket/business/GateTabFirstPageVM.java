/*
 * View model that loads the first page of a gate tab. Callers set tab info, a filter configuration
 * and a keyword, then call loadData, which copies them into a request and sends it through a
 * dispatcher. The callback classes write the outcome into pageResult through resultOf. The request
 * object is created once and reused, so values set by an earlier load stay on it unless a later
 * load overwrites them.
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

public class GateTabFirstPageVM extends ViewModel implements LifecycleObserver {

    /**
     * Written by the request callbacks through resultOf; UI code observes it as read-only LiveData
     * from getPageResult.
     */
    public final MutableLiveData<ChannelLayoutManager> pageResult = new MutableLiveData<>();

    public TabInfo requestParams;
    public ShopListParameter filterConfig;

    public RequestDispatcher requestDispatcher;
    public GateTabRequest request;

    /**
     * Static accessor that the callback classes use to reach pageResult.
     */
    public static MutableLiveData<ChannelLayoutManager> resultOf(GateTabFirstPageVM gateTabFirstPageVM) {
        return gateTabFirstPageVM.pageResult;
    }

    public GateTabFirstPageVM() {
        Injector.inject(this);
        requestDispatcher = new RequestDispatcher();
        request = new GateTabRequest();
        // Extras and scene are set once here and carry over to every load, because loadData never
        // resets them.
        request.setExtras("coupon");
        request.setScene("app:homepage");
    }

    public LiveData<ChannelLayoutManager> getPageResult() {
        return pageResult;
    }

    public void setRequestParams(TabInfo requestParams) {
        this.requestParams = requestParams;
    }

    public void setFilterConfig(ShopListParameter filterConfig) {
        this.filterConfig = filterConfig;
    }

    /**
     * Writes straight into the shared request, so the keyword applies to this and every later load
     * until it is replaced.
     */
    public void setKeyword(String keyword) {
        request.setKeyword(keyword);
    }

    public void loadData() {
        // Without tab info, the request keeps whatever tab fields an earlier load set, or none on
        // the first load.
        if (requestParams != null) {
            request.setTabCode(requestParams.code)
                    .setTabTitle(requestParams.title)
                    .setTabId(requestParams.id)
                    .setBizType(requestParams.bizType);
        }

        if (filterConfig != null) {
            FilterSelection filter = filterConfig.getFilterSelection();
            // With no filter selection an empty map is sent, which replaces any filter params left
            // from an earlier load.
            Map<String, Object> filters = filter != null
                    ? FilterParamConverter.toMap(FilterUtils.buildFilterParams(filter.getFilterItems(), filterConfig != null ? filterConfig.getFilterScene() : ListHelper.getDefaultFilterScene()))
                    : new HashMap<>();
            request.setSortCode(filterConfig.getSortCode())
                    .setSortOrder(filterConfig.getSortOrder())
                    .setFilterParams(filters);

        }

        // Each load gets a new callback bound to this view model.
        requestDispatcher.send(request, new GateTabFirstPageVM$1(this));
    }
}

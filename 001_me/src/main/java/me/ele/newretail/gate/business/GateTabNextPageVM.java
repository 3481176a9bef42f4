/*
 * Builds and sends next-page requests for a gate tab. The setters only store the page config,
 * filter state and keyword. loadData() copies them onto the single reused RequestBuilder and then
 * hands that builder to RequestExecutor. The filter extras (filter types, the extraFilters and
 * scene params, and the state's extra params) are applied only when a filter state is present.
 * Outcomes are published with LiveData.setValue, so the callbacks must run on the main thread.
 */
package me.ele.newretail.gate.business;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.network.NetworkRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.EventRegistry;
import me.ele.base.net.NetworkCallback;
import me.ele.component.magex.model.CenterDataResponse;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.common.biz.net.util.ParamsConverter;
import me.ele.newretail.common.biz.request.RequestExecutor;
import me.ele.newretail.gate.request.RequestBuilder;
import me.ele.newretail.helper.MagexParamHelper;
import me.ele.newretail.model.EMartTabInfo;
import me.ele.newretail.model.FilterConfig;
import me.ele.newretail.model.PageResult;
import me.ele.newretail.utils.FilterUtils;
import me.ele.performance.core.AppMethodBeat;

/**
 * Loads a gate tab page through a single reused RequestBuilder. It publishes PageResult 0 with the
 * CenterDataResponse on success and 1 with the GatewayException on failure.
 */
public class GateTabNextPageVM extends ViewModel implements LifecycleObserver {
    private static final String DEFAULT_EXTRA_FILTERS = "identification,coupon";
    private static final String PAGE_HOME = "home";
    /**
     * Sent as the "scene" param on every load that has a filter state.
     */
    private static final String SCENE_HOMEPAGE = "app:homepage";
    private static transient IpChange $ipChange;
    private FilterConfig filterState;
    /**
     * Held until loadData(). A null keyword is skipped there, so it leaves whatever keyword the
     * builder already holds.
     */
    private String keyword;
    private EMartTabInfo pageConfig;
    private final MutableLiveData<PageResult> resultLiveData = new MutableLiveData();
    private RequestExecutor requestExecutor;
    /**
     * Reused across loads. Values from an earlier load stay on it whenever the matching config is
     * null on a later load.
     */
    private RequestBuilder requestBuilder;

    static {
        AppMethodBeat.i(20604);
        ReportUtil.addClassCallTime(670535684);
        ReportUtil.addClassCallTime(1008821173);
        AppMethodBeat.o(20604);
    }

    /**
     * Unlike the first-page view model, nothing is preset on the builder here. Filter types and
     * scene are added on each load, but only inside the filter-state branch.
     */
    public GateTabNextPageVM() {
        AppMethodBeat.i(20598);
        EventRegistry.register(this);
        this.requestExecutor = new RequestExecutor();
        this.requestBuilder = new RequestBuilder();
        AppMethodBeat.o(20598);
    }

    public void setFilterState(FilterConfig filterState) {
        AppMethodBeat.i(20599);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15472")) {
            ipChange.ipc$dispatch("15472", new Object[]{this, filterState});
            AppMethodBeat.o(20599);
            return;
        }
        this.filterState = filterState;
        AppMethodBeat.o(20599);
    }

    public void setPageConfig(EMartTabInfo pageConfig) {
        AppMethodBeat.i(20600);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15475")) {
            ipChange.ipc$dispatch("15475", new Object[]{this, pageConfig});
            AppMethodBeat.o(20600);
            return;
        }
        this.pageConfig = pageConfig;
        AppMethodBeat.o(20600);
    }

    public LiveData<PageResult> getResult() {
        AppMethodBeat.i(20601);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15398")) {
            LiveData liveData = (LiveData) ipChange.ipc$dispatch("15398", new Object[]{this});
            AppMethodBeat.o(20601);
            return liveData;
        }
        LiveData liveData2 = this.resultLiveData;
        AppMethodBeat.o(20601);
        return liveData2;
    }

    public void setKeyword(String keyword) {
        AppMethodBeat.i(20602);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15468")) {
            ipChange.ipc$dispatch("15468", new Object[]{this, keyword});
            AppMethodBeat.o(20602);
            return;
        }
        this.keyword = keyword;
        AppMethodBeat.o(20602);
    }

    public void loadData() {
        AppMethodBeat.i(20603);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15402")) {
            ipChange.ipc$dispatch("15402", new Object[]{this});
            AppMethodBeat.o(20603);
            return;
        }
        // A null pageConfig skips this block. The code, name, tab id, type and extra from any
        // earlier load then stay on the reused builder.
        if (this.pageConfig != null) {
            this.requestBuilder.setCode(this.pageConfig.code).setName(this.pageConfig.name).setTabId(this.pageConfig.id).setType(this.pageConfig.type);
            this.requestBuilder.extra = this.pageConfig.extra;
        }
        // Only a non-null keyword is applied. setKeyword(null) therefore does not remove a keyword
        // that an earlier load already put on the builder.
        if (this.keyword != null) {
            this.requestBuilder.setKeyword(this.keyword);
        }
        if (this.filterState != null) {
            Map<String, Object> bizMap;
            FilterParameter filterParameter = this.filterState.getFilterParameter();
            // With no FilterParameter the request's filter params become an empty map, and the
            // base params are not sent on that load.
            if (filterParameter == null) {
                bizMap = new HashMap();
            } else {
                Map<String, Object> selectedMap = filterParameter.getSelectedParams();
                FilterConfig filterConfig = this.filterState;
                // The selected filter values are merged with the filter state's base params, and
                // the merged map is converted into the request's filter params.
                bizMap = (Map) ParamsConverter.convert(FilterUtils.merge(selectedMap, filterConfig != null ? filterConfig.getBaseParams() : MagexParamHelper.getBaseParams()));
            }
            // When filterState is set, the request carries the filter types
            // "identification,coupon", extraFilters "home" and scene "app:homepage", plus the
            // state's own extra params. Without a filter state none of these are added on that
            // load.
            this.requestBuilder.setSortKey(this.filterState.getSortKey()).setFilterKey(this.filterState.getFilterKey()).setFilterParams(bizMap).setFilterTypes("identification,coupon").addParam("extraFilters", "home").addParam("scene", SCENE_HOMEPAGE).setExtraParams(this.filterState.getExtraParams());
            // The cursor is copied from filterState on each load, so the paging position is
            // whatever the caller last stored there.
            this.requestBuilder.setCursor(this.filterState.getCursor());
        }
        // The anonymous callback holds a reference to this view model until the request completes,
        // because it writes into resultLiveData.
        this.requestExecutor.execute(this.requestBuilder, new NetworkCallback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(20597);
                ReportUtil.addClassCallTime(139699089);
                AppMethodBeat.o(20597);
            }

            @Override
            public void onSuccess(NetworkRequest networkRequest, int i, Object obj) {
                AppMethodBeat.i(20596);
                // The raw response is cast to CenterDataResponse; a different type would throw
                // ClassCastException here, before anything is published.
                deliverSuccess(networkRequest, i, (CenterDataResponse) obj);
                AppMethodBeat.o(20596);
            }

            public void deliverSuccess(NetworkRequest request, int statusCode, CenterDataResponse data) {
                AppMethodBeat.i(20594);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15496")) {
                    ipChange.ipc$dispatch("15496", new Object[]{this, request, Integer.valueOf(statusCode), data});
                    AppMethodBeat.o(20594);
                    return;
                }
                // Code 0 marks success; observers read the payload as the CenterDataResponse.
                GateTabNextPageVM.this.resultLiveData.setValue(new PageResult(0, data));
                AppMethodBeat.o(20594);
            }

            @Override
            public void onFailure(GatewayException error) {
                AppMethodBeat.i(20595);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15489")) {
                    ipChange.ipc$dispatch("15489", new Object[]{this, error});
                    AppMethodBeat.o(20595);
                    return;
                }
                // Code 1 marks failure, with the GatewayException as the payload, so observers
                // must check the code before casting the payload.
                GateTabNextPageVM.this.resultLiveData.setValue(new PageResult(1, error));
                AppMethodBeat.o(20595);
            }
        });
        AppMethodBeat.o(20603);
    }
}

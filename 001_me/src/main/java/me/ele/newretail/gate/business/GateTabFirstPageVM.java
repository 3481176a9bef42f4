/*
 * Drives the first-page load of a gate tab. Callers set the page config, filter state and keyword,
 * then call loadData(). loadData() copies what is set onto the single RequestBuilder and sends it
 * through RequestExecutor. Page config and filter state are stored in fields and applied only at
 * load time, while the keyword is written to the builder at once. Results are published with
 * LiveData.setValue, which requires the callbacks to run on the main thread.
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
 * Loads a gate tab page through a single reused RequestBuilder. Each response is published on
 * resultLiveData as a PageResult: code 0 with the CenterDataResponse on success, code 1 with the
 * GatewayException on failure.
 */
public class GateTabFirstPageVM extends ViewModel implements LifecycleObserver {
    private static transient IpChange $ipChange;
    /**
     * Read only inside loadData(). When it is null, no sort, filter or cursor values are written
     * for that load.
     */
    private FilterConfig filterState;
    private EMartTabInfo pageConfig;
    private final MutableLiveData<PageResult> resultLiveData = new MutableLiveData();
    private RequestExecutor requestExecutor;
    /**
     * One builder is reused for every load, so fields set by an earlier loadData() stay on it
     * unless a later load overwrites them.
     */
    private RequestBuilder requestBuilder;

    static {
        AppMethodBeat.i(20593);
        ReportUtil.addClassCallTime(1921605643);
        ReportUtil.addClassCallTime(1008821173);
        AppMethodBeat.o(20593);
    }

    public GateTabFirstPageVM() {
        AppMethodBeat.i(20587);
        EventRegistry.register(this);
        this.requestExecutor = new RequestExecutor();
        this.requestBuilder = new RequestBuilder();
        // Filter types and scene are set once here and loadData() never changes them, so every
        // request from this view model carries "coupon" and "app:homepage".
        this.requestBuilder.setFilterTypes("coupon");
        this.requestBuilder.setScene("app:homepage");
        AppMethodBeat.o(20587);
    }

    /**
     * Exposes the mutable holder as read-only LiveData; the same instance is returned on every
     * call, so observers can attach at any time.
     */
    public LiveData<PageResult> getResult() {
        AppMethodBeat.i(20588);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15374")) {
            LiveData liveData = (LiveData) ipChange.ipc$dispatch("15374", new Object[]{this});
            AppMethodBeat.o(20588);
            return liveData;
        }
        LiveData liveData2 = this.resultLiveData;
        AppMethodBeat.o(20588);
        return liveData2;
    }

    public void setPageConfig(EMartTabInfo pageConfig) {
        AppMethodBeat.i(20589);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15500")) {
            ipChange.ipc$dispatch("15500", new Object[]{this, pageConfig});
            AppMethodBeat.o(20589);
            return;
        }
        this.pageConfig = pageConfig;
        AppMethodBeat.o(20589);
    }

    public void setFilterState(FilterConfig filterState) {
        AppMethodBeat.i(20590);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15494")) {
            ipChange.ipc$dispatch("15494", new Object[]{this, filterState});
            AppMethodBeat.o(20590);
            return;
        }
        this.filterState = filterState;
        AppMethodBeat.o(20590);
    }

    /**
     * Unlike the page config and filter state, the keyword is not stored here. It goes straight
     * into the builder and applies to every later loadData() until it is replaced.
     */
    public void setKeyword(String keyword) {
        AppMethodBeat.i(20591);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15485")) {
            ipChange.ipc$dispatch("15485", new Object[]{this, keyword});
            AppMethodBeat.o(20591);
            return;
        }
        this.requestBuilder.setKeyword(keyword);
        AppMethodBeat.o(20591);
    }

    public void loadData() {
        AppMethodBeat.i(20592);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15383")) {
            ipChange.ipc$dispatch("15383", new Object[]{this});
            AppMethodBeat.o(20592);
            return;
        }
        // A null pageConfig skips this block. The code, name, tab id, type and extra from any
        // earlier load then stay on the reused builder.
        if (this.pageConfig != null) {
            this.requestBuilder.setCode(this.pageConfig.code).setName(this.pageConfig.name).setTabId(this.pageConfig.id).setType(this.pageConfig.type);
            this.requestBuilder.extra = this.pageConfig.extra;
        }
        if (this.filterState != null) {
            Map<String, Object> bizMap;
            FilterParameter filterParameter = this.filterState.getFilterParameter();
            // With no FilterParameter the request's filter params become an empty map, so no base
            // params are sent on that load.
            if (filterParameter == null) {
                bizMap = new HashMap();
            } else {
                Map<String, Object> selectedMap = filterParameter.getSelectedParams();
                FilterConfig filterConfig = this.filterState;
                // The selected filter values are merged with the filter state's base params, and
                // the merged map is converted into the request's filter params.
                bizMap = (Map) ParamsConverter.convert(FilterUtils.merge(selectedMap, filterConfig != null ? filterConfig.getBaseParams() : MagexParamHelper.getBaseParams()));
            }
            this.requestBuilder.setSortKey(this.filterState.getSortKey()).setFilterKey(this.filterState.getFilterKey()).setFilterParams(bizMap);
            // The cursor is copied from filterState on each load, so the paging position is
            // whatever the caller last stored there.
            this.requestBuilder.setCursor(this.filterState.getCursor());
        }
        // The anonymous callback holds a reference to this view model until the request completes,
        // because it writes into resultLiveData.
        this.requestExecutor.execute(this.requestBuilder, new NetworkCallback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(20586);
                ReportUtil.addClassCallTime(-172913192);
                AppMethodBeat.o(20586);
            }

            @Override
            public void onSuccess(NetworkRequest networkRequest, int i, Object obj) {
                AppMethodBeat.i(20585);
                // The raw response is cast to CenterDataResponse; a different type would throw
                // ClassCastException here, before anything is published.
                deliverSuccess(networkRequest, i, (CenterDataResponse) obj);
                AppMethodBeat.o(20585);
            }

            public void deliverSuccess(NetworkRequest request, int statusCode, CenterDataResponse data) {
                AppMethodBeat.i(20583);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15522")) {
                    ipChange.ipc$dispatch("15522", new Object[]{this, request, Integer.valueOf(statusCode), data});
                    AppMethodBeat.o(20583);
                    return;
                }
                // Code 0 marks success; observers read the payload as the CenterDataResponse.
                GateTabFirstPageVM.this.resultLiveData.setValue(new PageResult(0, data));
                AppMethodBeat.o(20583);
            }

            @Override
            public void onFailure(GatewayException error) {
                AppMethodBeat.i(20584);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15514")) {
                    ipChange.ipc$dispatch("15514", new Object[]{this, error});
                    AppMethodBeat.o(20584);
                    return;
                }
                // Code 1 marks failure, with the GatewayException as the payload, so observers
                // must check the code before casting the payload.
                GateTabFirstPageVM.this.resultLiveData.setValue(new PageResult(1, error));
                AppMethodBeat.o(20584);
            }
        });
        AppMethodBeat.o(20592);
    }
}

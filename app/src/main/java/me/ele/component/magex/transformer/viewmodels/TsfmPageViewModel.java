/*
 * Loads one page of list data through TransformerPageRequest and publishes the outcome as a
 * PageResult on LiveData, sending monitor reports around each request. requestPage uses whatever
 * ListRequest was last passed to setRequest, which is null until then. It reports the outgoing
 * request first, then in the callback sets a PageResult and, when a tab is given, reports success
 * or failure with the elapsed time through trackResult and trackEvent. A null response and a
 * gateway failure both yield a PageResult with code 1.
 */
package me.ele.component.magex.transformer.viewmodels;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.network.EmptyCallback;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.component.magex.transformer.request.TransformerPageRequest;
import me.ele.component.monitor.RecommendListMonitor;

public class TsfmPageViewModel extends ViewModel implements LifecycleObserver {

    private static final String TAG = "TsfmPageVM";

    /**
     * Observers receive exactly one PageResult per requestPage call, from either onSuccess or
     * onFailure.
     */
    private final MutableLiveData<PageResult> resultData = new MutableLiveData<>();
    private ListRequest request;
    private TransformerPageRequest repository;

    public TsfmPageViewModel() {
        repository = new TransformerPageRequest();
    }


    public LiveData<PageResult> getResultData() {
        return resultData;
    }

    public void setRequest(ListRequest request) {
        this.request = request;
    }

    public void requestPage(final TabInfo tab, final String scene, final String action) {
        trackRequest(tab, scene, "pizza", request, null, action);
        // Taken after trackRequest, so the reported duration covers only the network call.
        final long startTime = System.currentTimeMillis();
        repository.queryPage(request, new EmptyCallback<PageResponse>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, PageResponse pageResponse) {
                if (pageResponse != null) {
                    // The result code comes from parsing the response's own code field; the whole
                    // response is kept alongside it.
                    resultData.setValue(new PageResult(AgentUtils.parseCode(pageResponse.code), pageResponse));
                } else {
                    resultData.setValue(new PageResult(1, new Exception("null response")));
                }
                if (tab != null) {
                    // Arguments map by position: action fills trackResult's scene parameter and
                    // tab.title fills its action parameter, so trackEvent reports the title as the
                    // operate field.
                    trackResult(tab, true, null, action, tab.title, System.currentTimeMillis() - startTime);
                }
            }

            @Override
            public void onFailure(GatewayException error) {
                LogUtil2.error(TAG, String.valueOf(error));
                if (tab != null) {
                    // Unlike onSuccess, the failure is reported before observers are notified.
                    trackResult(tab, false, error, action, tab.title, System.currentTimeMillis() - startTime);
                }
                resultData.setValue(new PageResult(1, error));
            }

            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);
            }

        });
    }

    /**
     * Builds the params map only when the caller passed none and a request exists; otherwise
     * params stays null and is reported as the string "null". A null tab turns its fields into
     * empty strings.
     */
    public void trackRequest(TabInfo tab, String scene, String type, ListRequest request, Map<String, String> params, String action) {
        if (params == null && request != null) {
            params = new HashMap<>();
            params.put("flavors", tab != null ? tab.flavors : "");
            params.put("queryParams", JSON.toJSONString(request.getQueryParams()));
            params.put("tabTitle", tab != null ? tab.title : "");
            params.put("tabId", tab != null ? tab.id : "");
            params.put("index", "" + String.valueOf(tab != null ? tab.index : ""));
            params.put("extraFilters", request.getExtraFilters());
            params.put("scene", request.getScene());
            params.put("fromPage", request.getFromPage());
            // The pager values are sent as strings, for example base offset 20 and page size 10
            // become "20" and "10".
            params.put("offset", String.valueOf(request.getPager().getBaseOffset()));
            params.put("limit", String.valueOf(request.getPager().getPageSize()));
            // rankId is included only for the "nextPage" action.
            if ("nextPage".equals(action)) {
                params.put("rankId", request.getRankId());
            }
        }

        HashMap<String, Object> pageParams = new HashMap<>();
        // The map is flattened to its toString form, such as "{tabId=3, scene=home}", so the
        // monitor gets a single string.
        pageParams.put("request", params != null ? params.toString() : "null");

        // Empty values are replaced by the literal "null", and the success field is fixed at "1"
        // since this reports the request, not its outcome.
        RecommendListMonitor.reportRecommendList(
                tab != null ? tab.pageCode : "", "request",
                "end",
                TextUtils.isEmpty(scene) ? "null" : scene,
                TextUtils.isEmpty(action) ? "null" : action,
                TextUtils.isEmpty(type) ? "null" : type, "1",
                "null", "null", "null",
                tab != null && !TextUtils.isEmpty(tab.title) ? tab.title : "null", pageParams);
    }

    /**
     * 上报请求结果的事件/监控数据
     *
     * @param tab 外层tab
     * @param success 是否成功
     * @param error 错误
     * @param scene 场景
     * @param action 动作
     * @param duration 耗时
     */
    private void trackResult(TabInfo tab, boolean success, GatewayException error, String scene, String action, long duration) {
        // With no error both reason and message become "", which trackEvent turns into "null"; the
        // traceId is always sent empty.
        trackEvent(tab, "pizza", success, error != null ? String.valueOf(error.getCode()) : "",
                error != null ? error.getMessage() : "", "", scene, action, duration);
    }

    /**
     * Sends the same fields twice: once as a plain event with success as "1" or "0", and once as a
     * timing record carrying the duration.
     */
    private void trackEvent(TabInfo tab, String type, boolean success, String reason, String errorMsg, String traceId, String scene, String operate, long duration) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("errorMsg", errorMsg);
        params.put("traceId", traceId);

        RecommendListMonitor.reportRecommendList(
                tab != null ? tab.pageCode : "",
                "request",
                "end",
                "shoplistEvent",//埋点
                TextUtils.isEmpty(scene) ? "null" : scene, TextUtils.isEmpty(type) ? "null" : type, success ? "1" : "0",
                TextUtils.isEmpty(reason) ? "null" : reason,
                "null", "null",
                TextUtils.isEmpty(operate) ? "null" : operate, params);

        RecommendListMonitor.reportRecommendListTiming(
                tab != null ? tab.pageCode : "",
                "request",
                "end",
                "shoplistEvent",
                TextUtils.isEmpty(scene) ? "null" : scene, TextUtils.isEmpty(type) ? "null" : type, success ? "1" : "0",
                TextUtils.isEmpty(reason) ? "null" : reason,
                "null", "null",
                TextUtils.isEmpty(operate) ? "null" : operate, duration, params);
    }

}

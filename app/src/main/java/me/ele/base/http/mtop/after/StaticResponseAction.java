/*
 * Runs after an MTOP response arrives and, when the call failed, can re-send it under a substitute
 * API name. For MtopBusiness builders it first logs the request and records telemetry (API, page,
 * return code, protocol, trace id, timings) through NetworkLog. It then reads the "async" and
 * "s_api" entries from the request's query parameter map. If the response was neither an API
 * success nor a lock result and "s_api" is non-blank, it renames the request to that API and
 * re-issues it through MtopManager with the listener's original callback.
 */
package me.ele.base.http.mtop.after;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.http.mtop.MtopListenerAdapter;
import me.ele.base.http.mtop.MtopManager;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IAfterAction;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class StaticResponseAction implements IAfterAction {

    private static final String TAG = "StaticResponseAction";

    @Override
    public void apply(MtopContext mtopContext) {
        try {
            // WARNING: 下面的属性值都不能为空!!!若果为空,后面*直接*调用其方法,会出现空指针异常
            MtopRequest mtopRequest = mtopContext.mtopRequest;
            MtopNetworkProp property = mtopContext.property;
            MtopResponse mtopResponse = mtopContext.mtopResponse;
            MtopBuilder mtopBuilder = mtopContext.mtopBuilder;

            // Only MtopBusiness builders carry the listener, response class and request object
            // needed to re-issue the call; any other builder leaves the response untouched.
            if (!(mtopBuilder instanceof MtopBusiness)) {
                return;
            }
            MtopBusiness business = (MtopBusiness) mtopBuilder;

            TBSdkLog.i(TAG, mtopContext.seqNo, mtopRequest.getRequestLog());

            Map<String, String> queryParameterMap = property.queryParameterMap;
            // Taken from the original response before anything else: a fallback is wanted only
            // when the API failed and that failure was not a lock result.
            boolean shouldFetchStaticJson = !mtopResponse.isApiSuccess() && !mtopResponse.isApiLockedResult();

            // Telemetry has its own try so that a failure here, for example a missing stat object,
            // only prints a stack trace and does not stop the fallback below.
            try {
                // 自己的业务埋点
                String api = mtopRequest.getApiName();
                // Blank or null values are logged as an empty string.
                String retCode = "";
                if (StringUtils2.isNotBlank(mtopResponse.getRetCode())) {
                    retCode = mtopResponse.getRetCode();
                }
                String pageName = "";
                if (StringUtils2.isNotBlank(property.pageName)) {
                    pageName = property.pageName;
                }
                String protocol = mtopResponse.getMtopStat().getNetworkStats().connectionType;
                long totalTime = mtopResponse.getMtopStat().totalTime;
                String serverTraceId = mtopResponse.getMtopStat().serverTraceId;
                long serverRT = mtopResponse.getMtopStat().getNetworkStats().serverRT;

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("api", api);
                paramMap.put("pageName", pageName);
                paramMap.put("retCode", retCode);
                paramMap.put("protocol", protocol);

                Map<String, Object> evParamMap = new HashMap<>();
                evParamMap.put("serverTraceId", serverTraceId);
                evParamMap.put("totalTime", totalTime);
                evParamMap.put("serverRT", serverRT);

                NetworkLog.logWithParams(TAG, evParamMap, paramMap);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Defaults when the map has no entries: send asynchronously, and no fallback API,
            // which ends the method at the blank check below.
            boolean async = true;
            String staticApi = "";
            if (queryParameterMap != null) {
                // 同步还是异步请求
                if (queryParameterMap.containsKey("async")) {
                    // remove both reads the value and takes it out of the map; parseBoolean gives
                    // true only for "true" in any letter case, so "yes" or "1" selects a
                    // synchronous request.
                    async = Boolean.parseBoolean(queryParameterMap.remove("async"));
                }
                // 切换API
                if (queryParameterMap.containsKey("s_api")) {
                    staticApi = queryParameterMap.remove("s_api");
                } else {
                    // Without "s_api" there is no target to fall back to.
                    return;
                }
            }

            // A null map also ends here because staticApi is still empty. Example: a failed
            // response with s_api "x.static" goes on; a successful one returns.
            if (!StringUtils2.isNotBlank(staticApi) || !shouldFetchStaticJson) {
                return;
            }
            // 替换 business 中的 API 名称
            business = withApiName(business, staticApi);
            // 要通知到上层的callback
            MtopListener listener = business.listener;
            // The original callback is taken from the adapter; with any other listener type
            // nothing is re-sent.
            if (listener instanceof MtopListenerAdapter) {
                MtopManager.MtopCallback2 callback = ((MtopListenerAdapter) listener).callback;
                if (callback.support) {
                    // After this line support is always false on the callback used for the repeat
                    // call.
                    callback.support = false;
                }
                // The business's stored response class is passed on so the repeat call's result is
                // parsed into the same type.
                Class clazz = business.clazz;
                if (async) {
                    MtopManager.asyncRequest(business, clazz, callback);
                } else {
                    MtopManager.syncRequest(business, clazz, callback);
                }
            }
        } catch (Throwable e) {
            // 尽量捕获所有异常
            TBSdkLog.e(TAG, mtopContext.seqNo, mtopContext.mtopRequest.getRequestLog(), e);
        }
    }

    @NonNull
    private static MtopBusiness withApiName(MtopBusiness business, String s) {
        // Sets the API name on the existing request and stores the same object back, then returns
        // the same business instance.
        MtopRequest request = business.request;
        request.setApiName(s);
        business.request = request;
        return business;
    }
}

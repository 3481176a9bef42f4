/*
 * Runs as an IAfterAction once an Mtop call completes. It reports the response's metrics to
 * NetworkLogger. Then, if the call failed and its query parameters name a fallback API under
 * "s_api", it sends the same MtopBusiness again against that API. The resend reuses the original
 * business object, its listener's callback and its result class. It is asynchronous unless the
 * "async" parameter parses as false. Any exception is logged with the request's sequence number
 * and not rethrown.
 */
package me.ele.base.http.mtop.a.a;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.log.NetworkLogger;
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

/**
 * 静态响应结果转发接口
 */
public class StaticResponseAction implements IAfterAction {
    private static transient IpChange $ipChange;

    private static final String TAG = "StaticResponseAction";

    /**
     * Only MtopBusiness builders are handled; for any other builder the method returns before
     * logging or reporting.
     */
    @Override
    public void apply(MtopContext mtopContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86299")) {
            change.ipc$dispatch("86299", new Object[]{this, mtopContext});
            return;
        }
        try {
            MtopRequest mtopRequest = mtopContext.mtopRequest;
            MtopNetworkProp property = mtopContext.property;
            MtopResponse mtopResponse = mtopContext.mtopResponse;
            MtopBuilder builder = mtopContext.mtopBuilder;
            if (!(builder instanceof MtopBusiness)) {
                return;
            }
            MtopBusiness business = (MtopBusiness) builder;
            TBSdkLog.i(TAG, mtopContext.seqNo, mtopRequest.getRequestLog());
            Map<String, String> queryParameterMap = property.queryParameterMap;
            // A locked result does not count as a failure, so it never triggers the fallback.
            boolean failFlag = !mtopResponse.isApiSuccess() && !mtopResponse.isApiLockedResult();
            // Metric reporting has its own try block, so a missing stat object cannot stop the
            // fallback logic below.
            try {
                String api = mtopRequest.getApiName();
                // Blank values are normalized to "" so the tags always carry a string for retCode
                // and pageName.
                String retCode = StringUtils2.isNotBlank(mtopResponse.getRetCode()) ? mtopResponse.getRetCode() : "";
                String pageName = StringUtils2.isNotBlank(property.pageName) ? property.pageName : "";
                String connectionType = mtopResponse.getMtopStat().getNetworkStats().connectionType;
                long totalTime = mtopResponse.getMtopStat().totalTime;
                String serverTraceId = mtopResponse.getMtopStat().serverTraceId;
                long serverRT = mtopResponse.getMtopStat().getNetworkStats().serverRT;
                Map<String, String> tags = new HashMap<>();
                tags.put("api", api);
                tags.put("pageName", pageName);
                tags.put("retCode", retCode);
                tags.put("protocol", connectionType);
                Map<String, Object> metrics = new HashMap<>();
                metrics.put("serverTraceId", serverTraceId);
                metrics.put("totalTime", totalTime);
                metrics.put("serverRT", serverRT);
                NetworkLogger.report(StaticResponseAction.TAG, metrics, tags);
            } catch (Throwable fail) {
                fail.printStackTrace();
            }

            String sApi = "";
            // Boolean.parseBoolean returns true only for "true" (any case), so a present value
            // such as "1" selects the synchronous path.
            Boolean async = true;  // true:异步请求, false:同步请求
            if (queryParameterMap != null) {
                // Each control key is removed as it is read, so the map no longer holds it after
                // this pass.
                if (queryParameterMap.containsKey("async")) {
                    async = Boolean.parseBoolean(queryParameterMap.remove("async"));
                }
                // With no s_api the method ends here. A null map instead leaves sApi as "", and
                // the blank check below skips the fallback.
                if (!queryParameterMap.containsKey("s_api")) {
                    return;
                }
                sApi = queryParameterMap.remove("s_api");
            }
            // The fallback needs both a non-blank API name and a failed response.
            if (StringUtils2.isNotBlank(sApi) && failFlag) {
                MtopBusiness async_b = withApiName(business, sApi);
                MtopListener listener = async_b.listener;
                // Only listeners of type MtopListenerAdapter expose the callback needed to resend;
                // any other listener gets no fallback.
                if (listener instanceof MtopListenerAdapter) {
                    MtopListenerAdapter adapter = (MtopListenerAdapter) listener;
                    MtopManager.MtopCallback2 caller = adapter.callback;
                    // The shared callback's support flag is turned off before the resend, so the
                    // retried call runs with it false.
                    if (caller.support) {
                        caller.support = false;
                    }
                    Class clazz = async_b.clazz;
                    if (async) {
                        MtopManager.asyncRequest(async_b, clazz, caller);
                    } else {
                        MtopManager.syncRequest(async_b, clazz, caller);
                    }
                }
            }
        } catch (Throwable throwable) {
            TBSdkLog.e(TAG, mtopContext.seqNo, mtopContext.mtopRequest.getRequestLog(), throwable);
        }
    }

    @NonNull
    private static MtopBusiness withApiName(MtopBusiness business, String sApi) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86321")) {
            return (MtopBusiness) change.ipc$dispatch("86321", new Object[]{business, sApi});
        }
        // The request is changed in place, so the original business's API name is overwritten, not
        // copied; the reassignment keeps the same reference.
        MtopRequest async_r = business.request;
        async_r.setApiName(sApi);
        business.request = async_r;
        return business;
    }
}

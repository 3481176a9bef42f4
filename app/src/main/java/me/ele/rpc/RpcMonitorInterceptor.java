/*
 * Reports the outcome of each RPC made through a dynamic proxy to monitoring: a success alarm
 * after a response, and a failure alarm plus a log-service event after an exception. Both report
 * paths call getRpcMonitorData, which reads the gateway URL and the request and response headers
 * from the RpcInvokeContext of the proxy's RpcInvocationHandler, and serializes the request object
 * held in the thread-local. Headers are flattened into one string map with req_ and res_ key
 * prefixes, and that map is serialized to JSON as the alarm payload. preHandle does nothing, and
 * every handler returns true whether or not reporting worked.
 */
package me.ele.rpc;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RpcMonitorInterceptor implements RpcInterceptor {

    public static final String TAG = "RpcMonitorInterceptor";

    @Override public boolean preHandle(
            Object proxy,
            ThreadLocal<Object> requestObj,
            byte[] requestBytes,
            Class<?> clazz,
            Method method,
            Object[] args,
            Annotation m2Annotation,
            ThreadLocal<Map<String, Object>> attachment) {
        // Nothing is recorded before the request; all reporting happens in postHandle and
        // exceptionHandle.
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> requestObj,
            byte[] responseBytes, Class<?> clazz,
            Method method, Object[] args,
            Annotation m2Annotation) {
        try {
            // Returns null when the proxy's handler is not an RpcInvocationHandler, and then
            // nothing is reported.
            RpcMonitorData data = getRpcMonitorData(proxy, requestObj, clazz, method, args);
            // A success is reported only when the thread-local request object was non-null,
            // because result holds its JSON; a null request object skips the alarm.
            if (data != null && data.result != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (data.requestHeaders != null) {
                    for (String key : data.requestHeaders.keySet()) {
                        Object value = data.requestHeaders.get(key);
                        if (value != null) {
                            // The prefix keeps request and response headers of the same name
                            // apart, e.g. Content-Type on both sides becomes req_Content-Type and
                            // res_Content-Type.
                            map.put("req_" + key, value.toString());
                        } else {
                            // A null header value is stored as null instead of being converted,
                            // since calling toString on it would throw.
                            map.put("req_" + key, null);
                        }
                    }
                }
                if (data.responseHeaders != null) {
                    for (String key : data.responseHeaders.keySet()) {
                        Object value = data.responseHeaders.get(key);
                        if (value != null) {
                            map.put("res_" + key, value.toString());
                        } else {
                            map.put("res_" + key, null);
                        }
                    }
                }
                // gwUrl and operationType identify the call in the alarm payload.
                map.put("gwUrl", data.gwUrl);
                map.put("operationType", data.operationType);
                String errorInfo = JSON.toJSONString(map);
                // Despite the variable name, this payload describes a successful call.
                AppMonitor.Alarm.commitSuccess("RPC", "Request", errorInfo);
                LogCatUtil.debug(TAG, "RPC postHandle:" + errorInfo);
            }
        } catch (Throwable e) {
            // Any failure while gathering or sending is logged and swallowed, so the interceptor
            // still returns true.
            LogCatUtil.error(TAG, e);
        }
        return true;
    }

    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> requestObj,
            byte[] requestBytes, Class<?> clazz,
            Method method, Object[] args,
            RpcException e,
            Annotation m2Annotation) {
        try {
            RpcMonitorData data = getRpcMonitorData(proxy, requestObj, clazz, method, args);
            // Unlike postHandle, a failure is reported even when no request object was stored.
            if (data != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (data.requestHeaders != null) {
                    for (String key : data.requestHeaders.keySet()) {
                        Object value = data.requestHeaders.get(key);
                        if (value != null) {
                            map.put("req_" + key, value.toString());
                        } else {
                            map.put("req_" + key, null);
                        }
                    }
                }
                if (data.responseHeaders != null) {
                    for (String key : data.responseHeaders.keySet()) {
                        Object value = data.responseHeaders.get(key);
                        if (value != null) {
                            map.put("res_" + key, value.toString());
                        } else {
                            map.put("res_" + key, null);
                        }
                    }
                }
                // The numeric code becomes a string so it fits the string map and the commitFail
                // arguments.
                String errorCode = String.valueOf(e.getCode());
                String errorMsg = e.getMsg();
                // traceId is read from the res_client_trace_id entry built above, so it is set
                // only when the response headers held client_trace_id; otherwise the lookup gives
                // null.
                SlsEvent.Builder eventBuilder = new SlsEvent.Builder("ELE_RPC_RQT", "ELE_RPC_RQT")
                        .putExtra("gwUrl", data.gwUrl)
                        .putExtra("operationType", data.operationType)
                        .putExtra("errorCode", errorCode)
                        .putExtraValue("traceId", map.get("res_client_trace_id"))
                        .putExtraValue("errorMsg", errorMsg)
                        .setLevel(LogLevel2.Error);
                SlsTracker.getInstance().track("ele_rpc", "1.0", eventBuilder.build());
                // These keys are added after the log event is built, so they feed only the alarm
                // payload; the event carries the same values through its own extras.
                map.put("gwUrl", data.gwUrl);
                map.put("operationType", data.operationType);
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                String errorInfo = JSON.toJSONString(map);
                AppMonitor.Alarm.commitFail("RPC", "Request", errorInfo, errorCode, errorMsg);
                LogCatUtil.debug(TAG, "RPC Exception:" + errorInfo);
            }
        } catch (Throwable throwable) {
            LogCatUtil.error(TAG, throwable);
        }
        return true;
    }

    /**
     * Builds the snapshot both report paths use from the proxy's invocation context;
     * Proxy.getInvocationHandler throws IllegalArgumentException for a non-proxy object, which the
     * callers' catch blocks absorb.
     */
    private RpcMonitorData getRpcMonitorData(Object proxy, ThreadLocal<Object> requestObj,
            Class<?> clazz, Method method, Object[] args) {
        if (Proxy.getInvocationHandler(proxy) instanceof RpcInvocationHandler) {
            RpcMonitorData data = new RpcMonitorData();
            RpcInvocationHandler handler = (RpcInvocationHandler) Proxy
                    .getInvocationHandler(proxy);
            RpcInvokeContext rpcInvokeContext = handler.getRpcInvokeContext();

            String paramStr = JSON.toJSONString(args);

            // The value is per thread, so it must be read on the thread that ran the RPC.
            Object o = requestObj.get();
            String obj = null;
            if (o != null) {
                obj = JSON.toJSONString(o);
            }

            Map<String, String> resHeader = rpcInvokeContext.getResponseHeaders();
            String gwUrl = rpcInvokeContext.getGwUrl();

            Map<String, String> reqHeader = rpcInvokeContext.getRequestHeaders();
            // The operation type is resolved from the interface, method and arguments rather than
            // read from the context.
            String operationType = OperationTypeResolver.getOperationType(clazz, method, args);

            data.gwUrl = gwUrl;
            data.operationType = operationType;
            data.params = paramStr;
            data.requestHeaders = reqHeader;
            data.result = obj;
            data.responseHeaders = resHeader;
            return data;
        }
        return null;
    }
}

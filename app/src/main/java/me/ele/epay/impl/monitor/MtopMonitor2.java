/*
 * Builds and sends one metric event per finished network request. It records the lowercased API
 * name, a server error code, a SUCCESS or FAIL result, the round-trip time and a trace id read
 * from the response headers. reportSuccess and reportFailure each fill three maps (string
 * dimensions, numeric measures and object properties) and pass them to
 * APFAnswers.trackMetricWithType under the same page name and monitor name. String dimensions go
 * through putValue, so null or empty values become "UNKNOWN". An exception while building or
 * sending the event is caught and printed rather than thrown to the caller.
 */
package me.ele.epay.impl.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Request;

import mtopsdk.mtop.domain.MtopResponse;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Responsibility: 专门用于监控收银台网络请求相关的结果
 */
public class MtopMonitor2 {

    /**
     * Used as the error-code dimension both for successful requests and for failures with
     * Error.DATA.
     */
    private static final String serverSuccessValue = "ServerSuccess";

    public static final String monitorName = "AlscPayMonitor";

    // 监控pagePath
    public static final String mtopResultName = "AlscPayMtopResult";

    private static final String mtopEventName = "AlscPayMtopResultEMonitor";

    public static final String apiNameKey = "apiName";

    private static final String serverErrorCodeKey = "serverErrorCode";

    private static final String requestResultKey = "requestResult";

    private static final String requestRTKey = "requestRT";

    private static final String traceIdKey = "traceId";

    private static final String serverErrorMsgKey = "serverErrorMsg";

    /**
     * Response header whose first value is reported as the trace id.
     */
    private static final String eagleIdHeader = "x-eagleeye-id";

    /**
     * 记录下网络请求成功的结果
     *
     * @param success 网络请求成功回调返回的信息
     */
    public static void reportSuccess(@NonNull Callback.OriginSuccess success) {
        try {
            HashMap<String, String> args = new HashMap<>();
            HashMap<String, Number> measures = new HashMap<>();
            HashMap<String, Object> properties = new HashMap<>();
            // apiName
            putValue(args, apiNameKey, apiName(success.request()));
            // 服务端错误码
            putValue(args, serverErrorCodeKey, serverSuccessValue);
            // 请求结果
            putValue(args, requestResultKey, "SUCCESS");
            // 请求返回耗时
            measures.put(requestRTKey, success.requestRT());
            // traceId
            properties.put(traceIdKey, traceId(success.response()));
            // Measures come first, then dimensions, then properties. The Info level here and the
            // Error level in reportFailure separate the two outcomes, along with requestResult.
            APFAnswers.getInstance().trackMetricWithType(mtopResultName, measures, args, properties,
                    monitorName, LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报网络请求失败的结果
     *
     * @param failure 网络请求失败返回的信息
     * @param error   失败原因
     */
    public static void reportFailure(@NonNull Callback.OriginFailure failure, @NonNull Callback.Error error) {
        // Same structure as reportSuccess, but the error code and level depend on the failure.
        try {
            HashMap<String, String> args = new HashMap<>();
            HashMap<String, Number> measures = new HashMap<>();
            HashMap<String, Object> properties = new HashMap<>();
            // apiName
            putValue(args, apiNameKey, apiName(failure.request()));
            // 服务端错误码
            putValue(args, serverErrorCodeKey, errorCode(failure.response(), error));
            // 失败
            putValue(args, requestResultKey, "FAIL");
            // 请求返回耗时
            measures.put(requestRTKey, failure.requestRT());
            // traceId
            properties.put(traceIdKey, traceId(failure.response()));
            // 失败错误信息
            if (error != Callback.Error.DATA) {
                // 只针对非服务端返回的数据异常情况下上报
                properties.put(serverErrorMsgKey, errorMessage(failure.response()));
            }
            APFAnswers.getInstance().trackMetricWithType(mtopResultName, measures, args, properties,
                    monitorName, LogLevel2.Error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every string dimension in this class is written through here, so no dimension is left null
     * or empty.
     */
    private static void putValue(@NonNull HashMap<String, String> args, @NonNull String key, String value) {
        args.put(key, orUnknown(value));
    }

    private static String orUnknown(String orig) {
        return TextUtils.isEmpty(orig) ? "UNKNOWN" : orig;
    }


    /**
     * 这里提取traceId，由于响应头的场景不确定，所以这里有可能没有和规则不匹配的。
     * 因此，这里如果未提取到traceId，会返回""
     *
     * @param response 网络请求的响应
     * @return traceId
     */
    public static String traceId(MtopResponse response) {
        // A null response, a null header map, an absent header key or a null value list each yield
        // "".
        if (response == null || response.getHeaderFields() == null
                || !response.getHeaderFields().containsKey(eagleIdHeader)
                || response.getHeaderFields().get(eagleIdHeader) == null) {
            return "";
        }

        List<String> eagleIdHeaders = response.getHeaderFields().get(eagleIdHeader);
        // Only the first header value is used. An empty list or a null first entry falls through
        // to "".
        if (eagleIdHeaders != null && eagleIdHeaders.size() > 0) {
            String nullTrie = eagleIdHeaders.get(0);
            if (nullTrie != null) {
                return nullTrie;
            }
        }

        return "";
    }

    /**
     * The Error.DATA check comes first, so that case reports "ServerSuccess" even when the
     * response carries its own retCode; for other errors the response's retCode is used.
     */
    public static String errorCode(MtopResponse response, @NonNull Callback.Error error) {
        // 服务端返回数据异常而已
        String code = null;
        if (error == Callback.Error.DATA) {
            code = serverSuccessValue;
        } else if (response != null) {
            code = response.getRetCode();
        }

        // A null response with a non-DATA error ends here as "unknow_error_code", so
        // reportFailure's putValue never needs its own "UNKNOWN" fallback for this dimension.
        return TextUtils.isEmpty(code) ? "unknow_error_code" : code;
    }

    public static String errorMessage(MtopResponse response) {
        if (response != null) {
            // The retCode message is returned as is, possibly null or empty. reportFailure stores
            // it directly in properties, without the "UNKNOWN" substitution.
            return response.getRetMsg();
        }
        return "";
    }

    /**
     * 请求的接口名称统一转为小写后上传
     */
    private static String apiName(@NonNull Request request) {
        String orig = request.getApiName();
        // toLowerCase() uses the device's default locale. A null name stays null, and putValue
        // then records it as "UNKNOWN".
        return orig != null ? orig.toLowerCase() : orig;
    }
}

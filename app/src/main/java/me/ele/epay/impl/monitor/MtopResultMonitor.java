/*
 * Reports the outcome of each mtop request to APFAnswers as an AlscPayMtopResult event under the
 * AlscPayMonitor name. recordMtopSuccess and recordMtopFailure each build three maps and send them
 * at Info or Error level. The string dimensions are the lowercased api name, the server error
 * code, the request result and payOptionCode. The numeric measures are the request RT and a
 * success count of 1 or 0. The extras are the x-eagleeye-id trace id, plus the server message on
 * non-DATA failures. Any exception inside the two record methods is printed and swallowed, so the
 * caller never sees it, but no event is sent either.
 */
package me.ele.epay.impl.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;

import me.ele.epay.xele.mtop.Callback;
import me.ele.epay.xele.mtop.Request;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public class MtopResultMonitor {
    /**
     * Every method reads this first. When AndroidInstantRuntime reports support for that method's
     * id, the call and its arguments are handed to this object and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String monitorName = "AlscPayMonitor";
    public static final String mtopResultEvent = "AlscPayMtopResult";
    public static final String apiNameKey = "apiName";

    private static final String mtopResultMonitorEvent = "AlscPayMtopResultEMonitor";
    private static final String serverErrorCodeKey = "serverErrorCode";
    private static final String requestResultKey = "requestResult";
    private static final String requestRtKey = "requestRT";
    private static final String successCountKey = "successCount";
    private static final String traceIdKey = "traceId";
    private static final String serverErrorMsgKey = "serverErrorMsg";

    private static final String serverSuccessValue = "ServerSuccess";
    /**
     * The first value of this response header becomes the traceId extra, and the lookup uses this
     * exact lowercase key.
     */
    private static final String eagleeyeIdHeader = "x-eagleeye-id";

    /**
     * Sends an Info-level event for a successful request. orderParam may be null, and then
     * payOptionCode is reported as "UNKNOWN".
     */
    public static void recordMtopSuccess(@NonNull Callback.OriginSuccess callback, JSONObject orderParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33774")) {
            change.ipc$dispatch("33774", new Object[]{callback, orderParam});
            return;
        }
        try {
            HashMap<String, String> metricMap = new HashMap<>();
            HashMap<String, Number> metricMap2 = new HashMap<>();
            HashMap<String, Object> metricMap3 = new HashMap<>();
            putSanitized(metricMap, apiNameKey, getLowerApiName(callback.request()));
            // A success reports the same ServerSuccess code that getErrorCode returns for DATA
            // failures.
            putSanitized(metricMap, serverErrorCodeKey, serverSuccessValue);
            // Only the payment status query takes its result from the response body, so a request
            // that succeeded in transport can still be reported as FAIL when batchStatus is not
            // "S".
            if (callback.response().getApi().equals("mtop.alsc.payment.pay.query.status")) {
                putSanitized(metricMap, requestResultKey, getBatchResult(callback.response().getDataJsonObject()));
            } else {
                putSanitized(metricMap, requestResultKey, "SUCCESS");
            }
            // A key that is present but holds a null or empty value still ends up as "UNKNOWN"
            // through putSanitized.
            if (orderParam != null && orderParam.containsKey("payOptionCode")) {
                putSanitized(metricMap, "payOptionCode", orderParam.getString("payOptionCode"));
            } else {
                putSanitized(metricMap, "payOptionCode", "UNKNOWN");
            }
            metricMap2.put(requestRtKey, callback.requestRT());
            // successCount is 1 here and 0 on failure, so summing it across AlscPayMtopResult
            // events counts the successes.
            metricMap2.put(successCountKey, 1);
            // The extras map is not sanitized, so an absent header is sent as the empty string
            // that getEagleeyeId returns, not as "UNKNOWN".
            metricMap3.put(traceIdKey, getEagleeyeId(callback.response()));
            // The arguments are passed as measures, then dimensions, then extras.
            APFAnswers.getInstance().trackWebImageWithBuilder(mtopResultEvent, metricMap2, metricMap, metricMap3, monitorName, LogLevel2.Info);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Error-level counterpart of recordMtopSuccess: requestResult is always FAIL and successCount
     * is 0.
     */
    public static void recordMtopFailure(@NonNull Callback.OriginFailure callback, @NonNull Callback.Error error, JSONObject orderParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33734")) {
            change.ipc$dispatch("33734", new Object[]{callback, error, orderParam});
            return;
        }
        try {
            HashMap<String, String> metricMap = new HashMap<>();
            HashMap<String, Number> metricMap2 = new HashMap<>();
            HashMap<String, Object> metricMap3 = new HashMap<>();
            putSanitized(metricMap, apiNameKey, getLowerApiName(callback.request()));
            putSanitized(metricMap, serverErrorCodeKey, getErrorCode(callback.response(), error));
            putSanitized(metricMap, requestResultKey, "FAIL");
            if (orderParam != null && orderParam.containsKey("payOptionCode")) {
                putSanitized(metricMap, "payOptionCode", orderParam.getString("payOptionCode"));
            } else {
                putSanitized(metricMap, "payOptionCode", "UNKNOWN");
            }
            metricMap2.put(requestRtKey, callback.requestRT());
            metricMap2.put(successCountKey, 0);
            metricMap3.put(traceIdKey, getEagleeyeId(callback.response()));
            // A DATA error already reports ServerSuccess as its code, so no server message is
            // attached. For other errors the response's retMsg is stored, or "" when there is no
            // response.
            if (error != Callback.Error.DATA) {
                metricMap3.put(serverErrorMsgKey, getErrorMessage(callback.response()));
            }
            APFAnswers.getInstance().trackWebImageWithBuilder(mtopResultEvent, metricMap2, metricMap, metricMap3, monitorName, LogLevel2.Error);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Routes every string dimension through valueOrUnknown, so no dimension is stored null or
     * empty.
     */
    private static void putSanitized(@NonNull HashMap<String, String> metrics, @NonNull String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33729")) {
            change.ipc$dispatch("33729", new Object[]{metrics, key, value});
            return;
        }
        metrics.put(key, valueOrUnknown(value));
    }


    /**
     * TextUtils.isEmpty treats both null and "" as empty: null gives "UNKNOWN", "abc" stays "abc",
     * and " " is kept as is.
     */
    private static String valueOrUnknown(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33741")) {
            return (String) change.ipc$dispatch("33741", new Object[]{value});
        }
        return TextUtils.isEmpty(value) ? "UNKNOWN" : value;
    }

    /**
     * Returns the first value of the x-eagleeye-id header; for example, the list ["a1","b2"]
     * yields "a1". It returns "" when the response, the header map, the key's list or its first
     * entry is null, or when the list is empty.
     */
    public static String getEagleeyeId(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33751")) {
            return (String) change.ipc$dispatch("33751", new Object[]{mtopResponse});
        }
        if (mtopResponse != null && mtopResponse.getHeaderFields() != null &&
                mtopResponse.getHeaderFields().containsKey(eagleeyeIdHeader) &&
                mtopResponse.getHeaderFields().get(eagleeyeIdHeader) != null) {
            List<String> eagleeyeIdList = mtopResponse.getHeaderFields().get(eagleeyeIdHeader);
            if (eagleeyeIdList != null && eagleeyeIdList.size() > 0) {
                String eagleeyeId = eagleeyeIdList.get(0);
                if (eagleeyeId != null) {
                    return eagleeyeId;
                }
            }
        }
        return "";
    }

    /**
     * A DATA error reports ServerSuccess; any other error uses the response's retCode. A null
     * response or an empty code yields the literal "unknow_error_code", spelled exactly as stored.
     */
    public static String getErrorCode(MtopResponse mtopResponse, @NonNull Callback.Error error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33758")) {
            return (String) change.ipc$dispatch("33758", new Object[]{mtopResponse, error});
        }
        String errorCode = null;
        if (error == Callback.Error.DATA) {
            errorCode = serverSuccessValue;
        } else if (mtopResponse != null) {
            errorCode = mtopResponse.getRetCode();
        }

        return TextUtils.isEmpty(errorCode) ? "unknow_error_code" : errorCode;
    }

    public static String getErrorMessage(MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33762")) {
            return (String) change.ipc$dispatch("33762", new Object[]{mtopResponse});
        }
        if (mtopResponse != null) {
            return mtopResponse.getRetMsg();
        }
        return "";
    }


    /**
     * Lowercases using the default locale. A null api name stays null and putSanitized turns it
     * into "UNKNOWN".
     */
    private static String getLowerApiName(@NonNull Request request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33744")) {
            return (String) change.ipc$dispatch("33744", new Object[]{request});
        }
        String apiName = request.getApiName();
        if (apiName != null) {
            apiName = apiName.toLowerCase();
        }
        return apiName;
    }

    /**
     * Reads value.batchStatus from the response data. Null data gives FAIL, "S" gives SUCCESS and
     * any other status gives FAIL. org.json's getJSONObject and getString throw JSONException when
     * the key is missing, and that exception is rethrown here as unchecked.
     */
    private static String getBatchResult(org.json.JSONObject mtopResultJsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33767")) {
            return (String) change.ipc$dispatch("33767", new Object[]{mtopResultJsonObject});
        }
        if (mtopResultJsonObject == null) {
            return "FAIL";
        }
        try {
            org.json.JSONObject resultJsonObject = mtopResultJsonObject.getJSONObject("value");
            if (resultJsonObject == null) {
                return "FAIL";
            }
            String batchStatus = resultJsonObject.getString("batchStatus");
            if ("S".equals(batchStatus)) {
                return "SUCCESS";
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return "FAIL";
    }
}

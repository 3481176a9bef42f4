/*
 * Turns an MTOP response and the request parameters into one JSON object with "response" and
 * "request" parts. buildResponse picks one of several shapes: a timeout result for a missing
 * response, a session-invalid result, the parsed response body with headers and code added, a
 * flow-limit result, or a default failure marker plus the ret code. buildRequest converts the
 * request's "data" value into a fastjson object. Conversion errors are logged at debug level, and
 * the partly built object is returned.
 */
package me.ele.pkg_sdk.mtop;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;

import java.util.Map;

import me.ele.pkg_sdk.util.PkgLog;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

public class MtopResultConverter {
    private static transient IpChange $ipChange;
    private static final String CODE_KEY = "code";
    private static final String RET_CODE_KEY = "retCode";
    private static final String RET_KEY = "ret";

    /**
     * response may be null, which is reported as a timeout. context.params is read for api and v
     * even in that case.
     */
    public static JSONObject buildResult(@Nullable MtopResponse response, @NonNull MtopTaskContext context, @Nullable Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113029")) {
            return (JSONObject) ipChange.ipc$dispatch("113029", new Object[]{response, context, data});
        }
        JSONObject result = new JSONObject();
        JSONObject responseContent = buildResponse(response, context);
        JSONObject requestContent = buildRequest(data);
        result.put("response", responseContent);
        result.put("request", requestContent);
        return result;
    }

    private static JSONObject buildRequest(@Nullable Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113007")) {
            return (JSONObject) ipChange.ipc$dispatch("113007", new Object[]{data});
        }
        JSONObject jsonObject = new JSONObject();
        // A null map gives an empty object. An org.json object is converted through its JSON text,
        // and any other value is serialized by fastjson and then parsed. If conversion fails, the
        // result has no "data".
        if (data == null) {
            return jsonObject;
        }
        try {
            Object dataObj = data.get("data");
            if (dataObj instanceof org.json.JSONObject) {
                jsonObject.put("data", JSON.parseObject(((org.json.JSONObject) dataObj).toString()));
            } else {
                jsonObject.put("data", JSON.parseObject(JSON.toJSONString(dataObj)));
            }
        } catch (Throwable throwable) {
            PkgLog.logDebug("WVMtopResult", "parseRequest error:" + Log.getStackTraceString(throwable));
        }
        return jsonObject;
    }

    private static JSONObject buildResponse(@Nullable MtopResponse response, @NonNull MtopTaskContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113014")) {
            return (JSONObject) ipChange.ipc$dispatch("113014", new Object[]{response, context});
        }
        JSONObject jsonObject = new JSONObject();
        System.currentTimeMillis();
        String api = context.params.api;
        String v = context.params.v;
        // A missing response is reported with code "-1" and a timeout ret, and headers are not
        // added.
        if (response == null) {
            putIfPresent("code", "-1", jsonObject);
            putIfPresent("ret", new JSONArray().put("MP_TIME_OUT"), jsonObject);
            return jsonObject;
        }
        String code = String.valueOf(response.getResponseCode());
        putIfPresent("code", code, jsonObject);
        if (response.isSessionInvalid()) {
            putIfPresent("ret", new JSONArray().put("ERR_SID_INVALID"), jsonObject);
            return jsonObject;
        }
        // Stays as the ret unless one of the branches below replaces the object or overwrites ret.
        putIfPresent("ret", new JSONArray().put("HY_FAILED"), jsonObject);
        try {
            if (response.getBytedata() != null) {
                // The response body replaces the default result object.
                jsonObject = JSON.parseObject(new String(response.getBytedata(), "utf-8"));
                jsonObject.put("headers", JSON.toJSONString(response.getHeaderFields()));
                jsonObject.put("code", code);
                jsonObject.put("isFromCache", response.getSource() == MtopResponse.ResponseSource.NETWORK_REQUEST ? "0" : "1");
            } else if ("ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(response.getRetCode())) {
                jsonObject.put("headers", JSON.toJSONString(response.getHeaderFields()));
                jsonObject.put("code", code);
                jsonObject.put("isFromCache", response.getSource() == MtopResponse.ResponseSource.NETWORK_REQUEST ? "0" : "1");
                jsonObject.put("api", api);
                jsonObject.put("v", v);
                JSONArray array = new JSONArray();
                array.put(response.getRetCode() + "::" + response.getRetMsg());
                jsonObject.put("ret", array);
            } else {
                // In all other cases the default failure ret stays, with the response's ret code
                // added next to it.
                putIfPresent(RET_CODE_KEY, response.getRetCode(), jsonObject);
            }
        } catch (Throwable throwable) {
            PkgLog.logDebug("WVMtopResult", "parseResult error:" + Log.getStackTraceString(throwable));
        }
        return jsonObject;
    }

    /**
     * Skips the put when key or value is null, and logs any exception from the put instead of
     * throwing it.
     */
    private static void putIfPresent(String key, Object value, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112997")) {
            ipChange.ipc$dispatch("112997", new Object[]{key, value, jsonObject});
        } else if (key != null && value != null) {
            try {
                jsonObject.put(key, value);
            } catch (Throwable throwable) {
                PkgLog.logDebug("WVMtopResult", "addData error:" + Log.getStackTraceString(throwable));
            }
        }
    }
}

/*
 * Turns mtop results into fastjson objects that pair a "response" part with a "request" part
 * copied from the request's "data" entry. buildResult handles one complete response through
 * parseResult. buildStreamResult and buildStreamEventResult write into a map the caller passes in:
 * each chunk goes under an indexed "sec" key and the closing event under "finish". The caller must
 * pass the same map back on every call to keep earlier chunks, and null starts a fresh one. Parse
 * errors are logged and caught, so the result is left partly filled instead of an exception being
 * thrown.
 */
package me.ele.pkg_sdk.mtop;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.task.mtop.ALMtopBridge;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.tao.stream.MtopBaseStreamEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import me.ele.pkg_sdk.io.Logger2;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

public class MtopResultBuilder {

    private static final String RET_CODE = "retCode";
    private static final String CODE = "code";
    private static final String RET = "ret";

    public static JSONObject buildResult(@Nullable MtopResponse mtopResponse,
                                         @NonNull MtopTaskContext mtopTaskContext,
                                         @Nullable Map<String, Object> request) {
        // The outer object has only two keys, "response" and "request", each built on its own so
        // that a failure in one does not affect the other.
        JSONObject responeMap = new JSONObject();
        JSONObject response = parseResult(mtopResponse, mtopTaskContext);
        JSONObject requestMap = parseRequest(request);

        responeMap.put("response", response);
        responeMap.put("request", requestMap);
        return responeMap;
    }

    /**
     * The caller's responeMap is changed in place and also wrapped in a new finalData object. The
     * key comes from the map's current size: an empty map takes "sec0", and a map that already has
     * two entries takes "sec2". A "finish" entry already in the map also counts toward that size.
     */
    public static JSONObject buildStreamResult(@Nullable MtopStreamResponse mtopResponse,
                                               @NonNull MtopTaskContext mtopTaskContext,
                                               @Nullable Map<String, Object> request,
                                               @Nullable JSONObject responeMap) {
        if (responeMap == null) {
            responeMap = new JSONObject();
        }
        JSONObject response = parseStreamResponse(mtopResponse);
        JSONObject requestMap = parseRequest(request);
        // each received chunk is stored under its own indexed key
        responeMap.put("sec" + responeMap.size(), response);
        JSONObject finalData = new JSONObject();
        finalData.put("response", responeMap);
        finalData.put("request", requestMap);
        return finalData;
    }

    /**
     * Writes the end-of-stream event under "finish" in the same map that holds the chunks. A
     * second call replaces any earlier "finish" entry.
     */
    public static JSONObject buildStreamEventResult(@Nullable MtopBaseStreamEvent event,
                                                    @NonNull MtopTaskContext mtopTaskContext,
                                                    @Nullable Map<String, Object> request,
                                                    @Nullable JSONObject responeMap) {
        if (responeMap == null) {
            responeMap = new JSONObject();
        }

        JSONObject finalData = new JSONObject();
        JSONObject finish = parseStreamEvent(event);
        JSONObject requestMap = parseRequest(request);
        responeMap.put("finish", finish);
        finalData.put("response", responeMap);
        finalData.put("request", requestMap);
        return finalData;
    }

    /**
     * Only the "data" entry of the request is kept. An org.json object is rebuilt from its text
     * form, and any other value goes through fastjson serialization and back. A value that does
     * not parse as a JSON object makes the call throw; the error is logged and the caught path
     * returns requestMap without "data".
     */
    private static JSONObject parseRequest(@Nullable Map<String, Object> request) {
        JSONObject requestMap = new JSONObject();
        try {
            if (request == null) {
                return requestMap;
            }
            Object dataObj = request.get("data");
            if (dataObj instanceof org.json.JSONObject) {
                requestMap.put("data", JSON.parseObject(((org.json.JSONObject) dataObj).toString()));
            } else {
                requestMap.put("data", JSON.parseObject(JSON.toJSONString(dataObj)));
            }
        } catch (Throwable e) {
            Logger2.error("WVMtopResult", "parseRequest error:" + Log.getStackTraceString(e));
        }
        return requestMap;
    }

    private static JSONObject parseResult(@Nullable MtopResponse mtopResponse,
                                          @NonNull MtopTaskContext mtopTaskContext) {
        JSONObject response = new JSONObject();
        long start = System.currentTimeMillis();
        String api = mtopTaskContext.params.api;
        String v = mtopTaskContext.params.v;
        // A null response is reported as a timeout, with code "-1" and ret ["MP_TIME_OUT"].
        if (mtopResponse == null) {
            addData("code", "-1", response);
            addData("ret", new JSONArray().put("MP_TIME_OUT"), response);
            return response;
        }
        String code = String.valueOf(mtopResponse.getResponseCode());
        addData("code", code, response);
        // An invalid session returns early with only the code and ret ["ERR_SID_INVALID"].
        if (mtopResponse.isSessionInvalid()) {
            addData("ret", new JSONArray().put("ERR_SID_INVALID"), response);
            return response;
        }
        // HY_FAILED is the default ret. It stays when there is no body or when parsing throws
        // before response is reassigned. A parsed body replaces the whole object, so the body's
        // own "ret" is used instead.
        addData("ret", new JSONArray().put("HY_FAILED"), response);
        try {
            if (mtopResponse.getBytedata() != null) {
                response = JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8"));
                response.put("headers", JSON.toJSONString(mtopResponse.getHeaderFields()));
                response.put("code", code);
                // Any source other than a network request is reported as "1".
                response.put("isFromCache", mtopResponse.getSource() ==
                        MtopResponse.ResponseSource.NETWORK_REQUEST ? "0" : "1");
            } else {
                // A flow-limit rejection has no body. Its ret becomes one string like
                // "ANDROID_SYS_API_FLOW_LIMIT_LOCKED::" followed by the message, and api and v are
                // added so the caller can tell which call was limited.
                if ("ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(mtopResponse.getRetCode())) {
                    response.put("headers", JSON.toJSONString(mtopResponse.getHeaderFields()));
                    response.put("code", code);
                    response.put("isFromCache", mtopResponse.getSource() ==
                            MtopResponse.ResponseSource.NETWORK_REQUEST ? "0" : "1");
                    response.put("api", api);
                    response.put("v", v);
                    JSONArray array = new JSONArray();
                    array.put(mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg());
                    response.put("ret", array);
                } else {
                    // For other errors without a body, the ret stays HY_FAILED and only retCode is
                    // added. addData skips it when it is null.
                    addData(RET_CODE, mtopResponse.getRetCode(), response);
                }
            }
        } catch (Throwable e) {
            Logger2.error("WVMtopResult", "parseResult error:" + Log.getStackTraceString(e));
        }
        return response;
    }

    private static JSONObject parseStreamResponse(@Nullable MtopStreamResponse mtopResponse) {
        JSONObject response = new JSONObject();
        if (mtopResponse != null) {
            if (null != mtopResponse.bytedata) {
                try {
                    // If parsing fails, response stays the empty object created above, so the
                    // chunk still carries its event, trace and id fields.
                    response = JSON.parseObject(new String(mtopResponse.bytedata, StandardCharsets.UTF_8));
                } catch (Throwable e) {
                    if (TBSdkLog.isPrintLog()) {
                        Logger2.warn("WVMtopResult", "[parseResult] mtop response parse fail bytedata, content: " + mtopResponse);
                    }
                }
            }
            // parseObject can return null instead of throwing, so this guard keeps the puts below
            // from failing.
            if (response == null) {
                response = new JSONObject();
            }
            response.put("event", "resp");
            String xeagleeyeId = ALMtopBridge.getXEeagleeyeId(mtopResponse.headerFields);
            if (!TextUtils.isEmpty(xeagleeyeId)) {
                response.put("traceId", xeagleeyeId);
            }
            Integer responseStatusCode = ALMtopBridge.getResponseStatusCode(mtopResponse.headerFields);
            if (responseStatusCode != null) {
                response.put("responseStatusCode", responseStatusCode);
            }
            // currentId identifies this chunk within the stream. A null stream response yields an
            // empty object with no "event" key.
            response.put("id", mtopResponse.currentId);
        }
        return response;
    }

    private static JSONObject parseStreamEvent(@Nullable MtopBaseStreamEvent event) {
        JSONObject response = new JSONObject();
        // "trailer" is set even when event is null, so a finish entry always has this marker.
        response.put("event", "trailer");
        if (event != null) {
            String xeagleeyeId = ALMtopBridge.getXEeagleeyeId(event.headerFields);
            if (!TextUtils.isEmpty(xeagleeyeId)) {
                response.put("traceId", xeagleeyeId);
            }
            response.put("responseStatusCode", event.responseCode);
            response.put("x-retcode", event.retCode);
            // Only a MtopStreamFinishEvent counts as normal completion. Every other event type is
            // marked with ret "FAIL".
            if (!(event instanceof MtopStreamFinishEvent)) {
                response.put("ret", "FAIL");
            }
        }
        return response;
    }

    /**
     * A null key or value is dropped silently rather than stored, and a failing put is logged
     * instead of thrown.
     */
    private static void addData(String key, Object data, JSONObject map) {
        if (key == null || data == null) {
            return;
        }
        try {
            map.put(key, data);
        } catch (Throwable e) {
            Logger2.error("WVMtopResult", "addData error:" + Log.getStackTraceString(e));
        }
    }
}

/*
 * Adapts a streamed MTOP request to IMTOPRequestDataEvents, turning each received chunk into its
 * own onReceiveData call. Chunk and error payloads arrive as bytes that are decoded as UTF-8,
 * parsed with fastjson and copied key by key into a plain map. Each map also carries the request's
 * api and v from jsParamMap. An error event becomes one onFailure that carries an errorInfo map,
 * with the same field names the non-stream listener uses.
 */
package me.ele.android.mega_kit.ability.mtop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.task.mtop.ALPerformanceData;
import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.abilityidl.ability.IMTOPRequestDataEvents;
import me.ele.android.abilityidl.hub.inject.ELMLoggingImpl;

import mtopsdk.mtop.domain.BaseOutDo;

public class MegaMtopBridgeSseListener implements IMtopStreamListener {
    private static final String TAG = "MegaMtopBridgeSseListener";

    private Context mContext;
    private Map<String, Object> jsParamMap = null;
    private IMTOPRequestDataEvents imtopRequestDataEvents;
    private final ALPerformanceData performanceData;
    private AtomicBoolean isFinish = new AtomicBoolean(false);

    public MegaMtopBridgeSseListener(Context context, Map<String, Object> jsParamMap, ALPerformanceData performanceData, @NonNull IMTOPRequestDataEvents imtopRequestDataEvents) {
        mContext = context;
        this.jsParamMap = jsParamMap;
        this.performanceData = performanceData;
        this.imtopRequestDataEvents = imtopRequestDataEvents;
    }

    @Override
    public void onReceiveData(MtopStreamResponse mtopResponse,BaseOutDo baseOutDo, int requestType, Object arg) {
        // Each chunk becomes a separate map carrying that response's currentId, and this method
        // keeps no state between chunks.
        if (imtopRequestDataEvents != null) {
            Map<String, Object> map = handleResponse(mtopResponse, jsParamMap);
            imtopRequestDataEvents.onReceiveData(map);
        }
    }

    @Override
    public void onFinish(MtopStreamFinishEvent mtopStreamFinishEvent, int i, Object o) {

    }

    /**
     * 处理MTOP异常信息，调用错误回调
     */
    @Override
    public void onError(MtopStreamErrorEvent mtopStreamErrorEvent, int requestType, Object arg) {
        // The error event's own bytedata is parsed for the data map. If parsing fails, the caller
        // still gets onFailure with only errorInfo.
        ELMLoggingImpl.getInstance().tLogE(TAG, "onError", mtopStreamErrorEvent.retMsg);
        if (imtopRequestDataEvents != null) {
            Map<String, Object> map = handleErrorResponse(mtopStreamErrorEvent, jsParamMap);
            if (map == null) {
                map = new HashMap<>();
            }
            Map<String, String> errorInfo = new HashMap<>();
            try {
                // retCode, mappingCode, retMsg and api are copied as they are, and responseCode is
                // turned into a String.
                errorInfo.put("retCode",mtopStreamErrorEvent.retCode);
                errorInfo.put("mappingCode",mtopStreamErrorEvent.mappingCode);
                errorInfo.put("errorMsg",mtopStreamErrorEvent.retMsg);
                errorInfo.put("responseCode",String.valueOf(mtopStreamErrorEvent.responseCode));
                errorInfo.put("apiName",mtopStreamErrorEvent.api);
            } catch (Exception e) {

            }
            map.put("errorInfo",errorInfo);
            imtopRequestDataEvents.onFailure(map);
        }
    }

    /**
     * Returns null if bytedata is null or its text does not parse as a JSON object. For a chunk
     * {"delta":"hi","seq":2}, data holds delta "hi" and seq 2, next to ret, headers, api, v and
     * currentId.
     */
    private Map<String, Object> handleResponse(MtopStreamResponse mtopResponse, Map<String, Object> jsParamMap) {
        try {
            Map<String, Object> result = new HashMap<>();
            // The charset is named as a string, so its checked UnsupportedEncodingException is
            // covered by the outer catch.
            JSONObject jsonObject = JSON.parseObject(new String(mtopResponse.bytedata, "utf-8"));
            Map<String, Object> data = new HashMap<>();
            for (String key : jsonObject.keySet()) {
                Object object;
                try {
                    object = jsonObject.get(key);
                } catch (Exception e) {
                    continue;
                }
                data.put(key, object);
            }
            result.put("ret", mtopResponse.ret);
            result.put("data", data);
            result.put("headers", mtopResponse.headerFields);
            result.put("api", jsParamMap.get("api"));
            result.put("v", jsParamMap.get("v"));
            result.put("currentId", mtopResponse.currentId);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the same shape as handleResponse but without ret or currentId. A null result is
     * replaced by an empty map in onError.
     */
    private Map<String, Object> handleErrorResponse(MtopStreamErrorEvent mtopResponse, Map<String, Object> jsParamMap) {
        try {
            Map<String, Object> result = new HashMap<>();
            JSONObject jsonObject = JSON.parseObject(new String(mtopResponse.bytedata, "utf-8"));
            Map<String, Object> data = new HashMap<>();
            for (String key : jsonObject.keySet()) {
                Object object;
                try {
                    object = jsonObject.get(key);
                } catch (Exception e) {
                    continue;
                }
                data.put(key, object);
            }
            result.put("data", data);
            result.put("headers", mtopResponse.headerFields);
            result.put("api", jsParamMap.get("api"));
            result.put("v", jsParamMap.get("v"));
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}

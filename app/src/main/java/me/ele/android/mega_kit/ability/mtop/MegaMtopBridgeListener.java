/*
 * Turns MTOP request callbacks into map-shaped events for an IMTOPRequestDataEvents receiver. All
 * three callbacks build a map through handleResponse, which copies the response's JSON data into a
 * plain map and adds ret, headers, and the api and v values taken from the request parameter map.
 * The two error callbacks log the return message, attach an errorInfo map of codes and message,
 * and call onFailure, while success calls onReceiveData. The parameter map and receiver are set
 * once in the constructor and read on every callback.
 */
package me.ele.android.mega_kit.ability.mtop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.tschedule.task.mtop.ALPerformanceData;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.android.abilityidl.ability.IMTOPRequestDataEvents;
import me.ele.android.abilityidl.hub.inject.ELMLoggingImpl;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MegaMtopBridgeListener implements IRemoteBaseListener {
    private static final String TAG = "MegaMtopBridgeListener";

    private Context mContext;
    /**
     * Supplies the "api" and "v" values echoed back in each response map; if it is null,
     * handleResponse throws inside its try and returns null.
     */
    private Map<String, Object> jsParamMap = null;
    private IMTOPRequestDataEvents imtopRequestDataEvents;
    /**
     * Only stored and exposed through the getter; none of the callbacks read it.
     */
    private final ALPerformanceData performanceData;

    public MegaMtopBridgeListener(Context context, Map<String, Object> jsParamMap, ALPerformanceData performanceData, @NonNull IMTOPRequestDataEvents imtopRequestDataEvents) {
        mContext = context;
        this.jsParamMap = jsParamMap;
        this.performanceData = performanceData;
        this.imtopRequestDataEvents = imtopRequestDataEvents;
    }

    public ALPerformanceData getPerformanceData() {
        return performanceData;
    }

    @Override
    public void onSystemError(int requestType, final MtopResponse response, Object arg) {
        // Logging runs before the receiver check, so it happens even with no receiver; a null
        // response would throw here.
        ELMLoggingImpl.getInstance().tLogE(TAG, "onSystemError", response.getRetMsg());
        if (imtopRequestDataEvents != null) {
            Map<String, Object> map = handleResponse(response, jsParamMap);
            // A failed conversion still yields a failure event, carrying only errorInfo.
            if (map == null) {
                map = new HashMap<>();
            }
            Map<String, String> errorInfo = new HashMap<>();
            errorInfo.put("retCode", response.getRetCode());
            errorInfo.put("mappingCode", response.getMappingCode());
            errorInfo.put("errorMsg", response.getRetMsg());
            // The numeric response code is converted so errorInfo holds only strings.
            errorInfo.put("responseCode", String.valueOf(response.getResponseCode()));
            errorInfo.put("apiName", response.getApi());
            map.put("errorInfo", errorInfo);
            imtopRequestDataEvents.onFailure(map);
        }
    }

    @Override
    public void onSuccess(int requestType, final MtopResponse response, BaseOutDo baseOutDo, Object arg) {
        if (imtopRequestDataEvents != null) {
            Map<String, Object> map = handleResponse(response, jsParamMap);
            // Unlike the error paths, a null map from a failed conversion is passed on unchanged.
            imtopRequestDataEvents.onReceiveData(map);
        }
    }

    @Override
    public void onError(int requestType, final MtopResponse response, Object arg) {
        ELMLoggingImpl.getInstance().tLogE(TAG, "onError", response.getRetMsg());
        if (imtopRequestDataEvents != null) {
            Map<String, Object> map = handleResponse(response, jsParamMap);
            if (map == null) {
                map = new HashMap<>();
            }
            Map<String, String> errorInfo = new HashMap<>();
            // Any exception from a getter is swallowed, and errorInfo keeps whatever entries were
            // added before it.
            try {
                errorInfo.put("retCode", response.getRetCode());
                errorInfo.put("mappingCode", response.getMappingCode());
                errorInfo.put("errorMsg", response.getRetMsg());
                errorInfo.put("responseCode", String.valueOf(response.getResponseCode()));
                errorInfo.put("apiName", response.getApi());
            } catch (Exception e) {

            }
            map.put("errorInfo", errorInfo);
            imtopRequestDataEvents.onFailure(map);
        }
    }

    private Map<String, Object> handleResponse(MtopResponse mtopResponse, Map<String, Object> jsParamMap) {
        try {
            Map<String, Object> response = new HashMap<>();
            JSONObject mtopResponseData = mtopResponse.getDataJsonObject();

            Map<String, Object> data = new HashMap<>();
            // A null data object makes keys() throw, which the outer catch turns into a null
            // result.
            for (Iterator<String> iter = mtopResponseData.keys(); iter.hasNext(); ) {
                final String key = iter.next();
                Object valueObject;
                try {
                    // A key whose value cannot be read is skipped, and the rest of the keys are
                    // still copied.
                    valueObject = mtopResponseData.get(key);
                } catch (JSONException e) {
                    continue;
                }
                data.put(key, valueObject);
            }

            response.put("ret", mtopResponse.getRet());
            response.put("data", data);
            response.put("headers", mtopResponse.getHeaderFields());
            response.put("api", jsParamMap.get("api"));
            response.put("v", jsParamMap.get("v"));
            // Optional fields are added only when present, so the key is absent rather than mapped
            // to null.
            if (mtopResponse.getMtopStat() != null) {
                response.put("statInfo", mtopResponse.getMtopStat());
            }

            if (mtopResponse.getStreamModeData() != null) {
                response.put("currentId", mtopResponse.getStreamModeData().currentId);
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}

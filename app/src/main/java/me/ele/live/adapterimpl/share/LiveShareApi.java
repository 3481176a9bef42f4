/*
 * Fetches share information for a live session from an MTOP API and passes it to a callback.
 * Callers use the single eagerly created instance. requestShareInfo sends the liveId
 * asynchronously, and its finish listener turns the response into a call to onMessage or
 * onFailure.
 */
package me.ele.live.adapterimpl.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class LiveShareApi {

    private static LiveShareApi instance = new LiveShareApi();

    /**
     * onMessage receives the non-empty share string. onFailure covers API errors, empty strings
     * and exceptions raised while parsing.
     */
    public interface ShareCallback {
        void onMessage(String shareInfo);

        void onFailure();
    }

    private LiveShareApi() {
    }

    public static LiveShareApi getInstance() {
        return instance;
    }

    public void requestShareInfo(String liveId, final ShareCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        // The connection timeout is 3000 ms, and the request is sent asynchronously, so this
        // method returns without waiting for the response.
        MtopManager.request(
                MtopManager.createRequest("mtop.alsc.live.client.live.share", "1.0", true, false, params))
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object pageContext) {
                        try {
                            MtopResponse response = mtopFinishEvent.mtopResponse;
                            if (response.isApiSuccess()) {
                                // The body is parsed as JSON and the share string is read from a
                                // "data" string nested inside a "data" object. If the inner object
                                // is missing, the getString call throws, and the catch below
                                // reports it as a failure.
                                JSONObject data = JSON.parseObject(new String(response.getBytedata()))
                                        .getJSONObject("data");
                                String shareInfo = data.getString("data");
                                if (!TextUtils.isEmpty(shareInfo)) {
                                    callback.onMessage(shareInfo);
                                } else {
                                    callback.onFailure();
                                }
                            } else {
                                callback.onFailure();
                            }
                        } catch (Exception e) {
                            // Any exception in this block leads to onFailure, including a null
                            // response, malformed JSON or an exception thrown by onMessage itself.
                            callback.onFailure();
                        }
                    }
                }).setConnectionTimeoutMilliSecond(3000).asyncRequest();
    }
}

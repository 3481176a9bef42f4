package com.taobao.android.upp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.UcpResponse;

import java.util.Map;

/**
 * The placement protocol: a business registers a resource scheme and is called back with the
 * result the server chose for it.
 */
public interface UppProtocol {

    /**
     * Receives the chosen scheme (or the scene's whole result) as JSON.
     */
    interface Callback {
        void onResult(JSONObject result);
    }

    /**
     * Receives the result of one scheme wrapped as a response.
     */
    interface Callback2 {
        void onResult(UcpResponse response);
    }

    /**
     * Receives the responses of a whole scene, keyed by scheme id.
     */
    interface SceneCallback {
        void onResult(Map<String, UcpResponse> responses);
    }
}

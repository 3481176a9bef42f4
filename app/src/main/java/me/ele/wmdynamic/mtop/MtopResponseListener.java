/*
 * Callbacks from WMCepMtopCache for each successful response and for Jarvis readiness.
 */
package me.ele.wmdynamic.mtop;

import com.alibaba.fastjson.JSONObject;

public interface MtopResponseListener {
    void handleMtopCallback(String mtopMethod, JSONObject responseJson);
    void onJarvisInitSuccess();
}

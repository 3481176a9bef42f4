/*
 * Authorizes MTOP requests by the "api" name in the options, then rewrites those options. It
 * stamps the app key, flags official apps and, when the flow requires it, attaches an auth block
 * requesting a second authorization with UI shown.
 */
package com.taobao.windmill.bundle.container.wopc.detector;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.wopc.BridgeAuthContext;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.utils.LogUtils;

/**
 * MTOP API 的处理器，授权 KEY 为 mtop API 的 API 名称
 */

public class MtopDetector implements BaseDetector<BridgeAuthContext> {


    @Override
    public String getLicense(BridgeAuthContext authContext) {
        if (authContext == null || authContext.params == null) {
            return null;
        }
        JSONObject params = authContext.params;
        String api = params.getString("api");
        // Writes the app key into the options while computing the license, and these edited params
        // are what WindmillProcessor later serializes back to the caller.
        params.put("appKey", authContext.getAppKey());
        LogUtils.d("[MtopDetector]", "mtop request api:" + api);
        return api;
    }

    @Override
    public void onAfterAuth(BridgeAuthContext authContext) {
        if (authContext == null || authContext.params == null) {
            return;
        }
        JSONObject params = authContext.params;
        if (authContext.officialApp) {
            params.put("officialApp", true);
        }
        // When the flow asks for a second authorization, the request gains an auth object. It
        // carries the app key, asks for UI to be shown, and is scoped to this context's domain
        // with type "windmill".
        if (authContext.needAuth) {
            //Mtop 二次鉴权
            String api = params.getString("api");
            try {
                JSONObject auth = new JSONObject();
                auth.put("openAppKey", authContext.getAppKey());
                auth.put("showUI", true);
                JSONObject tempParams = new JSONObject();
                tempParams.put("domain", authContext.getDomain());
                tempParams.put("type", "windmill");
                auth.put("authParams", tempParams);
                params.put("auth", auth);
            } catch (Exception e) {
                LogUtils.e("[MtopDetector]", "mtop request api:" + api, e);
            }
        }
    }
}

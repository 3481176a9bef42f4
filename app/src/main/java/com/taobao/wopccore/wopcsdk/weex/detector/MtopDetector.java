/*
 * Handles Weex calls to the MTOP plugin. The API name in the first argument object is the license
 * to check. After the check, that same object is enriched in place with app and auth details that
 * the request then carries.
 */
package com.taobao.wopccore.wopcsdk.weex.detector;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.wopcsdk.weex.ModuleAuthContext;

public class MtopDetector implements BaseDetector<ModuleAuthContext> {

    @Override
    public String getLicense(ModuleAuthContext context) {
        String api = null;
        JSONObject json;
        if (context != null && context.jsonArray != null
                && (json = context.jsonArray.getJSONObject(0)) != null) {
            api = json.getString("api");
            json.put("appKey", context.getAppKey());
            String tag = "[MtopDetector]";
            LogUtils.d(tag, "mtop request api:" + api);
        }
        return api;
    }

    @Override
    public void onAfterAuth(ModuleAuthContext context) {
        JSONObject json;
        if (context != null && context.jsonArray != null
                && (json = context.jsonArray.getJSONObject(0)) != null) {
            // The flag is added only when true, so a false value leaves the key absent rather than
            // writing false.
            if (context.officialApp) {
                json.put("officialApp", true);
            }
            // The nested auth object bundles the app key, a showUI of true and the context's
            // domain under authParams.
            if (context.needAuth) {
                String api = json.getString("api");
                try {
                    JSONObject auth = new JSONObject();
                    auth.put("openAppKey", context.getAppKey());
                    auth.put("showUI", true);
                    JSONObject authParams = new JSONObject();
                    authParams.put("domain", context.getDomain());
                    auth.put("authParams", authParams);
                    json.put("auth", auth);
                } catch (Exception e) {
                    String tag = "[MtopDetector]";
                    LogUtils.e(tag, "mtop request api:" + api, e);
                }
            }
        }
    }
}

/*
 * Authorises WindVane call requests. The class and method fields of the first argument object,
 * joined with a dot, form the license. Nothing is changed after authorisation.
 */
package com.taobao.wopccore.wopcsdk.weex.detector;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.wopcsdk.weex.ModuleAuthContext;

public class WindvaneDetector implements BaseDetector<ModuleAuthContext> {

    @Override
    public String getLicense(ModuleAuthContext context) {
        String api = null;
        JSONObject json;
        if (context != null && context.jsonArray != null
                && (json = context.jsonArray.getJSONObject(0)) != null) {
            String cls = json.getString("class");
            String method = json.getString("method");
            context.apiType = ApiType.JSBRIDGE;
            // For class "Foo" and method "bar" the license is "Foo.bar".
            api = cls + "." + method;
        }
        return api;
    }

    @Override
    public void onAfterAuth(ModuleAuthContext context) {
    }
}

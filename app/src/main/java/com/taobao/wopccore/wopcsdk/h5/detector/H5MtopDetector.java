/*
 * Reads and rewrites the MTOP request JSON carried in an H5 plugin call's methodParam. getLicense
 * parses it into a WopcMtopManager request model and reports its api name. onAfterAuth parses it
 * again, sets officialApp from the context and adds an auth block when developer login is needed,
 * then serializes the model back into methodParam so the rewritten request is what travels on.
 */
package com.taobao.wopccore.wopcsdk.h5.detector;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.manager.WopcMtopManager;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.wopcsdk.h5.PluginAuthContext;

public class H5MtopDetector implements BaseDetector<PluginAuthContext> {
    @Override
    public String getLicense(PluginAuthContext context) {
        // Null is returned when the context, the plugin name or the method name is missing, and
        // also when the parameter JSON yields no model.
        if(context == null ||
                TextUtils.isEmpty(context.params.apiName) ||
                TextUtils.isEmpty(context.params.methodName))
            return null;

        WopcMtopManager.MtopRequestModel model = JSON.parseObject(context.params.methodParam,
                WopcMtopManager.MtopRequestModel.class);
        if(model == null)   return null;

        return model.api;
    }

    @Override
    public void onAfterAuth(PluginAuthContext context) {
        if(context == null ||
                TextUtils.isEmpty(context.params.apiName) ||
                TextUtils.isEmpty(context.params.methodName))
            return;
        WopcMtopManager.MtopRequestModel model = JSON.parseObject(context.params.methodParam,
                WopcMtopManager.MtopRequestModel.class);
        if(model == null)   return;

        model.officialApp = context.officialApp;//安全请求
        // Any auth block that arrived in the page's JSON is dropped here, so the only auth the
        // request can carry is the one built below from the context.
        model.auth = null;
        if(context.needAuth){//需要登陆开发者
            try{
                JSONObject authObj = new JSONObject();
                authObj.put("openAppKey", context.getAppKey());
                authObj.put("showUI", true);
                JSONObject domainObj = new JSONObject();
                domainObj.put("domain", context.getDomain());
                authObj.put("authParams", domainObj);
                model.auth = authObj;
            }catch (Exception e){
                LogUtils.e("[MtopDetector]", "mtop request api:" + model.api, e);
            }
        }
        // The write-back also runs when needAuth is false, so an incoming auth value is still
        // removed and officialApp still comes from the context.
        context.params.methodParam = JSON.toJSONString(model);
    }
}

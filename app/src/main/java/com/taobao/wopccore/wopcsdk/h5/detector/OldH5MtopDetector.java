/*
 * Legacy counterpart of the MTOP detector for the old plugin's parameter shape, where the API name
 * lives in mtopApi and the auth block in authParam. Both methods parse methodParam through
 * OldWopcMtopPlugin.parseParam, so input that yields a null result gives no license and leaves
 * methodParam untouched.
 */
package com.taobao.wopccore.wopcsdk.h5.detector;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.wopcsdk.h5.PluginAuthContext;
import com.taobao.wopccore.wopcsdk.h5.plugin.OldWopcMtopPlugin;

/**
 * old wv mtop 插件
 */
public class OldH5MtopDetector implements BaseDetector<PluginAuthContext> {
    @Override
    public String getLicense(PluginAuthContext context) {
        if(context == null ||
                TextUtils.isEmpty(context.params.apiName) ||
                TextUtils.isEmpty(context.params.methodName))
            return null;

        OldWopcMtopPlugin.MtopApiParam param = OldWopcMtopPlugin.parseParam(context.params.methodParam);

        // A null here comes either from a failed parse or from a request that named no mtopApi.
        return param == null ? null : param.mtopApi;
    }

    @Override
    public void onAfterAuth(PluginAuthContext context) {
        if(context == null ||
                TextUtils.isEmpty(context.params.apiName) ||
                TextUtils.isEmpty(context.params.methodName))
            return;
        OldWopcMtopPlugin.MtopApiParam param = OldWopcMtopPlugin.parseParam(context.params.methodParam);
        if(param == null)   return;

        // officialApp and authParam are overwritten regardless of what the page sent; authParam is
        // set again only when the context needs developer login.
        param.officialApp = context.officialApp;//安全请求
        param.authParam = null;
        if(context.needAuth){//需要登陆开发者
            try{
                JSONObject authObj = new JSONObject();
                authObj.put("openAppKey", context.getAppKey());
                authObj.put("showUI", true);
                JSONObject domainObj = new JSONObject();
                domainObj.put("domain", context.getDomain());
                authObj.put("authParams", domainObj);
                param.authParam = authObj;
                context.params.methodParam = JSON.toJSONString(param);
            }catch (Exception e){
                LogUtils.e("[MtopDetector]", "mtop request api:" + param.mtopApi, e);
            }
        }
        // methodParam is rebuilt from the parsed object rather than the original text, so
        // top-level keys that parseParam does not keep are not carried over, while the nested
        // mtopParam object is kept whole.
        context.params.methodParam = JSON.toJSONString(param);
    }
}

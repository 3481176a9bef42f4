/*
 * Carries one Weex module call (module name, method and JSON arguments) into the asynchronous auth
 * flow of its superclass. It stays abstract, so each caller subclasses it to supply the result
 * callbacks, as WeexProcessor does with callSuccess and callFailure. The instance it holds also
 * provides the domain, URL and Android context.
 */
package com.taobao.wopccore.wopcsdk.weex;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.wopccore.core.AsyncAuthContext;

/**
 * 认证上下文
 */

public abstract class ModuleAuthContext extends AsyncAuthContext {
    public WXSDKInstance wxsdkInstance;
    public String module;
    public String method;
    public JSONArray jsonArray;
    private String isvAppKey;

    @Override
    public String getDomain() {
        String domain = null;
        if (wxsdkInstance != null && !TextUtils.isEmpty(wxsdkInstance.getBundleUrl())) {
            String bundleUrl = wxsdkInstance.getBundleUrl();
            Uri uri = Uri.parse(bundleUrl);
            // A non-empty _wx_tpl query parameter is parsed as a URL of its own, and its host wins
            // over the outer bundle URL's host.
            String tpl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(tpl)) {
                uri = Uri.parse(tpl);
            }
            domain = uri.getHost();
        }

        return domain;
    }

    @Override
    public String getAppKey() {
        return isvAppKey;
    }

    public void setAppKey(String appKey) {
        this.isvAppKey = appKey;
    }

    @Override
    public String getUrl() {
        return (wxsdkInstance == null) ? null : wxsdkInstance.getBundleUrl();
    }

    @Override
    public Context getContext() {
        return (wxsdkInstance != null) ? wxsdkInstance.getContext() : null;
    }
}

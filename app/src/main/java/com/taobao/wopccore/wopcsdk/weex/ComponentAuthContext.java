/*
 * Supplies the authorization data for one Weex component on a page. The domain is the host of the
 * instance's bundle URL after the instance rewrites it as a "bundle" URI. The app key is whatever
 * the caller last set, and the URL is the raw bundle URL.
 */
package com.taobao.wopccore.wopcsdk.weex;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.wopccore.core.BaseAuthContext;

public class ComponentAuthContext extends BaseAuthContext {
    public WXSDKInstance wxsdkInstance;
    public String component;
    private String isvAppKey;

    @Override
    public String getDomain() {
        String domain = null;
        if (wxsdkInstance != null && !TextUtils.isEmpty(wxsdkInstance.getBundleUrl())) {
            domain = wxsdkInstance.getBundleUrl();
            Uri renderUrl = Uri.parse(domain);
            Uri uri = wxsdkInstance.rewriteUri(renderUrl, "bundle");
            if (uri != null) {
                domain = uri.getHost();
            } else {
                // When rewriteUri returns null the domain is null, not the unrewritten URL string;
                // it is also null when there is no instance or its bundle URL is empty.
                domain = null;
            }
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

}

/*
 * Holds the auth context for one web view; the caller sets appKey and params after construction.
 * The url is read once when the object is made, so getUrl and getDomain describe that page even
 * after the view navigates.
 */
package com.taobao.wopccore.wopcsdk.h5;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.wopccore.core.AsyncAuthContext;

public abstract class PluginAuthContext extends AsyncAuthContext {

    private IWVWebView mWebView;

    // 创建时记录的url
    private String url;
    public WopcParams params;

    public String appKey;

    /**
     * mWebView must be non-null here, since its url is read at once.
     */
    public PluginAuthContext(IWVWebView mWebView) {
        this.mWebView = mWebView;
        this.url = this.mWebView.getUrl();
    }

    public String getApiName() {
        return params != null ? params.getApiName() : null;
    }

    public String getMethodName() {
        return params != null ? params.methodName : null;
    }

    @Override
    public String getDomain() {
        return Uri.parse(this.url).getHost();
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getUrl() {
        return url;
    }


    @Override
    public Context getContext() {
        return this.mWebView == null ? null : this.mWebView.getContext();
    }
}

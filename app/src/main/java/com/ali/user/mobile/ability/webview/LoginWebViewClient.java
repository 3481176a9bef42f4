package com.ali.user.mobile.ability.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.uc.webview.export.WebView;

/**
 * The page client of the login pages: subclasses decide in overrideUrlLoading which links they
 * handle themselves.
 */
public class LoginWebViewClient extends WVUCWebViewClient {
    public LoginWebViewClient(Context context) {
        super(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return overrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    /** Whether the link is handled instead of loaded; by default it is loaded. */
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }
}

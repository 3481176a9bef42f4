package com.ali.user.mobile.ability.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

/**
 * A web view of the login pages, whatever engine shows them.
 */
public interface IWebViewProxy {
    void init();

    void loadUrl(String url);

    String getUrl();

    boolean canGoBack();

    void goBack();

    void resumeTimers();

    void onResume();

    void onPause();

    void removeAllViews();

    void destroy();

    void fireBackEvent();

    ViewParent getParent();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    View getWebView(Activity activity);

    void addBridgeObject(String key, Object obj);
}

/*
 * Contract for a web view that renders a mini-app page: it loads, refreshes and goes back through
 * urls, runs script, fires events, registers JS objects, and takes pause, resume, destroy and
 * activity results. It also holds an app id, a data-on-active string, a user agent and an outer
 * context, and it takes its chrome and view clients from the UC web view types and its scroll
 * listener from the engine bridge.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;

public interface WMLWebView {

    String getAppId();

    View _getRootView();

    void render(String surl);

    void setAppId(String appId);

    void destroyWebView();

    void _onPause();

    void _onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setScrollListener(ScrollChangedCallback scrollChangedCallback);

    void setOuterCtx(Context ctx);

    void setWebChromeClient(WebChromeClient webChromeClient);

    void setWebViewClient(WebViewClient webViewClient);

    boolean isAttached();

    void loadUrl(String url);

    boolean _post(Runnable action);

    void refresh();

    String getUrl();

    void evaluateJavascript(String script);

    boolean back();

    void fireEvent(String event, String data);

    String getDataOnActive();

    void setDataOnActive(String dataOnActive);

    View getView();

    void showLoadingView();

    void hideLoadingView();

    void clearCache();

    void addJsObject(String jsObjName, Object jsInterface);

    Object getJsObject(String obj);

    Context _getContext();

    String getUserAgentString();

    void setUserAgentString(String userAgent);
}

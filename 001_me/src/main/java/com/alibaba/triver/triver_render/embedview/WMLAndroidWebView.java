/*
 * Wraps a WMLTRWebView to satisfy WMLWebView, but hands out an AndroidWebViewDelegateView as its
 * visible view; almost every interface method forwards straight to the wrapped web view. Scroll
 * movement of the web view is turned into x and y deltas for the delegate, through a platform
 * listener on API 23 and up or through a proxy callback below that. setScrollListener routes a
 * caller's callback to match whichever path the constructor chose. tryRenderEmbedView asks the
 * page for an element's type and bounds, which a caller can pass to addEmbedView on the delegate.
 */
package com.alibaba.triver.triver_render.embedview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WMLWebView;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;

public class WMLAndroidWebView implements WMLWebView {

    /**
     * The wrapped view that receives every forwarded call; getWebView and getWMLTRWebView both
     * return it.
     */
    private WMLTRWebView webView;
    /**
     * Handed out as the root view; it holds embedded native views and receives the web view's
     * scroll deltas.
     */
    private AndroidWebViewDelegateView delegateView;
    /**
     * Set only below API 23 and null otherwise; setScrollListener tests it to decide where a
     * caller's callback goes.
     */
    private ScrollChangedCallbackProxy scrollChangedCallbackProxy;

    public WMLAndroidWebView(WMLTRWebView webView) {
        this.webView = webView;
        // The delegate is built with the web view's own context and then linked to the web view.
        delegateView = new AndroidWebViewDelegateView(webView._getContext());
        delegateView.setAndroidWebView(webView);

        // View.OnScrollChangeListener needs API 23; older versions go through the scroll callback proxy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new OnScrollChangeListener(delegateView));
        } else {
            scrollChangedCallbackProxy = new ScrollChangedCallbackProxy(delegateView);
            // The proxy is installed as the web view's scroll listener here, which is why later
            // caller callbacks are chained behind it instead of being set on the web view.
            webView.setScrollListener(scrollChangedCallbackProxy);
        }

    }

    @Override
    public String getAppId() {
        return webView.getAppId();
    }

    @Override
    public View _getRootView() {
        // The delegate, not the web view, is returned, so whatever lays out this root places the
        // delegate.
        return delegateView;
    }

    @Override
    public void render(String surl) {
        webView.render(surl);
    }

    @Override
    public void setAppId(String appId) {
        webView.setAppId(appId);
    }

    @Override
    public void destroyWebView() {
        webView.destroyWebView();
    }

    @Override
    public void _onPause() {
        webView._onPause();
    }

    @Override
    public void _onResume() {
        webView._onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setScrollListener(ScrollChangedCallback scrollChangedCallback) {
        // Below API 23 the caller's callback is chained inside the proxy, so the proxy stays
        // installed and the delegate keeps getting deltas; on API 23 and up the delegate is fed by
        // the platform listener, so the callback can go to the web view directly.
        if (scrollChangedCallbackProxy!=null) {
            scrollChangedCallbackProxy.setRealScrollChangedCallback(scrollChangedCallback);
        } else {
            webView.setScrollListener(scrollChangedCallback);
        }
    }

    @Override
    public void setOuterCtx(Context ctx) {
        webView.setOuterCtx(ctx);
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public boolean isAttached() {
        return webView.isAttached();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean _post(Runnable action) {
        return webView._post(action);
    }

    @Override
    public void refresh() {
        webView.refresh();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void evaluateJavascript(String script) {
        webView.evaluateJavascript(script);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    @Override
    public boolean back() {
        return webView.back();
    }

    @Override
    public void fireEvent(String event, String data) {
        webView.fireEvent(event, data);
    }

    @Override
    public String getDataOnActive() {
        return webView.getDataOnActive();
    }

    @Override
    public void setDataOnActive(String dataOnActive) {
        webView.setDataOnActive(dataOnActive);
    }

    @Override
    public View getView() {
        // Same delegate view as _getRootView.
        return delegateView;
    }

    @Override
    public void showLoadingView() {
        webView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        webView.hideLoadingView();
    }

    @Override
    public void clearCache() {
        webView.clearCache();
    }

    @Override
    public void addJsObject(String jsObjName, Object jsInterface) {
        webView.addJsObject(jsObjName, jsInterface);
    }

    @Override
    public Object getJsObject(String obj) {
        return webView.getJsObject(obj);
    }

    @Override
    public Context _getContext() {
        return webView._getContext();
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public String getUserAgentString() {
        return webView.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        webView.setUserAgentString(userAgent);
    }

    /**
     * Positions are passed unchanged to the delegate, for example the left, top, width and height
     * reported through tryRenderEmbedView's onRender.
     */
    public void addEmbedView(String elementId, @Nullable View view, int left, int top, int width, int height) {
        delegateView.addEmbedView(elementId, view, left, top, width, height);
    }

    public void removeEmbedView(String elementId) {
        delegateView.removeEmbedView(elementId);
    }

    public WMLTRWebView getWebView() {
        return webView;
    }

    public void tryRenderEmbedView(String elementId, @NonNull EmbedViewRenderCallback callback) {
        // The two-argument android.webkit evaluateJavascript needs API 19, the first level above
        // JELLY_BEAN_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The element id is placed inside double quotes as the argument of the page's
            // document.androidEmbedViewManager.render call, and the callback receives that call's
            // result as a string.
            evaluateJavascript("document." + "androidEmbedViewManager" + ".render(\"" + elementId + "\");",
                    new android.webkit.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // A null or empty result is reported as an error and no parsing is
                            // tried.
                            if (TextUtils.isEmpty(value)) {
                                callback.onError("empty render value!");
                            } else {
                                // A null parse result means the string was not a JSON object, and
                                // the raw value goes into the error message.
                                JSONObject jsonObject = JSONUtils.parseObject(value);
                                if (jsonObject!=null) {
                                    // This local elementId is the one the page reports and shadows
                                    // the method parameter.
                                    String elementId = jsonObject.getString("elementId");
                                    String type = jsonObject.getString("type");
                                    // x, y, width and height are each unboxed to int, so the
                                    // result has to carry all four as numbers; for example
                                    // {"elementId":"m1","type":"map","x":0,"y":120,"width":360,"height":200}
                                    // yields onRender("m1","map",0,120,360,200).
                                    int left = jsonObject.getInteger("x");
                                    int top = jsonObject.getInteger("y");
                                    int width = jsonObject.getInteger("width");
                                    int height = jsonObject.getInteger("height");
                                    callback.onRender(elementId, type, left, top, width, height);
                                } else {
                                    callback.onError("render value exception: " + value);
                                }
                            }
                        }
                    });
        } else {
            // On API 18 or lower no script runs and the error names the level, such as "sdk
            // incompatible: 18".
            callback.onError("sdk incompatible: " + Build.VERSION.SDK_INT);
        }
    }

    /**
     * Used only on API 23 and up, where the platform listener reports absolute scroll positions.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public class OnScrollChangeListener implements View.OnScrollChangeListener {

        private AndroidWebViewDelegateView delegateView;

        OnScrollChangeListener(AndroidWebViewDelegateView delegateView) {
            this.delegateView = delegateView;
        }

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Absolute positions become deltas: scrolling from y 100 to y 160 gives dy 60,
            // matching what the proxy path passes on.
            delegateView.onWebViewScrollChanged(scrollX - oldScrollX, scrollY - oldScrollY);
        }
    }

    /**
     * Sits between the web view and a caller's callback on older API levels, so both the caller
     * and the delegate see each scroll.
     */
    public class ScrollChangedCallbackProxy implements ScrollChangedCallback {

        private AndroidWebViewDelegateView delegateView;
        private ScrollChangedCallback real;

        ScrollChangedCallbackProxy(AndroidWebViewDelegateView delegateView) {
            this.delegateView = delegateView;
        }

        void setRealScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
            // A new callback replaces the previous one; null stops forwarding to a caller but not
            // to the delegate.
            real = scrollChangedCallback;
        }

        @Override
        public void onScroll(int dx, int dy) {
            // The caller's callback runs first, then the delegate is updated whether or not a
            // callback is set.
            if (real!=null) {
                real.onScroll(dx, dy);
            }
            delegateView.onWebViewScrollChanged(dx, dy);
        }
    }

    /**
     * Returns the same wrapped view as getWebView.
     */
    public WMLTRWebView getWMLTRWebView() {
        return webView;
    }

}

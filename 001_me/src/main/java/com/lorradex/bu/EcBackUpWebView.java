/*
 * Builds a web view that shows a home page, loading the URL from the app's home configuration or a
 * built-in default page when that URL is absent. The constructor posts setup to the main thread,
 * where a client for renderer loss is installed before the page loads. If the renderer goes away,
 * the view is detached, destroyed and the shared web view pool is cleared. Detaching from the
 * window also destroys the view, so an instance is single-use.
 */
package com.lorradex.bu;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.webpool.WebViewPool;
import com.adsdk.core.AppContext;
import com.lorradex.ohi.SSWebView;
import com.lorradex.meta.VersionInfo;
import com.lorradex.config4.HomeConfig;
import com.adsdk.url.UrlUtils;
import com.adsdk.thread.ThreadUtils;

@VersionInfo(value = {0, 1, 726, 1994})
public class EcBackUpWebView extends SSWebView {

    public EcBackUpWebView(final Context context) {
        super(context);
        // Setup runs through ThreadUtils on the main thread, so the client and page load may not
        // yet be in place when the constructor returns.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initPage(EcBackUpWebView.this);
            }
        });
    }

    private void loadHomePage() {
        //监听webview渲染进程
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // RenderProcessGoneDetail is only available from API 26, so older devices keep the
                // base class behaviour.
                if (Build.VERSION.SDK_INT < 26) {
                    return super.onRenderProcessGone(view, detail);
                }
                // Both branches run the same teardown; returning true reports the loss as handled,
                // and WebView otherwise ends the app process.
                if (!detail.didCrash()) {// 这个表示系统主动回收
                    if (view != null) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(view);//此为关键代码，避免再次使用crash的webview
                        }
                        view.destroy();
                        WebViewPool.getInstance().clearPools();//重置webview池
                    }
                    return true;
                }
                //渲染进程崩溃了
                if (view != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);//此为关键代码，避免再次使用crash的webview
                    }
                    view.destroy();
                    WebViewPool.getInstance().clearPools();//重置webview池
                }
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient());
        // A null config and an empty home URL both fall through to the default page below.
        HomeConfig homeConfig = AppContext.getInstance().getHomeConfig();
        if (null != homeConfig) {
            String url = homeConfig.getHomeUrl();
            if (!TextUtils.isEmpty(url)) {
                loadUrl(UrlUtils.formatUrl(url));
                return;
            }
        }
        loadUrl(UrlUtils.formatUrl("https://static.example/obj/ad-pattern/pattern-aggregation/pattern-aggregation-eCommerce-abtest/shoppingMall-defaultPage/index.html"));
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also destroys the view, so it must not be attached or used again afterwards.
        super.destroy();
    }

    public static void initPage(EcBackUpWebView webView) {
        webView.loadHomePage();
    }
}

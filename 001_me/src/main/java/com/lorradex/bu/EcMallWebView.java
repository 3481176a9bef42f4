/*
 * Shows an ad or mall page described by an AdInfo. The constructor stores the config and posts
 * loadPage to the main thread. loadPage creates a WebPageController bound to this view and the
 * config, and installs a view client and a chrome client that share it. It binds the inner web
 * view to the sticky event bus when there is an event key, then loads the page URL. Visibility
 * changes and destroy are passed to the controller once it exists.
 */
package com.lorradex.bu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.autotest.AdInfo;
import com.adsdk.url.UrlUtils;
import com.adsdk.callback.LoadCallback;
import com.lorradex.ohi.SSWebView;
import com.lorradex.uri.AdUtils;
import com.adsdk.listener.AdCallback;
import com.adsdk.report.AdReporter;
import com.adsdk.report.PageHelper;
import com.adsdk.client.PageChromeClient;
import com.adsdk.client.PageWebViewClient;
import com.lorradex.webview.StickyEventBus;
import com.adsdk.service.ServiceLocator;
import com.adsdk.controller.WebPageController;
import com.adsdk.thread.ThreadUtils;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 726, 2075})
public class EcMallWebView extends SSWebView {

    // Must be non-null, since loadPage reads its ad id before any null check.
    public final AdInfo pageConfig;
    // Both stay null until the posted setup runs, which is why setVisibility and destroy check
    // pageLoader first.
    public WebPageController pageLoader;
    public LoadCallback loadCallback;

    public EcMallWebView(final Context context, AdInfo pageConfig, final int pageType) {
        super(context);
        this.pageConfig = pageConfig;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initPage(EcMallWebView.this, context, pageType);
            }
        });
    }


    // adType is the pageType given to the constructor; it also yields the tag used by the
    // controller and for failure reports.
    private void loadPage(Context context, int adType) {

        pageLoader = new WebPageController(context);
        final String adTag = AdUtils.getAdTag(adType);
        loadCallback = new LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(int state) {
                if (EcMallWebView.getPageConfig(EcMallWebView.this) != null) {
                    AdCallback callback = ServiceLocator.get(EcMallWebView.getPageConfig(EcMallWebView.this).getEventKey(), AdCallback.class);
                    if (callback != null) {
                        callback.onEvent(2, null);
                    }
                }
                AdReporter.report(adTag, EcMallWebView.getPageConfig(EcMallWebView.this));
            }

            @Override
            public void onSuccess() {
            }
        };
        // The controller must be fully configured before the clients below are created around it.
        pageLoader.setWebView(this).setAdInfo(pageConfig).setAdId(pageConfig.getAdId()).setLogExtra(pageConfig.getLogExtra()).setAdType(adType).setSceneType(AdUtils.getSceneType(pageConfig))
                .setHostView(this).setAdTag(adTag).setLoadCallback(loadCallback).setEnabled(true);
        setWebViewClient(new PageWebViewClient(context, pageLoader, pageConfig.getAdId(), new PageHelper(pageConfig, this).setEnabled(true)));
        setWebChromeClient(new PageChromeClient(pageLoader));
        if (pageConfig != null && !TextUtils.isEmpty(pageConfig.getEventKey())) {
            StickyEventBus.bindListener(pageConfig.getEventKey(), getInnerIWebView());
        }
        // The mall URL takes priority, then the config's own URL; if both are empty the clients
        // stay installed but nothing loads.
        String url = AdTypeUtils.getMallUrl(pageConfig);
        if (TextUtils.isEmpty(url)) {
            url = pageConfig.getUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl(UrlUtils.formatUrl(url));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE counts as on screen; INVISIBLE and GONE both pass false.
        boolean isOnScreen = visibility == View.VISIBLE;
        WebPageController loader = pageLoader;
        if (loader != null) {
            loader.onVisibilityChanged(isOnScreen);
        }
    }

    public static AdInfo getPageConfig(EcMallWebView view) {
        return view.pageConfig;
    }

    @Override
    public void destroy() {
        // The controller is released before the base class destroys the web view.
        WebPageController loader = pageLoader;
        if (loader != null) {
            loader.release();
        }
        super.destroy();
    }

    public static void initPage(EcMallWebView webView, Context context, int pageType) {
        webView.loadPage(context, pageType);
    }
}

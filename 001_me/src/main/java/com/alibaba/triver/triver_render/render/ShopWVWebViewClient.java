/*
 * Serves the shop mini-app's page template, plugin scripts and built-in framework assets from
 * local resources when the parent webview client returns no response for a request.
 * shouldInterceptRequest picks a loader by URL prefix, and the loaders read the template package
 * first and fall back to a local copy. A missing resource is reported as a white-screen error. A
 * missing or too-short plugin script also triggers downgrad2Weex, which opens a configured
 * fallback URL and exits the running app.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The webview client used for shop pages; it adds fallback resource loading on top of
 * WVWebViewClient.
 */
public class ShopWVWebViewClient extends WVWebViewClient {

    /**
     * Prefix of framework asset URLs that are answered from ResourceFallbackCenter's bundled
     * assets instead of the network.
     */
    private static final String APPX_RES_URL_PREX = "https://appx/";

    public ShopWVWebViewClient(Context context, Page page, Render render) {
        super(context, page, render);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri uri = webResourceRequest.getUrl();
        String requestUrl = uri.toString();
        // In the debug framework, each intercepted URL is sent to the performance tracker before
        // any handling, so the log shows requests even when the parent client answers them.
        if (getPage() != null && TRiverUrlUtils.isDebugFramework(getPage().getApp())) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render::shouldInterceptRequest", requestUrl);
        }
        if ("https://hybrid.miniapp.taobao.com/index.js".equals(requestUrl)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "start request index Js resource");
        }

        // The parent client gets the first chance; the local loaders below run only when it
        // returns null, so any response it produces is never replaced.
        WebResourceResponse response = super.shouldInterceptRequest(webView, webResourceRequest);
        String url = webResourceRequest.getUrl().toString();
        if (response == null && !TextUtils.isEmpty(url)) {
            // Order matters: the plugin check comes before the index.js prefix check, so a plugin
            // script URL under the same host is served as a plugin.
            if (url.startsWith("https://hybrid.miniapp.taobao.com/index.html")) {
                response = getIndexHtml();
            } else if (isPluginUrl(url)) {
                response = getPluginJS(url);
            } else if (url.startsWith("https://hybrid.miniapp.taobao.com/index.js")) {
                response = getIndexJs();
            } else if (url.startsWith(APPX_RES_URL_PREX)) {
                if (url.contains("#")) {
                    url = url.split("#")[0];
                }
                String content = ResourceFallbackCenter.getAppxAssertResource(url);
                // Only the main framework script gets the cached component JS appended, and only
                // when the asset itself was found, so an empty asset stays empty.
                if (url.startsWith("https://appx/af-appx.min.js") && !TextUtils.isEmpty(content)) {
                    content = content + ComponentJsCache.readComponentJsInWebViewResource();
                }
                response = ResourceFallbackCenter.getWebRespByString(content, FileUtils.getMimeType(url), "utf-8");
            }
        }
        return response;
    }

    /**
     * Reads index.js from the template package. The local copy is used only when the package
     * returns null, so an empty string from the package is kept and reported.
     */
    private WebResourceResponse getIndexJs() {
        String content = getTemplateResource("index.js");
        if (content == null) {
            content = ResourceFallbackCenter.getTemplateLocalResource("index.js");
        }
        // Missing content is reported as a white-screen error, but a response is still built from
        // the empty or null content.
        if (TextUtils.isEmpty(content)) {
            HashMap<String, Object> paramMap = new HashMap();
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏1",
                    "index.js资源丢失，页面白屏", new HashMap(), paramMap);
        }
        WebResourceResponse resourceResponse = ResourceFallbackCenter.getWebRespByString(content, "application/javascript", "utf-8");
        return resourceResponse;
    }

    /**
     * Loads a plugin's index.js by the plugin id taken from its URL. Content that is empty or
     * shorter than 100 characters counts as missing: it is reported and downgrad2Weex is
     * attempted. Whatever the content is, it is returned as JavaScript.
     */
    private WebResourceResponse getPluginJS(String url) {
        String content = ResourceFallbackCenter.getPluginResource(getPluginIdByUrl(url), "index.js");
        if (TextUtils.isEmpty(content) || content.length() < 100) {
            Map paramMap = new HashMap();
            paramMap.put("resourceUrl", url);
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏2",
                    "index.plugin.js 资源丢失，页面白屏", new HashMap(), paramMap);
            if (!downgrad2Weex()) {
                return ResourceFallbackCenter.getWebRespByString(content, "application/javascript", "utf-8");
            }
        }
        return ResourceFallbackCenter.getWebRespByString(content, "application/javascript", "utf-8");
    }

    /**
     * Same lookup order and error reporting as getIndexJs, for the page's index.html served as
     * text/html.
     */
    private WebResourceResponse getIndexHtml() {
        String content = getTemplateResource("index.html");
        if (content == null) {
            content = ResourceFallbackCenter.getTemplateLocalResource("index.html");
        }
        if (TextUtils.isEmpty(content)) {
            HashMap<String, Object> paramMap = new HashMap();
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏3",
                    "index.html 资源丢失，页面白屏", new HashMap(), paramMap);
        }
        WebResourceResponse resourceResponse = ResourceFallbackCenter.getWebRespByString(content, "text/html", "utf-8");

        return resourceResponse;
    }

    private String getTemplateResource(String fileName) {
        return ResourceFallbackCenter.getTemplatePkgResource(fileName);
    }

    /**
     * A plugin script is any URL that contains "__plugins__/" and ends in ".js".
     */
    private boolean isPluginUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.contains("__plugins__/") && url.endsWith(".js");
    }

    private String getPluginIdByUrl(String url) {
        if (url == null) {
            return null;
        }
        String[] array = url.split("/");
        if (array.length < 3) {
            return null;
        }
        return array[array.length - 2];
    }

    // Opens the configured downgrade shop URL with the app's parameters and exits the current app.
    private boolean downgrad2Weex() {
        // Any failure during the downgrade is printed and returns false, so the caller still
        // serves the plugin content.
        try {
            App app = TRiverUtils.getAppByNode(getPage());
            if (app == null) {
                return false;
            }
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
            // The downgrade proceeds when the app has no launch monitor data, or when the
            // "shopDowngrade" point is not yet recorded and the app is not destroyed. Recording
            // that point below makes later calls return false, so with monitor data the downgrade
            // runs at most once per app.
            if (launchMonitorData == null || launchMonitorData != null && !launchMonitorData.containsKey("shopDowngrade")
                    && app != null && !app.isDestroyed()) {
                if (launchMonitorData != null) {
                    launchMonitorData.addPoint("shopDowngrade");
                }
                String downgradeUrl = TBShopOrangeController.getDowngradeShopUrl();
                String originalParams = TRiverUrlUtils.getUrlParams(app);
                // Both the configured URL and the app's own URL parameters are needed; the
                // parameters are appended after "&", so the configured URL is expected to already
                // contain a query.
                if (!TextUtils.isEmpty(downgradeUrl) && !TextUtils.isEmpty(originalParams)) {
                    downgradeUrl += "&" + TRiverUrlUtils.getUrlParams(app);
                    RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
                    if (environmentService == null) {
                        return false;
                    } else {
                        // The top activity is preferred as the launch context, and the application
                        // context is used when there is none or it has been collected.
                        WeakReference<Activity> activityWeakReference = environmentService.getTopActivity();
                        Context context;
                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            context = activityWeakReference.get();
                        } else {
                            context = environmentService.getApplicationContext();
                        }
                        // The link is opened with "_ariver_appid" renamed to "ariver_appid", and
                        // the current app exits only after the new URL has been requested.
                        RVLogger.e("ShopWVWebViewClient", "downgradeUrl: " + downgradeUrl);
                        ((IRouterProxy) RVProxy.get(IRouterProxy.class)).openURL(context, null, downgradeUrl.replace("_ariver_appid", "ariver_appid"), null, new Bundle());
                        if (app != null && !app.isDestroyed()) {
                            app.exit();
                        }
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}

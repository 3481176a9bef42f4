/*
 * Acts as the web view client for a mini-app render page: it decides which navigations may go
 * ahead, serves page resources from app packages instead of the network, and reports load, error
 * and snapshot events. Most of the work is in shouldInterceptRequest. It counts each request and,
 * on the system core, injects the bridge scripts once. In a preloaded view it lets framework files
 * and repeated plugin files bypass interception. It then picks a resource from the shared package
 * pool, a template snapshot, the resource load extension or a local file, and patches bytes with
 * header markers so each patch is applied once. The Page and Render given at construction are read
 * by every callback, and preload state and the loaded-plugin set come from the render's view when
 * that view is a WMLTRWebView.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.proxy.IWebViewUrlLoadProxy;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.triver_render.extension.RenderLoadPoint;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One client serves one render page; the inject flag is volatile so that a value written on one
 * thread is visible to callbacks on another.
 */
public class WVWebViewClient extends WVUCWebViewClient {
    /**
     * Header key set on the index.js resource once the ready-event script has been appended, so a
     * resource that passes through again is not appended a second time.
     */
    public static final String ALIPAY_JS_BRIDGE_READY_FLAG = "alipayJsBridgeReadyJsInject";
    /**
     * Compared with equals, so the same script with a query string or fragment does not match.
     */
    public static final String INDEX_JS_URL = "https://hybrid.miniapp.taobao.com/index.js";
    /**
     * Fixed message and code sent with every SSL error log.
     */
    private static final String SSL_ERROR = "SSL_ERROR";
    private static final String SSL_ERROR_CODE = "-9003";
    private static final String TAG = "WVWebViewClient";
    private Page mPage;
    private Render mRender;
    /**
     * Set the first time the framework stylesheet is requested on the system core and never reset,
     * so bridge injection happens at most once per client.
     */
    private volatile boolean inject = false;
    /**
     * Event name passed to flowLog whenever a non-null response is returned from interception.
     */
    public static final String MONITOR_REQUEST_FINISH = "REQUEST_FINISH";

    /**
     * Page and render are kept for the client's whole life and read by every callback and helper
     * below.
     */
    public WVWebViewClient(Context context, Page page, Render render) {
        super(context);
        this.mPage = page;
        this.mRender = render;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri parse = Uri.parse(url);
        if (parse == null) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        // http and https URLs skip the external-app handling and go straight to the permission
        // check.
        String scheme = parse.getScheme();
        if ("https".equals(scheme) || "http".equals(scheme)) {

        } else {
            // Other schemes are first offered to the URL load proxy; if it claims the URL,
            // returning true stops the web view from loading it.
            try {
                IWebViewUrlLoadProxy webViewUrlLoadProxy = RVProxy.get(IWebViewUrlLoadProxy.class);
                if (webViewUrlLoadProxy != null) {
                    Context context = webView.getContext();
                    if (webViewUrlLoadProxy.shouldOverrideNoNetUrl(context, url)) {
                        return true;
                    }
                }

            } catch (Throwable t) {
                RVLogger.w(Log.getStackTraceString(t));
            }
            try {
                // Adding BROWSABLE and clearing component and selector restricts the launch to
                // implicit resolution among activities that accept browsable intents; if nothing
                // resolves, startActivity throws, the error is logged and control falls through to
                // the permission check.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (webView.getContext() != null) {
                    webView.getContext().startActivity(intent);
                    return true;
                }
            } catch (Throwable t) {
                RVLogger.w(Log.getStackTraceString(t));
            }
        }

        // With no authentication proxy or no app, the result is DENY, which ends in the URL being
        // blocked.
        ApiPermissionCheckResult permissionCheckResult;
        if (RVProxy.get(AuthenticationProxy.class) == null || mPage.getApp() == null) {
            permissionCheckResult = ApiPermissionCheckResult.DENY;

        } else {
            permissionCheckResult = RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(url, mPage.getApp() != null ? mPage.getApp().getAppId() : "", mPage, false);
        }
        // Only a successful check hands the URL to the base class; a null or failed result returns
        // true, so the web view does not load it.
        if (permissionCheckResult != null && permissionCheckResult.isSuccess()) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (mPage != null && mPage.getApp() != null) {
            // Each intercepted request is counted as subtype 1; onReceivedError counts subtype 2
            // for failures.
            RVCountDispatcher.ResourceEvent resourceEvent = new RVCountDispatcher.ResourceEvent();
            resourceEvent.subtype = 1;
            RVProxy.get(RVCountDispatcher.class).dispatch(resourceEvent);
        }
        //获取请求url
        String url = "";
        // The url stays empty when the request has no URL; the contains checks below are then all
        // false, so no injection or preload shortcut happens.
        if (webResourceRequest.getUrl() != null) {
            url = webResourceRequest.getUrl().toString();
        }
        //注入render js
        if (!TextUtils.isEmpty(url) && url.contains("af-appx.min.css")) {
            // The framework stylesheet request acts as the trigger for injecting bridge scripts;
            // injectRenderJs itself limits this to once and to the system core.
            injectRenderJs(webView);
        }
        //预加载时不拦截appx资源
        if (!TextUtils.isEmpty(url) && (url.contains("af-appx.min.css") || url.contains("af-appx.min.js"))
            && currentWebViewIsPreload()) {
            // Returning null in a preloaded view leaves the framework stylesheet and script to the
            // web view's own loading.
            return null;
        }
        // disable重复加载
        if (hasAlreadyLoadedThisPlugin(url) && currentWebViewIsPreload()) {
            // A plugin already run in this preloaded view gets a body that is only a script
            // comment, so nothing executes twice; permissive CORS and no-cache headers match the
            // normal response path.
            WebResourceResponse response = new WebResourceResponse(
                "application/javascript",
                "utf-8",
                new ByteArrayInputStream("//This plugin resource has already execute.\n".getBytes())
            );
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            response.setResponseHeaders(headers);
            return response;
        }
        //店铺场景合并组件js
        Resource resource = null;
        // Shop pages that are not native shops get the component script appended to the framework
        // script held in the global package pool.
        if (mPage != null && mPage.getApp() != null && TRiverUrlUtils.isShop(mPage.getApp())
            && url.startsWith("https://appx/af-appx.min.js") && !TRiverUrlUtils.isNativeShop(mPage.getApp())) {
            byte[] data = getComponentJsData();
            ResourceQuery query = ResourceQuery.asUrl("https://appx/af-appx.min.js");
            resource = GlobalPackagePool.getInstance().get(query);
            // The merge runs only when the pool copy has bytes and lacks the componentJS header;
            // otherwise resource is cleared and the general load path below supplies the file.
            if (resource != null && resource.getBytes().length > 0
                && (resource.getHeaders() == null || !resource.getHeaders().containsKey("componentJS"))) {
                // If no component script was found, data is null and mergeByteArray returns the
                // pool bytes unchanged, yet the header is still added. Example: 100 pool bytes
                // plus 20 component bytes gives a 120-byte body stored back into the pool
                // resource.
                byte[] result = mergeByteArray(resource.getBytes(), data);
                if (result != null && result.length > 0) {
                    resource.setBytes(result);
                    resource.addHeader("componentJS", "true");
                } else {
                    resource = null;
                }
            } else {
                resource = null;
            }
        }
        //模板快照
        if (mPage != null && TBShopOrangeController.enableNSR(mPage.getApp())
            && !currentWebViewIsPreload() && url.contains("hybrid.miniapp.taobao.com/index.html")) {
            resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage)
                .create()
                .load(ResourceLoadContext.newBuilder()
                    .originUrl(url.replace("index.html", "templateSnapshot.html"))
                    .build());
            if (resource != null) {
                LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                if (monitorData != null) {
                    monitorData.addPoint("templateSnapshotHit");
                }
            }
        }
        //加载资源
        if (resource == null) {
            // General path: the resource load extension for this page, allowed to fall back when
            // the app's scene params ask for online package resources.
            resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage)
                .create()
                .load(ResourceLoadContext.newBuilder()
                    .originUrl(url)
                    .canUseFallback(canUseFallback())
                    .build());
        }
        //预加载时向index.js追加AlipayJSBridgeReady事件
        if (resource != null && url.equals(INDEX_JS_URL) && currentWebViewIsPreload()) {
            if (resource.getHeaders() == null || !resource.getHeaders().containsKey(ALIPAY_JS_BRIDGE_READY_FLAG)) {
                String alipayJsBridgeJsCode = getAliPayJsBridgeReadyEventJsCode();
                resource.setBytes(mergeByteArray(resource.getBytes(), alipayJsBridgeJsCode.getBytes()));
                resource.addHeader(ALIPAY_JS_BRIDGE_READY_FLAG, "true");
            }
        }
        // A missing or empty core resource on a non-shop app is reported as a blank-screen error
        // with the URL attached; the report does not change what is returned.
        if (!TextUtils.isEmpty(url) && (resource == null || resource.getBytes().length < 1)) {
            if (mPage != null && !TRiverUrlUtils.isShop(mPage.getApp())
                && (url.contains("https://appx/af-appx.min.js") || url.contains("hybrid.miniapp.taobao.com/index.html")
                    || url.contains("hybrid.miniapp.taobao.com/index.js"))) {
                Map<String, Object> attachMap = new HashMap<>();
                attachMap.put("resourceUrl", url);
                RVProxy.get(RVMonitor.class).error(mPage, "RV_NATIVE_CUSTOM_ERROR", "小程序-白屏2",
                    "白屏-页面资源丢失", new HashMap<>(), attachMap);
            }
        }
        //本地资源
        if (resource == null && webResourceRequest != null && webResourceRequest.getUrl() != null
            && !TextUtils.isEmpty(webResourceRequest.getUrl().toString())
            && webResourceRequest.getUrl().toString().startsWith("https://resource/")) {
            try {
                String fileName = FileUtils.apUrlToFilePath(webResourceRequest.getUrl().toString());
                File file = new File(fileName);
                if (file.exists()) {
                    byte[] bytes = IOUtils.readToByte(new FileInputStream(file));
                    if (bytes != null) {
                        resource = new OfflineResource(url, bytes, "image/jpeg");
                    }
                }

            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
        if (resource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + resource);
            // The resource stream is wrapped with permissive CORS and no-cache headers; a failure
            // in flow logging is caught so the response is still returned.
            WebResourceResponse response = new WebResourceResponse(
                resource.getMimeType(), resource.getEncoding(), resource.getStream());
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            response.setResponseHeaders(headers);
            try {
                Map<String, String> ex = new HashMap<>();
                ex.put("from", "intercept");
                RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + url, "Render",
                    mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "",
                    mPage != null ? mPage.getPageURI() : "", ex);
            } catch (Throwable tr) {
                RVLogger.e(TAG, tr);
            }
            return response;
        } else {
            // With no resource, the base class decides; its result is logged only when non-null,
            // and without the intercept marker map.
            WebResourceResponse response = super.shouldInterceptRequest(webView, webResourceRequest);
            if (response != null) {
                try {
                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + url, "Render",
                        mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "",
                        mPage != null ? mPage.getPageURI() : "", null);
                } catch (Throwable tr) {
                    RVLogger.e(TAG, tr);
                }
            }
            return response;
        }

    }

    private boolean canUseFallback() {
        // True only when the app and its scene params exist and PKG_RESOURCE_ONLINE is true; any
        // missing link gives false.
        return mPage != null && mPage.getApp() != null && mPage.getApp().getSceneParams() != null &&
            mPage.getApp().getSceneParams().getBoolean("PKG_RESOURCE_ONLINE");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // This block runs only when the launch showed a snapshot or template snapshot.
        if (mPage != null && mPage.getApp() != null &&
            (mPage.getApp().getBooleanValue("snapshotHit") || mPage.getApp().getBooleanValue("templateSnapshotHit"))) {
            App app = mPage.getApp();
            // For non-shop apps, uc_t2_time is recorded once per app; the containsKey guard keeps
            // later page loads from overwriting the first timing.
            if (app != null && app.getData(LaunchMonitorData.class) != null &&
                !TRiverUrlUtils.isShop(app)) {
                LaunchMonitorData monitorData = app.getData(LaunchMonitorData.class);
                if (monitorData != null && !monitorData.containsKey("uc_t2_time")) {
                    monitorData.addPoint("uc_t2_time");
                    RVProxy.get(RVPerformanceTracker.class).track(app,
                        app.getStartUrl(), "uc_t2_time", SystemClock.elapsedRealtime());
                }
            }

            // On the home page, hit points go to both the sub monitor data and the page monitor
            // data; any failure only logs, so the splash and perf logging below still run.
            if (RVSnapshotUtils.isHomePage(app, mPage.getPageURI())) {
                try {
                    LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (monitorData != null) {
                        monitorData.addPoint("snapshotHit");
                    }
                    if (mPage.getApp().getBooleanValue("templateSnapshotHit")) {
                        if (monitorData != null) {
                            monitorData.addPoint("templateSnapshotHit");
                        }
                    }
                    monitorData = LaunchMonitorUtils.getPageMonitorData(mPage);
                    if (monitorData != null) {
                        monitorData.addPoint("snapshotHit");
                    }
                    if (mPage.getApp().getBooleanValue("templateSnapshotHit")) {
                        if (monitorData != null) {
                            monitorData.addPoint("templateSnapshotHit");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "snapshot hit monitor error!");
                }
            }
            // close splash
            if (SplashUtils.useSuperSplash(mPage.getApp().getStartParams())) {
                SplashView sv = mPage.getApp().getAppContext() == null ? null : mPage.getApp().getAppContext().getSplashView();
                if (sv != null && sv.getStatus() == SplashView.Status.LOADING) {
                    sv.exit(null);
                }
            }
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreen", "firstScreen");
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreenPaint", "firstScreenPaint");

        }


        // Only BaseRenderImpl renders expose back-perform, whose page status is set to finished on
        // every page load.
        if (mRender != null && mRender instanceof BaseRenderImpl) {
            CommonBackPerform backPerform = ((BaseRenderImpl) mRender).getBackPerform();
            if (backPerform != null) {
                backPerform.updatePageStatus(CommonBackPerform.FINISHED);
            }
        }
        // The event carries isPreload as the string false for each call, and is only sent when a
        // page exists.
        JSONObject param = new JSONObject();
        param.put("isPreload", "false");
        if (mPage != null) {
            ExtensionPoint.as(RemoteLogPoint.class).node(mPage.getApp()).create().eventLog("Triver/Runtime/Render",
                "LOAD_MAIN_HTML_FINISHED", AppManagerUtils.getSessionId(mPage), mPage, param);
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End render load url");
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Counted as subtype 2, matching the subtype 1 count of each intercepted request; the
        // error code and description go to the remote error log.
        if (mPage != null && mPage.getApp() != null) {
            RVCountDispatcher.ResourceEvent resourceEvent = new RVCountDispatcher.ResourceEvent();
            resourceEvent.subtype = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(resourceEvent);
        }
        JSONObject param = new JSONObject();
        param.put("failingUrl", failingUrl);
        if (mPage != null) {
            ExtensionPoint.as(RemoteLogPoint.class).node(mPage.getApp()).create().errorLog("Triver/Runtime/Render",
                "ON_WEBVIEW_ERROR", AppManagerUtils.getSessionId(mPage), mPage,
                String.valueOf(errorCode), description, null);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Logs the failing URL with the fixed SSL code and message; any exception while logging is
        // printed and swallowed.
        try {
            JSONObject param = new JSONObject();
            if (sslError != null) {
                param.put("url", sslError.getUrl());
            }
            if (mPage != null) {
                ExtensionPoint.as(RemoteLogPoint.class).node(mPage.getApp()).create().errorLog("Triver/Runtime/Render",
                    "ON_WEBVIEW_SSL_ERROR", AppManagerUtils.getSessionId(mPage), mPage,
                    SSL_ERROR_CODE, SSL_ERROR, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new array only when both inputs are non-null; with one null it returns the other
     * input itself, and with both null an empty array. Example: {1,2} and {3} give {1,2,3}.
     */
    public static byte[] mergeByteArray(byte[] array1, byte[] array2) {
        if (array1 == null && array2 != null) {
            return array2;
        }
        if (array2 == null && array1 != null) {
            return array1;
        }
        if (array1 == null && array2 == null) {
            return new byte[0];
        }
        byte[] byte3 = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, byte3, 0, array1.length);
        System.arraycopy(array2, 0, byte3, array1.length, array2.length);
        return byte3;

    }

    /**
     * Only a WMLTRWebView reports preload state; any other view counts as not preloaded.
     */
    public boolean currentWebViewIsPreload() {
        if (mRender.getView() instanceof WMLTRWebView) {
            return ((WMLTRWebView) mRender.getView()).isPreload();
        }
        return false;
    }

    /**
     * Matches the exact URL string against the view's loaded-plugin set; a null URL, a missing set
     * or another view type gives false.
     */
    private boolean hasAlreadyLoadedThisPlugin(String currentPluginUrl) {
        if (currentPluginUrl == null) {
            return false;
        }
        if (mRender.getView() instanceof WMLTRWebView) {
            Set<String> alreadyLoadedPlugins = ((WMLTRWebView) mRender.getView()).getAlreadyLoadedPluginUrlSet();
            if (alreadyLoadedPlugins != null) {
                return alreadyLoadedPlugins.contains(currentPluginUrl);
            }
        }
        return false;
    }

    private byte[] getComponentJsData() {
        String componentUrl = null;
        Resource resource = null;
        byte[] data = null;
        try {
            URL renderUrl = new URL(mPage.getPageURI());
            componentUrl = "https://" + renderUrl.getHost() + "/renderComponents.js";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (componentUrl != null) {
            resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage)
                .create()
                .load(ResourceLoadContext.newBuilder()
                    .originUrl(componentUrl)
                    .build());
        }
        // 1. find in pkg resource
        if (resource != null) {
            data = resource.getBytes();
            if (data != null) {
                RVLogger.d("ComponentJs", "componentJs in pkg.");
                return data;
            }
        }
        // 2. find in webview resource
        String string = ComponentJsCache.readComponentJsInWebViewResource();
        if (string != null) {
            data = string.getBytes();
        }
        RVLogger.d("ComponentJs", "componentJs not in pkg.");
        return data;
    }

    public Page getPage() {
        return mPage;
    }

    /**
     * The flag is set before posting, so later stylesheet requests do not queue another injection;
     * the posted task runs on the view's thread and does nothing if the view was destroyed
     * meanwhile.
     */
    private void injectRenderJs(WebView webView) {
        // core type 2: system WebView core
        if (webView.getCurrentViewCoreType() == 2 && !inject) {
            inject = true;
            //当使用系统内核时，注入jsBridge
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.isDestroied()) {
                        return;
                    }
                    RVLogger.e(TAG, "Using system core, inject");
                    Map<String, String> params = new HashMap<>();

                    // Start parameters are serialised to JSON and passed into the bridge script
                    // loader with the render id.
                    params.put("startupParams", BundleUtils.toJSONObject(mPage.getStartParams()).toString());
                    String jsBridgeContent = WVRenderUtils.loadJsBridge(params, mPage, mPage.getRender().getRenderId());
                    // Builds two JavaScript fragments from the app's plugins. Example: plugins A
                    // version 1.0 and B version 2 give
                    // '__plugins__/A/index.js','__plugins__/B/index.js' and
                    // 'A':{'version':'1.0'},'B':{'version':'2'}; with no plugins both stay empty.
                    StringBuilder pluginList = new StringBuilder();
                    StringBuilder pluginVersions = new StringBuilder();
                    AppModel appModel = mPage.getApp().getData(AppModel.class);
                    if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
                        for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                            if (pluginList.length() > 0) {
                                pluginList.append(",");
                            }
                            pluginList.append("\'__plugins__/")
                                .append(pluginModel.getAppId())
                                .append("/index.js\'");
                            if (pluginVersions.length() > 0) {
                                pluginVersions.append(",");
                            }
                            pluginVersions.append("\'")
                                .append(pluginModel.getAppId())
                                .append("\':{\'version\':\'")
                                .append(pluginModel.getVersion())
                                .append("\'}");
                        }
                    }
                    // String.replace inserts the plugin globals before every occurrence of
                    // window.APVIEWID in the bridge script, so they are defined before that
                    // assignment runs.
                    String replacedJs = jsBridgeContent.replace("window.APVIEWID", "window.__appxPlugins=[" + pluginList + "];window.__appxPluginsExtra={" + pluginVersions + "};window.APVIEWID");

                    webView.evaluateJavascript(replacedJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            RVLogger.d(TAG, "evaluateJavascript:" + value);
                        }
                    });

                    // The embed-view bridge is evaluated only when non-empty; both result
                    // callbacks only log the returned value.
                    String jsEmbedView = WVRenderUtils.loadEmbedViewJsBridge();
                    //不为空才进行加载
                    if (TextUtils.isEmpty(jsEmbedView)) {
                        RVLogger.e(TAG, "load embedview js error");
                    } else {
                        webView.evaluateJavascript(jsEmbedView, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                RVLogger.d(TAG, "embedview evaluateJavascript:" + value);
                            }
                        });
                    }
                    //交由扩展在渲染前处理
                    ExtensionPoint.as(RenderLoadPoint.class).create().beforeRender(mPage, webView);
                }
            });
        }
    }

    /**
     * The script builds a DOM event and dispatches it on document with bubbles and cancelable
     * false (!1 is false); the leading newline keeps it off the last line of the script it is
     * appended to.
     */
    private String getAliPayJsBridgeReadyEventJsCode() {
        return "\n" +
            "(function() {\n" +
            "    console.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady start\")\n" +
            "\tvar l = document.createEvent('Events');\n" +
            "\tl.initEvent('AlipayJSBridgeReady', !1, !1);\n" +
            "\tdocument.dispatchEvent(l);\n" +
            "\tconsole.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady end\")\n" +
            "})()";
    }
}

/*
 * Hosts a mini-app page inside a WindVane/UC web view and adapts it to the engine's render
 * contract. The constructor picks or wraps the web view, configures embedded pages, and optionally
 * puts the view inside a pull-to-refresh layout. init() then attaches the bridge, the chrome and
 * web view clients, and the early-injected bootstrap script. load() gates the URL through a
 * permission check and either reuses a preloaded page or renders the URL. Lifecycle calls (pause,
 * resume, destroy, back) are forwarded to the web view and to every embedded view of the page.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IAttachBottom;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.mc.IMCEnableRender;
import com.alibaba.triver.prerun.PreRunSession;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.triver_render.embedview.AndroidWebViewDelegateView;
import com.alibaba.triver.triver_render.embedview.IEmbedViewUsableProxy;
import com.alibaba.triver.triver_render.embedview.WMLAndroidWebView;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.alibaba.triver.triver_render.extension.RenderLoadPoint;
import com.alibaba.triver.triver_render.performance.TRPageTracker;
import com.alibaba.triver.triver_render.utils.RenderPreloadUtils;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * Render backed by a WMLWebView. The constructor must run before init(), and init() before load(),
 * because each step reads fields the previous one sets (mWebView, mRenderBridge, mStartParams).
 */
public class WVRenderImpl extends BaseRenderImpl implements ITRRender, IMCEnableRender {

    public static final String MONITOR_CREATE_RENDER_FINISH = "CREATE_RENDER_FINISH";
    public static final String MONITOR_RENDER_DESTROY = "RENDER_DESTROY";
    /**
     * Owning page, cast from the parent node. onDestroy sets it to null, which is why most methods
     * null-check it.
     */
    private Page mPage;
    /**
     * Bootstrap script built by init(): bridge code, plugin list and optional flags concatenated
     * in that order.
     */
    private String finalJS = null;
    private static final String TAG = "WVRenderImpl";
    /**
     * True when the web view runs on core type 2; in that case init() injects no bootstrap script
     * and reports an error instead.
     */
    private boolean needDowngrade;
    /**
     * Application context, not the activity, so the refresh layout and clients do not hold the
     * activity.
     */
    private Context mContext;

    /**
     * Fixed at construction; decides both whether refreshLayout exists and what getView() returns.
     */
    private final boolean enableEmbedWeexPullDown;

    private static final String PERMISSION_FAILED_ERROR_CODE = "-9002";
    private static final String PERMISSION_FAILED_ERROR_MESSAGE = "page permission deny";
    private static final String APPX_FRAMEWORK_CONFIG = "__appxFrameworkConfig";
    /**
     * Only created when pull-down is enabled; otherwise null, and getView() falls back to the web
     * view root.
     */
    private ViewGroup refreshLayout;

    /**
     * Shared by every instance. When the UA cache switch is on, the first user agent computed by
     * any render is returned to all later ones.
     */
    private static String UA_CACHE;
    /**
     * Either the WMLTRWebView itself or a WMLAndroidWebView wrapping it; getWMLTRWebView() unwraps
     * both forms.
     */
    private WMLWebView mWebView;
    private RenderBridge mRenderBridge;
    private Handler mRenderChannelHandler;

    private Bundle mStartParams;

    /**
     * mPage is assigned before setWebView() is called, because setWebView() reads the app id
     * through getAppId().
     */
    public WVRenderImpl(RVEngine engine, @NonNull Activity context,
                        @NonNull DataNode parent, @NonNull CreateParams createParams,
                        @Nullable WMLTRWebView wmlTRWebView, @NonNull Handler mRenderChannelHandler) {
        super(engine, context, parent, createParams);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start create render");
        mPage = (Page) parent;
        mContext = context.getApplicationContext();
        if (null != mPage && null != mPage.getApp()) {
            mStartParams = mPage.getApp().getStartParams();
        }
        // Registers the embed-view provider globally through RVProxy, so the last render
        // constructed decides which provider is used.
        RVProxy.set(EmbedViewProvider.class, new TriverEmbedViewProvider());
        boolean embedInWeex = mStartParams != null ? mStartParams.getBoolean("embedInWeex") : false;
        // getBoolean returns false for a missing key. Pull-down is therefore on only when start
        // params exist and both "embedInWeex" and "enablePullDown" are true. Example:
        // {embedInWeex:true} alone gives false.
        boolean enablePullDown = mStartParams != null ? mStartParams.getBoolean("enablePullDown") : true;
        enableEmbedWeexPullDown = embedInWeex && enablePullDown;

        this.mRenderChannelHandler = mRenderChannelHandler;
        // When the go-back event is not closed, back presses are answered with
        // afterProcess(false), which reports the event as not consumed by this perform.
        boolean gobackIntercept = WVRenderUtils.closeGoBackEvent();
        if (!gobackIntercept) {
            setBackPerform(new CommonBackPerform(this) {
                @Override
                protected void performBack(GoBackCallback goBackCallback) {
                    goBackCallback.afterProcess(false);
                }
            });
        }
        // The layout must exist before the web view is built, so it can be filled with the web
        // view's root view at the end of the constructor.
        createRefreshLayout(enableEmbedWeexPullDown);
        // Embedded page contexts get a freshly built and configured web view. Other pages reuse
        // the web view handed in, if any, after rebinding it to this page and activity.
        if (mPage.getPageContext() instanceof EmbedPageContext) {
            Context ctx = mPage.getApp().getAppContext().getContext();
            if (embedInWeex) {
                //WVNestedScrollingWebView为Weex嵌入H5适配类
                setWebView(new WVNestedScrollingWebView(context, mPage));
            } else {
                setWebView(new WMLTRWebView(context, mPage));
                // Sizes the root view to the container dimensions from the create params; the Weex
                // branch leaves layout to its parent.
                mWebView._getRootView().setLayoutParams(
                    new ViewGroup.LayoutParams(createParams.containerWidth, createParams.containerHeight));
            }
            WebSettings webSettings = ((WMLTRWebView) mWebView).getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            //setUseWideViewPort
            webSettings.setUseWideViewPort(true);
            //setDomStorageEnabled
            webSettings.setDomStorageEnabled(true);
            //setSupportZoom
            webSettings.setSupportZoom(false);
            //setBuiltInZoomControls
            webSettings.setBuiltInZoomControls(false);
            if (!embedInWeex) {
                //setLoadWithOverviewMode
                webSettings.setLoadWithOverviewMode(true);
            }
            getWMLTRWebView().setVerticalScrollBarEnabled(true);
            getWMLTRWebView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Temporary client for embedded pages; init() replaces it with the page-aware client.
            mWebView.setWebViewClient(new WVUCWebViewClient(ctx));
        } else {
            if (wmlTRWebView != null) {
                wmlTRWebView.setPage(mPage);
                wmlTRWebView.setOuterCtx(context);
                setWebView(wmlTRWebView);
            } else {
                setWebView(new WMLTRWebView(context, mPage));
            }
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End create render");

        // Monitoring failures are ignored so they cannot abort render creation.
        try {
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_CREATE_RENDER_FINISH, "Render create finish", "Render",
                    mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "", mPage != null ? mPage.getPageURI() : "", null);
        } catch (Exception e) {

        }
        // Sets the id on the real WMLTRWebView root even when it is wrapped, so lookups by
        // triver_webview_id find the same view in both cases.
        if (mWebView instanceof WMLAndroidWebView) {
            ((WMLAndroidWebView) mWebView).getWMLTRWebView()._getRootView().setId(R.id.triver_webview_id);
        } else {
            mWebView._getRootView().setId(R.id.triver_webview_id);
        }
        if (null != mPage && null != mPage.getApp()) {
            getWMLTRWebView().setPerformanceDelegate(new TRPageTracker(mPage.getApp()));
        }
        // Registering the trace-debug extension is best effort; any Throwable is only logged.
        try {
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            if (null != extensionManager && null != mPage) {
                extensionManager.registerExtensionByPoint(mPage.getApp(), TraceDebugPoint.class, ExtensionPoint.as(TraceDebugPoint.class).create());
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, e.getMessage());
        }
        // Puts the web view inside the refresh layout at full size; getView() then returns the
        // layout instead of the web view.
        if (enableEmbedWeexPullDown && null != refreshLayout) {
            refreshLayout.addView(mWebView._getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Configures the pull-to-refresh container. Refresh and state-change callbacks are no-ops;
     * only the pull distance is forwarded to the page's PagePulldownPoint extension.
     */
    private void createRefreshLayout(boolean isEnablePullDown) {
        if (isEnablePullDown) {
            refreshLayout = new TriverSwipeRefreshLayout(mContext);
            ((TriverSwipeRefreshLayout) refreshLayout).enablePullRefresh(true);
            ((TriverSwipeRefreshLayout) refreshLayout).enableLoadMore(false);
            ((TriverSwipeRefreshLayout) refreshLayout).enableSecondFloor(false);
            ((TriverSwipeRefreshLayout) refreshLayout).setPullRefreshDistance(30);
            ((TriverSwipeRefreshLayout) refreshLayout).setDistanceToRefresh(350);
            ((TriverSwipeRefreshLayout) refreshLayout).setHeaderView(new TriverPullDownHeader(mContext));
            ((TriverSwipeRefreshLayout) refreshLayout).setOnPullRefreshListener(new TriverSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onPullDistance(int distance) {
                    RVLogger.d(TAG, "onPullDistance: " + distance);
                    if (null != mPage && null != mPage.getApp()) {
                        ((PagePulldownPoint) ExtensionPoint.as(PagePulldownPoint.class).node(mPage.getApp()).create()).onReachPullRefreshDistance(mPage.getApp(), distance);
                    }
                }

                @Override
                public void onRefreshStateChanged(RefreshHeader.RefreshState prevState, RefreshHeader.RefreshState newState) {

                }
            });
        }
    }

    /**
     * Must run after the constructor, because it uses mWebView and mStartParams. It creates the
     * render bridge, replaces the web view clients, and builds and injects the bootstrap script.
     */
    @Override
    public void init() {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start init render");
        mRenderBridge = new WVRenderBridge(mPage, this);
        mWebView.setWebChromeClient(new WVChromeClientImpl(mPage, getEngine().getBridge(), mRenderBridge, mRenderChannelHandler));
        // Shop apps get the shop-specific web view client; all others get the standard one.
        if (TRiverUrlUtils.isShop(mPage.getApp())) {
            mWebView.setWebViewClient(new ShopWVWebViewClient(mContext, mPage, this));
        } else {
            mWebView.setWebViewClient(new WVWebViewClient(mContext, mPage, this));
        }
        // When the page scrolls to the bottom, it sends a "tbViewScrollToLower" event to the
        // render with data {tbViewScrollToLower: true}.
        getWMLTRWebView().setAttachBottomListener(new IAttachBottom() {
            @Override
            public void onAttachBottom() {
                JSONObject object = new JSONObject();
                JSONObject dataObject = new JSONObject();
                dataObject.put("tbViewScrollToLower", true);
                object.put("data", dataObject);
                EngineUtils.sendToRender(WVRenderImpl.this, "tbViewScrollToLower", object, null);
            }
        });

        Map<String, String> frameworkConfigMap = new HashMap<String, String>();
        // The AppX config is stored in the start params before they are serialised below, so it
        // reaches the page inside "startupParams".
        if (null != mStartParams && !TextUtils.isEmpty(TROrangeController.getAppXOrangeConfig())) {
            mStartParams.putString(APPX_FRAMEWORK_CONFIG, TROrangeController.getAppXOrangeConfig());
        }
        if (mStartParams != null) {
            frameworkConfigMap.put("startupParams", BundleUtils.toJSONObject(mStartParams).toString());
        }
        StringBuilder builder = new StringBuilder();
        // A preloaded web view has already loaded its document, so it needs the preload variant of
        // the bridge script.
        if (getWMLTRWebView().isPreload()) {
            builder.append(WVRenderUtils.loadJsBridgeByPreload(frameworkConfigMap, mPage, mPage.getRender().getRenderId()));
        } else {
            builder.append(WVRenderUtils.loadJsBridge(frameworkConfigMap, mPage, mPage.getRender().getRenderId()));
        }
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + builder);
        // core type 2 is the system WebView rather than the UC core
        needDowngrade = getWMLTRWebView().getCurrentViewCoreType() == 2;
        if (!needDowngrade) {
            RVLogger.e(TAG, "Using uc core, inject");
            // Builds a JS array of plugin entry paths. Example: plugins "a" and "b" give
            // window.__appxPlugins = ['__plugins__/a/index.js','__plugins__/b/index.js',] (a
            // trailing comma is legal in a JS array literal).
            boolean hasPlugins = false;
            String pluginJSStr = "window.__appxPlugins = [";
            AppModel appModel = mPage.getApp().getData(AppModel.class);
            if (null != appModel && null != appModel.getAppInfoModel() &&
                    null != appModel.getAppInfoModel().getPlugins() && appModel.getAppInfoModel().getPlugins().size() > 0) {
                hasPlugins = true;
                List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
                for (int i = 0; i < plugins.size(); i++) {
                    pluginJSStr += "'__plugins__/" + plugins.get(i).getAppId() + "/index.js',";
                }
                pluginJSStr += "]";
                RVLogger.d(TAG, "plugin inject code in webview: " + pluginJSStr);
            }
            // The plugin statement is appended only when at least one plugin exists; otherwise
            // nothing is added.
            builder.append(!hasPlugins ? "" : pluginJSStr);
            if (TROrangeController.useNativeInput(mPage.getApp())) {
                builder.append(";window.ENABLEINPAGEINPUT = true;");
            }
            finalJS = builder.toString();
            // A preloaded page is already running, so the script is evaluated at once. Otherwise
            // it is queued to run early in the next page load, and load extensions are notified
            // first.
            if (getWMLTRWebView().isPreload()) {
                mWebView.evaluateJavascript(finalJS);
            } else {
                getWMLTRWebView().injectJsEarly(this.finalJS);
                ((RenderLoadPoint) ExtensionPoint.as(RenderLoadPoint.class).create()).beforeRender(mPage, getWMLTRWebView());
            }
        } else {
            RVProxy.get(RVMonitor.class).error(mPage, "RV_WEBVIEW_ERROR",
                    "H5UCFailUseSysWebview",
                    "Webview Error", new HashMap<String, String>(), new HashMap<String, String>());
        }
        // Timestamp uses elapsedRealtime, so it is comparable only with other elapsed-time marks,
        // not with wall-clock time.
        RVLogger.d("RVPerformanceTracker",
                String.format("Track[Stage] %s, [timeStamp] %d", "renderInitFinish", SystemClock.elapsedRealtime()));
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End init render");
    }

    /**
     * Returns the outermost view the host should attach: the refresh layout when pull-down is on,
     * else the web view's root view.
     */
    @Override
    public View getView() {
        if (enableEmbedWeexPullDown) {
            return refreshLayout;
        } else {
            return mWebView._getRootView();
        }
    }

    /**
     * Any exception, such as a null page or app, yields an empty id instead of propagating.
     */
    @Override
    public String getAppId() {
        try {
            return mPage.getApp().getAppId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Back handling runs in order: default behaviour when there is no page context, then the
     * config switch, then back navigation inside embedded web views. The page's own default back
     * runs last.
     */
    @Override
    public void goBack(GoBackCallback goBackCallback) {
        if (mPage == null || mPage.getPageContext() == null) {
            super.goBack(goBackCallback);
            return;
        }
        // An app without an id returns here, and neither the callback nor the default back is
        // invoked.
        if (TextUtils.isEmpty(mPage.getApp().getAppId())) {
            return;
        }
        try {
            // Remote config can turn off web view back handling. Only the exact string "false"
            // does so, and the default is "true".
            String goback = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                    "triver_common_config", "triver_webview_back_open", "true");
            if ("false".equals(goback)) {
                return;
            }
        } catch (Throwable t) {
            RVLogger.d(TAG, t.getMessage());
        }
        PageContext pageContext = mPage.getPageContext();
        if (pageContext.getEmbedViewManager() != null && pageContext.getEmbedViewManager().findAllEmbedView() != null) {
            // The first embedded "webview" that can go back consumes the event and reports true.
            // An embed that is not backed by a WMLTRWebView ends the method without invoking the
            // callback.
            for (IEmbedView embedView : pageContext.getEmbedViewManager().findAllEmbedView()) {
                if ("webview".equals(embedView.getType())) {
                    // The dimensions and ids passed are placeholders; the call is used only to
                    // obtain the embed's existing view.
                    View view = embedView.getView(0, 0, "", null, null);
                    if (view instanceof AndroidWebViewDelegateView) {
                        view = ((AndroidWebViewDelegateView) view).getWebView();
                    }
                    if (!(view instanceof WMLTRWebView)) {
                        return;
                    }
                    WMLTRWebView webView = (WMLTRWebView) view;
                    if (webView.canGoBack()) {
                        webView.goBack();
                        goBackCallback.afterProcess(true);
                        return;
                    }
                }
            }
        }
        super.goBack(goBackCallback);
    }

    @Override
    public void runExit(ExitCallback exitCallback) {
        super.runExit(exitCallback);
    }

    /**
     * Runs the base load, logs the main-HTML load, and then asks the authentication proxy whether
     * the URL is allowed. A missing proxy counts as DENY.
     */
    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        JSONObject object = new JSONObject();
        object.put("url", loadParams.url);
        if (null != mPage) {
            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mPage.getApp()).create()).eventLog
                    ("Triver/Runtime/Render", "LOAD_MAIN_HTML", AppManagerUtils.getSessionId(getStartParams()), mPage, object);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start render load url");
        }
        ApiPermissionCheckResult result = RVProxy.get(AuthenticationProxy.class) != null ?
                RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(loadParams.url, getAppId(), mPage, false) : ApiPermissionCheckResult.DENY;
        if (result != null && result.isSuccess()) {
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
            // Adds the "loadMainHtml" launch point only once per monitor record, so repeated loads
            // keep the first mark.
            if (null != launchMonitorData && !launchMonitorData.containsKey("loadMainHtml")) {
                launchMonitorData.addPoint("loadMainHtml");
            }
            // Preload path: applies only to URLs containing "index.html" on a preloaded web view.
            // The URL is not rendered; instead the preloaded page's hash is updated and its index
            // JS is requested.
            if (!TextUtils.isEmpty(loadParams.url) && loadParams.url.contains("index.html") && getWMLTRWebView().isPreload()) {
                getWMLTRWebView().initRenderSettings(mPage);
                RenderPreloadUtils.updatePreloadWebViewUrlHash(loadParams, mWebView);
                object.put("isPreload", "true");
                if (null != mPage) {
                    ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mPage.getApp()).create()).eventLog(
                            "Triver/Runtime/Render", "LOAD_MAIN_HTML_FINISHED", AppManagerUtils.getSessionId(mPage), mPage, object);
                }
                injectPullEngineJsIntoNativeShop();
                // If the view is not yet attached, the index JS request is retried once after 50
                // ms on the main looper, regardless of whether it has attached by then.
                if (mWebView.isAttached()) {
                    RenderPreloadUtils.requestIndexJsResourceToPreloadWebView(mWebView);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RenderPreloadUtils.requestIndexJsResourceToPreloadWebView(mWebView);
                        }
                    }, 50);
                }
            } else {
                mWebView.render(loadParams.url);
                injectPullEngineJsIntoNativeShop();
            }
        } else {
            // Denied URLs are logged with code -9002 and replaced by a fixed error page.
            if (null != mPage) {
                ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mPage.getApp()).create()).errorLog
                        ("Triver/Runtime/Render", "LOAD_MAIN_HTML_PERMISSION_FAIL",
                                AppManagerUtils.getSessionId(getStartParams()), mPage, PERMISSION_FAILED_ERROR_CODE, PERMISSION_FAILED_ERROR_MESSAGE, object);
            }
            mWebView.render("https://error-page.example/miniapp-webview-error/pages/index");
        }

        // The value must parse as a decimal integer, or Integer.valueOf throws out of load. OR-ing
        // with 0xff000000 forces full opacity, so 16777215 (0xFFFFFF) becomes opaque white.
        if (null != mStartParams && mStartParams.containsKey("backgroundColor")) {
            getWMLTRWebView().getCoreView().setBackgroundColor(Integer.valueOf(String.valueOf(mStartParams.get("backgroundColor"))) | 0xff000000);
        }

        // Runs after the start-params colour, so when both carry "backgroundColor" the
        // create-params value wins.
        if (null != mCreateParams && null != mCreateParams.startParams && mCreateParams.startParams.containsKey("backgroundColor")) {
            getWMLTRWebView().getCoreView().setBackgroundColor(0xff000000 | Integer.valueOf(String.valueOf(mCreateParams.startParams.get("backgroundColor"))));
        }
    }

    /**
     * Only for native shop apps: adds a script element loading pullEngine.js as the first child of
     * the document body.
     */
    private void injectPullEngineJsIntoNativeShop() {
        if (mWebView == null) {
            return;
        }
        if (mPage == null) {
            return;
        }
        if (!TRiverUrlUtils.isNativeShop(mPage.getApp())) {
            return;
        }
        String js = "with(document)with(body)with(insertBefore(createElement(\"script\"),firstChild))setAttribute(src=\"pullEngine.js\")\n";
        mWebView.evaluateJavascript(js);
    }

    /**
     * Synchronized so that concurrent callers see a single UA_CACHE assignment when caching is
     * enabled.
     */
    @Override
    public synchronized String getUserAgent() {
        if (TROrangeController.enableRenderUACache()) {
            RVLogger.e(TAG, "enableRenderUACache");
            if (UA_CACHE == null) {
                UA_CACHE = getUAInner();
            }
            return UA_CACHE;
        }
        return getUAInner();

    }

    /**
     * Uses the web view's user agent plus a space and the engine suffix; without a web view it
     * falls back to the base render's user agent.
     */
    private String getUAInner() {
        if (this.mWebView == null) {
            return super.getUserAgent();
        }

        return this.mWebView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
    }

    /**
     * The destroy event is logged immediately. Teardown of embeds and the web view is posted to
     * the main thread 500 ms later, and any exception there is swallowed.
     */
    @Override
    public void onDestroy() {
        if (null != mPage) {
            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mPage.getApp()).create()).eventLog
                    ("Triver/Runtime/Render", MONITOR_RENDER_DESTROY,
                            AppManagerUtils.getSessionId(getStartParams()), mPage, null);
        }
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != mPage && null != mPage.getPageContext()) {
                        PageContext pageContext = mPage.getPageContext();
                        if (pageContext.getEmbedViewManager() != null) {
                            List<IEmbedView> embedViews = pageContext.getEmbedViewManager().findAllEmbedView();
                            if (embedViews == null) {
                                return;
                            }
                            for (IEmbedView view : embedViews) {
                                view.onDestroy();
                            }
                        }
                    }
                    if (mWebView != null) {
                        mWebView.destroyWebView();
                    }

                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_RENDER_DESTROY, "Render destroy finish", "Render",
                            mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "", mPage != null ? mPage.getPageURI() : "", null);
                    // Cleared last, after the destroy log reads the app id and URI from it. Later
                    // null checks in other methods then skip page work.
                    mPage = null;
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    /**
     * Resumes the web view first, then notifies each embedded view; exceptions are logged rather
     * than thrown to the lifecycle caller.
     */
    @Override
    public void onResume() {
        if (mWebView == null) {
            return;
        }
        try {
            mWebView._onResume();
            if (null != mPage && mPage.getPageContext() != null) {
                PageContext pageContext = mPage.getPageContext();
                if (pageContext.getEmbedViewManager() != null) {
                    List<IEmbedView> embedViews = pageContext.getEmbedViewManager().findAllEmbedView();
                    if (embedViews == null) {
                        return;
                    }
                    for (IEmbedView view : embedViews) {
                        view.onWebViewResume();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onResume exception:", e);
        }
    }

    /**
     * Mirrors onResume: pauses the web view, then each embedded view.
     */
    @Override
    public void onPause() {
        if (null == mWebView) {
            return;
        }
        try {
            mWebView._onPause();
            if (null != mPage && mPage.getPageContext() != null) {
                PageContext pageContext = mPage.getPageContext();
                if (pageContext.getEmbedViewManager() != null) {
                    List<IEmbedView> embedViews = pageContext.getEmbedViewManager().findAllEmbedView();
                    if (embedViews == null) {
                        return;
                    }
                    for (IEmbedView view : embedViews) {
                        view.onWebViewPause();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onPause exception:", e);
        }
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        // A WMLWebView root reports through its own listener. Otherwise, on API 23 and later, a
        // View listener turns positions into deltas: scrollY going from 100 to 140 reports dy =
        // 40. Below API 23 no listener is set.
        if (mWebView._getRootView() != null && mWebView._getRootView() instanceof WMLWebView) {
            ((WMLWebView) mWebView._getRootView()).setScrollListener(scrollChangedCallback);
        } else if (Build.VERSION.SDK_INT >= 23) {
            mWebView._getRootView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollChangedCallback.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);
                }
            });
        }
    }

    /**
     * Reads the root view's scroll offset, which may differ from the inner content's scroll when
     * the root is a wrapper.
     */
    @Override
    public int getScrollY() {
        return mWebView._getRootView().getScrollY();
    }

    @Override
    public Bundle getStartParams() {
        if (null != mPage && null != mPage.getApp()) {
            return mPage.getApp().getStartParams();
        }
        return null;
    }

    /**
     * Type 2 captures the whole activity and type 0 captures only the web view root. Any other
     * type, or a capture exception, returns null.
     */
    @Nullable
    @Override
    public Bitmap getCapture(int type) {
        try {
            if (type == 2) {
                return RenderUtils.captureBitmapByActivity(mPage.getPageContext().getActivity());
            } else if (type == 0) {
                return RenderUtils.captureBitmapByView(mWebView._getRootView());
            } else {
                RVLogger.e(TAG, "unknown type");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getCapture exception:", e);
        }
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }

    /**
     * The render id must be numeric; a non-numeric id, including a pre-run page id, yields 0.
     */
    @Override
    public int getPageId() {
        try {
            return Integer.valueOf(getRenderId());
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage());
            return 0;
        }
    }

    @Override
    public void evaluateJavascript(String script) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(script);
        }
    }

    public WMLWebView getWebView() {
        return mWebView;
    }

    /**
     * Unwraps WMLAndroidWebView to its inner WMLTRWebView; otherwise casts mWebView directly.
     */
    private WMLTRWebView getWMLTRWebView() {
        if (mWebView instanceof WMLAndroidWebView) {
            return ((WMLAndroidWebView) mWebView).getWMLTRWebView();
        } else {
            return (WMLTRWebView) mWebView;
        }
    }

    /**
     * A web view on core type 2 is wrapped in WMLAndroidWebView only when the embed-view proxy
     * exists and allows embed views for this app id.
     */
    private void setWebView(WMLTRWebView webView) {
        if (webView.getCurrentViewCoreType() == 2 &&
                RVProxy.get(IEmbedViewUsableProxy.class) != null && RVProxy.get(IEmbedViewUsableProxy.class).useEmbedView(getAppId())) {
            this.mWebView = new WMLAndroidWebView(webView);
        } else {
            this.mWebView = webView;
        }
    }

    /**
     * Exposes the unwrapped WMLTRWebView, even when mWebView holds the wrapper.
     */
    @Override
    public WebView getMCWebView() {
        return getWMLTRWebView();
    }

    /**
     * A pre-run page id, when present, takes precedence over the id assigned by the base render.
     */
    @Override
    public String getRenderId() {
        String preRenderId = PreRunSession.getPreRunPageId(mPage);
        if (!TextUtils.isEmpty(preRenderId)) {
            return preRenderId;
        }
        return super.getRenderId();
    }

    /**
     * No error view is shown by this render; the passed view is ignored.
     */
    @Override
    public void showErrorView(View view) {

    }
}

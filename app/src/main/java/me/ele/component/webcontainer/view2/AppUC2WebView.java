/*
 * Wraps a preload-capable web view in a pull-to-refresh layout with a thin progress bar on top,
 * and acts as the page host for the JS bridge container. The constructor runs init, which builds
 * the views, sets the user agent and settings, and installs the chrome and view clients. It then
 * wires the bridge, cookies and the screenshot listener. Page callbacks feed the progress bar,
 * error monitors and an optional WebViewListener. While the view is flagged as preloading, they
 * are also copied into messageList. Download requests go to the system DownloadManager, and a
 * one-shot receiver then offers to install the finished file. destroy tears down the web view and
 * listeners; afterwards most null-guarded calls become no-ops.
 */
package me.ele.component.webcontainer.view2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.ut.comm.JsBridge;
import com.ralrolia.android.econfig.EConfig;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.android.permission.PermissionUtil;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.ActivityTracker;
import me.ele.base.AppCookieManager;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.network.MtopInitializer;
import me.ele.base.prefetch.UrlHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.ScrollAware;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.AppWebView;
import me.ele.component.web.AppWebViewHelper;
import me.ele.component.web.ProgressController;
import me.ele.component.web.TabInfo;
import me.ele.component.web.WebContainerImpl;
import me.ele.component.web.WebKernelPreferences;
import me.ele.component.web.WebViewListener;
import me.ele.component.web.wrapper.WebLifecycle;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.component.webcontainer.logging.Jst2ScriptInjector;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.component.webcontainer.util.ScreenCaptureEventHelper;
import me.ele.component.webcontainer.util.StringFormatUtils;
import me.ele.component.webcontainer.util.WebViewDomainHelper;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.design.dialog.DesignDialog;
import me.ele.log.LogUtil2;
import me.ele.o.registry.scope.RequestScope;

import org.json.JSONException;
import org.json.JSONObject;

@RequestScope
public class AppUC2WebView extends FrameLayout implements ScrollAware, WebLifecycle, WebViewHost {

    private static final String TAG = "AppUC2WebView";
    /**
     * Owned web view. It is set in init and nulled by destroy, so null here means "destroyed or
     * never built" for the guarded methods.
     */
    private AppUCObservable2WebView mWebView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Wraps the 3-pixel bar built in createProgressBar. Progress runs 0..100 and animates over 500
     * ms, as set in init.
     */
    private ProgressController progressBar;
    /**
     * Optional outside listener. Each forwarding call checks it for null first, so it may be left
     * unset.
     */
    private WebViewListener webViewClient;
    private WVUCWebChromeClient chromeClient;
    private WVUCWebViewClient innerWebViewClient;
    /**
     * Id of the most recent DownloadManager enqueue. The completion receiver ignores broadcasts
     * for any other id.
     */
    private long downloadId;
    private ScreenCaptureEventHelper.ScreenshotListener mScreenCaptureListener;
    private SparseArray<ActivityResultCallback> activityResultCallbacks;
    /**
     * Load errors keyed by URL. isLoadingSucceed treats a missing entry as success.
     */
    private Map<String, AppWebView.LoadError> errors = new HashMap<>();
    /**
     * Wanted state of pull-to-refresh. The scroll callback applies it only while the page is at
     * its top edge or a refresh is running.
     */
    private boolean isRefreshLayoutEnabled = false;
    /**
     * First URL ever passed to handleLoadUrl. Later loads keep the first value, and
     * onReceivedTitle builds its end script from it.
     */
    private String initialUrl;

    @Inject
    protected WebContainerImpl js;

    protected EventBusWrapper eventBus;
    /**
     * Callback messages recorded while preloading, in arrival order. Entries are only appended
     * here, never cleared, and getMessageList hands out the live list.
     */
    private List<Message> messageList = new ArrayList<>();

    /**
     * Maps app foreground and background transitions to DOM events on the page. It is registered
     * only while this view is attached to a window.
     */
    private BaseApplication.ApplicationLifecycleCallbacks lifecycleCallback = new BaseApplication.ApplicationLifecycleAdapter() {
        @Override
        public void onApplicationBroughtToForeground(Activity activity, long goingBackgroundTimeMills) {
            sendEvent("eleme_app_didBecomeActive");
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            sendEvent("eleme_app_willResignActive");
        }
    };

    /**
     * One-shot flag. The first onPageFinished clears it and injects the script, so later page
     * loads skip the injection.
     */
    private boolean isInjectFireflyJs = true;

    public AppUC2WebView(Context context) {
        this(context, null);
    }

    public AppUC2WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppUC2WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here. The refresh layout must exist before the web view is added to it, and
     * the progress bar before it is configured. Client setup needs mWebView, and the bridge needs
     * the injected js field.
     */
    private void init(Context context) {
        // The layout editor preview gets an empty container, because none of the runtime services
        // exist there.
        if (isInEditMode()) {
            return;
        }

        // The outer context is cast to Activity. A view built with a non-Activity outer context
        // would throw here.
        LeakWatcher.watchObjectInActivity(this, (Activity) getOuterContext());

        activityResultCallbacks = new SparseArray<>();

        createSwipeRefreshLayout();
        createProgressBar();

        refreshLayout.setEnabled(false);

        mWebView = new AppUCObservable2WebView(context);
        mWebView.setContentDescription("");
        mWebView.addJavascriptInterface(new JsBridge(mWebView), "UT4Aplus");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.addView(mWebView, params);

        mWebView.setVisibility(VISIBLE);

        WebSettings settings = mWebView.getSettings();

        // Prefixes the gateway token once. The startsWith check stops a second prefix if the
        // string already carries it. Example: ua "Mozilla/5.0" and token "T" become "T
        // Mozilla/5.0". A failure is reported and the default agent kept.
        try {
            String ua = settings.getUserAgentString();
            String gt = MtopInitializer.buildGatewayToken();
            if (!ua.startsWith(gt)) {
                settings.setUserAgentString(gt + " " + ua);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            MonitorReporter.reportError(mWebView, "EWV_ERROR_setUA", LogUtil2.stackToString(e));
        }
        removeUnsafeInterface(mWebView);

        // Progress values from onProgressChanged are 0..100, matching this max.
        progressBar.setMax(100);
        progressBar.setDuration(500);
        configWebSettings(context);
        initWebViewClient(context);

        initJsbridge();

        enableWebViewDebug();
        clearCacheIfNeed(context);

        AppCookieManager.getInstance().initUcCookie(mWebView);

        // mWebView was assigned above, so this check always passes at this point.
        if (mWebView != null) {
            addWoodpeckerWatcher(mWebView);
        }
        initOuter();
        initScreenCaptureListener();
    }

    /**
     * Added first through the overridden addView. With zero children the index is -1, which the
     * platform treats as "append", so it becomes child 0.
     */
    private void createSwipeRefreshLayout() {
        SwipeRefreshLayout l = new SwipeRefreshLayout(getContext()) {
            {
                setId(R.id.refresh_layout_uc2);
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        };

        // Goes through the overridden addView(View), not the platform version.
        addView(l);

        refreshLayout = l;
    }

    /**
     * Uses the two-argument addView, which is not overridden, so the bar is appended as the last
     * child and drawn above the refresh layout.
     */
    private void createProgressBar() {
        ProgressBar pb = new ProgressBar(getContext()) {
            {
                setId(R.id.webview_progressbar_uc2);
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
                setIndeterminate(false);
                setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal, null));
            }
        };
        // Pinned to the top edge, full width and 3 pixels high.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 3, Gravity.TOP);
        addView(pb, lp);

        progressBar = new ProgressController(pb);
    }

    /**
     * Starts screenshot detection only when the remote switch is not "false" and storage read
     * permission is already granted. A null or missing config counts as off. Setup runs at most
     * once per view because the listener field is checked first. Each screenshot dispatches a DOM
     * event to the page through sendEvent.
     */
    private void initScreenCaptureListener() {
        String enable = EConfig.instance().getConfig("web_screen_callback_config", "enable_screen_capture_callback", "false");
        if (enable == null || "false".equalsIgnoreCase(enable)) {
            TLog.logi("EleWebContainer", TAG, "screen callback econfig is false");
            return;
        }
        final boolean hasPermission = PermissionUtil.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            TLog.logi("EleWebContainer", TAG, "screen capture callback permission is disable");
            return;
        }
        if (mScreenCaptureListener == null) {
            mScreenCaptureListener = new ScreenCaptureEventHelper.ScreenshotListener() {
                @Override
                public void onScreenshot(String path) {
                    TLog.logi("EleWebContainer", TAG, "screen callback onScreenCapture");
                    sendEvent("WV.Event.APP.TakeScreenshot");
                }
            };
            // The helper is a process-wide singleton, initialised with the application context.
            // destroy stops and releases it.
            ScreenCaptureEventHelper.getInstance().init(getContext().getApplicationContext(),
                    mScreenCaptureListener);
            ScreenCaptureEventHelper.getInstance().start();
            TLog.logi("EleWebContainer", TAG, "screen capture callback init success");
        }
    }

    /**
     * Wide viewport plus overview mode makes pages with a viewport meta tag lay out at device
     * width, and other pages zoom out to fit.
     */
    private void configWebSettings(Context context) {
        WebSettings settings = mWebView.getSettings();

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        UTTrackerUtil.initWebView(mWebView);
    }

    /**
     * The plugin routes bridge calls to js. js calls back into this host for events. Registering
     * js on the default event bus lets it receive app events until destroy unregisters it.
     */
    private void initJsbridge() {
        final JsBridgePlugin bridgePlugin = new JsBridgePlugin(js);
        getWebView().setAdapter(bridgePlugin);
        js.setCallback(this);

        eventBus = EventBusWrapper.getDefault();
        eventBus.register(js);
    }

    /**
     * Add woodpecker watcher and set the bizId for it.
     */
    private void addWoodpeckerWatcher(@NonNull WVUCWebView wvucWebView) {
        // Only acts when the engine extension is present. The bid is set unless the remote flag is
        // exactly the string "true". The global solid-color switch is set whenever the extension
        // exists.
        if (wvucWebView.getUCExtension() != null) {
            WebSettings webSettings = wvucWebView.getSettings();
            if (webSettings != null) {
                boolean dropITraceElemeApp = TextUtils.equals(OrangeConfig.getInstance().getConfig("WindVane", "dropITraceElemeApp", "false"), "true");
                if (!dropITraceElemeApp) {
                    webSettings.setLowPriWpkBid("YOUR_WPK_BID");
                }
                LogUtil2.log("EleWebContainer", "AppUC2WebView", Log.INFO, "dropITraceElemeApp is " + dropITraceElemeApp);
            }
            UCSettings.setGlobalBoolValue("SolidColorAsEmptyScreen", true);
        }

    }

    @Override
    public void setWebClient(WebViewListener webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * Extra headers or parameters are passed to the web view's loadUrl overload. A null map falls
     * back to the plain overload.
     */
    public void loadUrl(String url, Map<String, String> params) {
        handleLoadUrl(url, params);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void loadUrl(String url) {
        handleLoadUrl(url, null);
    }

    /**
     * Records initialUrl even when the web view is already gone. The early scripts are queued
     * before the load so they run ahead of page scripts. The head-node preload script is tried
     * only when the main inject script is non-empty. Any failure in the injection is printed and
     * the load still proceeds.
     */
    private void handleLoadUrl(String url, Map<String, String> param) {
        if (initialUrl == null) {
            initialUrl = url;
        }
        if (mWebView == null) {
            return;
        }
        try {
            String jst2InjectStr = Jst2ScriptInjector.getInjectScript();
            if (!TextUtils.isEmpty(jst2InjectStr)) {
                mWebView.injectJsEarly(jst2InjectStr);
                String headNodeStr = Jst2ScriptInjector.getPreloadScript(url);
                if (!TextUtils.isEmpty(headNodeStr)) {
                    mWebView.injectNodeJsEarly(headNodeStr);
                    LogUtil2.log("EleWebContainer", "AppUC2WebView", Log.INFO, "jst2 handleLoadUrl injectNodeJsEarly JST2HeadNode");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (param != null) {
            mWebView.loadUrl(url, param);
        } else {
            mWebView.loadUrl(url);
        }
    }

    public AppUCObservable2WebView getWebView() {
        return mWebView;
    }

    /**
     * Sends an event with an empty detail object. For example,
     * sendEvent("eleme_app_didBecomeActive") dispatches that event with detail = {}.
     */
    public void sendEvent(String action) {
        sendEvent(action, new HashMap<String, Object>());
    }

    @Override
    public void sendEvent(String action, Map<String, Object> params) {
        if (mWebView == null) {
            TLog.loge("EleWebContainer", TAG, "sendEvent: webView is null");
            return;
        }

        mWebView.loadUrl(String.format("javascript:var _ev_=document.createEvent('Events');" +
                        "_ev_.initEvent('%s', true, false);" +
                        "_ev_.detail=%s;" +
                        "document.dispatchEvent(_ev_)",
                action, GsonProvider.getGson().toJson(params)));
    }

    @Override
    public void callJsFunction(String name) {

    }

    @Override
    public WebView getUCWebView() {
        return mWebView;
    }

    @Override
    public IWVWebView getWVWebView() {
        return mWebView;
    }

    /**
     * Unlike the lifecycle methods, this and the next two navigation calls do not guard against a
     * destroyed view.
     */
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    /**
     * Both menu methods are silently ignored when no listener has been set.
     */
    public void showMenuItems(List<TabInfo> tabInfos) {
        if (webViewClient == null) {
            return;
        }

        webViewClient.onShowMenuItems(tabInfos);
    }

    public void hideMenuItems() {
        if (webViewClient == null) {
            return;
        }

        webViewClient.onHideMenuItems();
    }

    @Override
    public void destroy() {
        if (mWebView != null) {
            eventBus.unregister(js);

            mWebView.setVisibility(GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        if (mScreenCaptureListener != null) {
            ScreenCaptureEventHelper.getInstance().stop();
            mScreenCaptureListener = null;
        }
        ScreenCaptureEventHelper.getInstance().release();
    }

    /**
     * Whether the webview has been destroyed; true when there is no webview.
     */
    public boolean isDestroied() {
        return mWebView != null ? mWebView.isDestroied() : true;
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * True when no error has been stored for currentUrl. A URL never loaded also counts as
     * succeeded.
     */
    public boolean isLoadingSucceed(String currentUrl) {
        return errors.get(currentUrl) == null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        js.onActivityResult(requestCode, resultCode, data);

        {
            ActivityResultCallback callback = activityResultCallbacks.get(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }

        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds both clients, each delegating to the base client and then adding progress, logging,
     * preload recording and listener forwarding. The download listener routes every download
     * through handleDownload.
     */
    private void initWebViewClient(Context context) {
        chromeClient = new WVUCWebChromeClient(context) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar animates toward the reported percentage rather than jumping to it.
                super.onProgressChanged(view, newProgress);

                progressBar.setProgressAnimated(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                LogUtil2.log("TSchedule", "AppUC2WebView", Log.INFO, "onReceivedTitle >> title: " + s);
                super.onReceivedTitle(webView, s);
                // Runs the end-of-load script for the first URL once the title arrives. A failure
                // is printed and does not block the title callbacks below.
                try {
                    String jst2EndStr = Jst2ScriptInjector.getUrlsScript(initialUrl);
                    if (!TextUtils.isEmpty(jst2EndStr)) {
                        mWebView.evaluateJavascript(jst2EndStr);
                        LogUtil2.log("EleWebContainer", "AppUC2WebView", Log.INFO, "jst2 onReceivedTitle evaluate JST2EndScript");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // if webview.isPreLoad = true, cache callback message in messageList
                if (isPreLoad()) {
                    Message message = Message.obtain();
                    message.what = 17;
                    message.obj = s;
                    messageList.add(message);
                }
                if (AppUC2WebView.this.webViewClient != null) {
                    webViewClient.onReceivedTitle(webView, s);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // This line dereferences consoleMessage before the null check on the next line, so
                // a null message would fail here.
                LogUtil2.log("TSchedule", "AppUC2WebView", Log.INFO, "onJsAlert >> onConsoleMessage: " + consoleMessage.message());
                // Only ERROR-level console output is reported, formatted as "message at source:
                // line".
                if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    String str = StringFormatUtils.format("onConsoleMessage: %s at %s: %s", consoleMessage.message(), consoleMessage.sourceId(), String.valueOf(consoleMessage.lineNumber()));
                    MonitorReporter.reportError(AppUC2WebView.this.getWebView(), "EWV_ERROR_consoleMessage", str);
                }
                // Recorded while preloading as a Message tagged 20 carrying the console message
                // object.
                if (isPreLoad()) {
                    Message message = Message.obtain();
                    message.what = 20;
                    message.obj = consoleMessage;
                    messageList.add(message);
                }
                if (AppUC2WebView.this.webViewClient != null) {
                    webViewClient.onConsoleMessage(consoleMessage);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                LogUtil2.log("TSchedule", "AppUC2WebView", Log.INFO, "onJsPrompt >> message: " + s1);
                if (isPreLoad()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", s);
                    params.put("message", s1);
                    params.put("defaultValue", s2);
                    params.put("result", jsPromptResult);
                    message.obj = params;
                    messageList.add(message);
                }
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }
        };
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                handleDownload(url, mimetype);
            }
        });

        innerWebViewClient = new WVUCWebViewClient(getContext()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // if webview.isPreLoad = true, cache callback message in messageList
                if (isPreLoad()) {
                    Message message = Message.obtain();
                    message.what = 33;
                    message.obj = url;
                    messageList.add(message);
                }
                // A listener returning true claims the navigation outright, and the base client is
                // skipped.
                if (webViewClient != null) {
                    boolean need = webViewClient.shouldOverrideUrlLoading(view, url);
                    if (need) {
                        return true;
                    }
                }
                boolean redirect = false;
                // A plain HTTP URL gets the current location appended before the base client sees
                // it. If the base client then lets it load normally, the hit is reported with the
                // page URL. The getUrl call is guarded because it may throw.
                if (UrlHelper.isPlainHttpUrl(url)) {
                    redirect = true;
                    url = UrlHelper.appendCurrentLocation(url);
                }

                boolean shouldOverride = super.shouldOverrideUrlLoading(view, url);
                if (redirect && !shouldOverride) {
                    String webUrl = "";
                    try {
                        webUrl = view.getUrl();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    AppWebViewHelper.reportWhiteDomainHit(webUrl, url);
                }
                return shouldOverride;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // The base client runs first, then the preload record tagged 18, then the
                // listener.
                super.onPageStarted(webView, s, bitmap);
                // if webview.isPreLoad = true, cache callback message in messageList
                if (isPreLoad()) {
                    Message message = Message.obtain();
                    message.what = 18;
                    message.obj = s;
                    messageList.add(message);
                }
                if (webViewClient != null) {
                    webViewClient.onPageStarted(webView, s);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                RealTimeReporter.getInstance().onTarget(s);
                // if webview.isPreLoad = true, cache callback message in messageList
                if (isPreLoad()) {
                    Message message = Message.obtain();
                    message.what = 19;
                    message.obj = s;
                    messageList.add(message);
                    if (webView instanceof AppUCObservable2WebView && ((AppUCObservable2WebView) webView).isPreLoad) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("attached", ViewCompat.isAttachedToWindow(webView));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((WVUCWebView) webView).fireEvent("WV.Event.Preload.OnLoad", jsonObj.toString());
                    }
                }
                if (webViewClient != null) {
                    webViewClient.onPageFinished(webView, s);
                }

                // The flag is cleared before injecting, so the script is injected only on the
                // first finished page.
                if (isInjectFireflyJs) {
                    isInjectFireflyJs = false;
                    AppWebViewHelper.injectFireflyScript(AppUC2WebView.this.mWebView);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = TScheduleHttpManager.instance(BaseApplication.get()).getWebResourceResponse(request);
                if (response != null) {
                    return response;
                } else {
                    WebResourceResponse webResponse = super.shouldInterceptRequest(view, request);
                    WebViewDomainHelper.fixMimeType(request, webResponse);
                    return webResponse;
                }
            }

            // Legacy error callback. It logs the page URL, failing URL and "code_description",
            // then reports to both monitors with the code as a string.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String webUrl = view == null ? "" : view.getUrl();
                String des = errorCode + "_" + description;
                String message = TAG + " [onReceivedError] webUrl = " + webUrl + ", errorUrl = " + failingUrl + ", description = " + des;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, message);
                MonitorReporter.reportErrorWithUrl(view, "EWV_ERROR_onReceived", message, String.valueOf(errorCode));
                WebContainerMonitor.getInstance().reportReceivedError("AppUC2Web", webUrl, failingUrl, des);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String webUrl = view == null ? "" : view.getUrl();
                String errorUrl = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
                String des = error == null ? "" : error.getErrorCode() + "_" + error.getDescription();
                String message = TAG + " [onReceivedError_2] webUrl = " + webUrl + ", errorUrl = " + errorUrl + ", description = " + des;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, message);
                String errorCode = null;
                if (error != null) {
                    errorCode = String.valueOf(error.getErrorCode());
                }
                MonitorReporter.reportErrorWithUrl(view, "EWV_ERROR_onReceived_2", message, errorCode);
                WebContainerMonitor.getInstance().reportReceivedError2("AppUC2Web", webUrl, errorUrl, des);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                String webUrl = view == null ? "" : view.getUrl();
                String errorUrl = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
                String des = errorResponse == null ? "" : errorResponse.getStatusCode() + "_" + errorResponse.getReasonPhrase();
                String message = TAG + " [onReceivedHttpError Resource] webUrl = " + webUrl + ", errorUrl = " + errorUrl + ", description = " + des;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, message);
                String statusCode = null;
                if (errorResponse != null) {
                    statusCode = String.valueOf(errorResponse.getStatusCode());
                }
                MonitorReporter.reportErrorWithUrl(view, "EWV_ERROR_onReceived_Http", message, statusCode);
                WebContainerMonitor.getInstance().reportHttpError("AppUC2Web", webUrl, errorUrl, des);
            }

            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                String webUrl = view == null ? "" : view.getUrl();
                String errorUrl = error == null ? "" : error.getUrl();
                String des = error == null ? "" : error.toString();
                String message = TAG + " [onReceivedSslError] webUrl = " + webUrl + ", errorUrl = " + errorUrl + ", description = " + des;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, message);
                MonitorReporter.reportError(view, "EWV_ERROR_onReceived_SSL", message);
                WebContainerMonitor.getInstance().reportSslError("AppUC2Web", webUrl, errorUrl, des);
            }
        };

        mWebView.setWebViewClient(innerWebViewClient);
    }

    private void enableWebViewDebug() {
        // Static switch that turns remote content debugging on or off, following the app's debug
        // config.
        WebView.setWebContentsDebuggingEnabled(DebugConfig.debugEnabled);
    }

    /**
     * Clear the cache of the webview if the config is right.
     */
    private void clearCacheIfNeed(Context context) {
        // Acts only when the remote value is exactly "1". The default is "0", so by default
        // nothing is cleared.
        String config = OrangeConfig.getInstance().getConfig("WindVane", "ele_clear_web_cache", "0");
        if ("1".equals(config)) {
            WebKernelPreferences preferences = WebKernelPreferences.create(context);
            preferences.updateKernelType(mWebView);
        }
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Downloads are allowed only when the helper approves the pair of current page URL and file
     * URL. Otherwise the request is dropped. With DownloadManager enabled, the user confirms
     * first. The file then goes into the outer context's external Downloads directory and the
     * completion receiver is registered. If DownloadManager is off, or setup throws, the URL is
     * handed to the system instead.
     */
    private void handleDownload(final String url, final String mime) {
        String webUrl = mWebView != null ? mWebView.getUrl() : "";
        if (!AppWebViewHelper.checkDownloadWhitelist(webUrl, url)) {
            return;
        }

        if (AppWebViewHelper.isDownloadManagerEnabled(getContext())) {
            final String fileName = AppWebViewHelper.genDownloadFileName(url, mime);
            AppWebViewHelper.handleDownloadConfirm(getContext(), url, fileName, new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setMimeType(mime);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDescription(url);
                        request.setDestinationInExternalFilesDir(getOuterContext(), Environment.DIRECTORY_DOWNLOADS, AppWebViewHelper.getDownloadFilePath(fileName));
                        final DownloadManager manager = (DownloadManager) getOuterContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        // The receiver is registered before enqueue, so a completion broadcast
                        // cannot arrive before it is listening.
                        BaseApplication.get().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        // Replaces any earlier id, so only the latest download gets the install
                        // prompt.
                        downloadId = manager.enqueue(request);
                    } catch (final Exception e) {
                        AppWebViewHelper.handleUrlBySystem(getOuterContext(), url);
                    }
                }
            }, webUrl);
        } else {
            AppWebViewHelper.handleUrlBySystem(getOuterContext(), url);
        }
    }

    /**
     * Handles the completion broadcast for the tracked id only, then unregisters itself. It
     * resolves the file URI, through the helper's file lookup on API 23 and through
     * DownloadManager otherwise. A null URI ends the flow silently. Otherwise the current
     * Activity, if any, shows a dialog whose positive action opens the file as an APK install.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A missing extra yields -1, which never equals a real enqueue id, so the broadcast is
            // ignored.
            long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeId != downloadId) {
                return;
            }
            // Unregistering on the first match means later downloads need handleDownload to
            // register again.
            BaseApplication.get().unregisterReceiver(this);
            Uri uri = null;
            if (Build.VERSION.SDK_INT == 23) {
                uri = Uri.fromFile(AppWebViewHelper.queryDownloadedFile(getOuterContext(), downloadId));
            } else {
                DownloadManager downloadManager = (DownloadManager) getOuterContext().getSystemService(Context.DOWNLOAD_SERVICE);
                try {
                    uri = downloadManager.getUriForDownloadedFile(downloadId);
                } catch (Throwable ex) {
                    LogUtil2.log("EleWebContainer", TAG, Log.INFO, ex.getMessage());
                }
            }
            if (uri == null) {
                return;
            }
            final Uri downloadUri = uri;
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null) {
                DesignDialog dialog = DesignDialog.builder(activity)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setTitle(ResourceHelper.getString(R.string.download_completed))
                        .setContent(ResourceHelper.getString(R.string.should_install_now))
                        .setNegativeText(ResourceHelper.getString(R.string.no_thanks))
                        .setPositiveText(ResourceHelper.getString(R.string.install_now))
                        .setPositiveListener(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(downloadUri, "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The read grant lets the installer open the file URI it is
                                // handed.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(intent);
                            }
                        }).build();
                DialogDisplayer.showDialog(dialog);
            }

        }
    };

    @Override
    public void addView(View child) {
        super.addView(child, getChildCount() - 1);
    }

    public ProgressController getProgressBar() {
        return progressBar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        {
            // Paired with the unregister in onDetachedFromWindow, so foreground and background
            // events reach only attached views.
            BaseApplication.registerApplicationLifecycleCallbacks(lifecycleCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        BaseApplication.unregisterApplicationLifecycleCallbacks(lifecycleCallback);

        super.onDetachedFromWindow();
    }

    /**
     * Removes these three interface names in case they are registered on this web view. Page
     * script then cannot call objects under those names.
     */
    private void removeUnsafeInterface(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback2 callback) {
        if (mWebView != null) {
            mWebView.setOnScrollChangedCallback(new ScrollChangedCallback2() {
                @Override
                public void onScrollChanged(int l, int t, int oldL, int oldT) {
                    if (callback != null) {
                        callback.onScrollChanged(l, t, oldL, oldT);
                    }

                    if (t > 0 && !refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(false);
                    } else {
                        refreshLayout.setEnabled(isRefreshLayoutEnabled);
                    }
                }
            });
        }
    }

    /**
     * Only stores the flag. It takes effect on the next scroll callback, not immediately.
     */
    public void setRefreshLayoutEnable(boolean enable) {
        isRefreshLayoutEnabled = enable;
    }

    /**
     * Rebinds a view built on a MutableContextWrapper to a new host context, for example when a
     * preloaded view moves into an Activity. The base context, the web view and, for Activities,
     * the bridge are all updated. A null context is logged and ignored.
     */
    public void setOuterContext(Context context) {
        if (context == null) {
            LogUtil2.log("TSchedule", "TS.AppUCWebView", Log.INFO, "setOuterContext >> context is null");
            return;
        }
        LogUtil2.log("TSchedule", "TS.AppUCWebView", Log.INFO, "setOuterContext >> context: " + context.toString());
        if (getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper mutableContext = (MutableContextWrapper) getContext();
            mutableContext.setBaseContext(context);
        }
        if (mWebView != null) {
            mWebView.setOuterContext(context);
        }
        if (js != null && context instanceof Activity) {
            js.setActivity((Activity) context);
        }
    }

    /**
     * Returns the wrapped base context when the view was built on a MutableContextWrapper,
     * otherwise the view's own context. The Activity cast in init and the download code rely on
     * this value.
     */
    public Context getOuterContext() {
        Context context = getContext();
        if (context instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * The flag lives on the web view itself, so it is lost on destroy, and isPreLoad then reports
     * false.
     */
    public void setPreLoad(boolean preLoad) {
        if (mWebView != null) {
            mWebView.isPreLoad = preLoad;
        }
    }

    public boolean isPreLoad() {
        return mWebView != null ? mWebView.isPreLoad : false;
    }

    public WVUCWebChromeClient getWVUCWebChromeClient() {
        return chromeClient;
    }

    public WVUCWebViewClient getWVUCWebViewClient() {
        return innerWebViewClient;
    }

    /**
     * Returns the live list, so callers see later appends and can change it.
     */
    public List<Message> getMessageList() {
        return messageList;
    }

    private void initOuter() {
    }

}

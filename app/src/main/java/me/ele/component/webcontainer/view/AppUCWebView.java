/*
 * Hosts a UC-kernel WindVane web view inside a SwipeRefreshLayout, with a 3-pixel progress bar
 * laid over the top, and connects it to the app's JS bridge, cookies, monitoring and download
 * handling. Construction runs init, which builds the child views first and then sets the user
 * agent, settings, chrome and page clients, bridge and screen-capture hook, all on the mWebView
 * field that the child-building step assigns. Both loadUrl overloads go through handleLoadUrl,
 * which injects early scripts before loading. The clients forward page events to an optional
 * WebViewListener, report load errors, and time the first URL once for a performance report.
 * Downloads pass from the web view's download listener through a whitelist and a confirmation into
 * DownloadManager, followed by a completion receiver and a 3-second status poll, and destroy tears
 * the web view, capture helper and poll down.
 */
package me.ele.component.webcontainer.view;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.ut.comm.JsBridge;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.adapter.interceptor.H5PageExt;
import com.crashlytics.android.Crashlytics;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.android.permission.PermissionUtils;
import me.ele.base.ActivityTracker;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.log.Logger;
import me.ele.base.network.MtopInitializer;
import me.ele.base.prefetch.PrefetchManager2;
import me.ele.base.prefetch.UrlHelper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ScrollAware;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.AppWebView;
import me.ele.component.web.AppWebViewHelper;
import me.ele.component.web.ProgressController;
import me.ele.component.web.TabInfo;
import me.ele.component.web.WebContainerImpl;
import me.ele.component.web.WebKernelPreferences;
import me.ele.component.web.WebViewListener;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.web.wrapper.WebLifecycle;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.component.webcontainer.logging.Jst2ScriptInjector;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.component.webcontainer.util.ScreenCaptureEventHelper;
import me.ele.component.webcontainer.util.StringFormatUtils;
import me.ele.component.webcontainer.util.WebViewDomainHelper;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.toast.AlscToast;
import me.ele.o.registry.scope.RequestScope;
import me.ele.log.LogUtil2;

/**
 * Acts as the WebViewHost for the injected WebContainerImpl, which initJsbridge hands this
 * instance to as its callback, so events raised by the container come back through sendEvent here.
 */
@RequestScope
public class AppUCWebView extends FrameLayout implements ScrollAware, WebLifecycle, WebViewHost {
    private static final String TAG = "AppUCWebView";

    /**
     * Set to the default bus in initJsbridge, where js is registered; destroy unregisters js from
     * it.
     */
    protected EventBusWrapper eventBus;

    /**
     * Assigned inside createSwipeRefreshLayout, so it is non-null once init has built the
     * children, and set back to null by destroy, which is why the lifecycle and event methods test
     * it first.
     */
    private AppUCObservableWebView mWebView;
    /**
     * Receives progress from onProgressChanged on a 0 to 100 scale, matching the maximum set in
     * init.
     */
    private ProgressController progressBar;
    /**
     * Starts disabled, and its enabled state is then switched on every scroll by the callback
     * installed in setScrollChangedCallback.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Records the first URL handed to handleLoadUrl; it is assigned only while still null, and
     * before the null check on the web view, so even a load after destroy can set it.
     */
    private String initialUrl;

    /**
     * Optional listener; every forwarding site checks it for null, so leaving it unset simply
     * drops those callbacks.
     */
    private WebViewListener webViewClient;

    /**
     * Keyed by URL; isLoadingSucceed treats a missing entry as success.
     */
    private Map<String, AppWebView.ErrorType> errors = new HashMap<>();

    /**
     * The value the refresh layout falls back to when the page is scrolled to the top; it is
     * applied lazily by the scroll callback, not when set.
     */
    private boolean isRefreshLayoutEnabled = false;

    /**
     * All uptimeMillis stamps: the start is taken in onPageStarted and the finish in
     * onPageFinished, each only for the first URL and only until the first-load report has run.
     */
    private long mPageFirstUrlStart;
    private long mPageFirstUrlFinished;
    /**
     * Supplied by the caller; for the subtraction in reportHomePagePerformance to mean anything it
     * must come from the same SystemClock.uptimeMillis clock as the other stamps.
     */
    private long mWebContainerActivityCreateTime;
    /**
     * Empty until the first load; it is then matched against callback URLs with equals, so a page
     * that reports a different string, for example after a redirect, never matches and no
     * first-load timing is taken.
     */
    private String mPageFirstUrl = "";
    /**
     * Once set by reportHomePagePerformance, start and finish stamps stop being taken and no
     * further report is made.
     */
    private boolean isPageFirstUrLoadlFinished = false;
    /**
     * One-shot flag: the firefly script is injected after the first onPageFinished of any URL, not
     * only the first URL.
     */
    private boolean isInjectFireflyJs = true;
    /**
     * Refreshed on every handleLoadUrl call, so the load cost is measured from the latest load
     * request made before the first page finished.
     */
    private long mPageLoadUrlTime;

    @Inject
    protected WebContainerImpl js;

    /**
     * Looked up by request code in onActivityResult; a code with no entry is simply skipped.
     */
    private SparseArray<ActivityResultCallback> activityResultCallbacks;

    /**
     * The only constructor that does work; the other two delegate here with null attributes and
     * style 0.
     */
    public AppUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppUCWebView(Context context) {
        this(context, null, 0);
    }

    public AppUCWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the two create methods must run first because everything after them uses
     * mWebView and progressBar, and the progress bar is created second so it ends up as the last,
     * topmost child.
     */
    protected void init(Context context) {
        // The layout editor gets a bare FrameLayout with no web kernel, bridge or listeners.
        if (isInEditMode()) {
            return;
        }
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        LeakWatcher.watchObjectInActivity(this, (Activity) getContext());

        activityResultCallbacks = new SparseArray<>();

        createSwipeRefreshLayout();
        createProgressBar();

        // Pull-to-refresh stays off until a scroll callback enables it according to
        // isRefreshLayoutEnabled.
        refreshLayout.setEnabled(false);

        mWebView.setContentDescription("");
        mWebView.setVisibility(View.VISIBLE);
        // Exposes a JsBridge bound to this web view to page scripts under the global name
        // UT4Aplus.
        mWebView.addJavascriptInterface(new JsBridge(mWebView), "UT4Aplus");

        // set user agent
        WebSettings settings = mWebView.getSettings();
        // Prepends the gateway token once: with a kernel UA of "Mozilla/5.0 X" and a token T the
        // result is "T Mozilla/5.0 X"; the startsWith test keeps a second init on the same
        // settings from adding it twice. Any failure is logged and reported rather than thrown, so
        // init carries on with the kernel's own UA.
        try {
            String ua = settings.getUserAgentString();
            String appUa = MtopInitializer.buildGatewayToken();
            if (!ua.startsWith(appUa)) {
                settings.setUserAgentString(appUa + " " + ua);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            MonitorReporter.reportError(mWebView, "EWV_ERROR_setUA", LogUtil2.stackToString(e));
        }

        // Strips three JavaScript interface names so page scripts cannot call any object bound
        // under them.
        removeUnsafeInterface(mWebView);

        // Progress arrives as 0 to 100 from onProgressChanged, which this maximum matches.
        progressBar.setMax(100);
        progressBar.setDuration(500);
        // Settings come before the clients, and the clients before the bridge, all on the same web
        // view built above.
        configWebSettings(context);
        initWebViewClient(context);
        initJsbridge();
        enableWebViewDebug();
        clearCacheIfNeed(context);

        // Hands the web view to the app cookie manager once the kernel and clients are in place.
        AppCookieManager.getInstance().initUcCookie(mWebView);

        if (mWebView != null) {
            // Only does anything when the web view exposes a UC extension.
            addWoodpeckerWatcher(mWebView);
        }

        // Last step; it may return early on config or permission, which leaves the rest of init
        // unaffected.
        initScreenCaptureListener();
    }

    /**
     * Builds the refresh layout and, in its instance initializer, the web view inside it,
     * assigning mWebView from the nested initializer. The following addView goes through the
     * override below while this view has no children, so the index is 0 - 1 = -1, which
     * FrameLayout treats as append.
     */
    private void createSwipeRefreshLayout() {
        // 先初始化 SwipeRefreshLayout
        SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(getContext()) {
            {
                // Fixed ids let other code find the refresh layout and web view by id.
                this.setId(R.id.refresh_layout_uc);
                this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // refreshLayout 下添加 webView
                AppUCObservableWebView webView = new AppUCObservableWebView(getContext()) {
                    {
                        this.setId(R.id.inside_web_view_uc);
                        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                };
                // This is SwipeRefreshLayout's own addView, not the override in this class, so the
                // web view becomes its single content child.
                this.addView(webView);
                AppUCWebView.this.mWebView = webView;
            }
        };
        // AppUCWebView 下添加 refreshLayout
        addView(swipeRefreshLayout);
        this.refreshLayout = swipeRefreshLayout;
    }

    /**
     * Adds a 3-pixel-high horizontal progress bar pinned to the top through the two-argument
     * addView, which the class does not override, so it is appended after the refresh layout and
     * draws over it.
     */
    private void createProgressBar() {
        ProgressBar p = new ProgressBar(getContext()) {
            {
                this.setId(R.id.webview_progressbar_uc);
                this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
                this.setIndeterminate(false);
                // Uses the app's horizontal progress drawable with determinate mode, so
                // setProgress values show as a growing bar.
                this.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal, null));
            }
        };

        addView(p, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, Gravity.TOP));
        // All later progress updates go through this controller rather than the raw ProgressBar.
        progressBar = new ProgressController(p);
    }

    /**
     * Non-null only after the capture helper was started; destroy checks it to decide whether to
     * stop the helper.
     */
    private ScreenCaptureEventHelper.ScreenshotListener mScreenCaptureListener;

    /**
     * Three gates run in turn: the remote switch must be something other than "false" (compared
     * ignoring case, default "false", so "TRUE" passes and "False" stops), READ_EXTERNAL_STORAGE
     * must already be granted, and no listener may exist yet. A screenshot then raises the page
     * event WV.Event.APP.TakeScreenshot through sendEvent.
     */
    private void initScreenCaptureListener() {
        String screenCallBackConfig = EConfig.instance().getConfig("web_screen_callback_config",
                "enable_screen_capture_callback",
                "false");
        if (screenCallBackConfig == null || "false".equalsIgnoreCase(screenCallBackConfig)) {
            TLog.logi("EleWebContainer", TAG, "screen callback econfig is false");
            return;
        }
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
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
            // The helper is a process-wide instance, so it gets the application context rather
            // than the activity.
            ScreenCaptureEventHelper.getInstance().init(this.getContext().getApplicationContext(), mScreenCaptureListener);
            ScreenCaptureEventHelper.getInstance().start();
            TLog.logi("EleWebContainer", TAG, "screen capture callback init success");
        }
    }

    /**
     * Wide viewport plus overview mode makes the kernel honour the page's viewport meta tag and
     * fit wider pages to the view's width.
     */
    private void configWebSettings(Context context) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Registers the web view with the UT tracker utility after the settings above are in
        // place.
        UTTrackerUtil.initWebView(mWebView);
    }

    /**
     * Wires the injected container three ways: as the web view's bridge adapter through
     * JsBridgePlugin, with this view as its host callback, and as a subscriber on the default
     * event bus that destroy later unregisters.
     */
    private void initJsbridge() {
        JsBridgePlugin plugin = new JsBridgePlugin(js);
        getWebView().setAdapter(plugin);
        js.setCallback(this);
        eventBus = EventBusWrapper.getDefault();
        eventBus.register(js);
    }

    /**
     * Runs only with a UC extension; the remote flag must read exactly "true" to skip setting the
     * low-priority bid, so the default "false" or any other value sets it. The
     * SolidColorAsEmptyScreen value is set through the static UCSettings call whether or not the
     * settings object was available.
     */
    private void addWoodpeckerWatcher(@NonNull WVUCWebView webView) {
        if (webView.getUCExtension() != null) {
            Logger.d(TAG, "UCExtension is not null, addWoodpeckerWatcher");

            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                //接入trace开关配置
                boolean isDropITrace = TextUtils.equals("true", OrangeConfig.getInstance().getConfig("WindVane", "dropITraceElemeApp", "false"));
                if (!isDropITrace) {
                    webSettings.setLowPriWpkBid("YOUR_WPK_BID");
                }
                LogUtil2.log("EleWebContainer", TAG, Log.INFO, "dropITraceElemeApp is " + isDropITrace);
            }

            // renew switch on empty screen
            UCSettings.setGlobalBoolValue("SolidColorAsEmptyScreen", true);
        }
    }

    /**
     * Replaces any previous listener; passing null is allowed and just silences forwarding.
     */
    @Override
    public void setWebClient(WebViewListener webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * An empty but non-null header map still takes the two-argument load in handleLoadUrl.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        handleLoadUrl(url, additionalHttpHeaders);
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
     * Records first-URL and timing state, injects early scripts, then loads. Script injection is
     * wrapped in a Throwable catch so a failing injector never blocks the page load itself.
     */
    private void handleLoadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (initialUrl == null) {
            initialUrl = url;
        }

        // After destroy nothing is loaded or timed, though initialUrl may still have been recorded
        // above.
        if (mWebView == null) {
            return;
        }

        // Taken on every call, just before the kernel load, as the start point for the load cost.
        mPageLoadUrlTime = SystemClock.uptimeMillis();

        // isEmpty also treats null as empty, so the first non-empty URL becomes the one timed.
        if (TextUtils.isEmpty(mPageFirstUrl)) {
            mPageFirstUrl = url;
        }

        try {
            // The head-node preload script is only injected when the general jst2 script is
            // non-empty, since it sits inside this branch.
            String preLoadUrlJS = Jst2ScriptInjector.getInjectScript();
            if (!TextUtils.isEmpty(preLoadUrlJS)) {
                mWebView.injectJsEarly(preLoadUrlJS);

                String jstHeadScript = Jst2ScriptInjector.getPreloadScript(url);
                if (!TextUtils.isEmpty(jstHeadScript)) {
                    mWebView.injectNodeJsEarly(jstHeadScript);
                    LogUtil2.log("EleWebContainer", TAG, Log.INFO, "jst2 handleLoadUrl injectNodeJsEarly JST2HeadNode");
                }
            }

            // Runs regardless of whether the jst2 scripts above were empty.
            H5PageExt.injectJsEarly(mWebView, url);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Headers are only sent when the caller supplied a map; reloads and later navigations do
        // not repeat them.
        if (additionalHttpHeaders != null) {
            mWebView.loadUrl(url, additionalHttpHeaders);
        } else {
            mWebView.loadUrl(url);
        }
    }

    public AppUCObservableWebView getWebView() {
        return mWebView;
    }

    /**
     * Sends an empty map, so the page sees detail as {}.
     */
    public void sendEvent(String eventName) {
        sendEvent(eventName, new HashMap<String, Object>());
    }

    /**
     * Dispatches a DOM event into the current page through a javascript: URL, with args serialised
     * to JSON as the event's detail. For example sendEvent("eleme_app_didBecomeActive") loads
     * javascript:var
     * _ev_=document.createEvent('Events');_ev_.initEvent('eleme_app_didBecomeActive', true,
     * false);_ev_.detail={};document.dispatchEvent(_ev_), a bubbling, non-cancelable event that
     * page code can catch with document.addEventListener.
     */
    @Override
    public void sendEvent(String eventName, Map<String, Object> args) {
        if (mWebView == null) {
            TLog.loge("EleWebContainer", TAG, "sendEvent: webView is null");
            return;
        }
        mWebView.loadUrl(String.format("javascript:var _ev_=document.createEvent('Events');_ev_.initEvent('%s', true, false);_ev_.detail=%s;document.dispatchEvent(_ev_)", eventName, GsonProvider.getGson().toJson(args)));
    }

    /**
     * The same instance is handed out both as a UC WebView and, below, as a WindVane IWVWebView.
     */
    @Override
    public WebView getUCWebView() {
        return mWebView;
    }

    @Override
    public IWVWebView getWVWebView() {
        return mWebView;
    }

    /**
     * These four delegates dereference mWebView directly, so they must only be called before
     * destroy.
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
     * Menu requests are forwarded to the listener and dropped when none is set.
     */
    public void showMenuItems(List<TabInfo> menuInfoList) {
        if (webViewClient == null) {
            return;
        }
        webViewClient.onShowMenuItems(menuInfoList);
    }

    public void hideMenuItems() {
        if (webViewClient == null) {
            return;
        }
        webViewClient.onHideMenuItems();
    }

    /**
     * Teardown order: unregister the container from the bus, hide and empty the web view, detach
     * it from its parent refresh layout, destroy the kernel and clear the field; a second call
     * skips this block because the field is already null.
     */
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

        // The helper is only stopped when this view started it, but it is released in every case.
        if (mScreenCaptureListener != null) {
            ScreenCaptureEventHelper.getInstance().stop();
            mScreenCaptureListener = null;
        }
        ScreenCaptureEventHelper.getInstance().release();

        try {
            // Cancels any pending download-status poll posted on this view.
            removeCallbacks(checkDownloadStatus);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports true once destroy has cleared the field, otherwise asks the web view itself.
     */
    public boolean isDestroied() {
        if (mWebView != null) {
            return mWebView.isDestroied();
        }
        return true;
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
     * Looks up the exact URL string; any URL with no recorded error, including null, counts as
     * succeeded.
     */
    public boolean isLoadingSucceed(String url) {
        return errors.get(url) == null;
    }

    /**
     * Fans the result out in order: first the injected container, then any callback registered for
     * this request code, then the web view kernel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        js.onActivityResult(requestCode, resultCode, data);

        ActivityResultCallback activityResultCallback = activityResultCallbacks.get(requestCode);
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
        // the kernel may throw while handling the result; report the returned uri
        try {
            // A kernel failure is only reported when the result was RESULT_OK and carried a data
            // URI; the inner catch keeps the reporting itself from throwing out of this method.
            mWebView.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            e.printStackTrace();
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String extraInfo = "AppUCWebView.onActivityResult uri=" + uri.toString() + ",exception:" + e.toString();
                        LogUtil2.log("EleWebContainer", TAG, Log.ERROR, extraInfo);
                        MonitorReporter.reportErrorWithUrl(mWebView, "EWV_ERROR_native", extraInfo, "0");
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化 设置客户端
     * 设置 chromeClient
     */
    private void initWebViewClient(Context context) {
        // setup the ChromeClient
        android.taobao.windvane.extra.uc.WVUCWebChromeClient chromeClient = new android.taobao.windvane.extra.uc.WVUCWebChromeClient(context) {
            // Feeds each 0 to 100 progress value to the controller after WindVane's own handling.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgressAnimated(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                try {
                    // This local named js shadows the injected field for the rest of this block.
                    // The end script is built for the first URL, not the page that sent the title,
                    // and runs before the listener sees the title.
                    String js = Jst2ScriptInjector.getUrlsScript(mPageFirstUrl);
                    if (!TextUtils.isEmpty(js)) {
                        mWebView.evaluateJavascript(js);
                        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "jst2 onReceivedTitle evaluate JST2EndScript");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (webViewClient != null) {
                    webViewClient.onReceivedTitle(view, title);
                }
            }

            // Every console message is logged; only ERROR level ones are also reported, with
            // message, source and line number, and the listener sees each message before
            // WindVane's default handling decides the return value.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil2.log("EleWebContainer", TAG, Log.INFO, consoleMessage.toString());
                if (consoleMessage != null &&
                        consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    String error = StringFormatUtils.format("onConsoleMessage: %s at %s: %s",
                            consoleMessage.message(),
                            consoleMessage.sourceId(),
                            String.valueOf(consoleMessage.lineNumber()));
                    MonitorReporter.reportError(getWebView(), "EWV_ERROR_consoleMessage", error);
                }

                if (webViewClient != null) {
                    webViewClient.onConsoleMessage(consoleMessage);
                }
                return super.onConsoleMessage(consoleMessage);
            }


            // Logs the prompt text, then leaves handling and the return value to WindVane's
            // client.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                LogUtil2.log("EleWebContainer", TAG, Log.INFO, "[ onJsPrompt ] " + message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };

        // setup the webView
        mWebView.setWebChromeClient(chromeClient);

        // Only the URL and MIME type reach handleDownload; user agent, content disposition and
        // length are dropped.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                handleDownload(url, mimetype);
            }
        });

        // setup the WebViewClient
        WVUCWebViewClient ucWebViewClient = new WVUCWebViewClient(getContext()) {
            // The listener gets first refusal; if it consumes the URL, WindVane and the URL
            // rewrite are skipped entirely.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }

                // URLs matched by isPlainHttpUrl get the current location appended, and it is this
                // rewritten URL that WindVane sees.
                boolean isHitKey = UrlHelper.isPlainHttpUrl(url);
                if (isHitKey) {
                    url = UrlHelper.appendCurrentLocation(url);
                }
                boolean callRet = super.shouldOverrideUrlLoading(view, url);
                // A whitelist hit is reported only for matched URLs that WindVane did not take
                // over, paired with the current page URL or "" when reading it fails.
                if (isHitKey && callRet == false) {
                    String currentUrl = "";
                    try {
                        currentUrl = view.getUrl();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    AppWebViewHelper.reportWhiteDomainHit(currentUrl, url);
                }
                return callRet;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Stamps the start only for the first URL and only until its load has been
                // reported.
                if (!isPageFirstUrLoadlFinished) {
                    if (mPageFirstUrl.equals(url)) {
                        mPageFirstUrlStart = SystemClock.uptimeMillis();
                    }
                }

                if (webViewClient != null) {
                    webViewClient.onPageStarted(view, url);
                }
            }

            // Order after super: real-time report, listener, first-URL timing and report, then the
            // one-shot firefly injection.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                RealTimeReporter.getInstance().onTarget(url);

                if (webViewClient != null) {
                    webViewClient.onPageFinished(view, url);
                }

                // The finish stamp is taken just before reportHomePagePerformance, which computes
                // its costs from it and sets the finished flag.
                if (!isPageFirstUrLoadlFinished) {
                    if (mPageFirstUrl.equals(url)) {
                        mPageFirstUrlFinished = SystemClock.uptimeMillis();
                        reportHomePagePerformance(url);
                    }
                }

                if (isInjectFireflyJs) {
                    isInjectFireflyJs = false;
                    AppWebViewHelper.injectFireflyScript(mWebView);
                }
            }

            // A prefetched response, when present, is served as is and skips WindVane and the MIME
            // fix; otherwise WindVane's response, which may be null, is passed through fixMimeType
            // first.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = PrefetchManager2.getInstance(BaseApplication.get()).interceptRequest(request);
                if (response != null) {
                    return response;
                }

                WebResourceResponse resourceResponse = super.shouldInterceptRequest(view, request);
                WebViewDomainHelper.fixMimeType(request, resourceResponse);
                return resourceResponse;
            }

            // Legacy error callback: errorInfo joins code and description with an underscore, so
            // code -6 with "timeout" gives "-6_timeout", and the code is also sent as the report's
            // code string.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                String currentUrl = (webView == null ? "" : webView.getUrl());
                String errorInfo = errorCode + "_" + description;
                String err = "AppUCWebView [onReceivedError] webUrl = " + currentUrl + ", errorUrl = " + failingUrl + ", description = " + errorInfo;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, err);
                MonitorReporter.reportErrorWithUrl(webView, "EWV_ERROR_onReceived", err, "" + errorCode);
                WebContainerMonitor.getInstance().reportReceivedError("AppUCWeb", currentUrl, failingUrl, errorInfo);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                String currentUrl = (webView == null ? "" : webView.getUrl());
                // Each part falls back to "" when the request, its URL or the error is null; the
                // reported code is null when there is no error object.
                String errorUrl = webResourceRequest == null ? "" : webResourceRequest.getUrl() == null ? "" : webResourceRequest.getUrl().toString();
                String desctiption = error == null ? "" : error.getErrorCode() + "_" + error.getDescription();
                String err = "AppUCWebView [onReceivedError_2] webUrl = " + currentUrl + ", errorUrl = " + errorUrl + ", description = " + desctiption;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, err);
                MonitorReporter.reportErrorWithUrl(webView, "EWV_ERROR_onReceived_2", err, (error != null ? "" + error.getErrorCode() : null));
                WebContainerMonitor.getInstance().reportReceivedError2("AppUCWeb", currentUrl, errorUrl, desctiption);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, errorResponse);
                String currentUrl = (webView == null ? "" : webView.getUrl());
                String errorUrl = webResourceRequest == null ? "" : webResourceRequest.getUrl() == null ? "" : webResourceRequest.getUrl().toString();
                // Description is status and reason joined, so a 404 with "Not Found" gives
                // "404_Not Found".
                String desctiption = errorResponse == null ? "" : errorResponse.getStatusCode() + "_" + errorResponse.getReasonPhrase();
                String err = "AppUCWebView [onReceivedHttpError Resource] webUrl = " + currentUrl + ", errorUrl = " + errorUrl + ", description = " + desctiption;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, err);
                MonitorReporter.reportErrorWithUrl(webView, "EWV_ERROR_onReceived_Http", err, (errorResponse != null ? "" + errorResponse.getStatusCode() : null));
                WebContainerMonitor.getInstance().reportHttpError("AppUCWeb", currentUrl, errorUrl, desctiption);
            }

            // WindVane's client decides whether to proceed or cancel; this override only logs and
            // reports, using the report call without a code.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                super.onReceivedSslError(webView, sslErrorHandler, error);
                String currentUrl = (webView == null ? "" : webView.getUrl());
                String errorUrl = error == null ? "" : error.getUrl();
                String desctiption = error == null ? "" : error.toString();
                String err = "AppUCWebView [onReceivedSslError] webUrl = " + currentUrl + ", errorUrl = " + errorUrl + ", description = " + desctiption;
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, err);
                MonitorReporter.reportError(webView, "EWV_ERROR_onReceived_SSL", err);
                WebContainerMonitor.getInstance().reportSslError("AppUCWeb", currentUrl, errorUrl, desctiption);
            }
        };

        // Installed last, after the chrome client and download listener.
        mWebView.setWebViewClient(ucWebViewClient);
    }

    /**
     * A static switch, so it applies to every web view of this kernel in the process, following
     * the app's debug flag.
     */
    private void enableWebViewDebug() {
        WebView.setWebContentsDebuggingEnabled(DebugConfig.enabled);
    }

    /**
     * Only the exact remote value "1" triggers updateKernelType on this web view; the default "0"
     * or anything else leaves it alone.
     */
    private void clearCacheIfNeed(Context context) {
        String clearStatus = OrangeConfig.getInstance().getConfig("WindVane", "ele_clear_web_cache", "0");
        if ("1".equals(clearStatus)) {
            WebKernelPreferences preferences = WebKernelPreferences.create(context);
            preferences.updateKernelType(mWebView);
        }
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Id of the latest enqueued download; a new download overwrites it, so completions of earlier
     * ones are ignored by the receiver.
     */
    private long downloadId;
    /**
     * Fires once per registration because it unregisters itself first. On Android 6.0 (API 23) the
     * URI comes from the helper's file lookup, on other versions from DownloadManager, and in both
     * cases the status poll is cancelled. Any failure leaves the URI null and ends here.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which does not match the id from enqueue.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != downloadId) {
                return;
            }

            Uri uri = null;
            try {
                BaseApplication.get().unregisterReceiver(this);
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(AppWebViewHelper.queryDownloadedFile(getContext(), downloadId));
                } else {
                    DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    uri = downloadManager.getUriForDownloadedFile(downloadId);
                }
                removeCallbacks(checkDownloadStatus);
            } catch (Throwable e) {
                LogUtil2.log("EleWebContainer", TAG, Log.INFO, e.getMessage());
                MonitorReporter.reportError(mWebView, "EWV_ERROR_download", LogUtil2.stackToString(e));
            }

            if (uri == null) {
                return;
            }

            // The install prompt needs a foreground activity; with none the download simply
            // finishes silently.
            final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            final Uri fileUri = uri;
            if (activity != null) {
                DesignDialog dialog = DesignDialog.builder(activity)
                        .autoDismiss(true)
                        .cancelable(false)
                        .title((CharSequence) ResourceHelper.getString(R.string.download_completed))
                        .content(ResourceHelper.getString(R.string.should_install_now))
                        .negativeText(ResourceHelper.getString(R.string.no_thanks))
                        .positiveText(ResourceHelper.getString(R.string.install_now))
                        .onPositive(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog designDialog) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Opens the file as an APK with a read grant on the URI and a
                                    // new-task flag; a failure to start is reported instead of
                                    // thrown.
                                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MonitorReporter.reportError(mWebView, "EWV_ERROR_download", LogUtil2.stackToString(e));
                                }
                            }
                        }).build();
                DialogDisplayer.showDialog(dialog);
            }
        }
    };

    /**
     * Downloads are only allowed when the whitelist accepts this pair of current page URL and
     * download URL; otherwise the request is dropped without feedback. With DownloadManager
     * enabled the user confirms first, and any exception while building or enqueuing the request
     * falls back to opening the URL with the system.
     */
    private void handleDownload(final String url, final String mimeType) {
        LogUtil2.log("EleWebContainer", TAG, Log.INFO, "handleDownload url=" + url + " mimeType=" + mimeType);

        // checkWhiteList
        String curUrl = "";
        if (mWebView != null) {
            curUrl = mWebView.getUrl();
        }
        boolean isInWhiteList = AppWebViewHelper.checkDownloadWhitelist(curUrl, url);
        if (!isInWhiteList) {
            return;
        }

        if (AppWebViewHelper.isDownloadManagerEnabled(getContext())) {
            // The generated name is used both in the confirmation and as the destination under the
            // app's external Downloads directory.
            final String fullPath = AppWebViewHelper.genDownloadFileName(url, mimeType);
            AppWebViewHelper.handleDownloadConfirm(getContext(), url, fullPath, new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setMimeType(mimeType);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDescription(url);
                        request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, AppWebViewHelper.getDownloadFilePath(fullPath));

                        final DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        // Registered before enqueue so the completion broadcast cannot arrive
                        // before the receiver exists.
                        BaseApplication.get().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        downloadId = downloadManager.enqueue(request);

                        AlscToast.showText(getContext(), "正在后台下载，请耐心等待", 3500);

                        // Clearing pending callbacks first keeps only one poll chain running per
                        // view.
                        try {
                            removeCallbacks(checkDownloadStatus);
                            postCheckDownloadStatus();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        AppWebViewHelper.openUrlBySystem(getContext(), url);
                    }
                }
            }, curUrl);
        } else {
            // Without DownloadManager the URL goes straight to the system handler, with no
            // confirmation.
            AppWebViewHelper.openUrlBySystem(getContext(), url);
        }
    }

    /**
     * Returns the DownloadManager status of that id, or 0 when no row is found or the query fails;
     * 0 is not one of the STATUS constants, so the poll treats it as still running.
     */
    private int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);

        int status = 0;
        Cursor cursor = null;
        try {
            DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in every path, and a failing close is swallowed so the status
            // still returns.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    /**
     * Polls one id: a failed status shows a toast and ends the chain, while any other value,
     * including success and 0, reposts via postCheckDownloadStatus. The chain otherwise ends when
     * the receiver or destroy removes the callback, or the remote switch stops reposting.
     */
    private final Runnable checkDownloadStatus = new Runnable() {
        @Override
        public void run() {
            int status = getDownloadStatus(downloadId);
            LogUtil2.log("EleWebContainer", TAG, Log.INFO, "checkDownloadStatus status=" + status);
            if (status == DownloadManager.STATUS_FAILED) {
                AlscToast.showText(getContext(), "下载失败，请稍后重试", 3500);
            } else {
                postCheckDownloadStatus();
            }
        }
    };

    // insert below the last child so the progress bar stays on top
    @Override
    public void addView(View view) {
        // With the progress bar last, a new view goes just below it: with children [refresh, bar]
        // the index is 1, giving [refresh, new, bar]. With no children the index is -1, which
        // FrameLayout treats as append.
        super.addView(view, this.getChildCount() - 1);
    }

    public ProgressController getProgressBar() {
        return progressBar;
    }

    /**
     * App foreground and background events reach the page only while this view is attached, since
     * the callback is registered here and removed on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseApplication.registerApplicationLifecycleCallbacks(lifecycleCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        BaseApplication.unregisterApplicationLifecycleCallbacks(lifecycleCallback);
        super.onDetachedFromWindow();
    }

    /**
     * Turns app lifecycle changes into page events through sendEvent, which ignores them once the
     * web view is gone.
     */
    private BaseApplication.ApplicationLifecycleCallbacks lifecycleCallback = new BaseApplication.ApplicationLifecycleAdapter() {
        @Override
        public void onApplicationBroughtToForeground(Activity activity, long gap) {
            sendEvent("eleme_app_didBecomeActive");
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            sendEvent("eleme_app_willResignActive");
        }
    };

    /**
     * Removes the three named interfaces so no page script can call objects bound under them.
     */
    private void removeUnsafeInterface(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
    }

    /**
     * Wraps the caller's callback and, after forwarding, enables refresh only when the page is at
     * the top or already refreshing: top 120 while idle disables it, top 0 applies
     * isRefreshLayoutEnabled. A downward drag mid-page therefore scrolls the content instead of
     * starting a refresh; nothing is installed if the web view is already gone.
     */
    @Override
    public void setScrollChangedCallback(final ScrollAware.ScrollChangedCallback2 callback) {
        if (mWebView != null) {
            mWebView.setOnScrollChangedCallback(new ScrollAware.ScrollChangedCallback2() {
                @Override
                public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                    if (callback != null) {
                        callback.onScrollChanged(left, top, oldLeft, oldTop);
                    }

                    if (top > 0 && !refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(false);
                    } else {
                        refreshLayout.setEnabled(isRefreshLayoutEnabled);
                    }
                }
            });
        }
    }

    /**
     * Only stores the flag; it takes effect on the next scroll callback.
     */
    public void setRefreshLayoutEnable(boolean enable) {
        isRefreshLayoutEnabled = enable;
    }

    /**
     * Start point for the activity cost in reportHomePagePerformance; left unset it stays 0.
     */
    public void setWebContainerActivityCreateTime(long time) {
        mWebContainerActivityCreateTime = time;
    }

    /**
     * 判断是否是首页加载，上报首页性能。
     */
    private void reportHomePagePerformance(String url) {
        try {
            // The finished flag is set before the config check, so the first URL is reported at
            // most once even when reporting is switched off.
            if (!isPageFirstUrLoadlFinished && mPageFirstUrl.equals(url)) {
                isPageFirstUrLoadlFinished = true;
                // Reporting is on by default; only a remote value other than "1" disables it.
                String openReportPerformance = OrangeConfig.getInstance().getConfig("WindVane", "reportHomePagePerformance", "1");
                if ("1".equals(openReportPerformance)) {
                    //打开Activity耗时
                    double cost_from_activity_create = mPageFirstUrlFinished - mWebContainerActivityCreateTime;
                    //加载完成耗时
                    double cost_from_load_url = mPageFirstUrlFinished - mPageLoadUrlTime;
                    //接口接收到加载请求，触发Loading耗时
                    double cost_from_page_started = mPageFirstUrlFinished - mPageFirstUrlStart;

                    // All three costs must be positive and strictly decreasing. With create 1000,
                    // load 1200, start 1300 and finish 2000 they are 1000, 800 and 700 and get
                    // reported. If onPageStarted never matched, the start is 0, the page cost
                    // equals the finish stamp and exceeds the load cost, so nothing is sent.
                    if (cost_from_activity_create > 0 && cost_from_load_url > 0 && cost_from_page_started > 0
                            && cost_from_activity_create > cost_from_load_url && cost_from_load_url > cost_from_page_started) {
                        WebContainerMonitor.getInstance().reportPerformance("AppUCWeb", url, cost_from_activity_create, cost_from_load_url, cost_from_page_started);
                        LogUtil2.log("EleWebContainer", TAG, Log.DEBUG, "cost_from_activity_create:" + cost_from_activity_create
                                + ",cost_from_load_url=" + cost_from_load_url + ",cost_from_page_started=" + cost_from_page_started);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the next status check 3000 ms later on this view, unless the remote switch reads
     * something other than "true".
     */
    private void postCheckDownloadStatus() {
        String config = OrangeConfig.getInstance().getConfig("WindVane", "enable_check_download_status", "true");
        if (TextUtils.equals("true", config)) {
            postDelayed(checkDownloadStatus, 3 * 1000);
        }
    }

    @Override
    public void callJsFunction(String jsFunction) {
    }
}

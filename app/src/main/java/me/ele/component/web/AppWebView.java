/*
 * Wraps a UC-core web view in a frame layout with a pull-to-refresh container and an animated
 * progress bar, and configures settings, user agent, the JavaScript bridge and download handling
 * while the view is built. init does the setup in a fixed order: inflate the layout, apply
 * settings, create the chrome client and download listener, then build the bridge with those
 * clients, register the injected container object under EJS_BRIDGE and allow the hosts in
 * AUTHORIZED. Host lifecycle calls and app foreground or background changes become DOM events,
 * dispatched into the page through a javascript: URL. Downloads from whitelisted pages go to the
 * system download manager, and when one finishes a dialog offers to install it.
 */
package me.ele.component.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.Crashlytics;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.network.MtopInitializer;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ScrollAware;
import me.ele.component.web.wrapper.WebLifecycle;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.design.dialog.DesignDialog;
import me.ele.o.registry.scope.RequestScope;
import me.ele.jsbridge.ResponseCallback;
import me.ele.jsbridge.WebViewBridge;

@RequestScope
public class AppWebView extends FrameLayout implements ScrollAware, WebLifecycle, WebViewHost {
    private static final String TAG = "AppWebView";
    /**
     * Regular expressions handed to the bridge's allowed-host list by grantPermission; the
     * repeated "(.*\.)*" prefix lets each match the base host and any depth of subdomain, such as
     * "a.b.shop.example". The set is public and mutable, and grantPermission copies it during
     * construction, so an entry added later only applies to views built afterwards.
     */
    public static final Set<String> AUTHORIZED = new HashSet<String>() {
        {
            add(("(.*\\.)*shop\\.example"));
            add(("(.*\\.)*shop-cn\\.example"));
        }
    };
    /**
     * Start of each downloaded file's name; handleDownload appends the current time in
     * milliseconds and the extension for the MIME type.
     */
    private static final String DOWNLOAD_PREFIX = "shop.example-";
    public static final String EJS_BRIDGE = "EJsBridge";
    /**
     * The first %s is the event type and the second is the JSON used as the event's detail;
     * initEvent(type, true, false) makes the event bubble but not be cancelable.
     */
    public static final String FMT_DISPATCH_EVENT
            = "javascript:var _ev_=document.createEvent('Events');_ev_.initEvent('%s', true, false);_ev_.detail=%s;document.dispatchEvent(_ev_)";
    /**
     * Keyed by request code; onActivityResult calls the entry for a matching code after the chrome
     * client and the container have seen the result.
     */
    private SparseArray<ActivityResultCallback> activityResultCallbacks;
    /**
     * Only the most recently enqueued download is tracked; the completion receiver ignores
     * broadcasts carrying any other id.
     */
    private long downloadId;

    private ProgressController progressBar;
    private WebViewListener webViewClient;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The same map instance is given to AppBizWebViewClient; isLoadingSucceed treats a url with no
     * entry as loaded.
     */
    private Map<String, ErrorType> errors = new HashMap<>();
    /**
     * Whether pull-to-refresh may turn on when the page is at its top; read by the scroll
     * callback.
     */
    private boolean isRefreshLayoutEnabled = false;
    public static final int MAX_PROGRESS = 100;
    private FileChooserChromeClient webChromeClient;
    private AppBizWebViewClient bizWebClient;
    /**
     * initJsbridge calls setCallback on this object during construction, so it has to be non-null
     * by then.
     */
    @Inject
    protected WebContainerImpl js;
    protected EventBusWrapper eventBus;

    /**
     * Only the first loaded url is kept; later loads do not replace it.
     */
    private String initialUrl;
    private WebViewBridge jsBridge;
    private ObservableWebView webView;

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppWebView(Context context) {
        this(context, null);
    }

    public WebContainerImpl getJsImpl() {
        return js;
    }

    public enum ErrorType {
        network,
        unsupported,
        notfound,
    }

    public ObservableWebView getWebView() {
        return webView;
    }

    public boolean isDestroied() {
        // A missing web view counts as destroyed, which is the state left when init returns early
        // in edit mode.
        return null != webView ? webView.isDestroied() : true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebSettings(Context context) {
        WebSettings ws = webView.getSettings();
        // The private "databases" directory is shared by the web database and the geolocation
        // database below.
        String cacheDirPath = context.getDir("databases", 0).getPath();
        ws.setSavePassword(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setUseWideViewPort(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setLoadWithOverviewMode(true);
        ws.setAppCacheEnabled(true);
        ws.setAppCachePath(context.getCacheDir().getPath());
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(cacheDirPath);
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath(cacheDirPath);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // them all.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        ws.setMediaPlaybackRequiresUserGesture(false);

        try {
            // Puts the gateway token and app version in front of the default user agent; the
            // startsWith check stops the prefix from stacking if settings are configured twice.
            // Any exception, such as a null agent string, is logged and the agent stays unchanged.
            String ua = ws.getUserAgentString();
            String appInfo = AppUtils2.getVersionName(context);
            StringBuilder ami = new StringBuilder();
            ami.append(MtopInitializer.buildGatewayToken()).append(" AliApp(ELMC/").append(appInfo).append(")");

            if (!ua.startsWith(ami.toString())) {
                ua = ami.toString() + " " + ua;
                ws.setUserAgentString(ua);
            }
        }
        catch (Exception e) {
            Crashlytics.logException(e);
        }

        // The extension exists only when the UC core is active, so core init and turning off the
        // fast scroller happen only then.
        if (webView.getUCExtension() != null) {
            // Perform init
            WebBootstrap.initCore();
            webView.getUCExtension().getUCSettings().setEnableFastScroller(false);
        }
        UTTrackerUtil.initWebView(webView);
    }

    public void loadUrl(String url, Map<String, String> map) {
        handleLoadUrl(url, map);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrl(String url) {
        handleLoadUrl(url, null);
    }

    private void handleLoadUrl(String url, Map<String, String> map) {
        if (initialUrl == null) {
            this.initialUrl = url;
        }
        // A non-null map is sent as extra request headers.
        if (map != null) {
            webView.loadUrl(url, map);
        }
        else {
            webView.loadUrl(url);
        }
        // Each load is reported to the container monitor, not just the first.
        WebContainerMonitor.getInstance().reportAppWeb("AppWebActivity_AppWebView_handleLoadUrl", url);
    }

    private void init(final Context context) {
        // In the layout editor every field stays null, so most methods must not be called there.
        if (isInEditMode()) {
            return;
        }
        // The cast requires an Activity context; any other context throws ClassCastException here.
        LeakWatcher.watchObjectInActivity(this, (Activity) getContext());
        activityResultCallbacks = new SparseArray<>();
        LayoutInflater.from(context).inflate(R.layout.app_webview, this, true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh stays off until the scroll callback and setRefreshLayoutEnable allow it.
        refreshLayout.setEnabled(false);
        webView = (ObservableWebView) findViewById(R.id.inside_web_view);
        webView.setBackgroundColor(0);
        webView.setVisibility(VISIBLE);
        removeUnsafeInterface(webView);
        progressBar = new ProgressController((ProgressBar) findViewById(R.id.webview_progressbar));
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setDuration(500);
        configWebSettings(context);
        // Must run before initJsbridge, because the bridge is created with webChromeClient, which
        // this call assigns; swapping them would pass null.
        initWebViewClient();
        initJsbridge();
        enableWebViewDebug();
        clearCacheIfNeed(context);

        AppCookieManager.getInstance().initUcCookie(webView);
    }

    private void enableWebViewDebug() {
        // A static switch, so it affects every web view in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(DebugConfig.isDebug);
    }

    private void clearCacheIfNeed(Context context) {
        // Remote config value; only the exact string "1" triggers the kernel update, and a missing
        // key defaults to "0".
        String value = OrangeConfig.getInstance().getConfig("WindVane", "ele_clear_web_cache", "0");
        if ("1".equals(value)) {
            WebKernelPreferences.create(context).updateKernelType(webView);
        }
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void addView(View child) {
        // Inserts the child just before the last existing child, so the layout's last child stays
        // on top; with three children the new one goes to index 2, and with none the index is -1,
        // which appends.
        super.addView(child, getChildCount() - 1);
    }

    public ProgressController getProgressBar() {
        return progressBar;
    }

    public void sendEvent(String type) {
        sendEvent(type, new HashMap<String, Object>());
    }

    @Override
    public void onResume() {
        sendEvent("WV.Event.APP.Active");
    }

    @Override
    public void onPause() {
        sendEvent("WV.Event.APP.Background");
    }

    @Override
    public void sendEvent(String type, Map<String, Object> detail) {
        // The detail map is turned into JSON by Gson and placed in the script as a literal; the
        // type goes in between single quotes unescaped. For example sendEvent("x") builds
        // "...initEvent('x', true, false);_ev_.detail={};...".
        webView.loadUrl(String.format(FMT_DISPATCH_EVENT, type, GsonProvider.getGson().toJson(detail)));
    }

    @Override
    public WebView getUCWebView() {
        return webView;
    }

    private void initJsbridge() {
        // The business client shares the progress controller and the errors map with this view.
        bizWebClient = new AppBizWebViewClient(getContext(), progressBar, errors);

        WebViewBridge.setDebug(DebugConfig.isDebug);
        jsBridge = WebViewBridge.create(webView, bizWebClient, webChromeClient, false);

        jsBridge.putData(EJS_BRIDGE, js);
        // Lets the container call back into this host; onDetachedFromWindow clears it.
        js.setCallback(this);

        eventBus = EventBusWrapper.getDefault();
        // Registered here and again on every attach, and unregistered on each detach.
        eventBus.register(js);

        grantPermission();
    }

    private void grantPermission() {
        for (String domain : AUTHORIZED) {
            jsBridge.addAllowedHost(domain);
        }
    }

    public void grandFileDomainPermission() {
        jsBridge.enableFileUrls();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // App-level foreground and background callbacks are only received while the view is
        // attached.
        BaseApplication.registerApplicationLifecycleCallbacks(lifecycleCallback);
        eventBus.register(js);
    }

    @Override
    protected void onDetachedFromWindow() {
        eventBus.unregister(js);
        BaseApplication.unregisterApplicationLifecycleCallbacks(lifecycleCallback);
        if (js != null) {
            js.setCallback((WebViewHost) null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sends app-wide background and foreground transitions to the page as their own events, apart
     * from the WV.Event.APP events sent by onPause and onResume.
     */
    private BaseApplication.ApplicationLifecycleCallbacks lifecycleCallback =
            new BaseApplication.ApplicationLifecycleAdapter() {

                @Override
                public void onApplicationBroughtToBackground(Activity activity) {
                    sendEvent("eleme_app_willResignActive");
                }

                @Override
                public void onApplicationBroughtToForeground(Activity activity, long backgroundDuration) {
                    sendEvent("eleme_app_didBecomeActive");
                }
            };

    /**
     * Takes out interfaces that some system WebView versions inject by default, so page scripts
     * cannot call them.
     */
    private void removeUnsafeInterface(WebView webView) {
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
    }

    public void initWebViewClient() {
        // Progress drives the bar; titles and console messages go to the listener when one is set,
        // and console messages fall back to default handling otherwise.
        webChromeClient = new FileChooserChromeClient(getContext(), this) {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                progressBar.setProgressAnimated(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webViewClient != null) {
                    webViewClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (webViewClient != null) {
                    return webViewClient.onConsoleMessage(consoleMessage);
                }
                return super.onConsoleMessage(consoleMessage);
            }

        };
        // Every download goes through handleDownload; only the url and MIME type are used.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                handleDownload(url, mimetype);
            }
        });
    }

    public WebViewBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public void callJsFunction(String function) {
        jsBridge.callJs(function, null, null);
    }

    public void callJsFunction(String function, Object data, ResponseCallback response) {
        jsBridge.callJs(function, data, response);
    }

    public void callJsFunction(String function, Object data) {
        jsBridge.callJs(function, data, null);
    }

    public void callJsFunction(String function, ResponseCallback response) {
        jsBridge.callJs(function, null, response);
    }

    public void addInterface(String name, Object object) {
        jsBridge.putData(name, object);
    }

    private void handleDownload(String url, String mimetype) {
        // The current page is the referrer; the download is dropped without notice unless the
        // whitelist accepts the page and url together.
        String referrer = webView != null ? webView.getUrl() : "";
        if (!AppWebViewHelper.checkDownloadWhitelist(referrer, url)) {
            return;
        }
        // If the download manager is disabled, or any step below throws (for example on a bad
        // url), the url is handed to the system instead.
        if (AppWebViewHelper.isDownloadManagerEnabled(getContext())) {
            try {
                Uri source = Uri.parse(url);

                DownloadManager.Request request = new DownloadManager.Request(source);
                request.setMimeType(mimetype);

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDescription(url);

                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
                // For "application/pdf" the extension is "pdf", giving DOWNLOAD_PREFIX, then the
                // millisecond time, then ".pdf"; an unknown type gets no extension.
                String filename = DOWNLOAD_PREFIX + System.currentTimeMillis() + (extension != null ? "." + extension
                        : "");
                request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, filename);

                DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

                // The receiver is registered before enqueue so the completion broadcast cannot
                // arrive first, and it unregisters itself once the matching id comes in.
                BaseApplication.get().registerReceiver(downloadCompleteReceiver,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                downloadId = manager.enqueue(request);
            }
            catch (Exception e) {
                AppWebViewHelper.handleUrlBySystem(getContext(), url);
            }
        }
        else {
            AppWebViewHelper.handleUrlBySystem(getContext(), url);
        }
    }

    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an id yields -1 and is ignored unless it equals the stored id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId != AppWebView.this.downloadId) {
                return;
            }

            BaseApplication.get().unregisterReceiver(this);

            Uri uri;
            // On Android 6.0 only, the file is found through the helper and wrapped as a file uri;
            // other versions ask the manager for its uri.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                uri = Uri.fromFile(AppWebViewHelper.queryDownloadedFile(getContext(), downloadId));
            }
            else {
                DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                uri = manager.getUriForDownloadedFile(downloadId);
            }
            // No uri means there is no downloaded file to open, so no dialog is shown.
            if (uri == null) {
                return;
            }

            // The dialog needs the foreground activity; with none, the finished download is left
            // alone.
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity == null) {
                return;
            }

            final Uri fileUri = uri;
            DialogDisplayer.showDialog(DesignDialog.builder(activity)
                    .cancelable(true)
                    .canceledOnTouchOutside(false)
                    .title((CharSequence) ResourceHelper.getString(R.string.download_completed))
                    .message(ResourceHelper.getString(R.string.should_install_now))
                    .negativeText(ResourceHelper.getString(R.string.no_thanks))
                    .positiveText(ResourceHelper.getString(R.string.install_now))
                    .onPositive(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The file is opened as an APK install whatever its downloaded MIME
                            // type; the read grant lets the installer read the uri.
                            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent);
                        }
                    })
                    .build());
        }
    };

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public void setWebClient(WebViewListener webClient) {
        this.webViewClient = webClient;
        // One listener gets chrome events (title, console, menu items) through webViewClient and
        // page events through bizWebClient.
        bizWebClient.setListener(webClient);
    }

    public void setWebChromeClient(FileChooserChromeClient webChromeClient) {
        // Replaces the client built in initWebViewClient on the view; the bridge keeps the one it
        // was created with.
        this.webChromeClient = webChromeClient;
        if (null != webView) {
            webView.setWebChromeClient(webChromeClient);
        }
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void showMenuItems(List<TabInfo> items) {
        webViewClient.onShowMenuItems(items);
    }

    public void hideMenuItems() {
        webViewClient.onHideMenuItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result reaches the chrome client (file chooser) first, then the container, then any
        // callback registered for the code.
        webChromeClient.onActivityResult(requestCode, resultCode, data);
        js.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = activityResultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isLoadingSucceed(String initialUrl) {
        // True whenever no error is recorded for the url, including urls that were never loaded.
        return errors.get(initialUrl) == null;
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback2 listener) {
        webView.setOnScrollChangedCallback(new ScrollChangedCallback2() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (listener != null) {
                    listener.onScrollChanged(l, t, oldl, oldt);
                }

                // Refresh is switched off while scrolled down unless a refresh is running; at the
                // top it follows isRefreshLayoutEnabled. At t=120 with no refresh running it is
                // disabled, and at t=0 it takes the flag's value.
                if (t > 0 && !refreshLayout.isRefreshing()) {
                    refreshLayout.setEnabled(false);
                }
                else {
                    refreshLayout.setEnabled(isRefreshLayoutEnabled);
                }
            }
        });
    }

    public void setRefreshLayoutEnable(boolean enable) {
        isRefreshLayoutEnabled = enable;
    }

    @Override
    public void destroy() {
    }

    @Override
    public IWVWebView getWVWebView() {
        return null;
    }

    /**
     * A page load that failed: the error code and description that the web view reported for the
     * failing url.
     */
    public static class LoadError {
        public final int errorCode;
        public final String description;
        public final String failingUrl;

        public LoadError(int errorCode, String description, String failingUrl) {
            this.errorCode = errorCode;
            this.description = description;
            this.failingUrl = failingUrl;
        }
    }
}

/*
 * Hosts one web page in a container activity and connects it to the native toolbar, the back keys,
 * the refresh gesture, the camera, the photo album and contact picking. The start URL comes from
 * the launch Intent. Its query parameters can set the toolbar style and title before the page
 * loads. It then passes domain and scheme checks, and the result is stored in mUrl and loaded into
 * mWebView. An inner WebViewListener receives the page callbacks: title, start and finish, errors,
 * console messages, menu items and URL overrides. It can send login URLs to an account flow and
 * mini-app URLs to the router. Page scripts reach the activity through the adapter methods. These
 * store callbacks in fields that onActivityResult later completes, and they register named page
 * events that onResume and onDestroy fire. Back handling goes through the pop layer, a page-set
 * exit event, the web history and a press-rate limit, in that order of priority.
 */
package me.ele.component.webcontainer.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.config.WVDomainConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.DigestUtils;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.view.PopupWindowController;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.abilityidl.ability.ContactsResult;
import com.taobao.android.abilityidl.ability.IContactsContactChooseEvents;
import com.taobao.android.abilityidl.ability.IContactsContactQueryEvents;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.android.abilityidl.ability.IELMScanCodeCompletedEvents;
import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;
import me.ele.android.abilityidl.ability.IEleWVHybridAPICompletedEvents;
import me.ele.android.mega_kit.ability.adapter.IEleMegaMediaAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaPageAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaVCAdapter;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopCallback2;
import me.ele.base.log.BaseLogger;
import me.ele.base.prefetch.PrefetchManager2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.BaseContainerActivity;
import me.ele.component.ScrollAware;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.AppWebView;
import me.ele.component.web.AppWebViewHelper;
import me.ele.component.web.TabInfo;
import me.ele.component.web.UrlConsumer;
import me.ele.component.web.WebUtils;
import me.ele.component.web.WebViewListener;
import me.ele.component.web.api.extension.HybridExtension;
import me.ele.component.web.api.internal.CallbackRegistry;
import me.ele.component.webcontainer.EleWVDomainConfig;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.component.webcontainer.util.CameraUtils2;
import me.ele.component.webcontainer.util.ContactUtils2;
import me.ele.component.webcontainer.util.ScanUtils;
import me.ele.component.webcontainer.util.ThirdpartyServiceManager;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.pops2.layer.PopLayerListener;
import me.ele.pops2.layer.PopLayerManager;
import me.ele.router.Router;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.launch.link.ExternalLinkService;

import p.r.o.x.y.PrivacyApi;

/**
 * Web container screen that extends BaseContainerActivity, from which it takes toolbar, title, nav
 * color and menu state. It also serves the media, page and view-controller adapter calls that
 * pages make.
 */
public class AppUCWebActivity extends BaseContainerActivity
        implements IEleMegaMediaAdapter, IEleMegaPageAdapter, IEleMegaVCAdapter, MtopCallback2 {
    /**
     * Patch hook that the methods of this class check first. When AndroidInstantRuntime.support
     * accepts the method's id, the call is forwarded through ipc$dispatch and the body that
     * follows is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String MODULE_WINDVANE = "WindVane";
    private static final String TAG = "AppUCWebActivity";
    /**
     * Pending callback for the single request code 256. A new startActivityForResult call replaces
     * it, and onActivityResult clears it once it has been delivered.
     */
    private ActivityResultCallback activityResultCallback;
    /**
     * Read by onActivityResult for request code 5003 to report a chosen contact, a cancel or an
     * error.
     */
    private IContactsContactChooseEvents contactChooseCallback;
    private IContactsContactQueryEvents contactQueryCallback;
    /**
     * The one error layout currently added over the web view. onReceivedError replaces it and
     * clearErrorView takes it off the screen.
     */
    private View errorView;
    private FrameLayout mContainer;
    private String mLocalPath;
    /**
     * Camera parameters handed back by CameraUtils2.openCamera. Request code 8001 reads localUrl,
     * localPath and needBase64 from them once the camera returns.
     */
    private JSONObject mPhotoParams;
    private PopupWindowController mPopupController;
    private String mUrl;
    /**
     * Uptime in milliseconds taken in onCreate and passed to the web view, so that its timing is
     * measured from activity creation.
     */
    private long mWebContainerActivityCreateTime;
    protected AppUCWebView mWebView;
    /**
     * Result sink for the current takePhoto call. It is shared by the camera, the album and the
     * popup paths and by request codes 8001 and 8002.
     */
    private IEleWVCameraCameraCallbackEvents photoCallback;
    /**
     * Callbacks that pages register by event name. Only onPageRefresh is read here: it replaces
     * the default reload when the user pulls to refresh, and while it is set, onPageFinished
     * leaves the spinner running.
     */
    private Map<String, UrlConsumer> pageActionCallbacks = new HashMap();
    /**
     * Starts as true but is overwritten in initNavigationStyle from remote config. It is true only
     * when the config value is the string 0.
     */
    private boolean isWebviewCanGoBack = true;
    private boolean isCheckViolenceBack = false;
    /**
     * Timestamps in milliseconds of recent toolbar back presses, kept by isOutOfLimit. With the
     * defaults below, it limits presses to 1 per 4 seconds.
     */
    protected Queue<Long> mTimesQueue = new LinkedList();
    protected int mMaxCountsInTime = 1;
    protected int mCheckTimeGap = 4;
    /**
     * Labels of the two popup entries, take photo and choose from album. A clicked entry is
     * matched by comparing its view tag with these strings, so the order matters: index 0 opens
     * the camera and index 1 opens the album.
     */
    private String[] mPopupMenuTags = new String[]{"拍照", "从相册选择"};
    /**
     * Named page events, such as onPageAppear and onPageDisappear, registered by pages through
     * addEventListener. It is a concurrent map because registration and firing may come from
     * different callers.
     */
    private ConcurrentHashMap<String, PageEventListener> pageEventCallbackMap = new ConcurrentHashMap();
    /**
     * Runs on every toolbar layout pass, because the toolbar can recreate its title TextView at
     * any time. Each new title view gets a click handler that sends a titleClick event to the
     * page.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mToolbarGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        private static transient IpChange $ipChange;

        public void onGlobalLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66761")) {
                ipChange.ipc$dispatch("66761", new Object[]{this});
                return;
            }
            try {
                // translucentToolbar comes from the base class and may not exist yet. Any
                // exception, a null toolbar included, is caught below and only printed.
                Toolbar toolbarGNB = AppUCWebActivity.this.translucentToolbar.getToolbar();
                int childCount = toolbarGNB.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = toolbarGNB.getChildAt(i);
                    // The setOnClickListener tag marks views that already have the handler, so
                    // repeated layout passes do not attach it again. Views whose tag holds some
                    // other value are still handled.
                    if ((childView instanceof TextView)
                            && (childView.getTag() == null
                                    || !childView.getTag().toString().equals("setOnClickListener"))) {
                        LogUtil2.log("EleWebContainer", "AppUCWebActivity", 4, "toolbar title setOnClickListener");
                        childView.setTag("setOnClickListener");
                        childView.setOnClickListener(new View.OnClickListener() {
                            private static transient IpChange $ipChange;

                            public void onClick(View v) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "66906")) {
                                    ipChange.ipc$dispatch("66906", new Object[]{this, v});
                                } else if (AppUCWebActivity.this.mWebView.getWebView() != null) {
                                    AppUCWebActivity.this.mWebView.getWebView().fireEvent("titleClick", "");
                                    LogUtil2.log("EleWebContainer", "AppUCWebActivity", 4, "toolbar titleClick");
                                }
                            }
                        });
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    };

    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67292")) {
            ipChange.ipc$dispatch("67292", new Object[]{this, bundle});
            return;
        }
        // setContainerContentView must come before init, which looks up the container and the web
        // view by id in this layout.
        super.onCreate(bundle);
        this.mWebContainerActivityCreateTime = SystemClock.uptimeMillis();
        RealTimeReporter.getInstance().onFlush();
        AppWebViewHelper.setContainerContentView(this, R.layout.comp_activity_wvweb);
        // Lets the external link service, when one is registered, finish setting up the web
        // container before the page is configured and loaded.
        doubleCheckInit();
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);
        init();
    }

    private void doubleCheckInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66992")) {
            ipChange.ipc$dispatch("66992", new Object[]{this});
            return;
        }
        ExternalLinkService externalLinkService = (ExternalLinkService) BaseApplication.getInstance(ExternalLinkService.class);
        if (externalLinkService != null) {
            externalLinkService.log(TAG, "I", "initWebContainer double check init");
            externalLinkService.initWebContainer();
        }
    }

    /**
     * Runs in a fixed order. URL style parameters are read first so that the nav style, background
     * and title see them. The web client is attached before the load so no early callback is
     * missed. applyNewsNavigationStyle runs after loadWebUrl because it reads the mUrl that the
     * load sets.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67043")) {
            ipChange.ipc$dispatch("67043", new Object[]{this});
            return;
        }
        this.mContainer = (FrameLayout) findViewById(R.id.comp_uc_container);
        this.mWebView = (AppUCWebView) findViewById(R.id.comp_uc_web_view);
        this.mWebView.setFocusable(true);
        this.mWebView.setFocusableInTouchMode(true);
        // The same intent URL is read again on login and logout events and by getPageName, so
        // those always use the launch URL, not a redirected one.
        String urlFromIntent = WebUtils.getUrlFromIntent(getIntent());
        checkUrlStyle(urlFromIntent);
        initNavigationStyle();
        setBackgroundColor();
        // Passed before any load so that the web view can measure page timing from the moment of
        // activity creation.
        this.mWebView.setWebContainerActivityCreateTime(this.mWebContainerActivityCreateTime);
        setTitle(this.title);
        this.mWebView.setWebClient(new AppUCWebClient());
        UTTrackerUtil.initWebView(this.mWebView.getWebView());
        this.menuHelper.setUcWebView(this.mWebView);
        loadWebUrl(urlFromIntent);
        applyNewsNavigationStyle();
        // The toolbar layout listener added here is removed again in onDestroy.
        setNavTitleListener();
        AppWebViewHelper.clearDownloadCacheAsync();
        LogUtil2.log("EleWebContainer", "AppUCWebActivity", 4,
                "init end, navColor=" + this.navColor + " navTextColor" + this.navTextColor + " navType"
                        + this.navType + " navGradientColor=" + this.navGradientColor + " isImmersiveMode="
                        + isImmersiveMode());
    }

    /**
     * Receives page callbacks from mWebView once init sets it with setWebClient. onDestroy sets
     * the client to null before destroying the view, so no callback reaches a finished activity.
     */
    public class AppUCWebClient implements WebViewListener {
        private static transient IpChange $ipChange;

        private AppUCWebClient() {
        }

        public void onReceivedTitle(WebView view, String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67652")) {
                ipChange.ipc$dispatch("67652", new Object[]{this, view, title});
                return;
            }
            BaseLogger.d("WebPluginManager", "onReceivedTitle: " + title);
            // A title that is itself a network URL is ignored. So is any title while a logo
            // replaces the title text. Because setTitle already prefers a fixed title, the choice
            // here gives the same result as calling setTitle with the page title.
            if (!AppUCWebActivity.this.useTitleLogo && !URLUtil.isNetworkUrl(title)) {
                AppUCWebActivity appUCWebActivity = AppUCWebActivity.this;
                appUCWebActivity.setTitle(!TextUtils.isEmpty(appUCWebActivity.title) ? AppUCWebActivity.this.title : title);
            }
        }

        public void onPageStarted(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67636")) {
                ipChange.ipc$dispatch("67636", new Object[]{this, view, url});
                return;
            }
            // Visibility value 8 is View.GONE. The view stays hidden until onPageFinished shows it
            // again.
            if (AppUCWebActivity.this.isHideViewWhenLoading) {
                view.setVisibility(8);
            }
        }

        public void onPageFinished(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67627")) {
                ipChange.ipc$dispatch("67627", new Object[]{this, view, url});
                return;
            }
            // The options menu is rebuilt after each load so that menu items set by the page are
            // shown.
            AppUCWebActivity.this.invalidateOptionsMenu();
            if (AppUCWebActivity.this.mWebView.isLoadingSucceed(url)) {
                AppUCWebActivity.this.clearErrorView();
            }
            // When a page has registered onPageRefresh, the refresh callback handles the refresh
            // and the spinner keeps running. Then only hidePageRefresh or setPageRefreshEnable
            // stop it.
            if (AppUCWebActivity.this.mWebView.getRefreshLayout().isRefreshing() && AppUCWebActivity.this.pageActionCallbacks.get("onPageRefresh") == null) {
                AppUCWebActivity.this.mWebView.getRefreshLayout().setRefreshing(false);
            }
            if (AppUCWebActivity.this.isHideViewWhenLoading) {
                // The view is shown again 500 ms after loading ends, and the flag is cleared. Only
                // the first load hides the view; later page starts leave it visible.
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66897")) {
                            ipChange.ipc$dispatch("66897", new Object[]{this});
                            return;
                        }
                        // Visibility value 0 is View.VISIBLE.
                        view.setVisibility(0);
                        AppUCWebActivity.this.isHideViewWhenLoading = false;
                    }
                }, 500);
            }
        }

        public void onReceivedError(WebView webView, AppWebView.ErrorType errorType, String errorCode, String url) {
            IpChange ipChange = $ipChange;
            int i = 0;
            if (AndroidInstantRuntime.support(ipChange, "67643")) {
                ipChange.ipc$dispatch("67643", new Object[]{this, webView, errorType, errorCode, url});
                return;
            }
            // The old error view is removed first, so repeated errors never stack more than one
            // layout over the page.
            AppUCWebActivity.this.clearErrorView();
            AppUCWebActivity appUCWebActivity = AppUCWebActivity.this;
            if (errorType == AppWebView.ErrorType.network) {
                i = R.layout.h5_webview_network_error;
            } else {
                i = R.layout.h5_webview_notfound_error;
            }
            // A network error gets the network layout; any other error type gets the not-found
            // layout. The layout is inflated with the web view as parent for its layout parameters
            // only, and is added on the last line.
            appUCWebActivity.errorView = appUCWebActivity.getLayoutInflater().inflate(i, (ViewGroup) AppUCWebActivity.this.mWebView, false);
            AppUCWebActivity.this.errorView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "67708")) {
                        ipChange.ipc$dispatch("67708", new Object[]{this, view});
                    } else {
                        // Tapping the error layout reloads the page. The layout goes away only
                        // when a later load succeeds, because onPageFinished then calls
                        // clearErrorView.
                        AppUCWebActivity.this.mWebView.reload();
                    }
                }
            });
            AppUCWebActivity.this.mWebView.addView(AppUCWebActivity.this.errorView);
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67609")) {
                return ((Boolean) ipChange.ipc$dispatch("67609", new Object[]{this, consoleMessage})).booleanValue();
            } else if (AppUCWebActivity.this.menuHelper.handleConsoleMessage(consoleMessage)) {
                return true;
            } else {
                return false;
            }
        }

        public void onShowMenuItems(List<TabInfo> tabInfos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67669")) {
                ipChange.ipc$dispatch("67669", new Object[]{this, tabInfos});
            } else {
                AppUCWebActivity.this.onShowMenuItems(tabInfos);
            }
        }

        public void onHideMenuItems() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67614")) {
                ipChange.ipc$dispatch("67614", new Object[]{this});
            } else {
                AppUCWebActivity.this.onHideMenuItems();
            }
        }

        /**
         * Decides which navigations leave the web view. A login URL for the site given to the
         * account service starts native account sign-in and is consumed. A mini-app URL accepted
         * by isLriverUrl opens through the router and is consumed. Any other URL returns false and
         * loads normally. When the account service is missing, the login check is simply treated
         * as false.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67678")) {
                return ((Boolean) ipChange.ipc$dispatch("67678", new Object[]{this, webView, url})).booleanValue();
            }
            boolean z = false;
            UccService uccService = (UccService) AliMemberSDK.getService(UccService.class);
            if (uccService != null) {
                z = uccService.isLoginUrl("taobao", url);
            }
            if (z) {
                ((SnsLauncher) BaseApplication.getInstance(SnsLauncher.class)).launchSnsAuth("taobao", AppUCWebActivity.this, new AccountCallback() {
                    private static transient IpChange $ipChange;

                    public void onSnsResult(String site, String code, String errMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66884")) {
                            ipChange.ipc$dispatch("66884", new Object[]{this, site, code, errMsg});
                            return;
                        }
                        // After sign-in returns, with success or failure, the original login URL
                        // is loaded again and the result is reported with its site, code and
                        // message.
                        AppUCWebActivity.this.mWebView.loadUrl(url);
                        MonitorReporter.reportErrorWithUrl(webView, "EWV_ERROR_ucc", "site: " + site + ", code: " + code + ", errorMsg: " + errMsg, code + "");
                    }

                    @Override
                    public void onError(String errMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66887")) {
                            ipChange.ipc$dispatch("66887", new Object[]{this, errMsg});
                        } else {
                            // On a sign-in error the current page is reloaded instead of going to
                            // the login URL.
                            AppUCWebActivity.this.mWebView.reload();
                        }
                    }
                });
                return true;
            } else if (!isLriverUrl(url)) {
                return false;
            } else {
                try {
                    // The whole URL is UTF-8 encoded and passed as the url parameter of the
                    // router's mini-app scheme. If encoding or opening throws, the error is
                    // reported and false lets the web view load the URL itself.
                    String newUrl = "eleme://miniapp?url=" + URLEncoder.encode(url, "UTF-8");
                    Router.open(webView.getContext(), newUrl);
                    return true;
                } catch (Exception e) {
                    LogUtil2.logError2("WindVane", AppUCWebActivity.TAG, "shouldOverrideUrlLoading occur error", e);
                    MonitorReporter.reportError(webView, "EWV_ERROR_shouldOverrideUrlLoading", LogUtil2.stackToString(e));
                    return false;
                }
            }
        }

        /**
         * True only for a URL that has an _ariver_appid parameter, has the one host compared
         * below, and whose app id enableLriverRouter accepts. A null URL, a URL without the
         * parameter and any parse error all give false.
         */
        private boolean isLriverUrl(String url) {
            IpChange ipChange = $ipChange;
            boolean z = true;
            if (AndroidInstantRuntime.support(ipChange, "67598")) {
                return ((Boolean) ipChange.ipc$dispatch("67598", new Object[]{this, url})).booleanValue();
            } else if (url == null || !url.contains("_ariver_appid")) {
                return false;
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri == null || !"m.duanqu.com".equals(uri.getHost()) || !enableLriverRouter(uri.getQueryParameter("_ariver_appid"))) {
                        z = false;
                    }
                    return z;
                } catch (Exception e) {
                    LogUtil2.logError2("WindVane", AppUCWebActivity.TAG, "isLriverUrl occur error", e);
                    MonitorReporter.reportError(AppUCWebActivity.this.mWebView != null ? AppUCWebActivity.this.mWebView.getWebView() : null, "EWV_ERROR_shouldOverrideUrlLoading", url + ", isLriverUrl occur error" + LogUtil2.stackToString(e));
                    return false;
                }
            }
        }

        /**
         * Reads the lriver_route JSON from remote config. It defaults to true: with no config, an
         * empty object, or a parse error, routing stays on. enable set to no in any letter case
         * turns it off. An app id listed in whiteList also gives false and keeps that app in the
         * web view. For example, with whiteList ["a1"], app id a1 returns false and a2 returns
         * true.
         */
        private boolean enableLriverRouter(String appId) {
            IpChange ipChange = $ipChange;
            boolean z = true;
            if (AndroidInstantRuntime.support(ipChange, "67586")) {
                return ((Boolean) ipChange.ipc$dispatch("67586", new Object[]{this, appId})).booleanValue();
            }
            try {
                JSONObject configJo = JSONUtils.parseObject(OrangeConfig.getInstance().getConfig("l_river_group", "lriver_route", ""));
                if (configJo != null && !configJo.isEmpty()) {
                    if ("no".equalsIgnoreCase(JSONUtils.getString(configJo, "enable"))) {
                        return false;
                    }
                    JSONArray whiteList2 = JSONUtils.getJSONArray(configJo, "whiteList", null);
                    if (!(whiteList2 == null || whiteList2.isEmpty())) {
                        for (int i = 0; i < whiteList2.size(); i++) {
                            Object id = whiteList2.get(i);
                            // Only string entries are compared, and an empty app id never matches.
                            if ((id instanceof String) && StringUtils2.isNotEmpty(appId) && id.equals(appId)) {
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil2.logError2("WindVane", AppUCWebActivity.TAG, "enableLriverRouter occur error", e);
                MonitorReporter.reportError(AppUCWebActivity.this.mWebView != null ? AppUCWebActivity.this.mWebView.getWebView() : null, "EWV_ERROR_shouldOverrideUrlLoading", "enableLriverRouter occur error" + LogUtil2.stackToString(e));
            }
            return z;
        }
    }

    /**
     * The default nav style applies only when the page set no text color, nav color or gradient
     * color, and when WebViewConfig lists mUrl as a default-style URL. For example, navColor taken
     * from the URL turns it off.
     */
    private void applyNewsNavigationStyle() {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "66951")) {
            ipChange.ipc$dispatch("66951", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(this.navTextColor) || !TextUtils.isEmpty(this.navColor) || !TextUtils.isEmpty(this.navGradientColor)) {
            z = false;
        }
        LogUtil2.log("EleWebContainer", "AppUCWebActivity", 4, "applyNewsNavigationStyle isDefaultTheme=" + z);
        if (z && WebViewConfig.isDefaultNavStyleUrl(this.mUrl)) {
            applyDefaultNavStyleInternal();
        }
    }

    /**
     * Reloads the launch URL through loadWebUrl so that every domain and scheme check runs again.
     */
    private void loadUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67213")) {
            ipChange.ipc$dispatch("67213", new Object[]{this});
            return;
        }
        loadWebUrl(WebUtils.getUrlFromIntent(getIntent()));
    }

    public boolean isNewContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67180")) {
            return ((Boolean) ipChange.ipc$dispatch("67180", new Object[]{this})).booleanValue();
        }
        // Always false here.
        LogUtil2.log("WindVane", TAG, 4, "isNewContainer >> false");
        return false;
    }

    /**
     * Uses the launch Intent's URL, not mUrl. After a forbidden-domain redirect, the name still
     * shows what was asked for.
     */
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67015")) {
            return (String) ipChange.ipc$dispatch("67015", new Object[]{this});
        }
        return WebUtils.getUrlFromIntent(getIntent());
    }

    /**
     * Handles the URL in one of three ways. An external file URL closes the activity and reports
     * the attempt. A scheme the router handles closes the container, when config allows that
     * check. Anything else passes the domain checks and loads. Only the last way sets mUrl and
     * ends the launch timer.
     */
    private void loadWebUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67221")) {
            ipChange.ipc$dispatch("67221", new Object[]{this, url});
        } else if (WebUtils.isExternalFileUrl(this, url)) {
            NaiveToast.makeText(this, "非法访问 " + url, 1500).cancel();
            finish();
            MonitorReporter.reportErrorWithData(null, url, "EWV_ERROR_start", "非法访问 " + url, null, null);
        } else if (WebViewConfig.isAllowCheckSchemaPageStarted() && AppWebViewHelper.handleEleScheme(getContext(), url)) {
            finish();
            LogUtil2.log("EleWebContainer", TAG, 5, "loadWebUrl:scheme需要交给路由去处理，容器关闭");
        } else {
            String resultUrl = url;
            // A disallowed domain is changed only when the web view exists. A forbidden or
            // blacklisted URL goes to the configured redirect URL. Otherwise about:blank is loaded
            // when handleForbiddenDomain reports it took over. If neither applies, the URL is
            // loaded unchanged.
            if (!AppWebViewHelper.checkDomainAllowed(url)) {
                AppUCWebView appUCWebView = this.mWebView;
                if (!(appUCWebView == null || appUCWebView.getWebView() == null)) {
                    if (EleWVDomainConfig.isForbiddenDomain(url) || (EleWVDomainConfig.isBlackUrlCheckEnabled() && WVServerConfig.isBlackUrl(url))) {
                        resultUrl = WVDomainConfig.getInstance().getForbiddenDomainRedirectURL();
                    } else if (AppWebViewHelper.handleForbiddenDomain(url, this, this.mWebView.getWebView())) {
                        resultUrl = "about:blank";
                    }
                }
            }
            RealTimeReporter.getInstance().onScene(resultUrl);
            // The third-party notice toast is based on the final URL, so a redirect decides
            // whether it appears.
            if (ThirdpartyServiceManager.shouldShowThirdPartyToast(resultUrl)) {
                Toast.makeText(getContext(), "本服务由第三方提供，相关服务和责任将由该第三方独立承担，如有问题请咨询该公司客服", 0).show();
            }
            LogUtil2.log("EleWebContainer", TAG, 4, "[ loadUrl ] " + resultUrl);
            // Stored before the load. getUrl and applyNewsNavigationStyle read this value.
            this.mUrl = resultUrl;
            // Ends the WindVaneLaunch totalTime measure at the moment the first real load is
            // issued.
            AppMonitor.Stat.end("WindVane", "WindVaneLaunch", "totalTime");
            this.mWebView.loadUrl(resultUrl);
        }
    }

    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67201")) {
            return ((Boolean) ipChange.ipc$dispatch("67201", new Object[]{this})).booleanValue();
        }
        return UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_webpv");
    }

    /**
     * Draws the current web view into a new ARGB_8888 bitmap the size of the view. It returns null
     * when there is no web view, or before layout when the width or height is still 0.
     */
    public Bitmap generateWebViewScreenshot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66994")) {
            return (Bitmap) ipChange.ipc$dispatch("66994", new Object[]{this});
        }
        AppUCWebView appUCWebView = this.mWebView;
        if (appUCWebView == null) {
            return null;
        }
        int width = appUCWebView.getWidth();
        int height = this.mWebView.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.mWebView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Parses bgColor and applies it to the container and the inner web view. The value -1 means
     * both no color and a failed parse. Color.parseColor gives white (#FFFFFFFF) as -1 too, so a
     * white bgColor leaves the default background in place.
     */
    protected void setBackgroundColor() {
        int backgroundColor;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67383")) {
            ipChange.ipc$dispatch("67383", new Object[]{this});
            return;
        }
        if (StringUtils2.isNotEmpty(this.bgColor)) {
            try {
                backgroundColor = Color.parseColor(this.bgColor);
            } catch (IllegalArgumentException e) {
                backgroundColor = -1;
            }
        } else {
            backgroundColor = -1;
        }
        if (backgroundColor != -1) {
            try {
                this.mWebView.setBackgroundColor(backgroundColor);
                AppUCObservableWebView ucWebView = this.mWebView.getWebView();
                if (ucWebView != null) {
                    ucWebView.setBackgroundColor(backgroundColor);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * A title fixed by the URL or the base class always wins over the title passed in. The passed
     * title is used only when that fixed title is empty.
     */
    public void setTitle(CharSequence title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67472")) {
            ipChange.ipc$dispatch("67472", new Object[]{this, title});
            return;
        }
        if (!TextUtils.isEmpty(this.title)) {
            title = this.title;
        }
        super.setTitle(title);
    }

    public void onResumeForSeeker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67333")) {
            ipChange.ipc$dispatch("67333", new Object[]{this});
            return;
        }
        // Tracks the launch URL as a page parameter each time the seeker resume hook runs.
        HashMap hashMap = new HashMap();
        hashMap.put("url", WebUtils.getUrlFromIntent(getIntent()));
        EventTracker2.trackPageParams(this, (Map<String, String>) hashMap);
    }

    public void onTitleLoaded(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67342")) {
            ipChange.ipc$dispatch("67342", new Object[]{this, title});
            return;
        }
        // Skipped while the activity is finishing, so a late title load does not touch a closing
        // toolbar.
        if (!isFinishing()) {
            setTitle(title);
        }
    }

    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67296")) {
            ipChange.ipc$dispatch("67296", new Object[]{this});
            return;
        }
        // The web client is detached before destroy so that no page callback runs after teardown.
        // onPageDisappear fires here, not in onPause, so pages hear it only when the screen
        // closes.
        super.onDestroy();
        AppUCWebView appUCWebView = this.mWebView;
        if (appUCWebView != null) {
            appUCWebView.setWebClient((WebViewListener) null);
            this.mWebView.destroy();
        }
        if (this.pageEventCallbackMap.containsKey("onPageDisappear")) {
            this.pageEventCallbackMap.get("onPageDisappear").onPageEvent(getPageName());
        }
        CallbackRegistry.getInstance().unregister(this);
        // Drops prefetch and scheduled HTTP caches that the whole application shares, on every
        // close of this container.
        PrefetchManager2.getInstance(BaseApplication.get()).clearCache();
        TScheduleHttpManager.instance(BaseApplication.get()).clearAllCache();
        removeToolbarGlobalLayoutListener();
    }

    /**
     * Each check runs only when the one before it did not act. An open pop layer uses the key
     * first. With no web view, the default back applies. With no history, interceptExit may keep
     * the screen; otherwise it returns home and finishes. An exit event set by the page is sent in
     * place of going back. Otherwise the error view is cleared and the web view goes back one
     * page.
     */
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67278")) {
            ipChange.ipc$dispatch("67278", new Object[]{this});
            return;
        }
        if (PopLayerManager.handleBackPressed(this)) {
            return;
        }
        if (this.mWebView == null) {
            super.onBackPressed();
        } else if (!this.mWebView.getWebView().canGoBack()) {
            if (interceptExit()) {
                return;
            }
            // returnToHome checks the activity count only when remote config sets
            // checkNumActivitiesWhenExternalLinkExit to 1; the default is 0.
            AppUCWeb2Activity.returnToHome(this, "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "checkNumActivitiesWhenExternalLinkExit", "0")));
            finish();
        } else if (StringUtils2.isNotEmpty(this.exitEvent)) {
            sendEvent(this.exitEvent, Collections.EMPTY_MAP);
        } else {
            clearErrorView();
            this.mWebView.getWebView().goBack();
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67329")) {
            ipChange.ipc$dispatch("67329", new Object[]{this});
            return;
        }
        super.onResume();
        // The inner web view is resumed after the activity, and then a registered onPageAppear
        // event gets the page name.
        this.mWebView.onResume();
        if (this.pageEventCallbackMap.containsKey("onPageAppear")) {
            this.pageEventCallbackMap.get("onPageAppear").onPageEvent(getPageName());
        }
    }

    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67326")) {
            ipChange.ipc$dispatch("67326", new Object[]{this});
            return;
        }
        super.onPause();
        // The web view is paused together with the activity, and the page-disappear tracking event
        // is sent.
        this.mWebView.onPause();
        UTTrackerUtil.webPageDisappear(this);
    }

    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66970")) {
            ipChange.ipc$dispatch("66970", new Object[]{this});
            return;
        }
        View view = this.errorView;
        if (view != null) {
            this.mWebView.removeView(view);
        }
    }

    /**
     * Login and logout both reload the launch URL, so the page is fetched again under the new
     * account state.
     */
    public void onEvent(LoginEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67303")) {
            ipChange.ipc$dispatch("67303", new Object[]{this, event});
            return;
        }
        loadUrl();
    }

    public void onEvent(LogoutEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67308")) {
            ipChange.ipc$dispatch("67308", new Object[]{this, event});
            return;
        }
        loadUrl();
    }

    /**
     * The callback is stored even when the app is in the background and nothing is started. It
     * then waits for the next result with code 256, or is replaced by the next call.
     */
    public void startActivityForResult(Intent intent, @NonNull ActivityResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67484")) {
            ipChange.ipc$dispatch("67484", new Object[]{this, intent, callback});
            return;
        }
        this.activityResultCallback = callback;
        if (!AppUtils2.isAppInBackground()) {
            startActivityForResult(intent, 256);
        }
    }

    public void startActivityForResult(Uri uri, @NonNull ActivityResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67487")) {
            ipChange.ipc$dispatch("67487", new Object[]{this, uri, callback});
            return;
        }
        this.activityResultCallback = callback;
        if (!AppUtils2.isAppInBackground()) {
            // Same contract as the Intent version, but the Uri goes through the router scheme
            // request with request code 256.
            ActivitySchemeRequest.createFromUri(this, uri).setRequestCode(256).start();
        }
    }

    /**
     * The web view gets every result first. After that, 256 completes the stored callback, 5003
     * reports a picked contact, 8001 finishes a camera capture and 8002 resolves an album pick.
     * Any Throwable from these branches is caught and logged, so a result never crashes the
     * screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67227")) {
            ipChange.ipc$dispatch("67227", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        try {
            this.mWebView.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 256) {
                ActivityResultCallback activityResultCallback2 = this.activityResultCallback;
                if (activityResultCallback2 != null) {
                    activityResultCallback2.onActivityResult(requestCode, resultCode, data);
                    this.activityResultCallback = null;
                }
            } else if (requestCode == 5003) {
                // Result code -1 is RESULT_OK. Anything else, or missing data, counts as a user
                // cancel.
                if (resultCode != -1 || data == null) {
                    LogUtil2.log("EleWebContainer", TAG, 6, "choose Contact denied by user");
                    this.contactChooseCallback.onCancelled();
                    return;
                }
                ContactsResult contactInfo = new ContactsResult();
                Cursor cursor = null;
                try {
                    Uri contactData = data.getData();
                    cursor = PrivacyApi.query(getContentResolver(), contactData, null, null, null, null);
                    // A null or empty cursor is reported as a permission error. In every path the
                    // cursor is closed before returning.
                    if (cursor == null || cursor.getCount() <= 0) {
                        LogUtil2.log("EleWebContainer", TAG, 6, "choose Contact permission denied");
                        this.contactChooseCallback.onError(new ErrorResult("choose Contact permission denied"));
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                LogUtil2.log("EleWebContainer", TAG, 6, "choose Contact cursor close Exception:" + e.getMessage());
                            }
                        }
                        return;
                    }
                    cursor.moveToFirst();
                    // data1 and display_name are the contacts provider columns for the phone
                    // number and the display name. Only the first row is read.
                    String phone = cursor.getString(cursor.getColumnIndex("data1"));
                    contactInfo.name = cursor.getString(cursor.getColumnIndex("display_name"));
                    contactInfo.phone = phone;
                    this.contactChooseCallback.onChosen(contactInfo);
                    try {
                        cursor.close();
                    } catch (Exception e2) {
                        LogUtil2.log("EleWebContainer", TAG, 6, "choose Contact cursor close Exception:" + e2.getMessage());
                    }
                    return;
                } catch (Exception e3) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e4) {
                            LogUtil2.log("EleWebContainer", TAG, 6, "choose Contact cursor close Exception:" + e3.getMessage());
                        }
                    }
                    this.contactChooseCallback.onError(new ErrorResult("choose Contact Exception:" + e3.getMessage()));
                }
            } else if (requestCode == 8001) {
                // Any result other than OK, or missing camera parameters or callback, is reported
                // as CANCELED_BY_USER, together with the result code.
                if (resultCode != -1 || this.mPhotoParams == null || this.photoCallback == null) {
                    LogUtil2.log("EleWebContainer", TAG, 6, "call takePhoto fail. resultCode: " + resultCode);
                    HashMap hashMap = new HashMap();
                    hashMap.put("status", "CANCELED_BY_USER");
                    hashMap.put("message", "call takePhoto fail. resultCode: " + resultCode);
                    this.photoCallback.onFailed(hashMap);
                    return;
                }
                String localUrl = this.mPhotoParams.getString("localUrl");
                String localPath = this.mPhotoParams.getString("localPath");
                // localPath is passed as both the source and the target. The image the camera
                // wrote there is cached under its own path and its local URL.
                CameraUtils2.saveImageToCache(localPath, localPath, localUrl, this.mPhotoParams.getBoolean("needBase64").booleanValue(), this.photoCallback);
            } else if (requestCode == 8002) {
                // Same failure report as the camera branch, for a cancel or a missing Intent.
                if (resultCode != -1 || data == null || this.photoCallback == null) {
                    LogUtil2.log("EleWebContainer", TAG, 6, "call pick photo fail. resultCode: " + resultCode);
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("status", "CANCELED_BY_USER");
                    hashMap2.put("message", "call pick photo fail. resultCode: " + resultCode);
                    this.photoCallback.onFailed(hashMap2);
                    return;
                }
                String picturePath = null;
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // A file URI gives its path directly. A content URI is looked up through its
                    // _data column. An empty cursor only logs and leaves the path null. A missing
                    // column reports a failure and stops.
                    if (!"file".equalsIgnoreCase(imageUri.getScheme())) {
                        String[] filePathColumn = {"_data"};
                        Cursor cursor3 = null;
                        try {
                            cursor3 = PrivacyApi.query(getContext().getContentResolver(), imageUri, filePathColumn, null, null, null);
                            if (cursor3 == null || !cursor3.moveToFirst()) {
                                LogUtil2.log("EleWebContainer", TAG, 6, "call pick photo fail. Cursor is empty, imageUri: " + imageUri.toString());
                            } else {
                                int columnIndex = cursor3.getColumnIndex(filePathColumn[0]);
                                if (columnIndex != -1) {
                                    picturePath = cursor3.getString(columnIndex);
                                } else {
                                    LogUtil2.log("EleWebContainer", TAG, 6, "call pick photo fail. columnIndex: " + columnIndex);
                                    HashMap hashMap3 = new HashMap();
                                    hashMap3.put("message", "pick photo fail! columnIndex=" + columnIndex + ",uri=" + imageUri.toString());
                                    hashMap3.put("status", "CANCELED_BY_USER");
                                    this.photoCallback.onFailed(hashMap3);
                                    return;
                                }
                            }
                        } catch (Throwable th) {
                            // A failed query is only logged. The path stays null, so the read
                            // probe below fails and the copy path is tried.
                            LogUtil2.logError2("EleWebContainer", TAG, "query fail", th);
                        } finally {
                            if (cursor3 != null) {
                                cursor3.close();
                            }
                        }
                    } else {
                        picturePath = imageUri.getPath();
                    }
                }
                // Probe whether the picture path can be read directly
                boolean result = false;
                // Any failure to open the file, a null path included, leaves result false.
                try {
                    FileInputStream inputStream = new FileInputStream(picturePath);
                    result = true;
                    inputStream.close();
                } catch (Exception e5) {
                }
                LogUtil2.log("EleWebContainer", TAG, 6, "hasFileAccessPermission = " + result);
                if (!result) {
                    try {
                        TaoLog.i(TAG, "开始copy图片文件...");
                        // An unreadable picture is copied from its content stream into the
                        // WindVane cache directory. The file name is the current time in
                        // milliseconds plus -copy, so each pick gets its own file.
                        String copyTempPath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + System.currentTimeMillis() + "-copy";
                        FileManager.copyFile(getContext().getContentResolver().openInputStream(imageUri), new File(copyTempPath));
                        imagePath = copyTempPath;
                    } catch (Exception e6) {
                        LogUtil2.logError2("EleWebContainer", TAG, "图片拷贝失败，回滚图片路径", e6);
                        final String picturePath2 = picturePath;
                        final Intent intent = data;
                        // When the copy fails, both storage permissions are requested. If they are
                        // granted, the original path is cached. If they are denied, NO_PERMISSION
                        // is reported. The method returns at once and the result arrives later
                        // from these tasks.
                        PermissionProposer.buildPermissionTask(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}).setTaskOnPermissionGranted(new Runnable() {
                            private static transient IpChange $ipChange;

                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "66852")) {
                                    ipChange.ipc$dispatch("66852", new Object[]{this});
                                    return;
                                }
                                LogUtil2.log("EleWebContainer", AppUCWebActivity.TAG, 6, "权限获取成功...");
                                if (FileAccesser.exists(picturePath2)) {
                                    // Each pick gets a fresh loopback cache URL carrying the time.
                                    // Its MD5 hex becomes the file name in the cache directory, so
                                    // two picks never share a cache entry.
                                    String imageUrl = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                                    String localPath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(imageUrl);
                                    // needBase64 comes from the result Intent's extra and defaults
                                    // to false when the picker did not set it.
                                    boolean booleanExtra = intent.getBooleanExtra("needBase64", false);
                                    CameraUtils2.saveImageToCache(picturePath2, localPath, imageUrl, booleanExtra, AppUCWebActivity.this.photoCallback);
                                    return;
                                }
                                LogUtil2.log("EleWebContainer", AppUCWebActivity.TAG, 6, "pick photo fail, picture not exist, picturePath: " + picturePath2);
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                            private static transient IpChange $ipChange;

                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "66668")) {
                                    ipChange.ipc$dispatch("66668", new Object[]{this});
                                    return;
                                }
                                LogUtil2.log("EleWebContainer", AppUCWebActivity.TAG, 6, "no permission to open system album.");
                                HashMap<String, String> errorMap = new HashMap<>();
                                errorMap.put("status", "NO_PERMISSION");
                                errorMap.put("message", "no permission to open system album.");
                                AppUCWebActivity.this.photoCallback.onFailed(errorMap);
                            }
                        }).execute();
                        return;
                    }
                } else {
                    imagePath = picturePath;
                }
                // A path that does not exist is only logged, and the page callback gets no reply
                // in that case.
                if (FileAccesser.exists(imagePath)) {
                    String imageUrl = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                    String localPath2 = WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(imageUrl);
                    boolean needBase64 = data.getBooleanExtra("needBase64", false);
                    CameraUtils2.saveImageToCache(imagePath, localPath2, imageUrl, needBase64, this.photoCallback);
                    return;
                }
                TaoLog.w(TAG, "pick photo fail, picture not exist, picturePath: " + imagePath);
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
            LogUtil2.log("EleWebContainer", TAG, 6, "AppUCWebActivity.onActivityResult Exception:" + th3.toString());
        }
    }

    /**
     * The web view serves as both the scroll source and the margin container for the base class
     * toolbar logic.
     */
    public ScrollAware getScrollObservable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67019")) {
            return (ScrollAware) ipChange.ipc$dispatch("67019", new Object[]{this});
        }
        return this.mWebView;
    }

    public View getMarginContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67004")) {
            return (View) ipChange.ipc$dispatch("67004", new Object[]{this});
        }
        return this.mWebView;
    }

    public AppUCWebView getWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67031")) {
            return (AppUCWebView) ipChange.ipc$dispatch("67031", new Object[]{this});
        }
        return this.mWebView;
    }

    protected void sendEvent(String eventName, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67379")) {
            ipChange.ipc$dispatch("67379", new Object[]{this, eventName, params});
            return;
        }
        // Forwards a named event with its parameters to the page in mWebView.
        this.mWebView.sendEvent(eventName, params);
    }

    /**
     * When enabled, a pull calls the page's onPageRefresh consumer if one is registered, and
     * reloads otherwise. When disabled, the listener is removed. In both cases any running spinner
     * is stopped before the layout is turned on or off.
     */
    public void setPageRefreshEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67449")) {
            ipChange.ipc$dispatch("67449", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        SwipeRefreshLayout refreshLayout = this.mWebView.getRefreshLayout();
        if (enable) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onRefresh() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66874")) {
                        ipChange.ipc$dispatch("66874", new Object[]{this});
                        return;
                    }
                    UrlConsumer urlConsumer = (UrlConsumer) AppUCWebActivity.this.pageActionCallbacks.get("onPageRefresh");
                    if (urlConsumer != null) {
                        urlConsumer.consume("onPageRefresh");
                    } else {
                        AppUCWebActivity.this.mWebView.reload();
                    }
                }
            });
        } else {
            refreshLayout.setOnRefreshListener(null);
        }
        refreshLayout.setRefreshing(false);
        this.mWebView.setRefreshLayoutEnable(enable);
    }

    public void hidePageRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67037")) {
            ipChange.ipc$dispatch("67037", new Object[]{this});
        } else {
            this.mWebView.getRefreshLayout().setRefreshing(false);
        }
    }

    public void addPageActionCallback(String eventName, UrlConsumer callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66944")) {
            ipChange.ipc$dispatch("66944", new Object[]{this, eventName, callback});
        } else {
            // One callback per name, and a later one replaces the earlier. A page must register
            // onPageRefresh before the user pulls for its handler to run.
            this.pageActionCallbacks.put(eventName, callback);
        }
    }

    public String getPageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67011")) {
            return (String) ipChange.ipc$dispatch("67011", new Object[]{this});
        }
        // pageData is a base class field, returned as it stands.
        return this.pageData;
    }

    public void onShowMenuItems(List<TabInfo> tabInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67335")) {
            ipChange.ipc$dispatch("67335", new Object[]{this, tabInfos});
        } else {
            // Menu items from the page go to the menu helper. onHideMenuItems resets that menu
            // again.
            this.menuHelper.setMenuItems(tabInfos);
        }
    }

    public void onHideMenuItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67324")) {
            ipChange.ipc$dispatch("67324", new Object[]{this});
        } else {
            this.menuHelper.resetMenu();
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67025")) {
            return (String) ipChange.ipc$dispatch("67025", new Object[]{this});
        }
        // The URL actually loaded, after redirects for forbidden domains. It is null before the
        // first successful load.
        return this.mUrl;
    }

    /**
     * Two overloads that differ only in the callback type. Both pass this activity and the
     * arguments to ScanUtils.
     */
    public void scanCode(List<String> scanTypes, int barCodeType, IELMScanCodeCompletedEvents mtopCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67367")) {
            ipChange.ipc$dispatch("67367", new Object[]{this, scanTypes, Integer.valueOf(barCodeType), mtopCallback});
            return;
        }
        ScanUtils.scanCode(this, scanTypes, barCodeType, mtopCallback);
    }

    @Override
    public void scanCode(List<String> scanTypes, int barCodeType, IEleWVHybridAPICompletedEvents mtopCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67371")) {
            ipChange.ipc$dispatch("67371", new Object[]{this, scanTypes, Integer.valueOf(barCodeType), mtopCallback});
            return;
        }
        ScanUtils.scanCode(this, scanTypes, barCodeType, mtopCallback);
    }

    @Override
    public void takePhoto(String type, int camera, boolean isBase64, IEleWVCameraCameraCallbackEvents mtopCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67492")) {
            ipChange.ipc$dispatch("67492", new Object[]{this, type, Integer.valueOf(camera), Boolean.valueOf(isBase64), mtopCallback});
            return;
        }
        boolean needBase64 = isBase64;
        // The soft keyboard is closed first so it does not cover the camera, the album or the
        // popup.
        View decor = getWindow().peekDecorView();
        if (decor != null) {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
        // Stored before any branch, because the camera and album results arrive later in
        // onActivityResult through this field.
        this.photoCallback = mtopCallback;
        if ("camera".equals(type)) {
            // The camera parameters come back through the ValueCallback and are stored for the
            // 8001 result. A null value leaves the earlier parameters in place.
            CameraUtils2.openCamera(this, needBase64, this.photoCallback, new ValueCallback() {
                private static transient IpChange $ipChange;

                public void onReceiveValue(Object value) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66681")) {
                        ipChange.ipc$dispatch("66681", new Object[]{this, (JSONObject) value});
                    } else if (value != null) {
                        AppUCWebActivity.this.mPhotoParams = (JSONObject) value;
                    }
                }
            });
        } else if ("photo".equals(type)) {
            CameraUtils2.openAlbum(this, needBase64, this.photoCallback);
        } else {
            // For any other type, a popup with the two labels lets the user choose. The popup is
            // built once and shown again on later calls.
            try {
                if (this.mPopupController == null) {
                    this.mPopupController = new PopupWindowController(this, decor, this.mPopupMenuTags, new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "67553")) {
                                ipChange.ipc$dispatch("67553", new Object[]{this, v});
                                return;
                            }
                            AppUCWebActivity.this.mPopupController.hide();
                            HashMap<String, String> errorMap = new HashMap<>();
                            // The clicked view's tag picks the action. Neither label means a
                            // cancel, reported as CANCELED_BY_USER.
                            if (AppUCWebActivity.this.mPopupMenuTags[0].equals(v.getTag())) {
                                AppUCWebActivity appUCWebActivity = AppUCWebActivity.this;
                                CameraUtils2.openCamera(appUCWebActivity, needBase64, appUCWebActivity.photoCallback, new ValueCallback() {
                                    private static transient IpChange $ipChange;

                                    public void onReceiveValue(Object value) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "67530")) {
                                            ipChange.ipc$dispatch("67530", new Object[]{this, (JSONObject) value});
                                        } else if (value != null) {
                                            AppUCWebActivity.this.mPhotoParams = (JSONObject) value;
                                        }
                                    }
                                });
                            } else if (AppUCWebActivity.this.mPopupMenuTags[1].equals(v.getTag())) {
                                AppUCWebActivity appUCWebActivity2 = AppUCWebActivity.this;
                                CameraUtils2.openAlbum(appUCWebActivity2, needBase64, appUCWebActivity2.photoCallback);
                            } else {
                                errorMap.put("message", "CANCELED_BY_USER");
                                errorMap.put("status", "CANCELED_BY_USER");
                                AppUCWebActivity.this.photoCallback.onFailed(errorMap);
                            }
                        }
                    });
                }
                this.mPopupController.show();
            } catch (Exception e) {
                TaoLog.w(TAG, e.getMessage());
            }
        }
    }

    public void choose(IContactsContactChooseEvents mtopCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66964")) {
            ipChange.ipc$dispatch("66964", new Object[]{this, mtopCallback});
        } else {
            // ContactUtils2 starts the picker with the callback that was given.
            ContactUtils2.chooseContact(this, mtopCallback);
        }
    }

    /**
     * Stores the type and applies it again with the current colors. The default-style check runs
     * again, so clearing all three colors can bring the default theme back.
     */
    public void setNavType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67442")) {
            ipChange.ipc$dispatch("67442", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        LogUtil2.log("EleWebContainer", TAG, 4, "setNavType type=" + type + " navColor=" + this.navColor + " navGradientColor=" + this.navGradientColor + " navTextColor=" + this.navTextColor);
        this.navType = type;
        setNavStyleInternal(this.navType, ToolbarStyler.parseGradientColors(this.navColor, this.navGradientColor), this.navTextColor);
        applyNewsNavigationStyle();
    }

    public void setNavTitle(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67405")) {
            ipChange.ipc$dispatch("67405", new Object[]{this, params});
            return;
        }
        try {
            // An image draws a logo that sends titleClick to the page and stops. The title text is
            // used only when no image is given. A missing title leaves the current one, and a
            // value that is not a string is caught below.
            String iconUrl = (String) params.get("image");
            if (!TextUtils.isEmpty(iconUrl)) {
                setLogo(iconUrl, new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66740")) {
                            ipChange.ipc$dispatch("66740", new Object[]{this, v});
                            return;
                        }
                        AppUCWebView appUCWebView = AppUCWebActivity.this.mWebView;
                        if (appUCWebView != null) {
                            appUCWebView.sendEvent("titleClick");
                        }
                    }
                });
                return;
            }
            String title = (String) params.get("title");
            if (title != null) {
                setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError2("EleWebContainer", TAG, "setNavTitle occur error", e);
        }
    }

    public void setNavTitleColor(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67418")) {
            ipChange.ipc$dispatch("67418", new Object[]{this, params});
        } else {
            setNavTextColor(params);
        }
    }

    public void setNavImmersiveMode(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67388")) {
            ipChange.ipc$dispatch("67388", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            setImmersiveMode(enabled);
        }
    }

    /**
     * Each item becomes one TabInfo with the same click event. An empty title falls back to a
     * fixed default label, and the icon hash defaults to empty. overflow is true only for the
     * exact string true. Each item goes to the menu helper in its own one-element list.
     */
    public void setNavRightBarItems(List<Map<String, String>> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67395")) {
            ipChange.ipc$dispatch("67395", new Object[]{this, items});
            return;
        }
        for (Map<String, String> item : items) {
            String alphaIconHash = "";
            if (item.containsKey("iconHash")) {
                alphaIconHash = item.get("iconHash");
            }
            String title = item.get("title");
            String str = TextUtils.isEmpty(title) ? "分享" : title;
            boolean alpha = item.get("overflow").equals("true");
            final TabInfo menuItem = new TabInfo(str, alphaIconHash, "TBNaviBar.moreItem.clicked", alpha);
            onShowMenuItems(new ArrayList<TabInfo>() {

                {
                    add(menuItem);
                }
            });
        }
    }

    public void removeNavRightBarItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67355")) {
            ipChange.ipc$dispatch("67355", new Object[]{this});
        } else {
            onHideMenuItems();
        }
    }

    public void setNavTriggerHeight(float triggerHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67433")) {
            ipChange.ipc$dispatch("67433", new Object[]{this, Float.valueOf(triggerHeight)});
        } else {
            // The float height is cut to an int, so 40.9 becomes 40.
            setTriggerHeight((int) triggerHeight);
        }
    }

    public Boolean isNavImmersiveMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67154")) {
            return (Boolean) ipChange.ipc$dispatch("67154", new Object[]{this});
        }
        // Wraps the base class immersive flag as a Boolean for the page adapter.
        return Boolean.valueOf(isImmersiveMode());
    }

    /**
     * Sizes come back as Doubles: the status bar height, the action bar height of the current
     * activity, and 56 dp rounded to pixels as the default nav bar.
     */
    public Map<String, Object> defaultHeightOfTopBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66982")) {
            return (Map) ipChange.ipc$dispatch("66982", new Object[]{this});
        }
        Map<String, Object> info = new HashMap<>();
        info.put("status_bar", Double.valueOf((double) ScreenUtil2.getStatusBarHeight()));
        info.put("nav_bar", Double.valueOf((double) ScreenUtil2.getActionBarHeight(ActivityTracker.getInstance2().getCurrentActivity())));
        info.put("default_nav_bar", Double.valueOf((double) ScreenUtil2.dpToPxRounded(56.0f)));
        return info;
    }

    public void closePage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66979")) {
            ipChange.ipc$dispatch("66979", new Object[]{this});
        } else {
            finish();
        }
    }

    /**
     * Lets a page take over the back action. A pop layer listener tagged on the UC web view gets
     * the event first, unless remote config turns that off; the default allows it. Next comes a
     * HybridExtension, found through the MUS instance tag or the view tag. Without either, the
     * event becomes the exit event that onBackPressed and doNavigationOnClick send.
     */
    public void hookGoback(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67039")) {
            ipChange.ipc$dispatch("67039", new Object[]{this, event});
        } else if (this.mWebView != null) {
            PopLayerListener popLayerListener = null;
            WebView ucWebView = this.mWebView.getUCWebView();
            if (ucWebView != null) {
                Object popLayerObject = ucWebView.getTag(PopLayerManager.popLayerTagId);
                if (popLayerObject instanceof PopLayerListener) {
                    popLayerListener = (PopLayerListener) popLayerObject;
                }
                if (popLayerListener != null && "1".equals(OrangeConfig.getInstance().getConfig(MODULE_WINDVANE, "supportWebPopLayerHookGoback", "1"))) {
                    popLayerListener.onEvent2(event);
                    return;
                }
            }
            IWVWebView wvWebView = this.mWebView.getWVWebView();
            Object tag = null;
            if (wvWebView instanceof WXWindVaneWebView) {
                MUSInstance musInstance = ((WXWindVaneWebView) wvWebView).getMusInstance();
                if (musInstance != null) {
                    tag = musInstance.getTag("TAG_STR_HYBRID_EXTENSION");
                }
            } else if (wvWebView instanceof View) {
                tag = ((View) wvWebView).getTag(HybridExtension.hybridExtensionTagId);
            }
            HybridExtension fallbackLayer = null;
            if (tag instanceof HybridExtension) {
                fallbackLayer = (HybridExtension) tag;
            }
            if (fallbackLayer != null) {
                fallbackLayer.onHybridExtension(event);
            } else {
                setExitEvent(event);
            }
        }
    }

    /**
     * Only the first listener for a name is kept. Later calls with the same name are ignored until
     * removeEventListener clears it. The listener receives a map with pageId set to the page name.
     */
    public void addEventListener(final String eventName, final IEleMegaVCAdapter.ELMPageEventListenerCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66935")) {
            ipChange.ipc$dispatch("66935", new Object[]{this, eventName, listener});
        } else if (!this.pageEventCallbackMap.containsKey(eventName)) {
            this.pageEventCallbackMap.put(eventName, new PageEventListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onPageEvent(String pageId) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66709")) {
                        ipChange.ipc$dispatch("66709", new Object[]{this, pageId});
                        return;
                    }
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("pageId", pageId);
                    listener.onEvent(hashMap);
                }
            });
        }
    }

    public void removeEventListener(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67352")) {
            ipChange.ipc$dispatch("67352", new Object[]{this, eventName});
        } else if (this.pageEventCallbackMap.containsKey(eventName)) {
            this.pageEventCallbackMap.remove(eventName);
        }
    }

    public void setScrollType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67470")) {
            ipChange.ipc$dispatch("67470", new Object[]{this, Integer.valueOf(type)});
        } else {
            // Sets the toolbar's scroll color type through the base class controller.
            this.mToolbarController.setScrollColorType(type);
        }
    }

    /**
     * Reads navType, title and navColor from the URL's query when remote config enable_url_style
     * is 1, the default. navType is kept only from 0 to 4. A present but empty title clears the
     * fixed title. A navType that is not a number throws before title and navColor are read, so
     * those two are skipped and the exception is logged.
     */
    private void checkUrlStyle(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66957")) {
            ipChange.ipc$dispatch("66957", new Object[]{this, url});
        } else if ("1".equals(OrangeConfig.getInstance().getConfig("WindVane", "enable_url_style", "1")) && !TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (uri != null && uri.isHierarchical()) {
                    String navtype = uri.getQueryParameter("navType");
                    String title = uri.getQueryParameter("title");
                    String navcolor = uri.getQueryParameter("navColor");
                    if (!TextUtils.isEmpty(navtype)) {
                        int type = Integer.parseInt(navtype);
                        if (type >= 0 && type <= 4) {
                            this.navType = type;
                        }
                    }
                    if (title != null) {
                        this.title = title;
                    }
                    if (!TextUtils.isEmpty(navcolor)) {
                        this.navColor = navcolor;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    protected void initNavigationStyle() {
        Toolbar toolbar;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67048")) {
            ipChange.ipc$dispatch("67048", new Object[]{this});
            return;
        }
        // The base style is set first. Then the back-behavior flags are read from remote config,
        // and the toolbar's navigation icon is routed to doNavigationOnClick.
        super.initNavigationStyle();
        this.isWebviewCanGoBack = "0".equals(OrangeConfig.getInstance().getConfig(MODULE_WINDVANE, "isWebviewCanGoBack", "0"));
        this.isCheckViolenceBack = "1".equals(OrangeConfig.getInstance().getConfig(MODULE_WINDVANE, "isCheckViolenceBack", "0"));
        if (this.translucentToolbar != null) {
            toolbar = this.translucentToolbar.getToolbar();
        } else {
            toolbar = null;
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66856")) {
                        ipChange.ipc$dispatch("66856", new Object[]{this, v});
                    } else {
                        AppUCWebActivity.this.doNavigationOnClick();
                    }
                }
            });
        }
    }

    /**
     * Closes the page when going back through the web view is turned off or force close is
     * allowed. It also closes the page when rate checking is on and the press limit is exceeded.
     * When config allows it and the page set an exit event while history exists, that event is
     * sent. Otherwise the web view steps back, unless the previous entry is a duplicate or back()
     * reports failure, in which case the page closes.
     */
    public void doNavigationOnClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66988")) {
            ipChange.ipc$dispatch("66988", new Object[]{this});
            return;
        }
        LogUtil2.log("EleWebContainer", TAG, 4, "doNavigationOnClick isWebviewCanGoBack:" + this.isWebviewCanGoBack + ",isAllowGobackForceCloseVC:" + this.isAllowGobackForceCloseVC + ",isCheckViolenceBack=" + this.isCheckViolenceBack);
        if (!this.isWebviewCanGoBack || this.isAllowGobackForceCloseVC) {
            onSupportNavigateUp();
        } else if (!this.isCheckViolenceBack || !isOutOfLimit()) {
            if ("1".equals(OrangeConfig.getInstance().getConfig(MODULE_WINDVANE, "navBackPriorityHook", "1")) && this.mWebView != null && this.mWebView.getWebView() != null && this.mWebView.getWebView().canGoBack() && StringUtils2.isNotEmpty(this.exitEvent)) {
                sendEvent(this.exitEvent, Collections.EMPTY_MAP);
            } else if (this.mWebView == null || this.mWebView.getWebView() == null || isContainsDuplicateHistory() || !this.mWebView.getWebView().back()) {
                onSupportNavigateUp();
            } else {
                LogUtil2.log("EleWebContainer", TAG, 4, "webview执行goBack,返回上一个history页");
            }
        } else {
            LogUtil2.log("EleWebContainer", TAG, 4, this.mMaxCountsInTime + "秒内，用户点击超过" + this.mMaxCountsInTime + "次,不再执行webview goBack");
            onSupportNavigateUp();
        }
    }

    /**
     * The UC web view is the GNB channel view when it exists. Otherwise the base class default is
     * used.
     */
    protected View getGNBChannelView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66995")) {
            return (View) ipChange.ipc$dispatch("66995", new Object[]{this});
        }
        AppUCWebView appUCWebView = this.mWebView;
        if (appUCWebView == null || appUCWebView.getUCWebView() == null) {
            return super.getGNBChannelView();
        }
        return this.mWebView.getUCWebView();
    }

    /**
     * The layout's container frame is preferred. The base class default is used only before init
     * finds it.
     */
    protected ViewGroup getGNBContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66998")) {
            return (ViewGroup) ipChange.ipc$dispatch("66998", new Object[]{this});
        }
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout != null) {
            return frameLayout;
        }
        return super.getGNBContainer();
    }

    protected void onGNBBackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67318")) {
            ipChange.ipc$dispatch("67318", new Object[]{this});
            return;
        }
        // The base class handling runs first, then the same back logic as the toolbar icon.
        super.onGNBBackClick();
        doNavigationOnClick();
    }

    /**
     * Finds a back step that would only drop location parameters. This is true when the current
     * URL contains the previous one, has both latitude and longitude, and the previous URL has
     * neither. For example, going from …/shop to …/shop?latitude=1&longitude=2 gives true, so back
     * closes the page instead. Any error gives false.
     */
    private boolean isContainsDuplicateHistory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67051")) {
            return ((Boolean) ipChange.ipc$dispatch("67051", new Object[]{this})).booleanValue();
        }
        try {
            android.webkit.WebBackForwardList backForwardList = this.mWebView.getWebView().copyBackForwardList();
            if (backForwardList != null && backForwardList.getSize() > 1 && backForwardList.getCurrentIndex() > 0) {
                String currentUrl = backForwardList.getCurrentItem().getUrl();
                String backUrl = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1).getUrl();
                if (currentUrl.contains(backUrl)) {
                    Uri currentUri = Uri.parse(currentUrl);
                    Uri backUri = Uri.parse(backUrl);
                    if (!(currentUri.getQueryParameter("latitude") == null || currentUri.getQueryParameter("longitude") == null || backUri.getQueryParameter("latitude") != null || backUri.getQueryParameter("longitude") != null)) {
                        LogUtil2.log("EleWebContainer", TAG, 4, "isContainsDuplicateHistory:true");
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    // True when back was already pressed mMaxCountsInTime times within mCheckTimeGap seconds
    protected boolean isOutOfLimit() {
        // Trace with the defaults, 1 press and 4 seconds. A press at 0 ms finds an empty queue,
        // stores 0 and returns false. A press at 3000 ms takes out 0, finds 3000 ≤ 4000 and
        // returns true, leaving the queue empty. So the next press stores a fresh time and returns
        // false. A press at 5000 ms would instead store 5000 and return false.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67186")) {
            return ((Boolean) ipChange.ipc$dispatch("67186", new Object[]{this})).booleanValue();
        }
        try {
            long currentTime = System.currentTimeMillis();
            if (this.mTimesQueue.size() >= this.mMaxCountsInTime) {
                Long lastTime = this.mTimesQueue.poll();
                // Drops older entries until the one taken out is the oldest of the last
                // mMaxCountsInTime presses.
                for (int i = this.mTimesQueue.size(); i >= this.mMaxCountsInTime; i--) {
                    lastTime = this.mTimesQueue.poll();
                }
                if (currentTime - lastTime.longValue() <= ((long) (this.mCheckTimeGap * 1000))) {
                    return true;
                }
                this.mTimesQueue.add(Long.valueOf(currentTime));
            } else {
                this.mTimesQueue.add(Long.valueOf(currentTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean onSupportNavigateUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67339")) {
            return ((Boolean) ipChange.ipc$dispatch("67339", new Object[]{this})).booleanValue();
        }
        // Every close through navigate-up goes to returnToHome first, using the same config flag
        // as onBackPressed.
        AppUCWeb2Activity.returnToHome(this, "1".equals(OrangeConfig.getInstance().getConfig(MODULE_WINDVANE, "checkNumActivitiesWhenExternalLinkExit", "0")));
        return super.onSupportNavigateUp();
    }

    private void setNavTitleListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67424")) {
            ipChange.ipc$dispatch("67424", new Object[]{this});
            return;
        }
        try {
            // Added once in init. The same listener object is removed in onDestroy, and a missing
            // toolbar is only printed.
            this.translucentToolbar.getToolbar().getViewTreeObserver().addOnGlobalLayoutListener(this.mToolbarGlobalLayoutListener);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void removeToolbarGlobalLayoutListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67362")) {
            ipChange.ipc$dispatch("67362", new Object[]{this});
            return;
        }
        try {
            this.translucentToolbar.getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(this.mToolbarGlobalLayoutListener);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void dispatchEvent(String eventName, Object params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66986")) {
            ipChange.ipc$dispatch("66986", new Object[]{this, eventName, params});
        }
    }

    public void hideCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67034")) {
            ipChange.ipc$dispatch("67034", new Object[]{this});
        }
    }

    @Override
    public void query(IContactsContactQueryEvents mtopCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67346")) {
            ipChange.ipc$dispatch("67346", new Object[]{this, mtopCallback});
        }
    }
}

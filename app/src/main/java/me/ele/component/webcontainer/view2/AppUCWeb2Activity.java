/*
 * Hosts an H5 page in a UC-based web view inside a container activity and serves that page's
 * requests for media, contacts, scanning, navigation-bar styling and page events. onCreate may
 * replace the launch intent for cold-start links that skip the scheme router. It then sets the
 * layout, re-checks web-container setup, handles the back route and calls loadWebUrl. loadWebUrl
 * rejects or reroutes disallowed URLs and either reuses a pre-rendered web view, replaying its
 * recorded callbacks through handleMessage, or creates and loads a new one. WebClient and
 * handleMessage drive the title, load state, error overlay and URL interception, while
 * onActivityResult hands camera, album, contact and generic results back to stored callbacks. Back
 * handling combines pop layers, web history, hooked exit events, a rapid-click guard and
 * returnToHome for pages opened from outside links.
 */
package me.ele.component.webcontainer.view2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.config.WVDomainConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.DigestUtils;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.view.PopupWindowController;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.abilityidl.ability.ContactsResult;
import com.taobao.android.abilityidl.ability.IContactsContactChooseEvents;
import com.taobao.android.abilityidl.ability.IContactsContactQueryEvents;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.uc.webview.export.JsPromptResult;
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
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.android.abilityidl.ability.IELMScanCodeCompletedEvents;
import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;
import me.ele.android.abilityidl.ability.IEleWVHybridAPICompletedEvents;
import me.ele.android.mega_kit.ability.adapter.IEleMegaMediaAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaPageAdapter;
import me.ele.android.mega_kit.ability.adapter.IEleMegaVCAdapter;
import me.ele.application.ui.Launcher.SchemeRouteActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.ErrorLogger;
import me.ele.base.prefetch.PrefetchInitializer;
import me.ele.base.prefetch.PrefetchScheduler;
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
import me.ele.component.webcontainer.prefetch.PreInitManager;
import me.ele.component.webcontainer.util.CameraUtils2;
import me.ele.component.webcontainer.util.ContactUtils2;
import me.ele.component.webcontainer.util.MessageDispatcher;
import me.ele.component.webcontainer.util.ScanUtils;
import me.ele.component.webcontainer.util.ThirdpartyServiceManager;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.PageEventListener;
import me.ele.component.webcontainer.view.ToolbarStyler;
import me.ele.log.LogUtil2;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsTracker;
import me.ele.log.sls.SlsEvent;
import me.ele.naivetoast.NaiveToast;
import me.ele.pops2.layer.PopLayerListener;
import me.ele.pops2.layer.PopLayerManager;
import me.ele.router.Router;
import me.ele.router.RouteException;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.service.launch.link.ExternalLinkService;

import p.r.o.x.y.PrivacyApi;

public class AppUCWeb2Activity extends BaseContainerActivity implements Handler.Callback, IEleMegaMediaAdapter,
    IEleMegaPageAdapter, IEleMegaVCAdapter {
    /**
     * Read at the top of every method: when AndroidInstantRuntime.support reports true for that
     * method's key, the receiver and arguments are packed into an Object array and passed to
     * ipc$dispatch, and the rest of the local body is skipped; methods with a return value cast
     * the dispatch result instead.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "TS.AppUCWeb2Activity";
    /**
     * Assigned only in loadWebUrl, either to a pre-rendered view or a new one; onResume, onPause,
     * onActivityResult, sendEvent and the refresh methods dereference it directly, so they assume
     * loadWebUrl got past its early returns.
     */
    protected AppUC2WebView webView;
    /**
     * What codes that handleMessage switches on when replaying callbacks queued by a pre-rendered
     * web view; a message whose what matches none of them falls through the switch and is ignored.
     */
    public static final int MSG_RECEIVED_TITLE = 0x11;
    public static final int MSG_PAGE_STARTED = 0x12;
    public static final int MSG_PAGE_FINISHED = 0x13;
    public static final int MSG_CONSOLE_MESSAGE = 0x14;
    public static final int MSG_JS_PROMPT = 0x15;
    public static final int MSG_OVERRIDE_URL = 0x21;
    /**
     * The single error overlay inflated by WebClient.onReceivedError and added as a child of
     * webView; removeErrorView detaches it but keeps the reference, so a later call just removes a
     * view that is no longer attached.
     */
    private View errorView;
    private FrameLayout container;
    /**
     * Last URL passed to loadPage; applyDefaultNavStyle tests it against the default-nav-style
     * list, and it stays null when a pre-rendered web view is reused, because loadPage is not
     * called on that path.
     */
    private String currentUrl;
    /**
     * One pending callback for request code 0x100; each startActivityForCallback or
     * openUriForCallback call overwrites it, and onActivityResult clears it after delivering a
     * result.
     */
    private ActivityResultCallback activityResultCallback;
    /**
     * JSON stored by the openCamera value callback and read on the photo result (request 8001) for
     * localPath, localUrl and needBase64; a null value from the camera helper leaves the previous
     * object in place.
     */
    private JSONObject photoResult;
    /**
     * Set by takePhoto and used for both the camera (8001) and album (8002) results, so only the
     * most recent takePhoto request receives an outcome.
     */
    private IEleWVCameraCameraCallbackEvents cameraCallback;
    /**
     * Built lazily on the first takePhoto call whose source is neither camera nor photo, then
     * reused; its click listener keeps the needBase64String and callback captured at that first
     * call.
     */
    private PopupWindowController popupController;
    /**
     * Notified when the contact-pick result (request 5003) arrives: onChosen with name and phone,
     * onError for an empty cursor or exception, onCancelled otherwise.
     */
    private IContactsContactChooseEvents contactChooseCallback;
    private IContactsContactQueryEvents contactQueryCallback;
    /**
     * Event name to consumer; only "onPageRefresh" is looked up. A consumer registered under it
     * replaces the default reload on pull-to-refresh, and it also stops onPageFinished from
     * clearing the spinner. A second registration under the same name replaces the first.
     */
    private Map<String, UrlConsumer> eventHandlers = new HashMap<>();
    /**
     * Created on demand by getGNBContainer and added to container; setupContainerMargin tints it
     * white or transparent.
     */
    private FrameLayout gnbContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66693")) {
            ipChange.ipc$dispatch("66693", new Object[] {this, savedInstanceState});
            return;
        }
        // Read from the launch intent before resetIntent replaces it, because the new intent built
        // there does not carry this extra.
        boolean isSkipScheme = isColdLauncherSkip();
        // 重置intent会修改getIntent的结果，所以需要放到onCreate方法最前面
        resetIntent(isSkipScheme);
        // Runs after any intent swap and theme change in resetIntent, so the base activity is
        // created with the rewritten intent and the translucent theme.
        super.onCreate(savedInstanceState);
        // flush实时数据
        RealTimeReporter.getInstance().onFlush();
        // The layout must be in place before loadWebUrl, which looks up comp_uc_container and adds
        // the web view and toolbar to it.
        AppWebViewHelper.setContainerContentView(this, R.layout.comp_activity_wv2web);
        // 初始化webview 扩展，兜底
        initWebContainer();
        // 处理scheme路由
        handleSchemeRoute(isSkipScheme);

        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);
        // Called last so the page status is already set and every helper above has run before the
        // web view is created or replayed.
        loadWebUrl();
    }

    /**
     * 是否冷启动跳过 scheme 路由进入
     */
    private boolean isColdLauncherSkip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66295")) {
            return (boolean) ipChange.ipc$dispatch("66295", new Object[] {this});
        }
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra("isColdLauncherSkip", false);
        }
        return false;
    }

    /**
     * 重置 getIntent()，触发 h5 预加载
     */
    private void resetIntent(boolean isSkipScheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66787")) {
            ipChange.ipc$dispatch("66787", new Object[] {this, isSkipScheme});
            return;
        }
        TLog.logi("WebContainer", LOG_TAG, "resetIntent key_h5_skip_scheme is " + isSkipScheme);
        if (getIntent() != null && getIntent().getData() != null) {
            if (isSkipScheme) {
                try {
                    // setTheme only takes effect before the window content is created, which is
                    // why this runs ahead of super.onCreate; the theme stays applied even when the
                    // route build below throws.
                    setTheme(R.style.Theme_Ele_Orange_WebTranslucent);

                    RouteRequest routeRequest = RouteRequest.newBuilder(
                            this, getIntent().getData().toString()).build();
                    // 触发 H5 预加载
                    triggerRender();
                    // 触发路由预加载
                    PrefetchInitializer.init(getApplicationContext());
                    PrefetchScheduler.getInstance().triggerBefore(routeRequest.getUri());
                    // 重新创建 intent
                    Intent intent = routeRequest.createIntent(AppUCWeb2Activity.class);
                    Uri uri = routeRequest.getUri();
                    // Uptime at the moment the intent is rebuilt, stored in the new intent's
                    // extras.
                    intent.putExtra("nav_clock_uptime", SystemClock.uptimeMillis());
                    intent.setData(uri);
                    setIntent(intent);
                    TLog.logi("WebContainer", LOG_TAG, "reset intent finish");
                } catch (RouteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 预加载外链页面
     */
    private void triggerRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66827")) {
            ipChange.ipc$dispatch("66827", new Object[] {this});
            return;
        }
        LogUtil2.log("TSchedule", LOG_TAG, Log.INFO, "AppUCWeb2Activity triggerRender");

        try {
            String url = LaunchStrategy.externalLink;
            if (TextUtils.isEmpty(url)) {
                LogUtil2.log("TSchedule", LOG_TAG, Log.WARN, "AppUCWeb2Activity triggerRender externalLink is empty");
                return;
            }

            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService == null) {
                LogUtil2.log("TSchedule", LOG_TAG, Log.WARN, "AppUCWeb2Activity triggerRender addressService is null");
            }

            String geohash = null;
            // getGeohash is called twice, once to test for emptiness and once to keep the value; a
            // missing service leaves geohash null.
            if (addressService != null && !TextUtils.isEmpty(addressService.getGeohash())) {
                geohash = addressService.getGeohash();
            }
            if (TextUtils.isEmpty(geohash)) {
                LogUtil2.log("TSchedule", LOG_TAG, Log.WARN, "AppUCWeb2Activity triggerRender geoHash is empty");
            }

            Map<String, String> extraParams = new HashMap<>();
            // HashMap accepts null values, so "geohash" is always present in the map, possibly
            // mapped to null when no address was found.
            extraParams.put("geohash", geohash);
            PreInitManager.getInstance().triggerRender(null, url, this, null, extraParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 处理路由跳转
     */
    private void handleSchemeRoute(boolean isSkipScheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66309")) {
            ipChange.ipc$dispatch("66309", new Object[] {this, isSkipScheme});
            return;
        }
        Intent intent = getIntent();
        if (intent != null && isSkipScheme) {
            Uri backUri = intent.getData();
            boolean canBack = backUri != null;
            if (canBack) {
                // 支持 Ltraffic
                SchemeRouteActivity.handleLTraffic(this, backUri);

                SchemeRouteActivity.renderBackUrl(this, backUri);
            }
        }
    }

    /**
     * 再次检查 web 容器初始化
     */
    private void initWebContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66276")) {
            ipChange.ipc$dispatch("66276", new Object[] {this});
            return;
        }
        ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
        if (externalLinkService != null) {
            externalLinkService.log("AppUCWebActivity", "I", "initWebContainer double check init");
            externalLinkService.initWebContainer();
        }
    }

    /**
     * 加载网页
     */
    private void loadWebUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66469")) {
            ipChange.ipc$dispatch("66469", new Object[] {this});
            return;
        }
        String url = WebUtils.getUrlFromIntent(getIntent());
        TLog.logi("WebContainer", LOG_TAG, "getIntent url " + url);

        // Finishes before webView is assigned, so later lifecycle callbacks find a null web view;
        // the report is made after finish() is called.
        if (WebUtils.isExternalFileUrl(this, url)) {
            NaiveToast.makeText(this, "非法访问 " + url, 1500).show();
            finish();
            MonitorReporter.reportErrorWithData(null, url,
                "EWV_ERROR_start2", "非法访问 " + url, null, null);
            return;
        }
        // scheme 交给路由处理
        if (WebViewConfig.isAllowCheckSchemaPageStarted() && AppWebViewHelper.handleEleScheme(getContext(), url)) {
            finish();
            LogUtil2.log("EleWebContainer", LOG_TAG, Log.WARN,
                "loadWebUrl:scheme需要交给路由去处理，容器关闭");
            return;
        }
        // 第三方服务提示
        if (ThirdpartyServiceManager.shouldShowThirdPartyToast(url)) {
            Toast toast = Toast.makeText(
                getContext(),
                "本服务由第三方提供，相关服务和责任将由该第三方独立承担，如有问题请咨询该公司客服",
                Toast.LENGTH_SHORT
            );
            toast.show();
        }

        LogUtil2.log("TSchedule", LOG_TAG, Log.INFO, "AppUCWeb2Activity nav end time: " + SystemClock.uptimeMillis());

        // A non-null result here decides the load path further down: a fresh view gets
        // loadPage(url), a pre-rendered one gets its recorded messages replayed instead.
        AppUC2WebView appUC2WebView = PreInitManager.getInstance().obtainPreRenderWebView(url, this);
        if (appUC2WebView != null) {
            // 使用预加载的 AppUC2WebView
            this.webView = appUC2WebView;
        } else {
            this.webView = new AppUC2WebView(this);
        }

        container = (FrameLayout)findViewById(R.id.comp_uc_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        // For a disallowed URL, a forbidden entry (or a blacklisted one when the new URL config is
        // on) is replaced by the configured redirect URL. Otherwise, handleForbiddenDomain
        // returning true swaps it to about:blank. Only the local url changes, and applyUrlStyle
        // and loadPage then see the new value.
        if (!AppWebViewHelper.checkDomainAllowed(url)) {
            if (webView != null) {
                if (EleWVDomainConfig.isUrlForbidden(url) || (EleWVDomainConfig.isNewUrlConfigEnabled() && WVServerConfig.isBlackUrl(
                    url))) {
                    url = WVDomainConfig.getInstance().getForbiddenDomainRedirectURL();
                } else {
                    if (AppWebViewHelper.handleForbiddenDomain(url, this, webView.getWebView())) {
                        url = "about:blank";
                    }
                }
            }
        }

        //add uc webview
        container.addView(webView, lp);
        // A fresh LayoutParams is needed because the previous instance now belongs to the web
        // view.
        lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;

        // add toolbar
        container.addView(translucentToolbar, lp);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // URL styling runs before setTitle so a title query parameter already sits in the title
        // field, which setTitle prefers over its argument.
        applyUrlStyle(url);
        initNavigationStyle();
        setBackgroundColor();
        setTitle(title);

        // The client is attached before loadPage or replay so the first title, page-start and
        // error callbacks reach this activity.
        webView.setWebClient(new WebClient());

        UTTrackerUtil.initWebView(webView.getWebView());

        menuHelper.setUc2WebView(webView);

        // Pre-rendered views skip loadPage; their earlier callbacks are re-delivered through
        // handleMessage instead, and currentUrl is not set on this path.
        if (appUC2WebView == null) {
            loadPage(url);
        } else {
            // 预加载的 webview，回放其记录的消息
            replayMessages(appUC2WebView.getMessageList());
        }

        // Registered last, once translucentToolbar has been added to the container.
        registerToolbarListener();
    }

    /**
     * 检查样式配置网址
     */
    private void applyUrlStyle(String urlStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66224")) {
            ipChange.ipc$dispatch("66224", new Object[] {this, urlStr});
            return;
        }
        if ("1".equals(OrangeConfig.getInstance().getConfig("WindVane", "enable_url_style", "1"))) {
            if (!TextUtils.isEmpty(urlStr)) {
                try {
                    Uri url = Uri.parse(urlStr);
                    // Opaque URIs such as "mailto:x" have no query parameters, so they are skipped
                    // instead of throwing.
                    if (url != null && url.isHierarchical()) {
                        String tmpNavType = url.getQueryParameter("navType");
                        String tmpTitle = url.getQueryParameter("title");
                        String tmpNavColor = url.getQueryParameter("navColor");

                        if (!TextUtils.isEmpty(tmpNavType)) {
                            int type = Integer.parseInt(tmpNavType);
                            if (type >= 0 && type <= 4) {
                                navType = type;
                            }
                        }
                        if (tmpTitle != null) {
                            title = tmpTitle;
                        }
                        if (!TextUtils.isEmpty(tmpNavColor)) {
                            navColor = tmpNavColor;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Reloads the URL from the current intent rather than currentUrl, so in-page navigation is
     * dropped after a login or logout.
     */
    private void reloadFromIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66631")) {
            ipChange.ipc$dispatch("66631", new Object[] {this});
            return;
        }
        loadPage(WebUtils.getUrlFromIntent(getIntent()));
    }

    /**
     * Always true for this container; the call is logged each time.
     */
    @Override
    public boolean isNewContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66587")) {
            return (boolean) ipChange.ipc$dispatch("66587", new Object[] {this});
        }
        LogUtil2.log("TSchedule", LOG_TAG, Log.INFO, "isNewContainer >> true");
        return true;
    }

    /**
     * The page name is the intent URL, not the page currently shown.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66301")) {
            return (String) ipChange.ipc$dispatch("66301", new Object[] {this});
        }
        return WebUtils.getUrlFromIntent(getIntent());
    }

    /**
     * The scene is reported and currentUrl recorded before loading, so both are in place when the
     * web view starts its callbacks.
     */
    private void loadPage(String urlStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66636")) {
            ipChange.ipc$dispatch("66636", new Object[] {this, urlStr});
            return;
        }
        RealTimeReporter.getInstance().onScene(urlStr);
        currentUrl = urlStr;
        webView.loadUrl(urlStr);
    }

    /**
     * Page tracking depends on the LTracker switch "ltracker_switch_webpv".
     */
    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66616")) {
            return (boolean) ipChange.ipc$dispatch("66616", new Object[] {this});
        }
        return UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_webpv");
    }

    /**
     * 获取当前显示内容的截图
     *
     * @return webview当前内容的截图
     */
    public Bitmap captureScreenshot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66294")) {
            return (Bitmap) ipChange.ipc$dispatch("66294", new Object[] {this});
        }
        if (webView == null) {
            return null;
        }
        final int width = webView.getWidth();
        final int height = webView.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    protected void setBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66800")) {
            ipChange.ipc$dispatch("66800", new Object[] {this});
            return;
        }
        int color = -1;
        if (StringUtils2.isNotEmpty(bgColor)) {
            try {
                color = Color.parseColor(bgColor);
            } catch (IllegalArgumentException ignored) {
                // 颜色格式不合法时不设置背景色
            }
        }

        if (color != -1) {
            try {

                webView.setBackgroundColor(color);
                AppUCObservable2WebView ucWebView = webView.getWebView();
                if (ucWebView != null) {
                    ucWebView.setBackgroundColor(color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66817")) {
            ipChange.ipc$dispatch("66817", new Object[] {this, title});
            return;
        }
        super.setTitle(TextUtils.isEmpty(this.title) ? title : this.title);
    }

    @Override
    public void onResumeForSeeker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66758")) {
            ipChange.ipc$dispatch("66758", new Object[] {this});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", WebUtils.getUrlFromIntent(getIntent()));
        EventTracker2.trackPageParams(this, params);
    }

    /**
     * Ignored once the activity is finishing.
     */
    public void updateTitle(String newTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66772")) {
            ipChange.ipc$dispatch("66772", new Object[] {this, newTitle});
            return;
        }
        if (!isFinishing()) {
            setTitle(newTitle);
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66712")) {
            ipChange.ipc$dispatch("66712", new Object[] {this});
            return;
        }
        super.onDestroy();
        if (webView != null) {
            webView.setWebClient(null);
            webView.destroy();
        }
        CallbackRegistry.getInstance().unregister(this);
        unregisterToolbarListener();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66680")) {
            ipChange.ipc$dispatch("66680", new Object[] {this});
            return;
        }
        if (PopLayerManager.handleBackPressed(this)) {
            return;
        }
        if (webView == null) {
            super.onBackPressed();
            return;
        }
        if (!webView.getWebView().canGoBack()) {
            if (interceptExit()) {
                return;
            }
            returnToHomeIfLast(this);
            finish();
        } else {
            // Once hookGoback has stored an exit event, every back press that has history sends
            // that event, and the page decides whether to navigate.
            if (StringUtils2.isNotEmpty(exitEvent)) {
                sendEvent(exitEvent, Collections.emptyMap());
            } else {
                removeErrorView();
                webView.getWebView().goBack();
            }
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66754")) {
            ipChange.ipc$dispatch("66754", new Object[] {this});
            return;
        }
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66751")) {
            ipChange.ipc$dispatch("66751", new Object[] {this});
            return;
        }
        super.onPause();
        webView.onPause();

        UTTrackerUtil.webPageDisappear(this);
    }

    /**
     * Takes the overlay out of webView; ViewGroup.removeView on a view that is not a child does
     * nothing, so repeated calls are harmless.
     */
    public void removeErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66232")) {
            ipChange.ipc$dispatch("66232", new Object[] {this});
            return;
        }
        if (errorView != null) {
            webView.removeView(errorView);
        }
    }

    /**
     * A login reloads the page from the intent URL so it picks up the new session.
     */
    public void onEvent(LoginEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66728")) {
            ipChange.ipc$dispatch("66728", new Object[] {this, event});
            return;
        }
        reloadFromIntent();
    }

    /**
     * A logout reloads the page from the intent URL in the same way.
     */
    public void onEvent(LogoutEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66733")) {
            ipChange.ipc$dispatch("66733", new Object[] {this, event});
            return;
        }
        reloadFromIntent();
    }

    /**
     * Stores the callback even when the app is in the background and nothing is started, so a
     * later 0x100 (256) result would still be delivered to it. A second call before the first
     * result overwrites the first callback.
     */
    public void startActivityForCallback(Intent intent, @NonNull ActivityResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66820")) {
            ipChange.ipc$dispatch("66820", new Object[] {this, intent, callback});
            return;
        }
        activityResultCallback = callback;
        if (!AppUtils2.isAppInBackground()) {
            startActivityForResult(intent, 0x100);
        }
    }

    /**
     * Same contract as startActivityForCallback, but opens the URI through the scheme router with
     * request code 0x100.
     */
    public void openUriForCallback(Uri uri, @NonNull ActivityResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66822")) {
            ipChange.ipc$dispatch("66822", new Object[] {this, uri, callback});
            return;
        }
        activityResultCallback = callback;
        if (!AppUtils2.isAppInBackground()) {
            ActivitySchemeRequest.createFromUri(this, uri).setRequestCode(0x100).open();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66643")) {
            ipChange.ipc$dispatch("66643", new Object[] {this, requestCode, resultCode, data});
            return;
        }
        webView.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x100: {
                // activity result的统一callback
                if (activityResultCallback != null) {
                    // Delivered once and cleared, so a duplicate result for 0x100 finds no
                    // callback.
                    activityResultCallback.onActivityResult(requestCode, resultCode, data);
                    activityResultCallback = null;
                }
                break;
            }
            case 8001: {
                // 拍照结果
                if (resultCode == RESULT_OK && photoResult != null && cameraCallback != null) {
                    String picturePath = photoResult.getString("localPath");
                    CameraUtils2.saveImageToCache(picturePath, picturePath, photoResult.getString("localUrl"),
                        photoResult.getBoolean("needBase64"), cameraCallback);
                } else {
                    TaoLog.e(LOG_TAG, "call takePhoto fail. resultCode: " + resultCode);
                    Map<String, Object> errorResult = new HashMap<>();
                    errorResult.put("status", "CANCELED_BY_USER");
                    errorResult.put("message", "call takePhoto fail. resultCode: " + resultCode);
                    cameraCallback.onFailed(errorResult);
                }
                break;
            }
            case 8002: {
                // 相册选择结果
                if (resultCode == RESULT_OK && data != null && cameraCallback != null) {
                    Uri imageUri = data.getData();
                    String picturePath = null;
                    if (imageUri != null) {
                        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                            picturePath = imageUri.getPath();
                        } else {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = null;
                            try {
                                cursor = PrivacyApi.query(
                                    getContext().getContentResolver(), imageUri,
                                    filePathColumn, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    // A missing DATA column reports failure and returns at once;
                                    // the finally block still closes the cursor.
                                    if (columnIndex == -1) {
                                        TaoLog.e(LOG_TAG, "call pick photo fail. columnIndex: " + columnIndex);
                                        Map<String, Object> errorResult = new HashMap<>();
                                        errorResult.put("status", "CANCELED_BY_USER");
                                        errorResult.put("message",
                                            "pick photo fail! columnIndex=" + columnIndex + ",uri=" + imageUri.toString());
                                        cameraCallback.onFailed(errorResult);
                                        return;
                                    }

                                    picturePath = cursor.getString(columnIndex);
                                } else {
                                    TaoLog.e(LOG_TAG, "call pick photo fail. Cursor is empty, imageUri: " + imageUri.toString());
                                }
                            } catch (Throwable e) {
                                TaoLog.e(LOG_TAG, "query fail:" + e.getMessage());
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }

                    boolean hasPermission = false;
                    // Checks readability by opening the file. A null path makes the
                    // FileInputStream constructor throw NullPointerException, which is caught, so
                    // hasPermission stays false and the copy path runs.
                    try (FileInputStream ignored = new FileInputStream(picturePath)) {
                        hasPermission = true;
                    } catch (Exception e1) {
                        // 无法直接读取文件
                    }

                    TaoLog.e(LOG_TAG, "hasFileAccessPermission = " + hasPermission);

                    if (!hasPermission) {
                        try {
                            // 没有文件读取权限时，先拷贝到缓存目录
                            TaoLog.i(LOG_TAG, "开始copy图片文件...");
                            // The copy target is the cache dir plus the current millis and
                            // "-copy", e.g. "<cacheDir>/1700000000000-copy", so repeated picks do
                            // not overwrite each other.
                            String tempPath = WVCacheManager.getInstance().getCacheDir(true) + File.separator+ System.currentTimeMillis()+"-copy";
                            File tempFile = new File(tempPath);
                            // Copies from the content URI, which may be readable even when the raw
                            // path is not; on success the copy replaces picturePath.
                            FileManager.copyFile(getContext().getContentResolver().openInputStream(imageUri), tempFile);

                            picturePath = tempPath;
                        } catch (Exception e) {
                            // 图片拷贝失败，回滚原图路径
                            TaoLog.e(LOG_TAG, "图片拷贝失败，回滚图片路径");
                            // The path before the copy attempt is stored in a final local so the
                            // permission callbacks can use it.
                            final String fPicPath = picturePath;

                            // 重试申请文件读写权限
                            String permissionRequest[] = new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            };
                            // On copy failure, storage read/write permissions are requested. When
                            // granted, the original path is saved to cache if the file exists;
                            // when denied, NO_PERMISSION is reported. The early return keeps the
                            // code below from also running.
                            PermissionProposer.buildPermissionTask(getContext(), permissionRequest)
                                .setTaskOnPermissionGranted(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "66127")) {
                                            ipChange.ipc$dispatch("66127", new Object[] {this});
                                            return;
                                        }
                                        TaoLog.e(LOG_TAG, "权限获取成功...");
                                        if (FileAccesser.exists(fPicPath)) {
                                            String url = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                                            // 生成缓存本地路径
                                            String localPath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(
                                                url);
                                            // needBase64 is read from the album result's extras,
                                            // defaulting to false.
                                            boolean needBase64 = data.getBooleanExtra("needBase64", false);
                                            CameraUtils2.saveImageToCache(fPicPath, localPath, url, needBase64, cameraCallback);
                                        } else {
                                            TaoLog.e(LOG_TAG, "pick photo fail, picture not exist, picturePath: " + fPicPath);
                                        }
                                    }
                                })
                                .setTaskOnPermissionDenied(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "66147")) {
                                            ipChange.ipc$dispatch("66147", new Object[] {this});
                                            return;
                                        }
                                        TaoLog.e(LOG_TAG, "no permission to open system album.");
                                        Map<String, Object> errorResult = new HashMap<>();
                                        errorResult.put("status", "NO_PERMISSION");
                                        errorResult.put("message", "no permission to open system album.");
                                        cameraCallback.onFailed(errorResult);
                                    }
                                }).execute();
                            return;
                        }
                    }

                    if (FileAccesser.exists(picturePath)) {
                        // The timestamp makes each cache URL unique; the local cache file name is
                        // the MD5 hex of that URL, so every pick gets its own file.
                        String url = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                        // 生成缓存本地路径
                        String localPath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(
                            url);
                        boolean needBase64 = data.getBooleanExtra("needBase64", false);
                        CameraUtils2.saveImageToCache(picturePath, localPath, url, needBase64, cameraCallback);
                    } else {
                        TaoLog.w(LOG_TAG, "pick photo fail, picture not exist, picturePath: " + picturePath);
                    }
                } else {
                    // A non-OK result or missing data is reported as a user cancel; a missing
                    // cameraCallback also falls into this branch.
                    TaoLog.e(LOG_TAG, "call pick photo fail. resultCode: " + resultCode);
                    // resultCode不为RESULT_OK时视为用户取消
                    Map<String, Object> errorResult = new HashMap<>();
                    errorResult.put("status", "CANCELED_BY_USER");
                    errorResult.put("message", "call pick photo fail. resultCode: " + resultCode);
                    cameraCallback.onFailed(errorResult);
                }
                break;
            }
            case 5003: {
                // 选择联系人结果
                if (resultCode == RESULT_OK && data != null) {
                    Cursor cursor = null;
                    try {
                        ContactsResult result = new ContactsResult();
                        Uri contactUri = data.getData();
                        cursor = PrivacyApi.query(
                            getContentResolver(), contactUri,
                            null, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            result.name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            result.phone = phone;
                            contactChooseCallback.onChosen(result);
                        } else {
                            LogUtil2.log("EleWebContainer", LOG_TAG, Log.ERROR, "choose Contact permission denied");
                            contactChooseCallback.onError(new ErrorResult("choose Contact permission denied"));
                        }
                    } catch (Exception e) {
                        // On an exception the cursor is closed here; a failure while closing is
                        // only logged, and onError is still sent.
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e1) {
                                LogUtil2.log("EleWebContainer", LOG_TAG, Log.ERROR,
                                    "choose Contact cursor close Exception:" + e.getMessage());
                            }
                        }
                        contactChooseCallback.onError(new ErrorResult("choose Contact Exception:" + e.getMessage()));
                    }
                } else {
                    LogUtil2.log("EleWebContainer", LOG_TAG, Log.ERROR, "choose Contact denied by user");
                    //用户cancel contactChooseCallback
                    contactChooseCallback.onCancelled();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The web view serves as the scroll source for the base container.
     */
    @Override
    public ScrollAware getScrollObservable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66303")) {
            return (ScrollAware) ipChange.ipc$dispatch("66303", new Object[] {this});
        }
        return webView;
    }

    /**
     * The web view is the view the base container adjusts for margins.
     */
    @Override
    public View getMarginContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66298")) {
            return (View) ipChange.ipc$dispatch("66298", new Object[] {this});
        }
        return webView;
    }

    public AppUC2WebView getWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66306")) {
            return (AppUC2WebView) ipChange.ipc$dispatch("66306", new Object[] {this});
        }
        return webView;
    }

    /**
     * Events go straight to the web view; it must already exist.
     */
    @Override
    protected void sendEvent(String event, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66798")) {
            ipChange.ipc$dispatch("66798", new Object[] {this, event, params});
            return;
        }
        webView.sendEvent(event, params);
    }

    /**
     * 设置下拉刷新属性
     */
    public void setPullToRefreshEnabled(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66814")) {
            ipChange.ipc$dispatch("66814", new Object[] {this, enable});
            return;
        }
        SwipeRefreshLayout refreshLayout = webView.getRefreshLayout();
        if (enable) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onRefresh() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66170")) {
                        ipChange.ipc$dispatch("66170", new Object[] {this});
                        return;
                    }
                    UrlConsumer consumer = eventHandlers.get("onPageRefresh");
                    if (consumer != null) {
                        consumer.consume("onPageRefresh");
                    } else {
                        webView.reload();
                    }
                }
            });
        } else {
            refreshLayout.setOnRefreshListener(null);
        }
        refreshLayout.setRefreshing(false);
        webView.setRefreshLayoutEnable(enable);
    }

    /**
     * 关闭刷新状态
     */
    public void stopRefreshing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66462")) {
            ipChange.ipc$dispatch("66462", new Object[] {this});
            return;
        }
        webView.getRefreshLayout().setRefreshing(false);
    }

    /**
     * Replaces any handler already stored under the same event name.
     */
    public void registerEventHandler(String event, UrlConsumer handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66217")) {
            ipChange.ipc$dispatch("66217", new Object[] {this, event, handler});
            return;
        }
        eventHandlers.put(event, handler);
    }

    /**
     * 获取和页面关联的数据
     */
    public String getPageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66299")) {
            return (String) ipChange.ipc$dispatch("66299", new Object[] {this});
        }
        return pageData;
    }

    /**
     * Passes the list straight to menuHelper; WebClient.onShowMenuItems and setNavRightBarItems
     * also come through here.
     */
    public void showMenuItems(List<TabInfo> menus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66764")) {
            ipChange.ipc$dispatch("66764", new Object[] {this, menus});
            return;
        }
        menuHelper.setMenuItems(menus);
    }

    /**
     * Resets the menu helper; used by WebClient.onHideMenuItems and removeNavRightBarItems.
     */
    public void hideMenuItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66748")) {
            ipChange.ipc$dispatch("66748", new Object[] {this});
            return;
        }
        menuHelper.resetMenu();
    }

    /**
     * Both scanCode overloads hand off to ScanUtils with this activity; they differ only in the
     * callback type.
     */
    @Override
    public void scanCode(List<String> scanType, int scanTime, IELMScanCodeCompletedEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66795")) {
            ipChange.ipc$dispatch("66795", new Object[] {this, scanType, scanTime, callback});
            return;
        }
        ScanUtils.scanCode(this, scanType, scanTime, callback);
    }

    /**
     * Same as the other scanCode overload, with the hybrid-API completion callback type.
     */
    @Override
    public void scanCode(List<String> scanType, int scanTime, IEleWVHybridAPICompletedEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66796")) {
            ipChange.ipc$dispatch("66796", new Object[] {this, scanType, scanTime, callback});
            return;
        }
        ScanUtils.scanCode(this, scanType, scanTime, callback);
    }

    @Override
    public void takePhoto(String _camera, int quality, boolean needBase64String, IEleWVCameraCameraCallbackEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66824")) {
            ipChange.ipc$dispatch("66824", new Object[] {this, _camera, quality, needBase64String, callback});
            return;
        }
        // peekDecorView returns null when no decor exists yet; the keyboard step is then skipped
        // and a null anchor is passed to the popup.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        cameraCallback = callback; //方便进行成功回调，一次只能调一个，所以不存在冲突
        if ("camera".equals(_camera)) {
            CameraUtils2.openCamera(this, needBase64String, callback, new ValueCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onReceiveValue(Object o) {
                    storePhotoResult((JSONObject)o);
                }

                // Keeps the camera helper's JSON for onActivityResult; a null value leaves any
                // earlier photoResult untouched.
                public void storePhotoResult(JSONObject o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66179")) {
                        ipChange.ipc$dispatch("66179", new Object[] {this, o});
                        return;
                    } else if (o != null) {
                        photoResult = o;
                    }
                }
            });
        } else if ("photo".equals(_camera)) {
            CameraUtils2.openAlbum(this, needBase64String, callback);
        } else {
            try {
                if (popupController == null) {
                    popupController = new PopupWindowController(this, v, photoOptions, new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "66108")) {
                                ipChange.ipc$dispatch("66108", new Object[] {this, v});
                                return;
                            }
                            // The popup is hidden first, then the choice is matched by the clicked
                            // view's tag against photoOptions: index 0 opens the camera, index 1
                            // the album, and any other tag reports CANCELED_BY_USER.
                            popupController.hide();
                            Map<String, Object> errorResult = new HashMap<>();
                            if (photoOptions[0].equals(v.getTag())) {
                                CameraUtils2.openCamera(AppUCWeb2Activity.this, needBase64String, callback,
                                    new ValueCallback() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onReceiveValue(Object o) {
                                            storePhotoResult((JSONObject)o);
                                        }

                                        public void storePhotoResult(JSONObject o) {
                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "66140")) {
                                                ipChange.ipc$dispatch("66140", new Object[] {this, o});
                                                return;
                                            } else if (o != null) {
                                                photoResult = o;
                                            }
                                        }
                                    });
                            } else if (photoOptions[1].equals(v.getTag())) {
                                CameraUtils2.openAlbum(AppUCWeb2Activity.this, needBase64String, callback);
                            } else {
                                errorResult.put("status", "CANCELED_BY_USER");
                                errorResult.put("message", "take photo cancel.");
                                TaoLog.e(LOG_TAG, "take photo cancel, and callback.");
                                callback.onFailed(errorResult);
                            }
                        }
                    });
                }
                popupController.show();
            } catch (Exception e) {
                TaoLog.w(LOG_TAG, e.getMessage());
            }
        }
    }

    @Override
    public void choose(IContactsContactChooseEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66228")) {
            ipChange.ipc$dispatch("66228", new Object[] {this, callback});
            return;
        }
        ContactUtils2.chooseContact(this, callback);
    }

    @Override
    public void query(IContactsContactQueryEvents callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66775")) {
            ipChange.ipc$dispatch("66775", new Object[] {this, callback});
        }
    }

    /**
     * Labels for the photo popup; the order matters, because takePhoto maps index 0 to camera and
     * index 1 to album.
     */
    private String[] photoOptions = new String[] {"拍照", "从相册选择"};

    /**
     * Feeds the pre-rendered view's recorded messages, in list order, to a MessageDispatcher built
     * with this activity as the Handler.Callback, so each reaches handleMessage.
     */
    private void replayMessages(List<Message> msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66456")) {
            ipChange.ipc$dispatch("66456", new Object[] {this, msgs});
            return;
        }
        MessageDispatcher dispatcher = new MessageDispatcher(AppUCWeb2Activity.this, this);
        for (Message msg : msgs) {
            dispatcher.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66313")) {
            return (boolean) ipChange.ipc$dispatch("66313", new Object[] {this, msg});
        }
        LogUtil2.log("TSchedule", LOG_TAG, Log.INFO, "handleMessage >> what = " + msg.what + " obj = " + msg.obj.toString());
        try {
            WVUCWebChromeClient ucWebChromeClient = webView.getWVUCWebChromeClient();
            WVUCWebViewClient ucWebViewClient = webView.getWVUCWebViewClient();
            switch (msg.what) {
                case MSG_RECEIVED_TITLE:
                    if (msg.obj instanceof String) {
                        ucWebChromeClient.onReceivedTitle(webView.getWebView(), (String)msg.obj);
                    }
                    break;
                case MSG_PAGE_STARTED:
                    if (msg.obj instanceof String) {
                        ucWebViewClient.onPageStarted(webView.getWebView(), (String)msg.obj, null);
                    }
                    break;
                case MSG_PAGE_FINISHED:
                    if (msg.obj instanceof String) {
                        ucWebViewClient.onPageFinished(webView.getWebView(), (String)msg.obj);
                    }
                    break;
                case MSG_CONSOLE_MESSAGE:
                    if (msg.obj instanceof ConsoleMessage) {
                        ucWebChromeClient.onConsoleMessage((ConsoleMessage)msg.obj);
                    }
                    break;
                case MSG_JS_PROMPT:
                    if (msg.obj instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>)msg.obj;
                        String url = (String)map.get("url");
                        String message = (String)map.get("message");
                        String defaultValue = (String)map.get("defaultValue");
                        JsPromptResult result = (JsPromptResult)map.get("result");
                        ucWebChromeClient.onJsPrompt(webView.getWebView(), url, message, defaultValue, result);
                    }
                    break;
                case MSG_OVERRIDE_URL:
                    if (msg.obj instanceof String) {
                        ucWebViewClient.shouldOverrideUrlLoading(webView.getWebView(), (String)msg.obj);
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil2.log("TSchedule", LOG_TAG, Log.ERROR, "handleMessage error >> what = " + msg.what + " obj = " + msg.obj.toString()
                + " error = " + e.getMessage());
        }
        return false;
    }

    @Override
    public void setNavType(int navType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66812")) {
            ipChange.ipc$dispatch("66812", new Object[] {this, navType});
            return;
        }
        this.navType = navType;
        setNavStyleInternal(this.navType, ToolbarStyler.parseGradientColors(navColor, navGradientColor), navTextColor);
        applyDefaultNavStyle();
    }

    @Override
    public void setNavTitle(Map<String, Object> titleInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66805")) {
            ipChange.ipc$dispatch("66805", new Object[] {this, titleInfo});
            return;
        }
        try {
            String titleImage = (String)titleInfo.get("image");
            if (!TextUtils.isEmpty(titleImage)) {
                setLogo(titleImage, new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66135")) {
                            ipChange.ipc$dispatch("66135", new Object[] {this, v});
                            return;
                        }
                        // 标题点击发送titleClick事件给h5
                        if (webView != null) {
                            webView.sendEvent("titleClick");
                        }
                    }
                });
            } else {
                String title = (String)titleInfo.get("title");
                if (title != null) {
                    setTitle(title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("EleWebContainer", LOG_TAG, "setNavTitle occur error", e);
        }
    }

    @Override
    public void setNavTitleColor(Map<String, Object> navTitleColors) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66807")) {
            ipChange.ipc$dispatch("66807", new Object[] {this, navTitleColors});
            return;
        }
        // Title colors are passed unchanged to the base container's text-color handling.
        setNavTextColor(navTitleColors);
    }

    @Override
    public void setNavImmersiveMode(boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66802")) {
            ipChange.ipc$dispatch("66802", new Object[] {this, flag});
            return;
        }
        // Immersive mode is delegated to the base container.
        this.setImmersiveMode(flag);
    }

    @Override
    public void setNavRightBarItems(List<Map<String, String>> buttonItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66803")) {
            ipChange.ipc$dispatch("66803", new Object[] {this, buttonItems});
            return;
        }
        for (Map<String, String> item : buttonItems) {
            String iconHash = item.containsKey("iconHash") ? item.get("iconHash") : "";
            String title = item.get("title");
            boolean overflow = item.get("overflow").equals("true");
            title = TextUtils.isEmpty(title) ? "分享" : title;
            TabInfo menuItem = new TabInfo(title, iconHash, "TBNaviBar.moreItem.clicked", overflow);
            showMenuItems(new ArrayList<TabInfo>() {{
                add(menuItem);
            }});
        }
    }

    @Override
    public void removeNavRightBarItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66781")) {
            ipChange.ipc$dispatch("66781", new Object[] {this});
            return;
        }
        // Removing right bar items resets the whole menu through hideMenuItems.
        hideMenuItems();
    }

    @Override
    public void setNavTriggerHeight(float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66810")) {
            ipChange.ipc$dispatch("66810", new Object[] {this, height});
            return;
        }
        setTriggerHeight((int)height);
    }

    @Override
    public Boolean isNavImmersiveMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66580")) {
            return (Boolean) ipChange.ipc$dispatch("66580", new Object[] {this});
        }
        // Reports the immersive state held by the base container.
        return this.isImmersiveMode();
    }

    @Override
    public Map<String, Object> defaultHeightOfTopBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66238")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("66238", new Object[] {this});
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status_bar", (double)ScreenUtil2.getStatusBarHeight());
        map.put("nav_bar", (double)ScreenUtil2.getActionBarHeight(ActivityTracker.getInstance().getCurrentActivity()));
        map.put("default_nav_bar", (double)ScreenUtil2.dpToPxRounded(56.0f));
        return map;
    }

    @Override
    public void closePage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66235")) {
            ipChange.ipc$dispatch("66235", new Object[] {this});
            return;
        }
        finish();
    }

    @Override
    public void hookGoback(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66465")) {
            ipChange.ipc$dispatch("66465", new Object[] {this, event});
            return;
        }
        if (webView == null) {
            // 防止npe
            return;
        }
        WebView ucWebView = webView.getUCWebView();
        PopLayerListener popLayerListener;
        if (ucWebView != null) {
            Object tag = ucWebView.getTag(PopLayerManager.popLayerTagId);
            if (tag instanceof PopLayerListener) {
                popLayerListener = (PopLayerListener)tag;
                if (popLayerListener != null && "1".equals(OrangeConfig.getInstance()
                    .getConfig("WindVane", "supportWebPopLayerHookGoback", "1"))) {
                    popLayerListener.onEvent2(event);
                    return;
                }
            }
        }
        IWVWebView wvWebView = webView.getWVWebView();
        Object tag = null;
        // A WXWindVaneWebView keeps the extension on its MUS instance; any other web view that is
        // a View keeps it as a view tag.
        if (wvWebView instanceof WXWindVaneWebView) {
            WXWindVaneWebView vaneWebView = (WXWindVaneWebView)wvWebView;
            MUSInstance musInstance = vaneWebView.getMusInstance();
            if (musInstance != null) {
                tag = musInstance.getTag("TAG_STR_HYBRID_EXTENSION");
            }
        } else if (wvWebView instanceof View) {
            tag = ((View)wvWebView).getTag(HybridExtension.hybridExtensionTagId);
        }
        HybridExtension hybridExtension = null;
        if (tag instanceof HybridExtension) {
            hybridExtension = (HybridExtension)tag;
        }
        if (hybridExtension != null) {
            hybridExtension.onHybridExtension(event);
        } else {
            setExitEvent(event);
        }
    }

    @Override
    public void addEventListener(String event, ELMPageEventListenerCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66213")) {
            ipChange.ipc$dispatch("66213", new Object[] {this, event, callback});
            return;
        }
        // pageEventListeners is a ConcurrentHashMap, which rejects null keys, so a null event name
        // throws NullPointerException here.
        if (!pageEventListeners.containsKey(event)) {
            PageEventListener pageEventListener = new PageEventListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onPageEvent(String target) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66835")) {
                        ipChange.ipc$dispatch("66835", new Object[] {this, target});
                        return;
                    }
                    Map<String, Object> pageEventObj = new HashMap<>();
                    pageEventObj.put("pageId", target);
                    callback.onEvent(pageEventObj);
                }
            };
            pageEventListeners.put(event, pageEventListener);
        }
    }

    @Override
    public void removeEventListener(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66778")) {
            ipChange.ipc$dispatch("66778", new Object[] {this, event});
            return;
        }
        if (pageEventListeners.containsKey(event)) {
            pageEventListeners.remove(event);
        }
    }

    @Override
    public void setScrollType(int _scrollType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66816")) {
            ipChange.ipc$dispatch("66816", new Object[] {this, _scrollType});
            return;
        }
        mToolbarController.setScrollColorType(_scrollType);
    }

    /**
     * Applies the default nav style only when no text, nav or gradient color is set and currentUrl
     * is on the default-style list.
     */
    private void applyDefaultNavStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66221")) {
            ipChange.ipc$dispatch("66221", new Object[] {this});
            return;
        }
        if (TextUtils.isEmpty(navTextColor) && TextUtils.isEmpty(navColor)
            && TextUtils.isEmpty(navGradientColor) && WebViewConfig.isDefaultNavStyleUrl(currentUrl)) {
            applyDefaultNavStyleInternal();
        }
    }

    /**
     * Set in initNavigationStyle: true when "isWebviewCanGoBack" is "0", which is the default, and
     * false for any other value.
     */
    private boolean webViewCanGoBack = true;
    /**
     * Enables the rapid-click guard in handleNavigationClick when "isCheckViolenceBack" is "1";
     * the default "0" leaves it off.
     */
    private boolean checkViolenceBack = false;

    @Override
    protected void initNavigationStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66475")) {
            ipChange.ipc$dispatch("66475", new Object[] {this});
            return;
        }
        super.initNavigationStyle();
        this.webViewCanGoBack = "0".equals(OrangeConfig.getInstance().getConfig("WindVane", "isWebviewCanGoBack", "0"));
        this.checkViolenceBack = "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "isCheckViolenceBack", "0"));
        Toolbar toolbar = translucentToolbar != null ? translucentToolbar.getToolbar() : null;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66833")) {
                        ipChange.ipc$dispatch("66833", new Object[] {this, v});
                        return;
                    }
                    handleNavigationClick();
                }
            });
        }
    }

    /**
     * Timestamps of recent nav-back clicks. By default one earlier click within 4 seconds counts
     * as clicking too often.
     */
    protected Queue<Long> backPressTimes = new LinkedList<>();
    protected int backPressLimit = 1;
    protected int backPressIntervalSeconds = 4;

    /**
     * Tries web history before closing. Web back is attempted only when webViewCanGoBack is set
     * and forced close is off. With the guard on, a rapid second click goes straight up. A
     * duplicate-location history entry, or back() returning false, also navigates up.
     */
    private void handleNavigationClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66268")) {
            ipChange.ipc$dispatch("66268", new Object[] {this});
            return;
        }
        LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO,
            "doNavigationOnClick isWebviewCanGoBack:" + webViewCanGoBack + ",isAllowGobackForceCloseVC:" + isAllowGobackForceCloseVC
                + ",isCheckViolenceBack=" + checkViolenceBack);
        if (webViewCanGoBack && !isAllowGobackForceCloseVC) {
            if (checkViolenceBack) {
                if (isBackPressedTooOften()) {
                    LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO,
                        backPressIntervalSeconds + "秒内，用户点击超过" + backPressLimit + "次,不再执行webview goBack");
                    onSupportNavigateUp();
                    return;
                }
            }

            if (webView != null && webView.getWebView() != null && !hasDuplicateHistory() && webView.getWebView().back()) {
                LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO, "webview执行goBack,返回上一个history页");
            } else {
                onSupportNavigateUp();
            }
        } else {
            onSupportNavigateUp();
        }
    }

    @Override
    protected View getGNBChannelView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66296")) {
            return (View) ipChange.ipc$dispatch("66296", new Object[] {this});
        }
        if (webView != null && webView.getUCWebView() != null) {
            return webView.getUCWebView();
        }
        return super.getGNBChannelView();
    }

    @Override
    protected void setupContainerMargin(boolean isTop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66819")) {
            ipChange.ipc$dispatch("66819", new Object[] {this, isTop});
            return;
        }
        if (gnbContainer != null) {
            gnbContainer.setBackgroundColor(!isTop ? Color.WHITE : Color.TRANSPARENT);
        }
        super.setupContainerMargin(isTop);
    }

    @Override
    protected ViewGroup getGNBContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66297")) {
            return (ViewGroup) ipChange.ipc$dispatch("66297", new Object[] {this});
        }
        if (gnbContainer == null) {
            gnbContainer = new FrameLayout(this);
            container.addView(gnbContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (gnbContainer != null) {
            return gnbContainer;
        }
        return super.getGNBContainer();
    }

    @Override
    protected void onGNBBackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66743")) {
            ipChange.ipc$dispatch("66743", new Object[] {this});
            return;
        }
        super.onGNBBackClick();
        handleNavigationClick();
    }

    /**
     * True when the current history entry repeats the previous one with coordinates added.
     * Previous "/p?a=1" and current "/p?a=1&latitude=30&longitude=120" gives true. If the previous
     * entry has either coordinate, or the current lacks one, it gives false. Any error also yields
     * false.
     */
    private boolean hasDuplicateHistory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66480")) {
            return (boolean) ipChange.ipc$dispatch("66480", new Object[] {this});
        }
        try {
            android.webkit.WebBackForwardList backForwardList = webView.getWebView().copyBackForwardList();
            if (backForwardList != null && backForwardList.getSize() > 1 && backForwardList.getCurrentIndex() > 0) {
                String currentUrl = backForwardList.getCurrentItem().getUrl();
                String lastUrl = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1).getUrl();
                if (currentUrl.contains(lastUrl)) {
                    Uri current = Uri.parse(currentUrl);
                    Uri last = Uri.parse(lastUrl);
                    if (current.getQueryParameter("latitude") != null && current.getQueryParameter("longitude") != null) {
                        if (last.getQueryParameter("latitude") == null && last.getQueryParameter("longitude") == null) {
                            LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO, "isContainsDuplicateHistory:true");
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判读返回按钮是否被暴力点击
     *
     * @return true: 暴力点击，反之不是
     */
    protected boolean isBackPressedTooOften() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66600")) {
            return (boolean) ipChange.ipc$dispatch("66600", new Object[] {this});
        }
        try {
            long currentTime = System.currentTimeMillis();
            if (backPressTimes.size() >= backPressLimit) {
                Long firstTime = backPressTimes.poll();
                // Drains older entries so firstTime ends up as the oldest of the remaining
                // backPressLimit timestamps; with the default limit of 1 the loop never runs.
                for (int i = backPressTimes.size(); i >= backPressLimit; i--) {
                    firstTime = backPressTimes.poll();
                }
                if (currentTime - firstTime <= backPressIntervalSeconds * 1000) {
                    return true;
                } else {
                    backPressTimes.add(currentTime);
                }
            } else {
                backPressTimes.add(currentTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 外链进入的页面返回时，按需跳转到首页
     *
     * @param activity 当前页面
     */
    public static void returnToHomeIfLast(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66284")) {
            ipChange.ipc$dispatch("66284", new Object[] {activity});
            return;
        }
        returnToHome(activity, false);
    }

    /**
     * 外链进入且首页尚未启动时跳转到首页；checkNumActivities 为 true 时只在任务栈仅剩当前页面时跳转
     *
     * @param activity 当前页面
     */
    public static void returnToHome(@NonNull Activity activity, boolean checkNumActivities) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66288")) {
            ipChange.ipc$dispatch("66288", new Object[] {activity, checkNumActivities});
            return;
        }
        if (activity.getIntent().getData() == null) {
            //如果是没有数据启动的便不是外部链接过来的
            return;
        }

        boolean lastActivity = true;
        try {
            if (checkNumActivities) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Object am = activity.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am instanceof ActivityManager) {
                        List<ActivityManager.AppTask> tasks = ((ActivityManager)am).getAppTasks();
                        if (tasks != null && tasks.size() > 0) {
                            ActivityManager.AppTask task = tasks.get(0);
                            //numActivities<=1表示这是唯一的Activity
                            if (task != null && task.getTaskInfo() != null) {
                                lastActivity = task.getTaskInfo().numActivities <= 1;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil2.log("EleWebContainer", LOG_TAG, Log.WARN, "checkNumActivities error, e=" + t);
        }

        ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
        // The home activity is noted as existing before it is opened, so home is opened at most once.
        if (externalLinkService != null && !externalLinkService.isExistHomeActivity() && lastActivity) {
            externalLinkService.setExistHomeActivity(true);
            RouteRequest.newBuilder(activity, "eleme://home")
                .putParam("external_link_ship_launch_logo", "true").open();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66768")) {
            return (boolean) ipChange.ipc$dispatch("66768", new Object[] {this});
        }
        returnToHomeIfLast(this);
        return super.onSupportNavigateUp();
    }

    /**
     * 监听 toolbar 布局，给标题添加点击事件，点击时向前端发送 titleClick 事件
     */
    private ViewTreeObserver.OnGlobalLayoutListener toolbarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onGlobalLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66196")) {
                ipChange.ipc$dispatch("66196", new Object[] {this});
                return;
            }
            try {
                Toolbar toolbar = translucentToolbar.getToolbar();
                int toolbarCount = toolbar.getChildCount();
                for (int i = 0; i < toolbarCount; i++) {
                    View view = toolbar.getChildAt(i);
                    if (view instanceof TextView) {
                        // 如果没有设置过点击监听，才进行设置，否则不再重复设置
                        if (view.getTag() == null || !view.getTag().toString().equals("setOnClickListener")) {
                            LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO, "toolbar title setOnClickListener");
                            view.setTag("setOnClickListener");
                            view.setOnClickListener(new View.OnClickListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onClick(View v) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "66118")) {
                                        ipChange.ipc$dispatch("66118", new Object[] {this, v});
                                        return;
                                    }
                                    if (webView.getWebView() != null) {
                                        webView.getWebView().fireEvent("titleClick", "");
                                        LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO, "toolbar titleClick");
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    /**
     * 注册监听
     */
    private void registerToolbarListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66809")) {
            ipChange.ipc$dispatch("66809", new Object[] {this});
            return;
        }
        try {
            translucentToolbar.getToolbar().getViewTreeObserver().addOnGlobalLayoutListener(toolbarLayoutListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消监听
     */
    private void unregisterToolbarListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66784")) {
            ipChange.ipc$dispatch("66784", new Object[] {this});
            return;
        }
        try {
            translucentToolbar.getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(toolbarLayoutListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView 回调处理：标题、页面加载、错误页、菜单和 url 拦截
     */
    public class WebClient implements WebViewListener {
        private static transient IpChange $ipChange;

        private WebClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66080")) {
                ipChange.ipc$dispatch("66080", new Object[] {this, view, title});
                return;
            }
            me.ele.base.log.BaseLog.debug("WebPluginManager", "onReceivedTitle: " + title);

            if (useTitleLogo) {
                return;
            }

            if (!URLUtil.isNetworkUrl(title)) { //避免将URL设成标题
                // 如果外面有传递标题，使用JS的标题暂时不显示
                setTitle(!TextUtils.isEmpty(AppUCWeb2Activity.this.title) ? AppUCWeb2Activity.this.title : title);
            }
        }

        @Override
        public void onPageStarted(WebView w, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66060")) {
                ipChange.ipc$dispatch("66060", new Object[] {this, w, url});
                return;
            }
            // 不显示之前的网页内容
            if (isHideViewWhenLoading) {
                w.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66054")) {
                ipChange.ipc$dispatch("66054", new Object[] {this, view, url});
                return;
            }
            // 刷新菜单
            invalidateOptionsMenu();

            if (webView.isLoadingSucceed(url)) {
                removeErrorView();
            }

            // 关闭下拉刷新状态
            if (webView.getRefreshLayout().isRefreshing()) {
                UrlConsumer consumer = eventHandlers.get("onPageRefresh");
                if (consumer == null) {
                    webView.getRefreshLayout().setRefreshing(false);
                }
            }

            if (isHideViewWhenLoading) {
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "66148")) {
                            ipChange.ipc$dispatch("66148", new Object[] {this});
                            return;
                        }
                        //500ms后显示
                        view.setVisibility(View.VISIBLE);
                        // Clearing the flag means only the first load hides the view; later loads
                        // stay visible.
                        isHideViewWhenLoading = false;
                    }
                }, 500);
            }
        }

        @Override
        public void onReceivedError(WebView view, AppWebView.ErrorType errorType, String description, String failingUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66071")) {
                ipChange.ipc$dispatch("66071", new Object[] {this, view, errorType, description, failingUrl});
                return;
            }
            try {
                ErrorLogger.report("WebContainer", "onReceivedError",
                    "WindVane FailingUrl = " + failingUrl + ", description = " + description);
                AppMonitor.Alarm.commitFail("WindVane", "PageError", failingUrl, "400", description);

                Map<String, Object> errorResult = new HashMap<>();
                errorResult.put("error", errorType);
                SlsEvent.Builder errorEvent = new SlsEvent.Builder("onReceivedError",
                    "WindVane FailingUrl = " + failingUrl + ", description = " + description);
                errorEvent.putAllExtra(errorResult);
                SlsTracker.getInstance().track((LogRecord) errorEvent.build());
            } catch (Exception e) {
                // 上报失败不影响错误页展示
            }
            removeErrorView();
            // Inflated with webView as parent for layout params but not attached (false), then
            // added explicitly below.
            errorView = getLayoutInflater().inflate(errorType == AppWebView.ErrorType.network
                ? R.layout.h5_webview_network_error
                : R.layout.h5_webview_notfound_error, webView, false);
            errorView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66186")) {
                        ipChange.ipc$dispatch("66186", new Object[] {this, v});
                        return;
                    }
                    webView.reload();
                }
            });
            webView.addView(errorView);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66045")) {
                return (boolean) ipChange.ipc$dispatch("66045", new Object[] {this, consoleMessage});
            }
            // 由 menuHelper 处理的 console 消息不再继续传递
            if (menuHelper.handleConsoleMessage(consoleMessage)) {
                return true;
            }
            return false;
        }

        @Override
        public void onShowMenuItems(List<TabInfo> tabs) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66085")) {
                ipChange.ipc$dispatch("66085", new Object[] {this, tabs});
                return;
            }
            showMenuItems(tabs);
        }

        @Override
        public void onHideMenuItems() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66050")) {
                ipChange.ipc$dispatch("66050", new Object[] {this});
                return;
            }
            hideMenuItems();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66087")) {
                return (boolean) ipChange.ipc$dispatch("66087", new Object[] {this, view, url});
            }
            UccService service = AliMemberSDK.getService(UccService.class);
            if (service != null && service.isLoginUrl("taobao", url)) {
                BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", AppUCWeb2Activity.this,
                    new AccountCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onError(String s) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "66160")) {
                                ipChange.ipc$dispatch("66160", new Object[] {this, s});
                                return;
                            }
                            webView.reload();
                        }

                        @Override
                        public void onSnsResult(String snsCode, String snsMsg, String snsUrl) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "66156")) {
                                ipChange.ipc$dispatch("66156", new Object[] {this, snsCode, snsMsg, snsUrl});
                                return;
                            }
                            webView.loadUrl(url);
                        }
                    });
                return true;
            }

            //兼容外链lriver跳转
            if (isLriverUrl(url)) {
                try {
                    // URLEncoder escapes the whole link so it survives as one query value, e.g.
                    // ":" becomes "%3A" and "/" becomes "%2F"; if encoding or routing throws, the
                    // method falls through to false.
                    String urlEncoded = URLEncoder.encode(url, "UTF-8");
                    String lriverEcheme = "eleme://miniapp?url=" + urlEncoded;
                    Router.open(view.getContext(), lriverEcheme);
                    return true;
                } catch (Exception e) {
                    LogUtil2.error("WindVane", LOG_TAG, "shouldOverrideUrlLoading occur error", e);
                }
            }

            return false;
        }
    }

    /**
     * Matches only when the URL contains "_ariver_appid", its host equals one specific host, and
     * routing is enabled for that app id; parse errors give false.
     */
    private boolean isLriverUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66552")) {
            return (boolean) ipChange.ipc$dispatch("66552", new Object[] {this, url});
        }
        if (url != null && url.contains("_ariver_appid")) {
            try {
                Uri uri = Uri.parse(url);
                if (uri != null && "m.duanqu.com".equals(uri.getHost())) {
                    if (isLriverRouterEnabled(uri.getQueryParameter("_ariver_appid"))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtil2.error("WindVane", LOG_TAG, "isLriverUrl occur error", e);
            }
        }
        return false;
    }

    /**
     * Reads the "lriver_route" JSON config. Missing or empty config allows routing. "enable" equal
     * to "no" in any case blocks it. An empty whiteList allows it, and an app id listed in
     * whiteList blocks it. With {"whiteList":["a1"]}, "a1" gives false and "b2" gives true.
     * Exceptions allow routing.
     */
    private boolean isLriverRouterEnabled(String appId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66280")) {
            return (boolean) ipChange.ipc$dispatch("66280", new Object[] {this, appId});
        }
        try {
            com.alibaba.fastjson.JSONObject lriverConfig =
                com.alibaba.ariver.kernel.common.utils.JSONUtils.parseObject(OrangeConfig.getInstance().getConfig("l_river_group", // 分组
                    "lriver_route", // 配置key
                    "" // 默认值
                ));
            if (lriverConfig == null || lriverConfig.isEmpty()) {
                return true;
            }

            if ("no".equalsIgnoreCase(com.alibaba.ariver.kernel.common.utils.JSONUtils.getString(lriverConfig, "enable"))) {
                return false;
            }

            com.alibaba.fastjson.JSONArray whiteList =
                com.alibaba.ariver.kernel.common.utils.JSONUtils.getJSONArray(lriverConfig, "whiteList", null);
            if (whiteList == null || whiteList.isEmpty()) {
                return true;
            }

            for (int i = 0; i < whiteList.size(); i++) {
                Object appIdEntity = whiteList.get(i);
                if (appIdEntity instanceof String
                    && StringUtils2.isNotEmpty(appId)
                    && appIdEntity.equals(appId)) {
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtil2.error("WindVane", LOG_TAG, "enableLriverRouter occur error", e);
        }

        return true;
    }

    @Override
    public void dispatchEvent(String eventName, Object jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66261")) {
            ipChange.ipc$dispatch("66261", new Object[] {this, eventName, jsonObject});
        }
    }

    public void onContainerReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66460")) {
            ipChange.ipc$dispatch("66460", new Object[] {this});
        }
    }

    /**
     * Event name to listener; thread-safe, and null keys or values are not allowed.
     */
    private ConcurrentHashMap<String, PageEventListener> pageEventListeners = new ConcurrentHashMap<>();
}

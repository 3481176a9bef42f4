/*
 * Hosts a single web page in a fragment, using the app's AppUCWebView, and loads the URL passed in
 * the fragment arguments. onCreate reads the arguments, inflates the layout and calls init, which
 * wires up the view and loads the page. The inner AppUCWebClient receives page callbacks and
 * drives the shared fragment state: the error view, the pull-to-refresh spinner and the delayed
 * reveal of a hidden page. It also reroutes some URLs to a login flow or a mini-app route before
 * the web view loads them. Callers can start activities with a one-shot result callback and can
 * register named page-action callbacks that replace the default refresh behaviour.
 */
package me.ele.shopdetailv2.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.uc.webview.export.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.application.OrangeConfigService;
import me.ele.base.BaseApplication;
import me.ele.base.cache.CacheManager;
import me.ele.base.http.mtop.MtopCallback;
import me.ele.base.log.Logger;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.ScrollAware;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.AppWebView;
import me.ele.component.web.TabInfo;
import me.ele.component.web.UrlConsumer;
import me.ele.component.web.WebUtils;
import me.ele.component.web.WebViewListener;
import me.ele.component.web.api.internal.CallbackRegistry;
import me.ele.component.webcontainer.util.ThirdpartyServiceManager;
import me.ele.component.webcontainer.view.AppUCObservableWebView;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.log.LogUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.wrapper.LoginFailEvent;
import me.ele.service.account.wrapper.ZeusEvent;
import me.ele.service.launch.link.ExternalLinkService;

/**
 * Loads the URL from its arguments into the view found in the inflated layout. mWebView is set in
 * onCreate, and the lifecycle, refresh and getter methods use it without a null check, so they
 * need onCreate to have run first.
 */
@Keep
public class AppUCWebFragment extends LoadingPagerFragment implements MtopCallback {
    /**
     * Read by the dispatch check at the top of every method in this class; each nested class keeps
     * its own field of the same name.
     */
    private static transient IpChange $ipChange;
    /**
     * Argument keys read in onCreate, plus a module tag; "url" is read again by
     * getUrlFromArguments whenever the page is reloaded from arguments.
     */
    public static final String BG_COLOR = "bgColor";
    public static final String HIDE_VIEW_WHEN_LOADING = "hideViewWhenLoading";
    public static final String MODULE_WINDVANE = "WindVane";
    public static final String PAGE_DATA = "pageData";
    public static final String PAGE_NAME = "pageName";
    /**
     * Shared by both startActivityForResult overloads and checked in onFragmentResult; results
     * with any other code never reach activityResultCallback.
     */
    protected static final int REQUEST_RESULT_CALLBACK_CODE = 256;
    private static final String TAG = "AppUCWebActivity";
    public static final String URL = "url";
    /**
     * Holds at most one pending callback; a second request replaces the first before it fires.
     */
    private ActivityResultCallback activityResultCallback;
    @Nullable
    protected String bgColor;
    /**
     * Tracks only the most recent error view; the reference is kept after removal, so
     * clearErrorView may remove it again later.
     */
    private View errorView;
    /**
     * Starts from the "hideViewWhenLoading" argument and is cleared after the first finished page,
     * so only the first load is hidden.
     */
    protected boolean isHideViewWhenLoading;
    protected View mContentView;
    /**
     * Last URL handed to loadWebUrl; until then it holds the arguments' URL read in onCreate.
     */
    private String mUrl;
    protected AppUCWebView mWebView;
    /**
     * Named action handlers added through addPageActionCallback; only the "onPageRefresh" entry is
     * read here, by the refresh listener and by onPageFinished.
     */
    private Map<String, UrlConsumer> pageActionCallbacks = new HashMap();
    @Nullable
    protected String pageData;
    @Nullable
    protected String pageName;

    /**
     * Receives page callbacks from mWebView, once init has set it with setWebClient, and acts on
     * the outer fragment's state. onDestroy detaches it.
     */
    public class AppUCWebClient implements WebViewListener {
        private static transient IpChange $ipChange;

        private AppUCWebClient() {
        }

        @Override // me.ele.component.web.WebViewListener
        public void onPageStarted(WebView webView, String str) {
            // Each method first asks AndroidInstantRuntime whether its string key is supported; if
            // so, the arguments (this first) go to ipc$dispatch and the rest of the body is
            // skipped.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24769")) {
                ipChange.ipc$dispatch("24769", new Object[]{this, webView, str});
                return;
            }
            // Hides the page while it loads; onPageFinished makes it visible again half a second
            // after the load ends.
            if (AppUCWebFragment.this.isHideViewWhenLoading) {
                webView.setVisibility(8);
            }
        }

        @Override // me.ele.component.web.WebViewListener
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24743")) {
                return (Boolean) ipChange.ipc$dispatch("24743", new Object[]{this, consoleMessage});
            }
            // Returning false leaves console messages to the web view's default handling.
            return false;
        }

        @Override // me.ele.component.web.WebViewListener
        public void onReceivedTitle(WebView webView, String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24785")) {
                ipChange.ipc$dispatch("24785", new Object[]{this, webView, str});
                return;
            }
            Logger.debug("WebPluginManager", "onReceivedTitle: " + str);
        }

        @Override // me.ele.component.web.WebViewListener
        public void onPageFinished(final WebView webView, String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24760")) {
                ipChange.ipc$dispatch("24760", new Object[]{this, webView, str});
                return;
            }
            AppUCWebFragment.this.invalidateOptionsMenu();
            // Removes an error view left by an earlier failed load once this URL reports success.
            if (AppUCWebFragment.this.mWebView.isLoadingSucceed(str)) {
                AppUCWebFragment.this.clearErrorView();
            }
            // When a page registered an "onPageRefresh" handler, the page itself owns the spinner
            // and must stop it through hidePageRefresh; otherwise the spinner stops as soon as the
            // reload finishes.
            if (AppUCWebFragment.this.mWebView.getRefreshLayout().isRefreshing() && AppUCWebFragment.this.pageActionCallbacks.get("onPageRefresh") == null) {
                AppUCWebFragment.this.mWebView.getRefreshLayout().setRefreshing(false);
            }
            if (AppUCWebFragment.this.isHideViewWhenLoading) {
                // The 500 ms delay gives the page time to draw before the view is shown, so the
                // first rendering steps stay hidden.
                MainHandler.UiHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24687")) {
                            ipChange.ipc$dispatch("24687", new Object[]{this});
                            return;
                        }
                        webView.setVisibility(0);
                        // Cleared here so later navigations within the same fragment no longer
                        // hide the view.
                        AppUCWebFragment.this.isHideViewWhenLoading = false;
                    }
                }, 500);
            }
        }

        @Override // me.ele.component.web.WebViewListener
        public void onReceivedError(WebView webView, AppWebView.ErrorType errorType, String description, String failingUrl) {
            int i;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24775")) {
                ipChange.ipc$dispatch("24775", new Object[]{this, webView, errorType, description, failingUrl});
                return;
            }
            // Removes the previous error view first, so repeated failures do not stack views on
            // top of each other.
            AppUCWebFragment.this.clearErrorView();
            LayoutInflater layoutInflater = AppUCWebFragment.this.getLayoutInflater();
            // Network errors get the network-error layout; every other ErrorType gets the
            // not-found layout.
            if (errorType == AppWebView.ErrorType.network) {
                i = R.layout.webview_network_error;
            } else {
                i = R.layout.webview_notfound_error;
            }
            // The web view is passed as parent only to build layout params; attachToRoot is false,
            // so addView below does the attaching.
            AppUCWebFragment.this.errorView = layoutInflater.inflate(i, AppUCWebFragment.this.mWebView, false);
            AppUCWebFragment.this.errorView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24818")) {
                        ipChange.ipc$dispatch("24818", new Object[]{this, view});
                        return;
                    }
                    // Tapping the error view retries the page; onPageFinished removes the view
                    // once the retry succeeds.
                    AppUCWebFragment.this.mWebView.reload();
                }
            });
            AppUCWebFragment.this.mWebView.addView(AppUCWebFragment.this.errorView);
        }

        @Override // me.ele.component.web.WebViewListener
        public void onShowMenuItems(List<TabInfo> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24791")) {
                ipChange.ipc$dispatch("24791", new Object[]{this, list});
                return;
            }
            // Forwards menu events to the fragment's own overridable methods.
            AppUCWebFragment.this.onShowMenuItems(list);
        }

        @Override // me.ele.component.web.WebViewListener
        public void onHideMenuItems() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24754")) {
                ipChange.ipc$dispatch("24754", new Object[]{this});
                return;
            }
            AppUCWebFragment.this.onHideMenuItems();
        }

        @Override // me.ele.component.web.WebViewListener
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24797")) {
                return (Boolean) ipChange.ipc$dispatch("24797", new Object[]{this, webView, url});
            }
            // A Taobao login URL is taken over by the SNS auth flow instead of being loaded in the
            // page.
            UccService uccService = AliMemberSDK.getService(UccService.class);
            if (uccService != null && uccService.isLoginUrl("taobao", url)) {
                BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", AppUCWebFragment.this.getActivity(), new AccountCallback() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.service.account.AccountCallback
                    public void onError(String str) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24873")) {
                            ipChange.ipc$dispatch("24873", new Object[]{this, str});
                            return;
                        }
                        // On failure the current page reloads, so it is left in a usable state.
                        AppUCWebFragment.this.mWebView.reload();
                    }

                    @Override // me.ele.service.account.AccountCallback
                    public void onSnsResult(String result, String detail, String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24872")) {
                            ipChange.ipc$dispatch("24872", new Object[]{this, result, detail, message});
                            return;
                        }
                        // After auth returns, the original login URL is loaded again, now with the
                        // new session.
                        AppUCWebFragment.this.mWebView.loadUrl(url);
                    }
                });
                // Returning true stops the web view from loading the URL itself.
                return true;
            } else if (isLriverUrl(url)) {
                try {
                    // The whole URL is encoded as a query value, so for example "a?b=c&d" becomes
                    // "a%3Fb%3Dc%26d" and stays one parameter of the miniapp route.
                    Router.open(webView.getContext(), "eleme://miniapp?url=" + URLEncoder.encode(url, "UTF-8"));
                    return true;
                } catch (Exception e) {
                    LogUtil.logError("WindVane", "AppUCWebActivity", "shouldOverrideUrlLoading occur error", e);
                }
            }
            // Trusted URLs get the JS bridge switched on; the page still loads in the web view.
            if (WindVaneSDK.isTrustedUrl(url)) {
                WVJsBridge.getInstance().setEnabled(true);
                return false;
            }
            // Third-party URLs switch the bridge off. A URL that is neither trusted nor
            // third-party leaves the bridge as the previous page set it.
            if (WVServerConfig.isThirdPartyUrl(url)) {
                WVJsBridge.getInstance().setEnabled(false);
            }
            return false;
        }

        /**
         * A URL qualifies only when it is non-null, carries an "_ariver_appid" query parameter,
         * points to one specific host and passes isLriverRouterEnabled for that app id.
         */
        private boolean isLriverUrl(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24720")) {
                return (Boolean) ipChange.ipc$dispatch("24720", new Object[]{this, str});
            }
            // The substring test skips parsing for most URLs; Uri.parse runs only when the
            // parameter name appears somewhere in the string.
            if (str != null && str.contains("_ariver_appid")) {
                try {
                    Uri parse = Uri.parse(str);
                    if (parse != null && "m.duanqu.com".equals(parse.getHost()) && isLriverRouterEnabled(parse.getQueryParameter("_ariver_appid"))) {
                        return true;
                    }
                } catch (Exception e) {
                    LogUtil.logError("WindVane", "AppUCWebActivity", "isLriverUrl occur error", e);
                }
            }
            return false;
        }

        // Routing is on unless disabled by config or the app id is white-listed.
        private boolean isLriverRouterEnabled(String str) {
            IpChange ipChange = $ipChange;
            boolean enabled = false;
            if (AndroidInstantRuntime.support(ipChange, "24703")) {
                return (Boolean) ipChange.ipc$dispatch("24703", new Object[]{this, str});
            }
            try {
                // Reads the "lriver_route" entry of the "l_river_group" config as JSON. Cases:
                // missing or empty object gives true; enable "no" (any case) gives false; absent
                // or empty whiteList gives true; a whiteList string equal to a non-empty app id
                // gives false; otherwise true. Example: whiteList ["a","b"] with id "b" gives
                // false, with id "c" gives true.
                JSONObject parseObject = JSONObject.parseObject(OrangeConfigService.getInstance().getConfig("l_river_group", "lriver_route"));
                if (parseObject != null && !parseObject.isEmpty()) {
                    if ("no".equalsIgnoreCase(parseObject.getString("enable"))) {
                        return false;
                    }
                    JSONArray jSONArray = parseObject.getJSONArray("whiteList");
                    if (jSONArray != null) {
                        if (!jSONArray.isEmpty()) {
                            int i = 0;
                            while (true) {
                                if (i >= jSONArray.size()) {
                                    enabled = true;
                                    break;
                                }
                                Object obj = jSONArray.get(i);
                                // Non-string entries are skipped, and an empty app id never
                                // matches, so it is always routed unless routing is disabled.
                                if ((obj instanceof String) && StringUtils.isNotEmpty(str) && obj.equals(str)) {
                                    return false;
                                }
                                i++;
                            }
                        } else {
                            return true;
                        }
                    }
                    enabled = true;
                    return enabled;
                }
            } catch (Exception e) {
                // A config parse failure is logged and falls through to true, so broken config
                // leaves routing on.
                LogUtil.logError("WindVane", "AppUCWebActivity", "enableLriverRouter occur error", e);
            }
            return true;
        }
    }

    /**
     * Order matters: arguments are read first, so setBackgroundColor and the hide flag see them;
     * the content view exists before init looks up the web view; and the container is initialized
     * before any load.
     */
    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24856")) {
            ipChange.ipc$dispatch("24856", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Without arguments, mUrl, bgColor, pageName and pageData stay null and the hide flag
        // stays false.
        if (getArguments() != null) {
            this.mUrl = getArguments().getString("url");
            this.bgColor = getArguments().getString("bgColor");
            this.isHideViewWhenLoading = getArguments().getBoolean("hideViewWhenLoading", false);
            this.pageName = getArguments().getString("pageName");
            this.pageData = getArguments().getString("pageData");
        }
        // Inflated with no parent; setContentView hands the view to LoadingPagerFragment for
        // placement.
        this.mContentView = LayoutInflater.from(getContext()).inflate(R.layout.spd2_fragment_wvweb, null);
        setContentView(this.mContentView);
        RealTimeReporter.getInstance().onFlush();
        doubleCheckInit();
        init();
    }

    /**
     * Calls initWebContainer on every onCreate when ExternalLinkService is available, so that
     * service has to accept repeated calls; without the service nothing is initialized here.
     */
    private void doubleCheckInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24831")) {
            ipChange.ipc$dispatch("24831", new Object[]{this});
            return;
        }
        ExternalLinkService webContainerService = BaseApplication.getInstance(ExternalLinkService.class);
        if (webContainerService != null) {
            webContainerService.log("AppUCWebFragment", "I", "initWebContainer double check init");
            webContainerService.initWebContainer();
        }
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24847")) {
            ipChange.ipc$dispatch("24847", new Object[]{this});
            return;
        }
        // The view id must exist in spd2_fragment_wvweb, otherwise the cast result is null and
        // every later call on mWebView fails.
        this.mWebView = (AppUCWebView) this.mContentView.findViewById(R.id.comp_uc_web_view);
        this.mWebView.setFocusable(true);
        this.mWebView.setFocusableInTouchMode(true);
        setBackgroundColor();
        // The client is attached before the first load so the first page's start, finish and error
        // callbacks are not lost.
        this.mWebView.setWebClient(new AppUCWebClient());
        UTTrackerUtil.initWebView(this.mWebView.getWebView());
        loadWebUrl(getUrlFromArguments());
    }

    /**
     * Re-reads the arguments on each call rather than using mUrl, so it returns the original URL
     * even after loadWebUrl was given a different one; null when there are no arguments.
     */
    private String getUrlFromArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24840")) {
            return (String) ipChange.ipc$dispatch("24840", new Object[]{this});
        } else if (getArguments() != null) {
            return getArguments().getString("url");
        } else {
            return null;
        }
    }

    /**
     * Reloads the arguments' URL. It is called from onActivityCreated, onContentViewPresent and
     * both onEvent handlers, in addition to the load done in init, so the same URL can be
     * requested more than once during setup.
     */
    private void loadUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24850")) {
            ipChange.ipc$dispatch("24850", new Object[]{this});
        } else {
            loadWebUrl(getUrlFromArguments());
        }
    }

    /**
     * Always reports false and logs that answer at level 4.
     */
    public boolean isNewContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24848")) {
            return (Boolean) ipChange.ipc$dispatch("24848", new Object[]{this});
        }
        LogUtil.log("WindVane", TAG, 4, "isNewContainer >> false");
        return false;
    }

    /**
     * Uses the arguments' URL as the page name, not pageName and not the currently loaded mUrl.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24837")) {
            return (String) ipChange.ipc$dispatch("24837", new Object[]{this});
        }
        return getUrlFromArguments();
    }

    /**
     * Gatekeeper for every load in this fragment: it rejects external file URLs, reports and logs
     * the URL, records it in mUrl and then loads it.
     */
    private void loadWebUrl(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24851")) {
            // An external file URL is refused with a 1.5 s toast; mUrl is not updated and nothing
            // loads.
            if (WebUtils.isExternalFileUrl(getContext(), str)) {
                NaiveToast.makeText(getContext(), "非法访问 " + str, 1500).show();
                return;
            }
            RealTimeReporter.getInstance().onScene(str);
            // A URL matched by ThirdpartyServiceManager gets a short notice toast before loading;
            // the load goes ahead either way.
            if (ThirdpartyServiceManager.shouldShowThirdPartyToast(str)) {
                Toast.makeText(getContext(), "本服务由第三方提供，相关服务和责任将由该第三方独立承担，如有问题请咨询该公司客服", 0).show();
            }
            LogUtil.log("WindVane", TAG, 4, "[ loadUrl ] " + str);
            this.mUrl = str;
            // Ends the WindVaneLaunch timing on every call, not only on the first load.
            AppMonitor.Stat.end("WindVane", "WindVaneLaunch", "totalTime");
            this.mWebView.loadUrl(str);
            return;
        }
        ipChange.ipc$dispatch("24851", new Object[]{this, str});
    }

    /**
     * Draws the current view into a new bitmap, or returns null when there is no view or it has
     * not been laid out yet (zero width or height).
     */
    public Bitmap generateWebViewScreenshot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24832")) {
            return (Bitmap) ipChange.ipc$dispatch("24832", new Object[]{this});
        } else if (this.mWebView == null) {
            return null;
        } else {
            int width = this.mWebView.getWidth();
            int height = this.mWebView.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view allocates about 8.3 MB per
            // screenshot.
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.mWebView.draw(new Canvas(createBitmap));
            return createBitmap;
        }
    }

    /**
     * Applies the "bgColor" argument to both the container and its inner web view, so neither
     * shows its default background behind the page.
     */
    private void setBackgroundColor() {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24868")) {
            ipChange.ipc$dispatch("24868", new Object[]{this});
            return;
        }
        // -1 marks a missing or unparsable color
        if (StringUtils.isNotEmpty(this.bgColor)) {
            try {
                i = Color.parseColor(this.bgColor);
            } catch (IllegalArgumentException unused) {
                i = -1;
            }
        } else {
            i = -1;
        }
        // Nothing changes when the color is missing or fails to parse, which keeps the layout's
        // own background.
        if (i != -1) {
            this.mWebView.setBackgroundColor(i);
            AppUCObservableWebView webView = this.mWebView.getWebView();
            if (webView != null) {
                webView.setBackgroundColor(i);
            }
        }
    }

    /**
     * Detaches the client before destroying the view, so late callbacks cannot reach this
     * fragment. It then unregisters callbacks held for the host activity and clears the app-wide
     * CacheManager and TScheduleHttpManager caches.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24858")) {
            ipChange.ipc$dispatch("24858", new Object[]{this});
            return;
        }
        super.onDestroy();
        AppUCWebView appUCWebView = this.mWebView;
        if (appUCWebView != null) {
            appUCWebView.setWebClient(null);
            this.mWebView.destroy();
        }
        CallbackRegistry.getInstance().unregister(getActivity());
        CacheManager.getInstance(BaseApplication.get()).clearCache();
        TScheduleHttpManager.instance(BaseApplication.get()).clearAllCache();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24865")) {
            ipChange.ipc$dispatch("24865", new Object[]{this});
            return;
        }
        super.onResume();
        // Forwards the resume so the web view restarts its paused work; this needs onCreate to
        // have set mWebView.
        this.mWebView.onResume();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24864")) {
            ipChange.ipc$dispatch("24864", new Object[]{this});
            return;
        }
        super.onPause();
        this.mWebView.onPause();
        // Reports the page as gone to UT tracking each time the fragment pauses.
        UTTrackerUtil.webPageDisappear(getContext());
    }

    /**
     * Takes the error view out of the web view when one was added; with none, it does nothing.
     */
    @Override
    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24830")) {
            ipChange.ipc$dispatch("24830", new Object[]{this});
            return;
        }
        View view = this.errorView;
        if (view != null) {
            this.mWebView.removeView(view);
        }
    }

    /**
     * Both account events reload the arguments' URL, so the page is fetched again under the
     * current login state.
     */
    public void onEvent(ZeusEvent zeusEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24859")) {
            ipChange.ipc$dispatch("24859", new Object[]{this, zeusEvent});
            return;
        }
        loadUrl();
    }

    public void onEvent(LoginFailEvent loginFailEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24861")) {
            ipChange.ipc$dispatch("24861", new Object[]{this, loginFailEvent});
            return;
        }
        loadUrl();
    }

    /**
     * Stores the callback even when the app is in the background; in that case nothing launches
     * and the callback waits for the next result with code 256.
     */
    public void startActivityForResult(Intent intent, @NonNull ActivityResultCallback activityResultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24870")) {
            ipChange.ipc$dispatch("24870", new Object[]{this, intent, activityResultCallback});
            return;
        }
        this.activityResultCallback = activityResultCallback;
        if (!AppUtils.isAppInBackground()) {
            startActivityForResult(intent, 256);
        }
    }

    /**
     * Same contract as the Intent overload, but the target is resolved from a scheme URI through
     * ActivitySchemeRequest, using the same request code.
     */
    public void startActivityForResult(Uri uri, @NonNull ActivityResultCallback activityResultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24871")) {
            ipChange.ipc$dispatch("24871", new Object[]{this, uri, activityResultCallback});
            return;
        }
        this.activityResultCallback = activityResultCallback;
        if (!AppUtils.isAppInBackground()) {
            ActivitySchemeRequest.createFromUri(getActivity(), uri).setRequestCode(256).start();
        }
    }

    /**
     * The web view sees every result first. Only code 256 goes on to the stored callback, which is
     * then cleared, so each callback fires at most once.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24862")) {
            ipChange.ipc$dispatch("24862", new Object[]{this, requestCode, resultCode, intent});
            return;
        }
        this.mWebView.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 256 && this.activityResultCallback != null) {
            this.activityResultCallback.onActivityResult(requestCode, resultCode, intent);
            this.activityResultCallback = null;
        }
    }

    /**
     * Returns the web view itself; AppUCWebView serves here both as the scroll source and as the
     * margin container.
     */
    public ScrollAware getScrollObservable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24838")) {
            return (ScrollAware) ipChange.ipc$dispatch("24838", new Object[]{this});
        }
        return this.mWebView;
    }

    public View getMarginContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24834")) {
            return (View) ipChange.ipc$dispatch("24834", new Object[]{this});
        }
        return this.mWebView;
    }

    public AppUCWebView getWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24842")) {
            return (AppUCWebView) ipChange.ipc$dispatch("24842", new Object[]{this});
        }
        return this.mWebView;
    }

    /**
     * Forwards a named event with its map to the page through the web view.
     */
    protected void sendEvent(String str, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24867")) {
            ipChange.ipc$dispatch("24867", new Object[]{this, str, map});
            return;
        }
        this.mWebView.sendEvent(str, map);
    }

    /**
     * With refresh enabled, a pull calls the page's "onPageRefresh" handler when one is
     * registered, or else reloads. Either way the spinner is reset before the layout is enabled or
     * disabled.
     */
    public void setPageRefreshEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24869")) {
            ipChange.ipc$dispatch("24869", new Object[]{this, enable});
            return;
        }
        SwipeRefreshLayout refreshLayout = this.mWebView.getRefreshLayout();
        if (enable) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onRefresh() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24676")) {
                        ipChange.ipc$dispatch("24676", new Object[]{this});
                        return;
                    }
                    // The lookup happens at pull time, so a handler added after refresh was
                    // enabled still takes over.
                    UrlConsumer urlConsumer = (UrlConsumer) AppUCWebFragment.this.pageActionCallbacks.get("onPageRefresh");
                    if (urlConsumer != null) {
                        urlConsumer.consume("onPageRefresh");
                    } else {
                        AppUCWebFragment.this.mWebView.reload();
                    }
                }
            });
        } else {
            refreshLayout.setOnRefreshListener(null);
        }
        refreshLayout.setRefreshing(false);
        this.mWebView.setRefreshLayoutEnable(enable);
    }

    /**
     * Stops the spinner. Pages with an "onPageRefresh" handler need this call, because
     * onPageFinished leaves the spinner running for them.
     */
    public void hidePageRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24846")) {
            ipChange.ipc$dispatch("24846", new Object[]{this});
        } else {
            this.mWebView.getRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * Stores the handler under its action name; adding the same name again replaces the earlier
     * handler.
     */
    public void addPageActionCallback(String str, UrlConsumer urlConsumer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24828")) {
            ipChange.ipc$dispatch("24828", new Object[]{this, str, urlConsumer});
            return;
        }
        this.pageActionCallbacks.put(str, urlConsumer);
    }

    /**
     * Returns the "pageData" argument unchanged, or null when it was not supplied.
     */
    public String getPageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24835")) {
            return (String) ipChange.ipc$dispatch("24835", new Object[]{this});
        }
        return this.pageData;
    }

    /**
     * Returns the last URL accepted by loadWebUrl; a refused external file URL does not change it.
     */
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24839")) {
            return (String) ipChange.ipc$dispatch("24839", new Object[]{this});
        }
        return this.mUrl;
    }

    /**
     * Loads the arguments' URL each time the base class reports its content view as present.
     */
    @Override
    protected void onContentViewPresent(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24854")) {
            ipChange.ipc$dispatch("24854", new Object[]{this, view});
            return;
        }
        loadUrl();
    }

    /**
     * Reloads the arguments' URL after the base setup, adding to the load already done in
     * onCreate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24852")) {
            ipChange.ipc$dispatch("24852", new Object[]{this, bundle});
            return;
        }
        super.onActivityCreated(bundle);
        loadUrl();
    }

    /**
     * Only the dispatch check runs here; the method has no body of its own.
     */
    public void hideCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24843")) {
            ipChange.ipc$dispatch("24843", new Object[]{this});
        }
    }

    /**
     * Always returns false for this fragment.
     */
    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24849")) {
            return (Boolean) ipChange.ipc$dispatch("24849", new Object[]{this});
        }
        return false;
    }

    /**
     * Receives the client's hide-menu event; beyond the dispatch check nothing happens, so a
     * subclass has to override it to react.
     */
    public void onHideMenuItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24863")) {
            ipChange.ipc$dispatch("24863", new Object[]{this});
        }
    }

    /**
     * Receives the tab list from the client's show-menu event; like onHideMenuItems it acts only
     * when overridden.
     */
    public void onShowMenuItems(List<TabInfo> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24866")) {
            ipChange.ipc$dispatch("24866", new Object[]{this, list});
        }
    }
}

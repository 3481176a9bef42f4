/*
 * Hosts a UC-based web view inside a loading pager fragment. onCreate reads the URL, background
 * color, hide-while-loading flag and page name and data from the arguments, inflates the layout,
 * then sets up the web container and web view and loads the argument URL. The inner WebClient
 * receives page events from the web view and forwards them to an optional PageCallback, and it
 * intercepts navigations for login and mini-app routing before turning the JS bridge on or off.
 * Pull-to-refresh and the end of each page load share the clientHandlers map, where an
 * "onPageRefresh" consumer replaces the default reload. Activities started through
 * startIntentForResult or openUriForResult report back through onFragmentResult to one stored
 * callback.
 */
package me.ele.newretail.muise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.uc.webview.export.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.application.OrangeConfigService;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopCallback2;
import me.ele.base.prefetch.PrefetchManager2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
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
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;

/**
 * 承载UC WebView的H5页面Fragment
 */
public class H5Fragment extends LoadingPagerFragment implements MtopCallback2 {

    public static final String windVaneTag = "WindVane";
    /**
     * Argument keys read in onCreate; getArgumentUrl reads the literal "url", which has the same
     * text as ARG_URL.
     */
    public static final String ARG_URL = "url";
    public static final String ARG_HIDE_VIEW_WHEN_LOADING = "hideViewWhenLoading";
    public static final String ARG_BG_COLOR = "bgColor";
    public static final String ARG_PAGE_NAME = "pageName";
    public static final String ARG_PAGE_DATA = "pageData";

    /**
     * Request code used by both result-launching methods; onFragmentResult calls the stored
     * callback only for this code.
     */
    protected static final int requestCode = 256;
    private static final String logModule = "AppUCWebActivity";
    /**
     * Assigned in initWebView during onCreate; the lifecycle and refresh methods use it without a
     * null check, so they rely on onCreate having run.
     */
    protected AppUCWebView webView;
    protected View rootView;
    /**
     * When true, the web view is hidden at each page start and shown 500 ms after a page finishes,
     * after which the flag is cleared so later loads stay visible.
     */
    protected boolean hideViewWhenLoading;
    @Nullable
    protected String pageName;
    @Nullable
    protected String pageData;
    /**
     * Only onCreate and loadUrl set this; navigations the web view handles itself do not change
     * it.
     */
    private String url;
    private PageCallback pageCallback;
    @Nullable
    protected String bgColor;
    private View errorView;
    /**
     * Holds one pending callback: a second request before a result replaces the first, and it is
     * cleared once it has been called.
     */
    private ActivityResultCallback resultCallback;
    /**
     * Keyed by event name; only the "onPageRefresh" key is read, by the refresh listener and by
     * onPageFinished.
     */
    private Map<String, UrlConsumer> clientHandlers = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.url = getArguments().getString(ARG_URL);
            this.bgColor = getArguments().getString(ARG_BG_COLOR);
            this.hideViewWhenLoading = getArguments().getBoolean(ARG_HIDE_VIEW_WHEN_LOADING, false);
            this.pageName = getArguments().getString(ARG_PAGE_NAME);
            this.pageData = getArguments().getString(ARG_PAGE_DATA);
        }

        // Inflated without a parent and handed to the base class through setContentView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.test_fragment_wvweb, null);
        setContentView(rootView);

        RealTimeReporter.getInstance().onFlush();
        // Container setup runs before initWebView, which looks up the view and starts the first
        // load.
        initWebContainer();
        initWebView();
    }

    private void initWebContainer() {
        // When the service is not available, container setup is skipped and only the view setup
        // follows.
        ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
        if (externalLinkService != null) {
            externalLinkService.log("AppUCWebFragment", "I", "initWebContainer double check init");
            externalLinkService.initWebContainer();
        }
    }

    private void initWebView() {
        // The layout must contain an AppUCWebView with this id, or the cast or later calls fail.
        webView = (AppUCWebView) rootView.findViewById(R.id.comp_uc_web_view);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        applyBackgroundColor();
        webView.setWebClient(new WebClient());
        UTTrackerUtil.initWebView(webView.getWebView());
        // The argument URL is also loaded again from onContentViewPresent, onActivityCreated and
        // the login and logout events.
        loadUrl(getArgumentUrl());
    }

    private String getArgumentUrl() {
        return getArguments() != null ? getArguments().getString("url") : null;
    }

    private void loadArgumentUrl() {
        loadUrl(getArgumentUrl());
    }

    /**
     * Always reports false and logs that answer.
     */
    public boolean isNewContainer() {
        LogUtil2.log(windVaneTag, logModule, Log.INFO, "isNewContainer >> " + "false");
        return false;
    }

    /**
     * Reports the argument URL as the page name; the pageName field is not read here.
     */
    @Override
    public String getPageName() {
        return getArgumentUrl();
    }


    /**
     * URLs that WebUtils treats as external files get a 1.5 s toast and are neither recorded nor
     * loaded. Every other URL is reported as a scene, may trigger the third-party notice toast, is
     * stored in the url field and is then loaded.
     */
    private void loadUrl(final String url) {
        if (WebUtils.isExternalFileUrl(getContext(), url)) {
            NaiveToast.makeText(getContext(), "非法访问 " + url, 1500).show();
        } else {
            RealTimeReporter.getInstance().onScene(url);

            // 根据url判断展示资质toast
            if (ThirdpartyServiceManager.shouldShowThirdPartyToast(url)) {
                Toast.makeText(getContext(), "本服务由第三方提供，相关服务和责任将由该第三方独立承担，如有问题请咨询该公司客服", Toast.LENGTH_SHORT).show();
            }

            LogUtil2.log(windVaneTag, logModule, Log.INFO, "[ loadUrl ] " + url);
            this.url = url;
            // Ends the "totalTime" measure of the launch stat; this runs on every accepted load,
            // not only the first.
            AppMonitor.Stat.end("WindVane", "WindVaneLaunch", "totalTime");
            webView.loadUrl(url);
        }
    }

    /**
     * Returns null when there is no view or it has not been laid out yet. Otherwise it draws the
     * view's current content into a new ARGB_8888 bitmap owned by the caller; a 1080 x 1920 view
     * takes 1080 * 1920 * 4 = 8,294,400 bytes.
     */
    public Bitmap captureBitmap() {
        AppUCWebView view = this.webView;
        if (view == null) {
            return null;
        }
        int w = view.getWidth();
        int h = this.webView.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        this.webView.draw(canvas);
        return bm;
    }

    /**
     * White is the default and also the fallback for a color that Color.parseColor rejects. Only a
     * non-white result is applied, so "#FFFFFF" leaves the views untouched, while "#FF0000" sets
     * both the container and the inner UC view to red.
     */
    private void applyBackgroundColor() {
        int colorValue = Color.WHITE;
        if (StringUtils2.isNotEmpty(bgColor)) {
            try {
                colorValue = Color.parseColor(bgColor);
            } catch (IllegalArgumentException e) {
                // 颜色格式非法时保持默认
            }
        }
        if (colorValue != Color.WHITE) {
            webView.setBackgroundColor(colorValue);
            AppUCObservableWebView uc = webView.getWebView();
            if (uc != null) {
                uc.setBackgroundColor(colorValue);
            }
        }
    }

    /**
     * The constructor is private, so only this fragment creates the client, in initWebView.
     */
    public class WebClient implements WebViewListener {

        private WebClient() {
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            LogUtil2.debug("WebPluginManager", "onReceivedTitle: " + title);
            if (pageCallback != null) {
                pageCallback.onTitleReceived();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url) {
            if (hideViewWhenLoading) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            if (pageCallback != null) {
                pageCallback.onPageLoaded();
            }
            invalidateOptionsMenu();

            // The error view is removed only when the web view reports a successful load of this
            // URL.
            if (webView.isLoadingSucceed(url)) {
                clearErrorView();
            }
            /*
             * 如果当前页面正在处理下拉刷新事件 并且 未在clientHandlers找到相应的处理器 则手动结束刷新
             */
            if (webView.getRefreshLayout().isRefreshing() && clientHandlers.get("onPageRefresh") == null) {
                // When a handler is registered, the spinner stays on until stopRefreshing or
                // setPullToRefreshEnabled clears it.
                webView.getRefreshLayout().setRefreshing(false);
            }
            // 延迟500ms展示UC容器
            if (hideViewWhenLoading) {
                // The runnable holds the view, and the flag is cleared only when it runs, so each
                // page that finishes within those 500 ms posts another runnable.
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        hideViewWhenLoading = false;
                    }
                }, 500);
            }
        }

        @Override
        public void onReceivedError(WebView webView, AppWebView.ErrorType type, String failingUrl,
            String description) {
            if (pageCallback != null) {
                pageCallback.onLoadError(type, failingUrl, description);
            }
        }

        @Override
        public void onShowMenuItems(List<TabInfo> menuItems) {
            H5Fragment.this.updateMenuItems(menuItems);
        }

        @Override
        public void onHideMenuItems() {
            H5Fragment.this.hideMenu();
        }

        /**
         * Three checks run in order. A login URL starts SNS auth and returns true: success loads
         * the same URL and an error reloads the current page. A mini-app URL is routed through the
         * miniapp scheme and returns true. Any other URL sets the bridge state and returns false,
         * so the web view loads it itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            UccService uccService = AliMemberSDK.getService(UccService.class);
            if (uccService != null && uccService.isLoginUrl("taobao", url)) {
                // The SnsLauncher instance is used directly, so it must be registered for login
                // URLs.
                BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", getActivity(), new AccountCallback() {
                    @Override
                    public void onSnsResult(String accessToken, String openId, String openSId) {
                        webView.loadUrl(url);
                    }

                    @Override
                    public void onError(String s) {
                        webView.reload();
                    }
                });
                return true;
            }

            if (isLriverUrl(url)) {
                try {
                    // The whole URL is percent-encoded as a single query value, so characters such
                    // as ":", "/", "?" and "=" become %3A, %2F, %3F and %3D.
                    String scheme = "eleme://miniapp?url=" + URLEncoder.encode(url, "UTF-8");
                    Router.open(view.getContext(), scheme);
                    return true;
                } catch (Exception e) {
                    // After a routing failure the URL falls through to the bridge checks and a
                    // normal load.
                    LogUtil2.logError2(windVaneTag, logModule, "shouldOverrideUrlLoading occur error", e);
                }
            }

            if (WindVaneSDK.isTrustedUrl(url)) {
                WVJsBridge.getInstance().setEnabled(true);
            } else if (WVServerConfig.isThirdPartyUrl(url)) {
                WVJsBridge.getInstance().setEnabled(false);
            }
            return false;
        }

        /**
         * Returns true only when the URL contains the app-id parameter text, parses to the
         * expected host and the config allows routing for that app id. Parse errors are logged and
         * give false.
         */
        private boolean isLriverUrl(String url) {
            if (url != null && url.contains("_ariver_appid")) {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null && "m.duanqu.com".equals(uri.getHost())) {
                        String appId = uri.getQueryParameter("_ariver_appid");
                        return isLriverRouterEnabled(appId);
                    }
                } catch (Exception e) {
                    LogUtil2.logError2(windVaneTag, logModule, "isLriverUrl occur error", e);
                }
            }
            return false;
        }

        /**
         * An empty or missing config allows routing. An "enable" value of "no", in any case,
         * blocks all apps. A missing or empty whiteList allows routing. An app id equal to a
         * string entry in whiteList blocks that app, and every other id is allowed: with whiteList
         * ["a1"], "a1" gives false and "b2" gives true. Exceptions also allow routing.
         */
        private boolean isLriverRouterEnabled(final String appId) {
            try {
                String config = OrangeConfigService.getInstance().getConfig("l_river_group", "lriver_route");
                JSONObject jsonObject = JSONUtils.parseObject(config);
                if (jsonObject == null || jsonObject.isEmpty()) {
                    return true;
                }

                if ("no".equalsIgnoreCase(JSONUtils.getString(jsonObject, "enable"))) {
                    return false;
                }

                JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "whiteList", null);
                if (jsonArray == null || jsonArray.isEmpty()) {
                    return true;
                }

                for (int i = 0; i < jsonArray.size(); i++) {
                    Object object = jsonArray.get(i);
                    // A null or empty app id never matches an entry, so routing stays allowed for
                    // it.
                    if (object instanceof String && StringUtils2.isNotEmpty(appId)) {
                        if (object.equals(appId)) {
                            return false;
                        }
                    }
                }

                return true;
            } catch (Exception e) {
                LogUtil2.logError2(windVaneTag, logModule, "enableLriverRouter occur error", e);
            }

            // 默认开关开启
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning false leaves console messages unconsumed.
            return false;
        }

    }

    /**
     * The client is detached before the view is destroyed, so the view no longer holds WebClient,
     * which reads fragment fields. The prefetch and schedule caches are then cleared through
     * instances obtained with the application context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.setWebClient(null);
            webView.destroy();
        }

        CallbackRegistry.getInstance().unregister(getActivity());
        PrefetchManager2.getInstance(BaseApplication.get()).clearCache();
        TScheduleHttpManager.instance(BaseApplication.get()).clearAllCache();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page tracking is sent only while the app is running; the web view is resumed either way.
        if (BaseApplication.isAppRunning()) {
            trackPageUrl();
        }

        webView.onResume();
    }

    /**
     * Sends the argument URL, not the last loaded URL, under the "url" key.
     */
    public void trackPageUrl() {
        Map<String, String> args = new HashMap<>();
        args.put("url", getArgumentUrl());
        EventTracker2.trackFragmentParams(this, args);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Reports the page as gone after pausing the web view.
        UTTrackerUtil.webPageDisappear(getContext());
    }

    /**
     * Removes errorView from the web view when one is set; the reference itself is kept.
     */
    @Override
    public void clearErrorView() {
        if (errorView != null) {
            webView.removeView(errorView);
        }
    }

    /**
     * Optional listener set through setPageCallback; WebClient calls it from the title, finish and
     * error events and skips it when it is null.
     */
    public static interface PageCallback {
        void onPageLoaded();

        void onLoadError(AppWebView.ErrorType type, String failingUrl, String description);

        void onTitleReceived();
    }

    /**
     * Login and logout both reload the argument URL, not the URL loaded last.
     */
    public void onEvent(LoginEvent event) {
        loadArgumentUrl();
    }

    public void onEvent(LogoutEvent event) {
        loadArgumentUrl();
    }

    /**
     * The callback is stored even when the app is in the background and no activity is started, so
     * it stays pending until a later result with this request code arrives.
     */
    public void startIntentForResult(Intent intent, @NonNull ActivityResultCallback callback) {
        this.resultCallback = callback;
        if (!AppUtils2.isAppInBackground()) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same rules as startIntentForResult, but the target is opened through a router scheme request
     * carrying the same request code.
     */
    public void openUriForResult(Uri uri, @NonNull ActivityResultCallback callback) {
        this.resultCallback = callback;
        if (!AppUtils2.isAppInBackground()) {
            ActivitySchemeRequest.createFromUri(getActivity(), uri).setRequestCode(requestCode).open();
        }
    }

    /**
     * Every result goes to the web view first. Only results with this request code reach the
     * stored callback, which is then cleared so it runs once.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
        if (requestCode == H5Fragment.requestCode && this.resultCallback != null) {
            this.resultCallback.onActivityResult(requestCode, resultCode, data);
            this.resultCallback = null;
        }
    }

    /**
     * These three getters return the same web view object typed for different uses.
     */
    public ScrollAware getWebContainer() {
        return webView;
    }

    public View getWebContainerView() {
        return webView;
    }

    public AppUCWebView getWebView() {
        return webView;
    }

    protected void sendWebEvent(final String name, final Map<String, Object> params) {
        webView.sendEvent(name, params);
    }

    /**
     * Enabling installs a listener that hands each refresh to the "onPageRefresh" consumer when
     * one is registered and otherwise reloads the page; disabling removes the listener. In both
     * cases any running spinner is stopped before the layout's enabled state is set.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        final SwipeRefreshLayout refreshLayout = webView.getRefreshLayout();
        if (enabled) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    final UrlConsumer consumer = clientHandlers.get("onPageRefresh");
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
        webView.setRefreshLayoutEnable(enabled);
    }

    public void stopRefreshing() {
        webView.getRefreshLayout().setRefreshing(false);
    }

    /**
     * The first argument is the map key; registering the same key again replaces the earlier
     * consumer.
     */
    public void registerClientHandler(String onPageRefresh, UrlConsumer urlConsumer) {
        clientHandlers.put(onPageRefresh, urlConsumer);
    }

    public String getPageData() {
        return pageData;
    }

    /**
     * Returns the URL last accepted by loadUrl, or the argument URL before that.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Loads the argument URL again each time the base class reports its content view.
     */
    @Override
    protected void onContentViewPresent(View view) {
        loadArgumentUrl();
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArgumentUrl();
    }

    /**
     * Does nothing here; WebClient forwards menu show and hide events to this method and to
     * hideMenu.
     */
    public void updateMenuItems(List<TabInfo> items) {
    }

    public void hideMenu() {

    }

    /**
     * Returns false for page tracking; onResume reports the URL separately through trackPageUrl.
     */
    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    public void updateMenu()  {

    }
}

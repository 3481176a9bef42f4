/*
 * Hosts a web page or a web plugin in an AppWebView and connects the page to the container's
 * toolbar, menu, pull-to-refresh, login and activity results. onCreate builds the view through
 * initViews, which either starts a plugin load (timer plus loading dialog) or loads the URL taken
 * from the intent. The inner AppWebChromeClient receives page events and uses the activity's
 * fields: it updates the title, re-injects start parameters, shows or clears an error view, and
 * stops the load timer and refresh spinner. Back presses from the hardware key and from the
 * toolbar follow separate paths, and the toolbar path can close the page after rapid repeated
 * taps.
 */
package me.ele.component.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.LogUtil2;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.BaseContainerActivity;
import me.ele.component.ScrollAware;
import me.ele.component.web.api.internal.CallbackRegistry;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.jsbridge.WebViewBridge;
import me.ele.log.EleLog;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;

public class AppWebActivity extends BaseContainerActivity {

    /**
     * Log tag used by the toolbar back-navigation logging.
     */
    private static final String TAG = "TS.AppWebActivity";

    /**
     * Set in initViews right after setContentView; most methods dereference it without a null
     * check, so they assume onCreate has run.
     */
    protected AppWebView webView;

    /**
     * At most one error view is attached at a time, because onReceivedError removes the previous
     * one before adding a new one.
     */
    private View errorView;

    /**
     * Assigned only by loadUrl, so it stays null on plugin pages and isPluginUrl then never
     * matches.
     */
    private String pageUrl;

    /**
     * Maps an event name to the single handler the page registered for it; the key "onPageRefresh"
     * replaces the default reload on pull-to-refresh.
     */
    private Map<String, UrlConsumer> jsHandlers = new HashMap<>();

    /**
     * True when the container received a non-empty pluginId; this chooses between plugin loading
     * and plain URL loading.
     */
    private boolean isPluginPage;

    /**
     * Holds one pending result callback for request code 0x100; a newer start call replaces an
     * older callback that has not fired yet.
     */
    private ActivityResultCallback resultCallback;

    /**
     * Load timer, replaced on every loadUrl or loadPlugin call and stopped in onPageFinished when
     * the finished URL belongs to the page.
     */
    private DurationTimer pluginLoader;
    //------添加熔断---
    // webview是否允许执行goBack
    // true 允许执行webview的goBack
    // false 不允许执行webview的goBack
    private boolean isWebviewCanGoBack = true;
    // 是否检测用户在短时间内多次点击返回按钮
    // true 超过限制次数后不再执行webview goBack，直接关闭页面
    // false 不做检测
    private boolean isCheckViolenceBack = false;
    /**
     * With the add and poll logic in isViolentBackPress, this queue holds at most backPressLimit
     * timestamps.
     */
    protected Queue<Long> backPressTimes = new LinkedList<>();// 用户短暂时间内间隔点击执行的时间队列
    protected int backPressLimit = 1; //点击执行的限制次数，大于之后不在执行webview.goback方法
    protected int backPressWindowSeconds = 4;// 连续点击的时间窗口，单位秒
    //------添加熔断---

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

    }

    private void initViews() {

        // Decided before any view exists, because it controls both the early plugin load and the
        // final branch of this method.
        isPluginPage = StringUtils2.isNotEmpty(pluginId);

        if (isPluginPage) {
            loadPlugin();
        }

        // Must run before findViewById; setBackgroundColor and the toolbar setup below both rely
        // on webView already being assigned.
        setContentView(R.layout.activity_web);

        webView = (AppWebView) findViewById(R.id.web_view);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        initNavigationStyle();

        setBackgroundColor();

        // Passing an empty title makes the configured title, if any, show before the page reports
        // its own.
        setTitle("");

        webView.setWebClient(new AppWebChromeClient());

        UTTrackerUtil.initWebView(webView.getWebView());
        menuHelper.setWebView(webView);

        if (isPluginPage) {
            // Plugin pages skip loadUrl here, and their loading is driven by the plugin load
            // started earlier.
            webView.grandFileDomainPermission();
        } else {
            loadUrl(WebUtils.getUrlFromIntent(getIntent()));
        }

    }

    @Override
    public String getPageName() {
        // The page name used for tracking is the intent URL, not the URL currently shown.
        return WebUtils.getUrlFromIntent(getIntent());
    }

    /**
     * Called on login and logout; it reloads the original intent URL rather than the page the user
     * navigated to.
     */
    private void reloadPage() {
        if (isPluginPage) {
            loadPlugin();
        } else {
            loadUrl(WebUtils.getUrlFromIntent(getIntent()));
        }
    }

    private void loadUrl(String url) {
        pageUrl = url;

        // A URL judged to be an external file URL is refused: a toast is prepared and the activity
        // finishes without loading anything.
        if (WebUtils.isExternalFileUrl(this, pageUrl)) {
            NaiveToast.makeText(this, "非法访问 " + url, 1500).cancel();
            finish();
        } else {
            webView.loadUrl(url);

            // The timer starts only after the load request, so it measures from request to the
            // matching onPageFinished.
            pluginLoader = DurationTimer.create(this, url);
            pluginLoader.start();
        }
    }

    private void loadPlugin() {
        pluginLoader = DurationTimer.create(this, pluginId, pageName);
        pluginLoader.start();

        LoadingDialog loadingDialog = new LoadingDialog(this);
        // Cancelling the loading dialog closes the whole page rather than leaving an empty
        // container.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        loadingDialog.showMessage("页面加载中");

        WebContainerMonitor.getInstance().reportAppWeb("AppWebActivity_loadWebPlugin", "pluginId_" + pluginId+"_pageName="+pageName);
    }


    /**
     * 生成WebView截屏图片
     *
     * @return 截屏图片，WebView不存在或尺寸无效时为null
     */
    public Bitmap captureScreenshot() {
        // Returns null both when the view is gone and when it has no size yet, for example before
        // the first layout pass.
        if (webView == null) {
            return null;
        }
        int width = webView.getWidth();
        int height = webView.getHeight();
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            // The bitmap matches the view's current size in ARGB_8888, so a 1080x1920 view needs
            // about 8 MB.
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            webView.draw(canvas);
            bitmap = newBitmap;
            WebContainerMonitor.getInstance().reportAppWeb("AppWebActivity_generateWebViewScreenshot", pageUrl);
        }
        return bitmap;
    }

    @Override
    protected void setBackgroundColor() {
        int color = Color.WHITE;
        // An unparsable bgColor is ignored and the color stays white.
        if (StringUtils2.isNotEmpty(bgColor)) {
            try {
                color = Color.parseColor(bgColor);
            } catch (IllegalArgumentException e) {
            }
        }
        // The background is set only for a non-white color: "#FF0000" is applied, while "#FFFFFF"
        // or an invalid value leaves the web view's own background unchanged.
        if (color != Color.WHITE) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A non-empty configured title always wins, so titles reported by the page only show when
        // none was configured.
        super.setTitle(!TextUtils.isEmpty(this.title) ? this.title : title);
    }

    public WebViewBridge getJsBridge() {
        return webView.getJsBridge();
    }

    public class AppWebChromeClient implements WebViewListener {

        /**
         * A private constructor, so only this activity creates the client.
         */
        private AppWebChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            me.ele.base.log.LogUtil2.debug("WebPluginManager", "onReceivedTitle: " + title);
            // Goes through the activity's setTitle override, so the configured title still takes
            // precedence.
            setTitle(title);
            updateTitleTag(view, title);
        }

        /**
         * 这里添加一层title防抖，防止网页一直刷title导致过度地执行注入jssdk
         */
        private void updateTitleTag(WebView view, String title) {
            // Debounce: the start-parameter script runs only when the bridge is injectable and the
            // title differs from the one stored on the view. Setting "A" repeatedly injects once,
            // and switching to "B" injects again.
            if (view != null && webView.getJsBridge().isInjectable()
                    && !TextUtils.equals((String) view.getTag(R.string.webview_tag_title), title)) {
                loadStartParamJs(view);
                // The tag is stored after injection so the next identical title is skipped.
                view.setTag(R.string.webview_tag_title, title);
            }
        }

        private void loadStartParamJs(WebView view) {
            if (view == null) {
                return;
            }

            // The script is built from the web view's JS implementation serialized with the shared
            // Gson; an empty result means nothing is injected.
            String js = AppWebViewHelper.buildStartParamJs(webView.getJsImpl(), GsonProvider.getGson());

            if (!TextUtils.isEmpty(js)) {
                me.ele.base.log.LogUtil2.debug("WebPluginManager", "loadStartParamJS: ");
                evaluateJs(view, js);
            }
        }

        private void evaluateJs(WebView view, String js) {
            // Runs the script by loading a javascript: URL in the current page.
            view.loadUrl("javascript:" + js);
        }

        @Override
        public void onPageStarted(WebView view, String url) {
            // Hides the view during the first load only, because onPageFinished clears the flag.
            if (isHideViewWhenLoading) {
                view.setVisibility(View.GONE);
            }
        }

        private boolean isPluginUrl(String url) {
            return url != null && pageUrl != null && url.startsWith(pageUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (isPluginUrl(url)) {
                pluginLoader.stop(true);
            }

            // Rebuilds the options menu so items depending on the loaded page are refreshed.
            invalidateOptionsMenu();

            if (webView.isLoadingSucceed(url)) {
                removeErrorView();
            }

            // When the page registered onPageRefresh, it owns the spinner and must call
            // stopRefreshing itself.
            if (webView.getRefreshLayout().isRefreshing() && jsHandlers.get("onPageRefresh") == null) {
                webView.getRefreshLayout().setRefreshing(false);
            }

            if (isHideViewWhenLoading) {
                // Shows the view again 500 ms after finishing and clears the flag, so later loads
                // are never hidden.
                MainHandler2.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        isHideViewWhenLoading = false;
                    }
                }, 500);
            }
        }

        @Override
        public void onReceivedError(WebView view, AppWebView.ErrorType errorType, String description,
                                    String failingUrl) {
            // Reporting is wrapped so that a logging failure never prevents the error view below
            // from being shown.
            try {
                LogUtil2.error("WebContainer", "onReceivedError", "WebContainer FailingUrl = " + failingUrl + ", description = " + description);
                AppMonitor.Alarm.commitFail("Page_WebContainer",
                        "PageError", failingUrl, "400", description);
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("error", errorType);
                SlsEvent.Builder builder = new SlsEvent.Builder("onReceivedError",
                        "WebContainer FailingUrl = " + failingUrl + ", description = " + description);
                builder.putAllExtra(paramsMap);
                SlsTracker.getInstance().track((LogRecord) builder.build());

            } catch (Exception e) {

            }
            removeErrorView();
            // A network error gets the network layout and every other error type gets the
            // not-found layout; it is inflated with webView as parent for layout params but
            // attached manually.
            errorView = getLayoutInflater().inflate(errorType == AppWebView.ErrorType.network ? R.layout
                            .h5_webview_network_error : R.layout.h5_webview_notfound_error,
                            webView, false);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view reloads; it is removed again when onPageFinished
                    // reports a successful load.
                    webView.reload();
                }
            });

            webView.addView(errorView);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // Returning true marks the console message as consumed by the menu helper.
            if (menuHelper.handleConsoleMessage(consoleMessage)) {
                return true;
            }

            return false;
        }

        @Override
        public void onShowMenuItems(List<TabInfo> menuItems) {
            menuHelper.setMenuItems(menuItems);
        }

        @Override
        public void onHideMenuItems() {
            menuHelper.resetMenu();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Monitor messages from the page are reported as H5 performance data and never loaded;
            // plugin pages are keyed as "pluginId:pageName", other pages with null.
            if (!TextUtils.isEmpty(url) && url.startsWith("elmmonitorscheme://__ELM_QUEUE_MONITOR_MESSAGE__")) {
                H5Monitor.reportH5Performance(view, url,
                        isPluginPage ? pluginId + ":" + pageName : null, "eleme");
                return true;
            } else {
                // A Taobao login URL is not loaded directly: SNS auth is launched, and returning
                // true stops the web view from navigating.
                if (AliMemberSDK.getService(UccService.class).isLoginUrl("taobao", url)) {
                    BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", AppWebActivity.this, new AccountCallback() {
                        @Override
                        public void onError(String msg) {
                            // Failed auth reloads the current page, while success loads the login
                            // URL that was intercepted.
                            webView.reload();
                        }

                        @Override
                        public void onSnsResult(String type, String sns, String openSid) {
                            webView.loadUrl(url);
                        }
                    });
                    return true;
                }
                // Any other URL is left to the web view's normal loading.
                return false;
            }
        }
    }

    @Override
    public void onResumeForSeeker() {
        Map<String, String> params = new HashMap<>();
        // Tracks the intent URL, so the page parameters stay the same after in-page navigation.
        params.put("url", WebUtils.getUrlFromIntent(getIntent()));
        EventTracker2.trackPageParams(this, params);
    }

    public void setPageTitle(String title) {
        // Ignores titles that arrive while the activity is finishing.
        if (!isFinishing()) {
            setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        UTTrackerUtil.webPageDisappear(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The clients are cleared before destroy so the web view holds no listener pointing at
            // this activity.
            webView.setWebClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
        }
        // Drops any callbacks registered for this activity.
        CallbackRegistry.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (webView == null) {
            super.onBackPressed();
        } else if (!webView.getWebView().canGoBack()) {
            if (!interceptExit()) {
                finish();
            }
        } else if (StringUtils2.isNotEmpty(exitEvent)) {
            sendEvent(exitEvent, Collections.<String, Object>emptyMap());
        } else {
            // The error view is removed before going back so it does not cover the previous page.
            removeErrorView();
            webView.getWebView().goBack();
        }
    }

    public void removeErrorView() {
        if (errorView != null) {
            // errorView keeps its reference after removal, which is harmless because removing a
            // detached view does nothing.
            webView.removeView(errorView);
        }
    }

    public void onEvent(LoginEvent event) {
        reloadPage();
    }

    public void onEvent(LogoutEvent event) {
        reloadPage();
    }

    public void startForResult(Intent intent, @NonNull ActivityResultCallback callback) {
        resultCallback = callback;
        // Results come back in onActivityResult under request code 0x100.
        startActivityForResult(intent, 0x100);
    }

    public void openUriForResult(Uri uri, @NonNull ActivityResultCallback callback) {
        resultCallback = callback;
        // The callback is stored even when the app is in the background and nothing is launched,
        // and it stays pending until a later 0x100 result.
        if (!AppUtils2.isAppInBackground()) {
            ActivitySchemeRequest.createFromUri(this, uri).setRequestCode(0x100).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is used once and cleared, so a further 0x100 result falls through to the
        // web view.
        if (requestCode == 0x100 && resultCallback != null) {
            resultCallback.onActivityResult(requestCode, resultCode, data);
            resultCallback = null;
        } else if (!AppUtils2.isAppInBackground()) {
            // Results for other request codes go to the web view only while the app is in the
            // foreground.
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ScrollAware getScrollObservable() {
        return webView;
    }

    @Override
    public View getMarginContainer() {
        return webView;
    }

    public AppWebView getWebView2() {
        return webView;
    }

    @Override
    protected void sendEvent(String event, Map<String, Object> params) {
        webView.sendEvent(event, params);
    }

    /**
     * Turning refresh on installs a listener that prefers the page's onPageRefresh handler and
     * otherwise reloads; turning it off removes the listener.
     */
    public void setRefreshEnabled(boolean refresh) {
        SwipeRefreshLayout swipeLayout = webView.getRefreshLayout();
        if (refresh) {
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    UrlConsumer consumer = jsHandlers.get("onPageRefresh");
                    if (consumer != null) {
                        consumer.consume("onPageRefresh");
                    } else {
                        webView.reload();
                    }
                }
            });
        } else {
            swipeLayout.setOnRefreshListener(null);
        }
        // Any running spinner is stopped whenever the setting changes.
        swipeLayout.setRefreshing(false);
        webView.setRefreshLayoutEnable(refresh);
    }

    public void stopRefreshing() {
        webView.getRefreshLayout().setRefreshing(false);
    }

    public void registerJsHandler(String event, UrlConsumer handler) {
        // One handler per event name; registering the same name again replaces the earlier
        // handler.
        jsHandlers.put(event, handler);
    }

    public String getPageData() {
        return pageData;
    }

    /**
     * 判断是否是暴力点击
     *
     * @return true为是，
     */
    protected boolean isViolentBackPress() {
        try {
            long currentTime = System.currentTimeMillis();
            // 当前已经超过了次数
            int size = backPressTimes.size();
            // Example with backPressLimit 1 and a 4 s window: the first tap only records its time,
            // and a second tap within 4000 ms polls that time and returns true with the queue now
            // empty.
            if (size >= backPressLimit) {
                // 取出第一个时间
                long firstTime = backPressTimes.poll();
                // 清理掉和最后队列超过backPressLimit个数的点击事件，只留最后的
                for (int i = backPressTimes.size(); i >= backPressLimit; i--) {
                    firstTime = backPressTimes.poll();
                }
                if (currentTime - firstTime <= backPressWindowSeconds * 1000) {// 这n秒内，用户点击了backPressLimit次，直接关闭当前VC
                    return true;
                } else {
                    // 这n秒内，用户点击的在backPressLimit次以内，缓存当前点击事件
                    backPressTimes.add(currentTime);
                }
            } else {
                // 当前点击事件缓存小于熔断的次数
                backPressTimes.add(currentTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void initNavigationStyle() {
        super.initNavigationStyle();
        // With the default "0" this flag is true, so toolbar back first tries web history.
        isWebviewCanGoBack = "0".equals(OrangeConfig.getInstance().getConfig("WindVane", "isWebviewCanGoBack", "0"));
        // Rapid-tap detection is off unless the config value is exactly "1".
        isCheckViolenceBack = "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "isCheckViolenceBack", "0"));
        Toolbar toolbar = null;
        if (translucentToolbar != null) {
            toolbar = translucentToolbar.getToolbar();
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EleLog.log("EleWebContainer","AppWebActivity", Log.INFO,String.format("isWebviewCanGoBack:%s,isAllowGobackForceCloseVC:%s,isCheckViolenceBack=%s",isWebviewCanGoBack,isAllowGobackForceCloseVC,isCheckViolenceBack));
                    // Either flag makes the toolbar button close the page directly without
                    // consulting web history.
                    if (!isWebviewCanGoBack || isAllowGobackForceCloseVC) {
                        onSupportNavigateUp();
                    } else {
                        // Short-circuiting means taps are recorded in the queue only while
                        // detection is enabled.
                        if (isCheckViolenceBack && isViolentBackPress()) {
                            EleLog.log("EleWebContainer",TAG, Log.INFO,backPressWindowSeconds + "秒内，用户点击超过" + backPressLimit + "次,不再执行webview goBack");
                            onSupportNavigateUp();
                        } else {
                            // Without history, the toolbar button falls back to navigating up.
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();// 执行webview goback
                                EleLog.log("EleWebContainer",TAG, Log.INFO,"webview执行goBack,返回上一个history页");
                            } else {
                                onSupportNavigateUp();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A no-op hook.
     */
    public void onWebPageReady() {

    }

    @Override
    public boolean isNewContainer() {
        // Reports this activity as the older container type.
        return false;
    }

    @Override
    public boolean isPageTrackEnable() {
        // Page tracking through the base class is turned off, and tracking goes through
        // onResumeForSeeker instead.
        return false;
    }

    @Override
    public void setNavType(int navType) {
    }

    @Override
    public void setScrollType(int scrollType) {
    }
}

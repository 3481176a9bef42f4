/*
 * Shows a web page as a popup layer over an activity. The constructor registers with PopManager,
 * creates a transparent, initially invisible UC web view, wraps it in a PenetrateFrameLayout added
 * to the activity's content FrameLayout, shows an optional loading indicator and arms a load
 * timeout. setUrl must then be called to load the page; the PopLayerListener callbacks later drive
 * show(), which cancels the timeout, reveals the page and reports success and timings, and hide(),
 * which detaches and destroys the view and notifies the close listener once. Event-bus events,
 * back presses, menus and keyboard height changes are relayed to the page while it is attached.
 */
package me.ele.component.pops2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.ConsoleMessage;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.application.OrangeConfigService;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ScrollAware;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.component.pops2.view.PenetrateFrameLayout;
import me.ele.component.web.AppWebView;
import me.ele.component.web.ShareMenuPresenter;
import me.ele.component.web.TabInfo;
import me.ele.component.web.UrlConsumer;
import me.ele.component.web.WebUtils;
import me.ele.component.web.WebViewListener;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.component.webcontainer.util.ThirdpartyServiceManager;
import me.ele.component.webcontainer.view2.AppUC2WebView;
import me.ele.component.webcontainer.view2.AppUCObservable2WebView;
import me.ele.component.widget.FloatingToast;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.PopManager;
import me.ele.pops2.layer.PopLayerListener;
import me.ele.pops2.layer.PopLayerManager;
import me.ele.pops2.monitor.CdpPopupMonitor;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.router.RouterLauncher;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;
import me.ele.service.bridge.StringTriple;
import me.ele.service.launch.link.ExternalLinkService;

/**
 * Implements PopLayerListener, so PopManager and PopLayerManager call show, hide, back-press and
 * activity lifecycle methods on it; all view work is done on the main thread, with off-thread show
 * and hide calls posted to the UI handler.
 */
public class WebPopLayer implements PopLayerListener {
    public static final String LOG_TAG = "WebPopLayer";

    public static final String DT_KEY = "_dt";
    /**
     * Extras key read and removed by onEvent(UserLoginEvent); a JSONObject stored under it becomes
     * the payload of the PopLayerDidLoginEvent sent to the page.
     */
    public static final String LOGIN_FROM_POP_KEY = "k_login_from_pop";

    /**
     * 是否连续弹层，显示此弹层时不取消其它弹层
     */
    public static final String CONTINUOUSLY_KEY = "k_continuously";

    /**
     * putExtra forwards a Float under this key to container.setModalThreshold instead of storing
     * it in extras.
     */
    public static final String MODAL_THRESHOLD_KEY = "k_modalThreshold";

    /**
     * Popup type label passed to every CdpPopupMonitor.logCdpTiming call in show().
     */
    public static final String H5_POP_TYPE = "h5pop";

    /**
     * Timing fields, all in milliseconds: createTime is taken in the constructor and initCost is
     * the constructor's duration; webStartCost is the first onPageStarted minus createTime;
     * pageLoadCost is the latest page start-to-finish span; renderCost is show time minus
     * pageFinishTime.
     */
    private long createTime;
    private long initCost;
    private long webStartCost;
    private long pageLoadCost;
    private long renderCost;
    private long pageStartTime;
    private long pageFinishTime;
    /**
     * Assigned twice in show(): first the wall-clock time used for renderCost, then, inside the
     * runnable, the elapsed time since createTime.
     */
    private long showTime;

    public interface PopCloseListener {
        void onClosed();
    }

    /**
     * Created once by createWebView and destroyed in detachFromActivity; protected so subclasses
     * can reach the page.
     */
    protected AppUC2WebView webView;
    /**
     * The activity's content FrameLayout; stays null when the content view is not a FrameLayout,
     * in which case no container is built and the layer is never added to the screen.
     */
    private ViewGroup parentGroup;
    /**
     * Holds the web view and the loading view; its background is the dim shown while loading, and
     * it carries this layer as a tag so PopLayerManager can find it.
     */
    private PenetrateFrameLayout container;
    /**
     * Set only by putExtra with CONTINUOUSLY_KEY and true; read back through isContinuous.
     */
    private boolean continuous = false;

    private PopCloseListener closeListener;

    private Activity activity;

    /**
     * Page-registered handlers keyed by name; only "onPageRefresh" is looked up here, by the
     * pull-to-refresh listener and by onPageFinished.
     */
    private Map<String, UrlConsumer> jsHandlers = new HashMap<>();

    /**
     * Created lazily by the first showLoading call and reused afterwards.
     */
    private View loadingView;
    private View errorView;

    private String url;
    private String sourcePage;
    // 弹层标注，只对外交互使用，可重复
    private String bizType;
    // 弹层唯一key，内部使用，不能重复
    private String layerKey;

    private Map<String, Object> extras;

    /**
     * Ensures notifyClosed runs its work at most once, although both the detach listener and
     * hide() call it.
     */
    private boolean closed = false;
    /**
     * Keeps the timing metrics in show() from being logged more than once per layer.
     */
    private boolean reported = false;
    /**
     * When false, showLoading does nothing and the timeout shows no toast.
     */
    private boolean showLoadingFlag = false;
    /**
     * Pending timeout posted to the UI handler; cleared by itself when it fires or by show() when
     * it is cancelled.
     */
    private Runnable timeoutRunnable = null;

    /**
     * Simplified form of the URL given to setUrl, sent with every monitor report.
     */
    private String pageCode;
    /**
     * Popup parameters passed unchanged to CdpManager for show and render reports.
     */
    private JSONObject params = null;
    private JSONObject extraParams = null;

    private boolean hasFixedKeyboard = false;
    /**
     * Created at most once per layer, when a loaded URL asks for fixed keyboard height; dismissed
     * and cleared on detach.
     */
    KeyboardHeightPopup keyboardWindow;
    /**
     * Focused view recorded when the layer is shown and refocused by restoreAccessibility.
     */
    private View savedFocusView = null;

    /**
     * Set through hookGoBack; when non-empty, back presses are sent to the page as this event
     * instead of closing the layer.
     */
    protected String exitEvent = null;

    protected ShareMenuPresenter menuHandler;

    public void setCloseListener(PopCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Order matters: the layer is registered under layerKey first, and createTime is taken before
     * building the view so initCost covers initWebContainer plus init (web view creation, attach,
     * loading view, timeout). No page is loaded here; setUrl must follow.
     */
    public WebPopLayer(Activity activity, String layerKey, String sourcePage, String bizType, boolean showLoading, JSONObject params, JSONObject extraParams, boolean hasFixedKeyboard) {
        this.layerKey = layerKey;
        PopManager.getInstance().registerPopListener(layerKey, this);
        createTime = System.currentTimeMillis();
        this.activity = activity;
        this.sourcePage = sourcePage;
        this.bizType = bizType;
        this.showLoadingFlag = showLoading;
        this.params = params;
        this.extraParams = extraParams;
        this.hasFixedKeyboard = hasFixedKeyboard;
        this.menuHandler = new ShareMenuPresenter();
        initWebContainer();
        init();
        initCost = System.currentTimeMillis() - createTime;
    }

    /**
     * Asks ExternalLinkService, when the application provides one, to initialise the web container
     * before any web view is created; nothing happens if the service is absent.
     */
    private void initWebContainer() {
        ExternalLinkService elgService = BaseApplication.getInstance(ExternalLinkService.class);
        if (elgService != null) {
            elgService.log("AppUCWebActivity", "I", "initWebContainer double check init");
            elgService.initContainer();
        }
    }

    /**
     * The web view starts INVISIBLE and only show() makes it visible. The attach-state listener
     * removes itself and calls notifyClosed when the view leaves the window, so a layer removed by
     * any path still notifies its close listener.
     */
    private void init() {
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "WebPopLayer.init ");
        createWebView();
        menuHandler.setUc2WebView(webView);
        webView.setVisibility(View.INVISIBLE);
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                notifyClosed();
            }
        });
        attachToActivity();
        showLoading(true);
        // Only armed when the configured timeout is positive. For example, with 5000 and show()
        // not reached within 5 s, the runnable hides the loading view and calls reportFailed(true,
        // ...), which closes the layer and reports LOAD_PAGE_TIMEOUT.
        final long timeout = Pops2Config.getInstance().getH5PopTimeout();
        if (timeout > 0) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so show() cannot later try to cancel a callback that already
                    // ran.
                    timeoutRunnable = null;
                    if (showLoadingFlag && activity != null) {
                        new FloatingToast(activity)
                                .setMessage("加载超时，请重试")
                                .show();
                    }
                    showLoading(false);
                    reportFailed(true, "LOAD_PAGE_TIMEOUT", String.format("loading pop timeout: %s", timeout));
                }
            };
            MainHandler2.UiHandler.postDelayed(timeoutRunnable, timeout);
        }
    }

    /**
     * Builds the loading view on first use: a 68 dp square AlscLoadingView when the config asks
     * for it, otherwise a 220 by 180 dp EleLoadingView, both centred in the container. Showing
     * dims the container and starts the animation; hiding clears the dim and stops it.
     */
    private void showLoading(boolean show) {
        if (!showLoadingFlag) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (loadingView == null) {
            if (Pops2Config.getInstance().isH5PopUseBeanLoading()) {
                AlscLoadingView alscLoadingView = new AlscLoadingView(activity);
                alscLoadingView.setLoadingColor(0xffffffff);
                FrameLayout.LayoutParams beanLayoutParams = new FrameLayout.LayoutParams(ScreenUtil2.dpToPxRounded(68f), ScreenUtil2.dpToPxRounded(68f), Gravity.CENTER);
                loadingView = alscLoadingView;
                container.addView(alscLoadingView, beanLayoutParams);
            } else {
                EleLoadingView loadingView = new EleLoadingView(activity);
                FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(ScreenUtil2.dpToPx(220f), ScreenUtil2.dpToPxRounded(180f), Gravity.CENTER);
                this.loadingView = loadingView;
                container.addView(this.loadingView, loadingLayoutParams);
            }
        }
        if (show) {
            // Alpha 77 of 255 gives a black overlay of about 30 percent opacity behind the loading
            // view; hiding sets the colour to 0, fully transparent.
            container.setBackgroundColor(Color.argb(77, 0, 0, 0));
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                if (loadingView instanceof EleLoadingView) {
                    ((EleLoadingView) loadingView).start();
                } else if (loadingView instanceof AlscLoadingView) {
                    ((AlscLoadingView) loadingView).playAnimation();
                }
            }
        } else {
            container.setBackgroundColor(0);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                if (loadingView instanceof EleLoadingView) {
                    ((EleLoadingView) loadingView).stop();
                } else if (loadingView instanceof AlscLoadingView) {
                    ((AlscLoadingView) loadingView).cancelAnimation();
                }
            }
        }
    }

    /**
     * The handleBackPressed call sits inside the log argument, so Java always evaluates it before
     * the log, whatever the log level, and it runs before the new web view exists. Images are
     * disabled here and re-enabled by show().
     */
    private void createWebView() {
        LogUtil2.log("Pops2", LOG_TAG, Log.ERROR, "remove pop layer before,value=" + PopLayerManager.handleBackPressed(activity));
        webView = new AppUC2WebView(activity);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        setupWebViewBackground();
        webView.setWebClient(new PopWebViewClient());
        initWebViewTracker(webView.getWebView());
        setLoadsImages(false);
    }

    /**
     * A no-op when the UC web view or its settings are not available.
     */
    public void setLoadsImages(boolean flag) {
        if (webView != null && webView.getUCWebView() != null) {
            WebSettings settings = webView.getUCWebView().getSettings();
            if (settings != null) {
                settings.setLoadsImagesAutomatically(flag);
            }
        }
    }

    /**
     * Returns PopLayerManager.getUserAgent(), which attachToActivity sets as the container's plain
     * tag.
     */
    public String getPopKey() {
        return PopLayerManager.getUserAgent();
    }

    /**
     * Registers for event-bus events before checking the content view, so detachFromActivity
     * always unregisters. Only a FrameLayout content view gets the container; the web content view
     * and the container are tagged with this layer under popLayerTagId, and the layer is
     * registered with PopLayerManager and PopManager.
     */
    private void attachToActivity() {
        EventBusWrapper.getDefault().register(this);
        View contentView = PopLayerManager.getContentView(activity);
        if (contentView instanceof FrameLayout) {
            LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "attachToActivity");
            parentGroup = (FrameLayout) contentView;
            container = new PenetrateFrameLayout(activity);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the web view fills the container and
            // the container fills the content view.
            container.addView(webView, -1, -1);
            parentGroup.addView(container, -1, -1);
            getWebContentView().setTag(PopLayerManager.popLayerTagId, this);
            container.setTag(getPopKey());
            container.setTag(PopLayerManager.popLayerTagId, this);
            PopLayerManager.getInstance().registerLayer(activity, this);
            PopManager.getInstance().addGlobalListener(this);
        }
    }

    /**
     * Removing the container takes the web view out of the window, which fires the attach-state
     * listener and notifyClosed; the closed flag then turns hide()'s own notifyClosed into a
     * no-op. The web client is cleared before destroy so page callbacks no longer reach this
     * layer.
     */
    private void detachFromActivity() {
        EventBusWrapper.getDefault().unregister(this);
        if (container != null) {
            LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "detachFromActivity");
            if (parentGroup != null) {
                parentGroup.removeView(container);
            }
            container.setTag(PopLayerManager.popLayerTagId, null);
            webView.setWebClient(null);
            webView.destroy();
            PopLayerManager.getInstance().unregisterLayer(activity, this);
        }

        // Runs even when no container was created, since the keyboard window is made after a URL
        // load, not by attach.
        if (keyboardWindow != null) {
            keyboardWindow.dismissWindow();
            keyboardWindow = null;
        }
    }

    /**
     * pageCode is derived from the URL as given, while loadCurrentUrl loads the unwrapped form,
     * which loadUrl then stores back into url.
     */
    public void setUrl(String url) {
        this.url = url;
        this.pageCode = PopupResultFactory.simplifyUrl(url);
        loadCurrentUrl();
    }

    private void loadCurrentUrl() {
        loadUrl(WebUtils.unwrapUrl(getUrl()));
    }

    public void dismissPop() {
        hide();
    }

    /**
     * External file URLs are refused: the layer is dismissed and the error and failure are
     * reported, then loading stops. Otherwise the URL is stored, the third-party notice is shown
     * when ThirdpartyServiceManager asks for it, the AppMonitor launch timer is ended, the page is
     * loaded and the keyboard listener is set up.
     */
    private void loadUrl(String url) {
        if (WebUtils.isExternalFileUrl(activity, url)) {
            NaiveToast.makeText(activity, "非法访问 " + url, 1500).cancel();
            dismissPop();
            MonitorReporter.reportErrorWithData(null, url, "EWV_ERROR_start",
                "非法访问 " + url, null, null);
            reportFailed(true, "ILLEGAL_URL", "非法访问");
            return;
        }
        RealTimeReporter.getInstance().onScene(url);

        if (ThirdpartyServiceManager.shouldShowThirdPartyToast(url)) {
            Toast.makeText(activity, "本服务由第三方提供，相关服务和责任将由该第三方独立承担，如有问题请咨询该公司客服", Toast.LENGTH_SHORT).show();
        }
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "[ loadUrl ] " + url);
        this.url = url;
        AppMonitor.Stat.end("WindVane", "WindVaneLaunch", "totalTime");
        webView.loadUrl(url);
        setupKeyboardListener(url);
    }

    /**
     * Looks for fix_keyboard_height=1 in the query string; a parse failure counts as not
     * requested. The keyboard window is only built if none exists yet.
     */
    private void setupKeyboardListener(String url) {
        boolean fixKeyboard = false;
        try {
            //检查url
            Uri uri = Uri.parse(url);
            String sendKeyboard = uri.getQueryParameter("fix_keyboard_height");
            fixKeyboard = TextUtils.equals("1", sendKeyboard);
        } catch (Throwable e) {
            //ignore error
        }
        if (fixKeyboard && null == keyboardWindow) {
            keyboardWindow = new KeyboardHeightPopup(activity, new KeyboardHeightPopup.KeyboardHeightListener() {
                // Per-listener memory of the last reported height, so the page only gets an event
                // when the height changes.
                int lastHeight = 0;

                @Override
                public void onHeightChanged(int height) {
                    LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "onKeyboardHeightChanged height=" + height);
                    // Heights under 5 px are treated as closed. For example, 3 becomes 0 and sends
                    // nothing if lastHeight is already 0, while 600 sends
                    // {"isOpen":true,"height":600}.
                    if (height < 5) {
                        height = 0;
                    }
                    if (lastHeight != height) {
                        try {
                            if (webView != null && webView.getWebView() != null) {
                                JSONObject json = new JSONObject();
                                json.put("isOpen", height > 0);
                                json.put("height", height);
                                webView.getWebView().fireEvent("keyboardOpenStateChangedEvent", json.toJSONString());
                            }
                        } catch (Throwable e) {
                            //ignore error
                            LogUtil2.log("Pops2", LOG_TAG, Log.WARN, "onEvent OnWebNotification error, e=" + e);
                        }
                        lastHeight = height;
                    }
                }
            });
            keyboardWindow.showWindow();

        }
    }

    /**
     * Returns null when there is no web view or it has no size yet; otherwise draws the web view's
     * current content into a new ARGB_8888 bitmap of its exact size, which the caller then holds.
     */
    public Bitmap captureBitmap() {
        if (webView == null)
            return null;
        int width = webView.getWidth();
        int height = webView.getHeight();
        if (width <= 0 || height <= 0)
            return null;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        webView.draw(c);
        return result;
    }

    /**
     * Both the wrapper and the inner UC view are made transparent, so the activity shows through
     * wherever the page itself is transparent.
     */
    private void setupWebViewBackground() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        AppUCObservable2WebView ucWebview = webView.getWebView();
        if (ucWebview != null) {
            ucWebview.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onActivityResumed() {
        if (webView != null) {
            webView.onResume();
        }
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "onActivityResume");
    }

    @Override
    public void onActivityPaused() {
        if (webView != null) {
            webView.onPause();
        }
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "onActivityPaused");
    }

    @Override
    public void onActivityStopped() {

    }

    /**
     * Hides the layer so the web view is removed and destroyed with its activity.
     */
    @Override
    public void onActivityDestroyed() {
        if (webView != null) {
            hide();
        }
    }

    /**
     * Consumes back whenever a web view exists. With a hooked exitEvent the page receives
     * should_close_page=true and decides whether to close; otherwise the layer hides. Returns
     * false only without a web view, leaving back to the activity.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            if (StringUtils2.isNotEmpty(exitEvent)) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("should_close_page", true);
                sendEventToWeb(exitEvent, param);
                LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "onBackPressed exitEvent=" + exitEvent);
            } else {
                hide();
            }
            return true;
        } else {
            return false;
        }
    }

    public void onDetach() {

    }

    /**
     * renderCost is measured before the runnable is scheduled. The runnable runs at once on the
     * main thread and is posted otherwise; the method always returns true.
     */
    @Override
    public boolean show() {
        showTime = System.currentTimeMillis();
        renderCost = showTime - pageFinishTime;

        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "show webpoplayer:" + getUrl());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Cancels the pending timeout so a layer that reached show is not later closed as
                // timed out.
                if (timeoutRunnable != null) {
                    MainHandler2.UiHandler.removeCallbacks(timeoutRunnable);
                    timeoutRunnable = null;
                }
                hideOthersFromAccessibility();
                setLoadsImages(true);
                showLoading(false);
                CdpManager.onAdShowAndClick(params, extraParams);
                reportSuccess();

                showTime = System.currentTimeMillis() - createTime;
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }

                // Example: init 120, load 900 (start 300 plus page load 600) and render 300 give a
                // total of 1320 ms, which is logged; any total above 20000 ms skips the metrics
                // but still writes the log line.
                long init = initCost;
                long load = webStartCost + pageLoadCost;
                long render = renderCost;
                long total = init + load + render;

                if (!reported) {
                    reported = true;
                    if (total <= 20000 /* 20秒 */) {
                        CdpPopupMonitor.logCdpTiming("init", H5_POP_TYPE, pageCode, init, "", "", url);
                        CdpPopupMonitor.logCdpTiming("load", H5_POP_TYPE, pageCode, load, "", "", url);
                        CdpPopupMonitor.logCdpTiming("render", H5_POP_TYPE, pageCode, render, "", "", url);
                        CdpPopupMonitor.logCdpTiming("all", H5_POP_TYPE, pageCode, total, "", "", url);
                    }
                }
                String log = "demoapp WebPopLayer load link cost:"
                    + "init|load|render|total(ms)"
                    + "\n" + init + "|" + load + "|" + render + "|" + total;
                LogUtil2.log("Pops2", LOG_TAG, Log.INFO, log);
            }
        };

        if (isMainThread()) {
            runnable.run();
        } else {
            MainHandler2.UiHandler.postDelayed(runnable, 0);
        }
        return true;
    }

    /**
     * True when the calling thread's looper is the main looper; a thread with no looper gives
     * false.
     */
    private boolean isMainThread() {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        return isMainThread;
    }

    /**
     * Order: close listener first, then accessibility is restored, the closed flag is set and the
     * pop is removed from PopManager under layerKey.
     */
    private void notifyClosed() {
        if (closed) {
            return;
        }
        if (closeListener != null)
            closeListener.onClosed();

        restoreAccessibility();
        closed = true;

        PopManager.getInstance().removePop(layerKey);
    }

    /**
     * Detaches and notifies on the main thread, posting the work when called elsewhere, then tells
     * PopManager the pop was dismissed; always returns true.
     */
    @Override
    public boolean hide() {
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "hide webpoplayer:" + getUrl());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                detachFromActivity();
                notifyClosed();
                PopManager.getInstance().onPopDismiss(WebPopLayer.this);
            }
        };

        if (isMainThread()) {
            runnable.run();
        } else {
            MainHandler2.UiHandler.postDelayed(runnable, 0);
        }
        return true;
    }

    /**
     * Returns false only without an activity. With innerWebView the URL is loaded straight into
     * this layer's web view, without loadUrl's checks or keyboard setup; otherwise it opens
     * through UrlRouter. dismissSelf hides the layer afterwards.
     */
    @Override
    public boolean navToUrl(String url, boolean innerWebView, boolean dismissSelf) {
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "navToUrl===>>>" + url);
        if (activity == null) {
            return false;
        }
        if (innerWebView) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        } else {
            UrlRouter.from(activity, url).open();
        }
        if (dismissSelf) {
            hide();
        }
        return true;
    }

    @Override
    public View getWebContentView() {
        if (null != webView) {
            return webView.getWebView();
        }
        return null;
    }

    @Override
    public boolean isContinuous() {
        return continuous;
    }

    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    public void hookGoBack(String exitEvent) {
        this.exitEvent = exitEvent;
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "hookGoback exitEvent=" + this.exitEvent);
    }

    /**
     * Removes errorView from the web view when one has been set.
     */
    public void removeErrorView() {
        if (errorView != null) {
            webView.removeView(errorView);
        }
    }

    /**
     * Empty keys return false. CONTINUOUSLY_KEY with Boolean true sets continuous and calls
     * removePopInner for this layerKey; any other value is ignored but still returns true. Other
     * keys go into a lazily created map, with a repeated key overwriting the earlier value.
     */
    @Override
    public boolean putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (CONTINUOUSLY_KEY.equals(key)) {
            if (value instanceof Boolean && (Boolean) value) {
                continuous = true;
                PopManager.getInstance().removePopInner(layerKey, false, false);
            }
            return true;
        } else if (MODAL_THRESHOLD_KEY.equals(key)) {
            if (value instanceof Float) {
                float threshold = (float) value;
                container.setModalThreshold(threshold);
            }
            return true;
        }
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return true;
    }

    /**
     * The login-from-pop entry is removed once read, so a later login event does not reuse it. A
     * non-empty JSONObject is sent to the page as Gson JSON; anything else, including a missing
     * entry, sends "{}".
     */
    public void onEvent(UserLoginEvent event) {
        Object extraValue = null;
        if (extras != null && extras.containsKey(LOGIN_FROM_POP_KEY)) {
            extraValue = extras.get(LOGIN_FROM_POP_KEY);
            extras.remove(LOGIN_FROM_POP_KEY);
            if (extraValue instanceof JSONObject) {
                LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "UserLoginEvent->login from h5 pop");
            }
        }
        String value = "";
        if (extraValue instanceof JSONObject && ((JSONObject) extraValue).size() > 0) {
            value = GsonProvider.getGson().toJson((JSONObject) extraValue);
        }
        if (TextUtils.isEmpty(value)) {
            value = "{}";
        }
        WVStandardEventCenter.postNotificationToJS(webView.getWebView(), "PopLayerDidLoginEvent", value);
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "UserLoginEvent, send event PopLayerDidLoginEvent to webview, value=" + value);
    }

    public void onEvent(UserLogoutEvent event) {
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "UserLogoutEvent");
    }

    /**
     * Repacks the triple as eventId, eventName and data and fires it to the page as
     * noticeEventById; a missing web view or any error is logged and otherwise ignored.
     */
    public void onEvent(StringTriple event) {
        try {
            LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "onEvent OnWebNotification eventName=" + event.getSecondary());
            if (webView == null || webView.getWebView() == null) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("eventId", event.getPrimary());
            json.put("eventName", event.getSecondary());
            json.put("data", event.getTertiary());
            webView.getWebView().fireEvent("noticeEventById", json.toJSONString());
        } catch (Throwable e) {
            //ignore error
            LogUtil2.log("Pops2", LOG_TAG, Log.WARN, "onEvent OnWebNotification error, e=" + e);
        }
    }

    public ScrollAware getScrollAwareView() {
        return webView;
    }

    public View getLayerView() {
        return webView;
    }

    /**
     * Forwards the event name and parameters to the web view's own sendEvent.
     */
    protected void sendEventToWeb(String event, Map<String, Object> param) {
        webView.sendEvent(event, param);
    }

    /**
     * When enabled, a pull triggers the page's registered onPageRefresh handler or, if there is
     * none, reloads the page. In both states the spinner is reset to not refreshing.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        SwipeRefreshLayout layout = webView.getRefreshLayout();
        if (enabled) {
            layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    UrlConsumer handler = jsHandlers.get("onPageRefresh");
                    if (handler != null) {
                        handler.consume("onPageRefresh");
                    } else {
                        webView.reload();
                    }
                }
            });
        } else {
            layout.setOnRefreshListener(null);
        }
        layout.setRefreshing(false);
        webView.setRefreshLayoutEnable(enabled);
    }

    public void stopRefresh() {
        webView.getRefreshLayout().setRefreshing(false);
    }

    /**
     * Registering the same name again replaces the earlier handler.
     */
    public void registerHandler(String name, UrlConsumer handler) {
        jsHandlers.put(name, handler);
    }

    public void setMenuItems(List<TabInfo> actions) {
        menuHandler.setMenuItems(actions);
    }

    public void clearMenuItems() {
        menuHandler.resetMenu();
    }

    public String getUrl() {
        return url;
    }

    /**
     * The menu presenter prepares the menu first; the return value always comes from the
     * activity's own onPrepareOptionsMenu.
     */
    public boolean onPrepareMenu(Menu menu) {
        if (menuHandler != null) {
            menuHandler.prepareMenu(menu);
        }
        return activity.onPrepareOptionsMenu(menu);
    }

    /**
     * Items the presenter handles stop here; all others go to the activity.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        if (menuHandler != null) {
            boolean handled = menuHandler.handleMenuItem(item);
            if (handled) {
                return true;
            }
        }
        return activity.onOptionsItemSelected(item);
    }

    /**
     * When a presenter exists its result is returned and the activity's onMenuOpened is not
     * called.
     */
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menuHandler != null) {
            return menuHandler.onPanelPrepared(featureId, menu);
        }
        return activity.onMenuOpened(featureId, menu);
    }

    /**
     * Sets the presenter's tint colour and asks the activity to rebuild its options menu; does
     * nothing without a presenter.
     */
    public void updateMenu(int tintColor) {
        if (menuHandler != null) {
            menuHandler.setTintColor(tintColor);
            activity.invalidateOptionsMenu();
        }
    }

    public static void initWebViewTracker(WebView webView) {
        UTTrackerUtil.initWebView(webView);
    }

    /**
     * Reports a successful pop to HomepagePopupMonitor and a successful render to CdpManager, both
     * with the current URL.
     */
    public void reportSuccess() {
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "reportSuccess");
        HomepagePopupMonitor.reportPopResult(false, true, bizType, "", "", "", getUrl());
        CdpManager.reportWebPageRender(true, params, extraParams, "", pageCode, url);
    }

    /**
     * With closeWebview the layer is hidden before the failure is reported, so the code and
     * description are still sent after it is closed.
     */
    public void reportFailed(boolean closeWebview, String code, String desc) {
        if (closeWebview) {
            hide();
        }
        LogUtil2.log("Pops2", LOG_TAG, Log.INFO, String.format("reportFailed,closeWebview=%s,code=%s,desc=%s",
            closeWebview, code, desc));
        HomepagePopupMonitor.reportPopResult(false, false, bizType, code, desc, "", getUrl());
        CdpManager.reportWebPageRender(false, params, extraParams, code, pageCode, url);
    }

    /**
     * Gives the web view focus and a focus event, records the activity's current focus, then marks
     * each sibling of the container as NO_HIDE_DESCENDANTS after saving its previous importance
     * under accessibilityTagId, so accessibility services only reach the popup.
     */
    public void hideOthersFromAccessibility() {
        if (container != null && webView != null) {
            webView.requestFocus();
            webView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        if (activity != null) {
            savedFocusView = activity.getCurrentFocus();
        }

        if (parentGroup != null) {
            int count = parentGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = parentGroup.getChildAt(i);
                if (childView != container) {
                    int important = childView.getImportantForAccessibility();
                    childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    childView.setTag(PopLayerManager.accessibilityTagId, important);
                }
            }
        }
    }

    /**
     * Only siblings carrying an Integer tag from hideOthersFromAccessibility get their old
     * importance back; the recorded focus view is then refocused, announced and cleared.
     */
    public void restoreAccessibility() {
        if (parentGroup != null) {
            int count = parentGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = parentGroup.getChildAt(i);
                if (childView != container) {
                    Object tag = childView.getTag(PopLayerManager.accessibilityTagId);
                    if (tag instanceof Integer) {
                        childView.setImportantForAccessibility((Integer) tag);
                    }
                }
            }
        }

        if (savedFocusView != null) {
            savedFocusView.requestFocus();
            savedFocusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            savedFocusView = null;
        }
    }

    /**
     * Receives the web view's page callbacks: it fills the timing fields used by show(), updates
     * menus and refresh state, closes the layer on load errors and decides which URLs the web view
     * may load itself.
     */
    public class PopWebViewClient implements WebViewListener {
        private PopWebViewClient() {
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            LogUtil2.debug2("WebPluginManager", "onReceivedTitle: " + s);
        }

        /**
         * webStartCost is only set while it is not positive, so it keeps the first start. For
         * example, createTime 1000 and first start 1350 give 350 even if the page navigates again.
         */
        @Override
        public void onPageStarted(WebView ucWebView, String url) {
            pageStartTime = System.currentTimeMillis();
            if (webStartCost <= 0) {
                webStartCost = pageStartTime - createTime;
            }
            LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "WebPopLayer.onPageStarted : " + url);
        }

        /**
         * Each finished page replaces pageLoadCost. If a refresh is running and no onPageRefresh
         * handler exists, the spinner is stopped here; with a handler, stopRefresh is left to the
         * page.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            pageFinishTime = System.currentTimeMillis();
            pageLoadCost = pageFinishTime - pageStartTime;
            LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "WebPopLayer.onPageFinished : " + url);
            activity.invalidateOptionsMenu();
            if (WebPopLayer.this.webView.isLoadingSucceed(url)) {
                removeErrorView();
            }
            if (WebPopLayer.this.webView.getRefreshLayout().isRefreshing()) {
                UrlConsumer handler = jsHandlers.get("onPageRefresh");
                if (handler == null) {
                    WebPopLayer.this.webView.getRefreshLayout().setRefreshing(false);
                }
            }
        }

        /**
         * Reports the error with closeWebview true, so the layer is hidden, then swaps errorView
         * into the web view.
         */
        @Override
        public void onReceivedError(WebView webView, AppWebView.ErrorType errorType, String s, String s1) {
            reportFailed(true, "ON_RECEIVED_ERROR", "onReceivedError:" + s);
            LogUtil2.log("Pops2", LOG_TAG, Log.INFO, "onReceivedError : " + s1 + ":error," + s);
            removeErrorView();
            WebPopLayer.this.webView.addView(errorView);
        }

        /**
         * Returns true only when the menu presenter consumed the console message.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (menuHandler.handleConsoleMessage(consoleMessage)) {
                return true;
            }
            return false;
        }

        @Override
        public void onShowMenuItems(List<TabInfo> itemInfos) {
            setMenuItems(itemInfos);
        }

        @Override
        public void onHideMenuItems() {
            clearMenuItems();
        }

        /**
         * A login URL recognised by UccService starts SNS auth and is consumed; an error reloads
         * the page and a result reloads the URL and is reported. A URL passing isLriverUrl is
         * consumed and routed to the mini-app scheme. All other URLs return false, after enabling
         * the JS bridge for trusted URLs or disabling it for third-party ones.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            UccService uccService = AliMemberSDK.getService(UccService.class);
            if (uccService != null && uccService.isLoginUrl("taobao", url)) {
                BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", activity, new AccountCallback() {
                    @Override
                    public void onError(String s) {
                        webView.reload();
                    }

                    @Override
                    public void onSnsResult(String site, String code, String errorMsg) {
                        webView.loadUrl(url);
                        MonitorReporter.reportErrorWithUrl(view,
                            "EWV_ERROR_ucc",
                            "site: " + site + ", code: " + code + ", errorMsg: " + errorMsg,
                            code);
                    }
                });
                return true;
            } else if (isLriverUrl(url)) {
                try {
                    String encodeUrl = URLEncoder.encode(url, "UTF-8");
                    String realWebpageUrl = "demoapp://miniapp?url=" + encodeUrl;
                    RouterLauncher.open(view.getContext(), realWebpageUrl);
                    return true;
                } catch (Exception e) {
                    LogUtil2.logError2("WindVane", LOG_TAG, "shouldOverrideUrlLoading occur error", e);
                    MonitorReporter.reportError(view,
                        "EWV_ERROR_shouldOverrideUrlLoading",
                        LogUtil2.stackToString(e));
                }
            }

            if (WindVaneSDK.isTrustedUrl(url)) {
                WVJsBridge.getInstance().setEnabled(true);
            } else {
                if (WVServerConfig.isThirdPartyUrl(url)) {
                    WVJsBridge.getInstance().setEnabled(false);
                }
                return false;
            }
            return false;
        }

        /**
         * True only when the URL contains "_ariver_appid", its host is exactly m.miniapp.example
         * and the router is enabled for that app id; parse errors are reported and give false.
         */
        private boolean isLriverUrl(String url) {
            if (url != null && url.contains("_ariver_appid")) {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null && "m.miniapp.example".equals(uri.getHost())) {
                        if (isLriverRouterEnabled(uri.getQueryParameter("_ariver_appid"))) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.logError2("WindVane", LOG_TAG, "isLriverUrl occur error", e);
                    MonitorReporter.reportError(webView != null ? webView.getWebView() : null,
                        "EWV_ERROR_shouldOverrideUrlLoading",
                        url + ", isLriverUrl occur error" + LogUtil2.stackToString(e));
                }
            }
            return false;
        }

        /**
         * Defaults to true for a missing, empty or unparsable config. Returns false when "enable"
         * is "no" in any case, or when the app id appears as a string in "whiteList"; for example,
         * with {"whiteList":["123"]}, "123" gives false and "456" gives true.
         */
        private boolean isLriverRouterEnabled(String appId) {
            try {
                String lriverRouteConfig = OrangeConfigService.getInstance().getConfig("l_river_group", "lriver_route");
                JSONObject jsonObject = !TextUtils.isEmpty(lriverRouteConfig) ? JSONObject.parseObject(lriverRouteConfig) : null;
                if (CollectionUtils2.isMapNotEmpty(jsonObject)) {
                    if ("no".equalsIgnoreCase(jsonObject.getString("enable"))) {
                        return false;
                    }

                    JSONArray list = jsonObject.getJSONArray("whiteList");
                    if (CollectionUtils2.isCollectionNotEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            Object obj = list.get(i);
                            if (obj instanceof String) {
                                if (StringUtils2.isNotEmpty(appId) && obj.equals(appId)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                LogUtil2.logError2("WindVane", LOG_TAG, "enableLriverRouter occur error", throwable);
                MonitorReporter.reportError(webView != null ? webView.getWebView() : null,
                    "EWV_ERROR_shouldOverrideUrlLoading",
                    "enableLriverRouter occur error" + LogUtil2.stackToString(throwable));
            }
            return true;
        }
    }

    /**
     * An invisible popup, zero width and full height, whose window resizes with the soft keyboard;
     * the difference between the screen height and its visible frame is reported as the keyboard
     * height.
     */
    public static class KeyboardHeightPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
        public interface KeyboardHeightListener {
            void onHeightChanged(int height);
        }

        private Activity activity;
        private KeyboardHeightListener listener;

        private View anchorView;
        @NonNull private final View contentFrame;

        public KeyboardHeightPopup(Activity context, KeyboardHeightListener listener) {
            super(context);
            this.activity = context;
            this.listener = listener;
            contentFrame = new FrameLayout(context);
            setContentView(contentFrame);
            // ADJUST_RESIZE lets the popup's window shrink when the keyboard opens, which is the
            // change onGlobalLayout measures.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.anchorView = activity.findViewById(android.R.id.content);
            setWidth(0);
            setHeight(-1);
        }

        /**
         * The layout listener is added first; the popup is shown only if it is not already showing
         * and the content view is attached to a window. Errors from either step are ignored.
         */
        public void showWindow() {
            try {
                contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
            } catch (Throwable t) {
                //ignore error
            }

            try {
                if (!isShowing() && anchorView != null && anchorView.getWindowToken() != null) {
                    setBackgroundDrawable(new ColorDrawable(0));
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                }
            } catch (Throwable t) {
                //ignore error
            }
        }

        /**
         * Clearing the listener before dismissing stops any further height callbacks into the
         * layer.
         */
        public void dismissWindow() {
            try {
                contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } catch (Throwable t) {
                //ignore error
            }
            try {
                listener = null;
                dismiss();
            } catch (Throwable t) {
                //ignore error
            }
        }

        /**
         * Example: a screen height of 2340 and a visible frame of 1500 report 840; the listener
         * filters small values and repeats.
         */
        @Override
        public void onGlobalLayout() {
            if (activity == null) {
                return;
            }

            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            Rect rect = new Rect();
            contentFrame.getWindowVisibleDisplayFrame(rect);
            int keyboardHeight = screenSize.y - rect.height();

            if (listener != null) {
                listener.onHeightChanged(keyboardHeight);
            }
        }
    }
}

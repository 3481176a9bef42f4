/*
 * A UC-core web view that adds touch-mode routing, pull-down gesture detection, outline clipping,
 * animated scroll-to-top, tracked URL loading and link interception. dispatchTouchEvent picks a
 * path from touchMode; in pulling mode, a downward drag past the touch slop while the core view
 * sits near its top cancels the page's gesture and reports pull distances to a PullingListener
 * instead. loadUrl(String, LoadUrlListener) keeps one pending listener, which EleWebClient
 * completes and clears on page finish or error, and which a newer load cancels. EleWebClient also
 * sends login URLs to SNS auth and some URLs to a mini-app route, gated by remote config.
 */
package me.ele.component.webcontainer.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ConsoleMessage;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import java.net.URLEncoder;
import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.AppWebView;
import me.ele.component.web.TabInfo;
import me.ele.component.web.WebViewListener;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.lightinteraction.outline.ClipViewOutlineProvider;
import me.ele.log.LogUtil2;
import me.ele.router.Router;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.SnsLauncher;
import me.ele.service.launch.link.ExternalLinkService;

public class EleUCWebView extends AppUCWebView {
    /**
     * System touch slop in pixels, read once from the application context. It is the distance
     * needed to start a pull, and twice this value is the scroll tolerance that still counts as
     * being at the top.
     */
    private static final int sTouchSlop;
    private static final String TAG = "EleUCWebView";

    /**
     * Shared buffer written by transformPts and read right after by dispatchTouchEventPulling; it
     * only holds the most recent event's point.
     */
    private float[] tmpPts = new float[]{0, 0};

    static {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(BaseApplication.get());
        sTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @NonNull
    private TouchMode touchMode = TouchMode.normal;
    /**
     * True from the move that starts a pull until the next up or cancel; while set, events go to
     * pullingListener rather than to the page.
     */
    private boolean isPulling = false;
    /**
     * Makes sure a gesture gets at most one synthetic DOWN when the finger returns to the pull
     * origin; reset on each real DOWN.
     */
    private boolean pullingDownEventSent = false;
    private float mTouchOriginY;
    private PullingListener pullingListener;
    /**
     * Latest move event, used as the template for the synthetic cancel and down events.
     */
    private MotionEvent mLastMoveEvent;
    protected ClipViewOutlineProvider clipViewOutlineProvider;
    /**
     * At most one pending load listener; EleWebClient clears it after finish or error, and loadUrl
     * cancels it when a new load starts.
     */
    private LoadUrlListener loadUrlListener;

    public EleUCWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EleUCWebView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        doubleCheckInit();
        try {
            super.init(context);
        } catch (Throwable t) {
            LogUtil2.log("EleWebContainer", TAG, 6, "init super.init error, t=" + t);
        }
        setWebClient(new EleWebClient());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (touchMode) {
            case normal:
                return super.dispatchTouchEvent(ev);
            case penetration:
                // Reports the event as unhandled without passing it to children, so the parent can
                // offer it to views underneath.
                return false;
            case pulling:
                return dispatchTouchEventPulling(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Worked trace with a slop of 24: DOWN at y=100 sets the origin to 100. A MOVE to 130 gives a
     * diff of 30 > 24, and with core scrollY 0 (≤48) the pull starts and the origin moves to 130.
     * A MOVE to 180 reports onPulling(50). A MOVE to 120 clamps to 0, sends one DOWN to the page
     * and reports 0. A MOVE to 100 (diff −30 < −24) is forwarded to the page.
     */
    public boolean dispatchTouchEventPulling(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullingDownEventSent = false;
                isPulling = false;
                // Points are taken in parent coordinates, so translating or scaling this view
                // during a pull does not distort the measured distance.
                transformPts(ev);
                mTouchOriginY = tmpPts[1];
                // The page always sees the real DOWN, and returning true keeps later events of the
                // gesture coming here.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A finished pull consumes the up or cancel, because the page already got a cancel
                // when the pull started.
                if (isPulling) {
                    isPulling = false;
                    LogUtil2.log("EleWebContainer", TAG, 4, "onPullingEnd");
                    if (pullingListener != null) {
                        pullingListener.onPullingEnd();
                    }
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = ev;
                transformPts(ev);
                float mDiffY = tmpPts[1] - mTouchOriginY;
                View coreView = null;
                if (getWebView() != null) {
                    coreView = getWebView().getCoreView();
                }
                if (!isPulling && mDiffY > sTouchSlop && isViewToTop(coreView, sTouchSlop)) {
                    // Rebasing the origin to where the pull starts makes onPulling begin near 0
                    // instead of including the slop.
                    mTouchOriginY = tmpPts[1];
                    isPulling = true;
                    // Cancels the page's own handling of this gesture, such as a press or scroll,
                    // before the pull takes over.
                    sendCancelEvent();
                    LogUtil2.log("EleWebContainer", TAG, 4, "onPullingStart mTouchOriginY=" + mTouchOriginY);
                    if (pullingListener != null) {
                        pullingListener.onPullingStart();
                    }
                    return true;
                }
                if (isPulling) {
                    // While pulling, moves still reach the page once the finger is more than a
                    // slop above the origin or the page has scrolled away from the top.
                    if (mDiffY < -sTouchSlop || !isViewToTop(coreView, sTouchSlop)) {
                        super.dispatchTouchEvent(ev);
                    }
                    float diffY = Math.max(0, mDiffY);
                    // When the pull is back at zero, the page gets a fresh DOWN once, so the moves
                    // forwarded after its earlier cancel form a new gesture.
                    if (diffY == 0 && !pullingDownEventSent) {
                        pullingDownEventSent = true;
                        sendDownEvent();
                    }
                    if (pullingListener != null) {
                        pullingListener.onPulling(diffY);
                    }
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Maps the event point through this view's matrix into parent coordinates; without a matrix,
     * only the translation is added.
     */
    private void transformPts(@NonNull MotionEvent ev) {
        tmpPts[0] = ev.getX();
        tmpPts[1] = ev.getY();
        Matrix matrix = getMatrix();
        if (matrix != null) {
            matrix.mapPoints(tmpPts);
        } else {
            tmpPts[0] += getTranslationX();
            tmpPts[1] += getTranslationY();
        }
    }

    /**
     * Builds a cancel from the last move's down time, position and meta state, timed one
     * long-press timeout after that move, and sends it through the base dispatch. It does nothing
     * if no move has been seen.
     */
    private void sendCancelEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(),
                last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(),
                last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    private void sendDownEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(),
                last.getEventTime(), MotionEvent.ACTION_DOWN, last.getX(), last.getY(),
                last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    /**
     * Kept so it can be called by property name. The outline provider and clipToOutline are set up
     * on first use.
     */
    @Keep
    public void setRadius(float radius) {
        checkClipViewOutline();
        clipViewOutlineProvider.setRadius(radius);
    }


    /**
     * Returns 0 until a radius or clip rect has created the provider.
     */
    public float getRadius() {
        if (clipViewOutlineProvider == null) {
            return 0f;
        }
        return clipViewOutlineProvider.getRadius();
    }

    @Keep
    public void setClipRect(Rect clipRect) {
        checkClipViewOutline();
        clipViewOutlineProvider.setClipRect(clipRect);
    }

    /**
     * Returns null until a radius or clip rect has created the provider.
     */
    public Rect getClipRect() {
        if (clipViewOutlineProvider == null) {
            return null;
        }
        return clipViewOutlineProvider.getClipRect();
    }

    /**
     * Moves the refresh layout rather than this view, and does nothing when there is no refresh
     * layout.
     */
    @Keep
    public void setContentTranslationY(float contentTranslationY) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().setTranslationY(contentTranslationY);
        }
    }

    public float getContentTranslationY() {
        if (getRefreshLayout() != null) {
            return getRefreshLayout().getTranslationY();
        }
        return 0f;
    }

    /**
     * Takes effect on the next event; pulling state left from a switch in mid-gesture is only
     * reset by the next DOWN in pulling mode.
     */
    public void setTouchMode(@NonNull TouchMode touchMode) {
        LogUtil2.log("EleWebContainer", TAG, 4, "setTouchMode touchMode=" + touchMode);
        this.touchMode = touchMode;
    }

    @NonNull
    public TouchMode getTouchMode() {
        return touchMode;
    }

    public void setPullingListener(PullingListener pullingListener) {
        this.pullingListener = pullingListener;
    }

    /**
     * With no inner web view, the listener gets an unsupported error at once and any earlier
     * pending listener is left in place. Otherwise the earlier listener is told it was cancelled
     * before being replaced.
     */
    public void loadUrl(String url, LoadUrlListener listener) {
        if (getWebView() == null) {
            if (listener != null) {
                listener.onLoadError(AppWebView.ErrorType.unsupported, "webview is not init", url);
            }
            return;
        }
        if (loadUrlListener != null) {
            loadUrlListener.onLoadCancelled();
        }
        loadUrlListener = listener;
        super.loadUrl(url);
    }

    /**
     * Creates the provider and turns on outline clipping once; every setter for radius or clip
     * rect goes through here.
     */
    private void checkClipViewOutline() {
        if (clipViewOutlineProvider == null) {
            clipViewOutlineProvider = new ClipViewOutlineProvider(this);
            setClipToOutline(true);
        }
    }

    private View getCoreView() {
        if (getWebView() != null) {
            return getWebView().getCoreView();
        }
        return null;
    }

    /**
     * A null view is never at the top, so a pull cannot start without a core view. Example: with a
     * threshold of 24, an absolute scrollY up to 48 counts as top.
     */
    public static boolean isViewToTop(View view, int threshold) {
        if (view == null) {
            return false;
        }
        int d = threshold;
        return Math.abs(view.getScrollY()) <= d * 2;
    }

    /**
     * Stops any running fling, then animates the property "webScrollY" from its current value to
     * 0. Does nothing when already at or above 0.
     */
    public void smoothScrollWebToTop() {
        int scrollY = getWebScrollY();
        if (scrollY > 0) {
            if (getWebView() != null) {
                getWebView().flingScroll(0, 0);
            }
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "webScrollY", scrollY, 0);
            animator.start();
        }
    }

    /**
     * Returns 0 when there is no core view.
     */
    public int getWebScrollY() {
        View coreView = getCoreView();
        if (coreView != null) {
            return coreView.getScrollY();
        }
        return 0;
    }

    /**
     * Kept because the scroll-to-top animator finds this setter by property name.
     */
    @Keep
    public void setWebScrollY(int scrollY) {
        View coreView = getCoreView();
        if (coreView != null) {
            coreView.setScrollY(scrollY);
        }
    }

    /**
     * Skipped when no ExternalLinkService is registered.
     */
    private void doubleCheckInit() {
        ExternalLinkService service = BaseApplication.getInstance(ExternalLinkService.class);
        if (service != null) {
            service.initWebContainer();
        }
    }

    /**
     * Installed by init. Its private constructor means only this view creates it, and its
     * callbacks settle and clear the outer loadUrlListener.
     */
    public class EleWebClient implements WebViewListener {

        private EleWebClient() {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil2.log("EleWebContainer", TAG, 4, "onReceivedTitle webTitle=" + title);
        }

        @Override
        public void onPageStarted(WebView view, String url) {
            LogUtil2.log("EleWebContainer", TAG, 4, "onPageStarted url=" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil2.log("EleWebContainer", TAG, 4, "onPageFinished url=" + url);
            if (loadUrlListener != null) {
                loadUrlListener.onLoadFinished();
                // Cleared after one call, so later page finishes for the same view do not notify
                // this listener again.
                loadUrlListener = null;
            }
        }


        @Override
        public void onReceivedError(WebView view, AppWebView.ErrorType error, String description, String failingUrl) {
            LogUtil2.log("EleWebContainer", TAG, 4, "onReceivedError error=" + error + " description=" + description + " failingUrl=" + failingUrl);
            if (loadUrlListener != null) {
                loadUrlListener.onLoadError(error, description, failingUrl);
                // Cleared after one call, so at most one of finish or error reaches a listener.
                loadUrlListener = null;
            }
        }

        @Override
        public void onHideMenuItems() {

        }

        @Override
        public void onShowMenuItems(List<TabInfo> list) {

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning false leaves console messages unhandled here.
            return false;
        }


        /**
         * Checked in order: a login URL with a usable Activity goes to SNS auth, then a mini-app
         * URL goes to the router, and otherwise false lets the web view load the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil2.log("EleWebContainer", TAG, 4, "shouldOverrideUrlLoading url=" + url);
            UccService uccService = AliMemberSDK.getService(UccService.class);
            Activity activity = null;
            // Uses the view's own context when it is an Activity, else the tracked current
            // Activity; without either, login URLs fall through to a normal load.
            if (getContext() instanceof Activity) {
                activity = (Activity) getContext();
            } else {
                Activity act = ActivityTracker.getInstance2().getCurrentActivity();
                if (act != null) {
                    activity = act;
                }
            }
            if (uccService != null && uccService.isLoginUrl("taobao", url) && activity != null) {
                BaseApplication.getInstance(SnsLauncher.class).launchSnsAuth("taobao", activity,
                        new AccountCallback() {
                            @Override
                            public void onSnsResult(String site, String code, String msg) {
                                // Any SNS result reloads the intercepted URL and reports the site,
                                // code and message; onError reloads the current page instead.
                                loadUrl(url);
                                MonitorReporter.reportErrorWithUrl(
                                        view,
                                        "EWV_ERROR_ucc",
                                        "site: " + site + ", code: " + code + ", errorMsg: " + msg,
                                        code + ""
                                );
                            }

                            @Override
                            public void onError(String message) {
                                reload();
                            }
                        });
                return true;
            } else if (isLriverUrl(view, url)) {
                try {
                    // The whole URL is URL-encoded into the route's url parameter. If encoding or
                    // routing throws, the error is logged and reported, and the method falls
                    // through to false.
                    String route = "eleme://miniapp?url=" + URLEncoder.encode(url, "UTF-8");
                    Router.open(view.getContext(), route);
                    return true;
                } catch (Exception ex) {
                    LogUtil2.logError2("EleWebContainer", TAG, "shouldOverrideUrlLoading occur error", ex);
                    MonitorReporter.reportError(view, "EWV_ERROR_shouldOverrideUrlLoading", LogUtil2.stackToString(ex));
                }
            }
            return false;
        }

        /**
         * True only when the URL contains the app-id key, parses to the expected host and passes
         * isLriverRouteAllowed. Parse errors are logged and reported, then treated as false.
         */
        private boolean isLriverUrl(WebView view, String url) {
            if (url != null && url.contains("_ariver_appid")) {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null && "m.duanqu.com".equals(uri.getHost())) {
                        String appId = uri.getQueryParameter("_ariver_appid");
                        if (isLriverRouteAllowed(view, appId)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.logError2("EleWebContainer", TAG, "isLriverUrl occur error", e);
                    MonitorReporter.reportError(view, "EWV_ERROR_shouldOverrideUrlLoading",
                            url + ", isLriverUrl occur error" + LogUtil2.stackToString(e));
                }
            }
            return false;
        }

        /**
         * Missing or empty config allows routing, "enable" equal to "no" (any case) blocks it, and
         * an appId listed in whiteList blocks it. Example: {"whiteList":["a1"]} gives false for
         * "a1" and true for "b2". Non-string entries and an empty appId never match, and any
         * exception allows routing.
         */
        private boolean isLriverRouteAllowed(WebView webView, String appId) {
            try {
                String configStr = OrangeConfig.getInstance().getConfig("l_river_group", "lriver_route", "");
                JSONObject routeConfig = JSONUtils.parseObject(configStr);
                if (routeConfig == null || routeConfig.isEmpty()) {
                    return true;
                }
                String enable = JSONUtils.getString(routeConfig, "enable");
                if ("no".equalsIgnoreCase(enable)) {
                    return false;
                }

                JSONArray whiteList = JSONUtils.getJSONArray(routeConfig, "whiteList", null);
                if (whiteList != null && !whiteList.isEmpty()) {
                    for (int i = 0; i < whiteList.size(); i++) {
                        Object object = whiteList.get(i);
                        if ((object instanceof String) && StringUtils2.isNotEmpty(appId) && object.equals(appId)) {
                            return false;
                        }
                    }
                }
                return true;
            } catch (Exception ex) {
                LogUtil2.logError2("EleWebContainer", TAG, "enableLriverRouter occur error", ex);
                MonitorReporter.reportError(webView, "EWV_ERROR_shouldOverrideUrlLoading",
                        "enableLriverRouter occur error" + LogUtil2.stackToString(ex));
                return true;
            }
        }
    }

    public enum TouchMode {
        normal,
        /**
         * Touches pass through to views underneath; see dispatchTouchEvent.
         */
        penetration,
        pulling
    }

    /**
     * All callbacks default to no-ops, so subclasses override only what they need. The order is
     * onPullingStart, then zero or more onPulling, then onPullingEnd on up or cancel while pulling
     * is still set.
     */
    public abstract static class PullingListener {
        public void onPullingStart() {

        }

        /**
         * @param diffY 下拉距离相对于初始点的变化值
         */
        public void onPulling(float diffY) {

        }

        public void onPullingEnd() {

        }
    }

    /**
     * No-op defaults. For one accepted load, at most one of these is called: finish or error from
     * EleWebClient, or cancelled when a newer loadUrl replaces it.
     */
    public static abstract class LoadUrlListener {
        public void onLoadFinished() {

        }

        public void onLoadError(AppWebView.ErrorType error, String description, String failingUrl) {

        }

        public void onLoadCancelled() {

        }
    }
}

/*
 * Keeps two pools of offscreen AppUC2WebView instances, along with their schedule callbacks, and
 * hands a matching view to a page that later opens a URL. addPreInitWebView only creates an empty
 * view under a key. triggerRender takes that view, or creates one, loads the target URL with a
 * _wv_preload flag and stores it in the pre-render pool under the target's cache key.
 * obtainPreRenderView searches the pre-render pool and then the pre-init pool, first by exact key
 * and then by host, path and query rules, and reports a hit or miss to the stored callback. Every
 * key passes through toCacheKey, so both pools and the callback map share one key form; the maps
 * are plain HashMaps with no locking.
 */
package me.ele.component.webcontainer.prefetch;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.prefetch.UrlUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.webcontainer.util.WebViewSetup;
import me.ele.component.webcontainer.view2.AppUC2WebView;
import me.ele.log.LogFacade;

@SuppressWarnings("all")
public class PreRenderManager {
    /**
     * Each method starts the same way: when AndroidInstantRuntime reports support for the method's
     * id string, the receiver and arguments go to ipc$dispatch and its result replaces the body
     * that follows.
     */
    private static transient IpChange $ipChange;

    public static final String LOG_TAG = "TSchedule";
    public static final String PRE_INIT_LOG_TAG = "TS.PreInitManager";
    public static final String EVENT_PRELOAD_ATTACH = "WV.Event.Preload.Attach";
    public static final String EVENT_PRELOAD_ON_LOAD = "WV.Event.Preload.OnLoad";
    public static final String INJECT_JS_PARAM = "injectJs";

    /**
     * It is volatile so that getInstance's unlocked first check cannot see a reference to a
     * half-built instance.
     */
    private static volatile PreRenderManager instance;


    /**
     * Views whose target page has already started loading, keyed by the fragment-free target URL.
     * triggerRender and addPreRenderView fill it; obtainPreRenderView, destroyByKey and clearAll
     * remove from it.
     */
    private Map<String, AppUC2WebView> preRenderViews = new HashMap<>();

    /**
     * Views that are created but not loaded, keyed by the caller's key after toCacheKey.
     * triggerRender takes one to load into, and obtainPreRenderView falls back to them when the
     * pre-render pool misses.
     */
    private Map<String, AppUC2WebView> preInitViews = new HashMap<>();

    /**
     * Callbacks share keys with either pool. obtainPreRenderView removes one only on a hit, so a
     * miss leaves the callback in place for a later lookup.
     */
    private Map<String, ScheduleProtocolCallback> callbacks = new HashMap<>();

    /**
     * Only the setter, getter and clear method below touch this field; nothing else in the class
     * reads it.
     */
    private AppUC2WebView currentWebView;

    public static PreRenderManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52989")) {
            return (PreRenderManager) ipChange.ipc$dispatch("52989", new Object[0]);
        }
        // Double-checked locking: the lock is taken only while no instance exists yet, and the
        // second check stops two racing threads from each building one.
        if (instance == null) {
            synchronized (PreRenderManager.class) {
                if (instance == null) {
                    instance = new PreRenderManager();
                }
            }
        }
        return instance;
    }

    public void setCurrentWebView(AppUC2WebView currentWebView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53088")) {
            ipChange.ipc$dispatch("53088", new Object[]{this, currentWebView});
            return;
        }
        this.currentWebView = currentWebView;
    }

    public AppUC2WebView getCurrentWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53018")) {
            return (AppUC2WebView) ipChange.ipc$dispatch("53018", new Object[]{this});
        }

        return currentWebView;
    }

    public void clearCurrentWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52963")) {
            ipChange.ipc$dispatch("52963", new Object[]{this});
            return;
        }
        currentWebView = null;
    }

    public boolean clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52968")) {
            return (Boolean) ipChange.ipc$dispatch("52968", new Object[]{this});
        }
        // Unlike destroyByKey, this empties both pools and the callbacks without calling
        // setWebClient(null) or destroy() on any view.
        preRenderViews.clear();
        preInitViews.clear();
        callbacks.clear();
        return true;
    }

    public boolean destroyByKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52980")) {
            return (Boolean) ipChange.ipc$dispatch("52980", new Object[]{this, key});
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "clearByKey >> WebView clear & destroy");
        key = toCacheKey(key);
        AppUC2WebView viewInitRender = preRenderViews.remove(key);
        if (viewInitRender != null) {
            // The web client is cleared before destroy in both branches, so the removed view no
            // longer reports to its old client.
            viewInitRender.setWebClient(null);
            viewInitRender.destroy();
        }

        AppUC2WebView viewPreInit = preInitViews.remove(key);
        if (viewPreInit != null) {
            viewPreInit.setWebClient(null);
            viewPreInit.destroy();
        }
        callbacks.remove(key);
        // It returns true even when neither pool held the key.
        return true;
    }


    public boolean addPreInitWebView(String key, final Context context, final ScheduleProtocolCallback scheduleProtocolCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52948")) {
            return (Boolean) ipChange.ipc$dispatch("52948", new Object[]{this, key, context, scheduleProtocolCallback});
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "addPreInitWeb >> start");
        // Without UC core support no view is created and the caller gets false.
        if (!WVCore.getInstance().isUCSupport()) {
            return false;
        }
        key = toCacheKey(key);
        // A repeated key returns false and keeps the existing view, and its callback is left
        // unchanged.
        if (preInitViews.containsKey(key)) {
            return false;
        }

        // The MutableContextWrapper wrapping lets the view's base context be replaced later with
        // setBaseContext.
        final AppUC2WebView webView = new AppUC2WebView(new MutableContextWrapper(context));
        preInitViews.put(key, webView);
        // A null callback is simply not stored, so obtainPreRenderView later finds none for this
        // key.
        if (scheduleProtocolCallback != null) {
            callbacks.put(key, scheduleProtocolCallback);
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "add pre init webview success. key=[" + key + "]");
        return true;
    }

    private String toCacheKey(final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53036")) {
            return (String) ipChange.ipc$dispatch("53036", new Object[]{this, key});
        }
        if (URLUtil.isHttpUrl(key) || URLUtil.isHttpsUrl(key)) {
            // 只有http开头的才用于url作为key
            return stripFragment(key);
        }

        return key;
    }

    private String stripFragment(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53068")) {
            return (String) ipChange.ipc$dispatch("53068", new Object[]{this, url});
        }
        // Everything from the first '#' onward is dropped, so "a#b#c" gives "a".
        String[] urlSplit = url.split("#");
        return urlSplit[0];
    }

    /**
     * The shorter overloads forward with a null callback and then null initData; this one discards
     * the boolean result.
     */
    public void triggerRender(final String key, final String url, @Nullable final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53094")) {
            ipChange.ipc$dispatch("53094", new Object[]{this, key, url, context});
            return;
        }
        triggerRender(key, url, context, null);
    }

    public boolean triggerRender(final String key, final String url, @Nullable final Context context, final ScheduleProtocolCallback scheduleProtocolCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53100")) {
            return (Boolean) ipChange.ipc$dispatch("53100", new Object[]{this, key, url, context, scheduleProtocolCallback});
        }
        return triggerRender(key, url, context, scheduleProtocolCallback, null);
    }

    /**
     * Loads the URL carried inside the url argument into an offscreen view. key selects a pre-init
     * view to reuse, and the result is stored under the target's cache key. It returns false when
     * arguments are missing, UC is unavailable, the wrapper scheme does not match or the target is
     * already pre-rendering.
     */
    public boolean triggerRender(final String key, final String url, @Nullable final Context context, final ScheduleProtocolCallback scheduleProtocolCallback, Map<String, String> initData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53127")) {
            return (Boolean) ipChange.ipc$dispatch("53127", new Object[]{this, key, url, context, scheduleProtocolCallback, initData});
        }
        // A null context is also rejected here, because the view construction and the screen
        // metrics below need one.
        if (url == null || context == null) {
            return false;
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "triggerRender >> origin url：" + url + ", context: " + context.toString());
        if (!WVCore.getInstance().isUCSupport()) {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "UC not support");
            AppMonitor.Alarm.commitFail("WindVane", "triggerPreRender", "code_no_uc", "UC not support");
            return false;
        }

        String targetUrl = null;
        Uri uri = Uri.parse(url);
        // Only a URL whose scheme and authority match these two constants is unwrapped; its "url"
        // query parameter, already decoded by Uri, becomes the page that is actually rendered.
        if (TextUtils.equals(uri.getScheme(), "eleme") && TextUtils.equals(uri.getAuthority(), "windvane2")) {
            targetUrl = uri.getQueryParameter("url");
        }

        if (targetUrl == null) {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "target url is null, the scheme must be eleme://windvane2");
            return false;
        }

        // pre-render target url with query params appended
        double[] position = null;
        // The geohash from initData is decoded into a position; without initData the position
        // stays null and is passed to appendCoordinates as null.
        if (initData != null) {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "geohash is " + initData.get("geohash"));
            position = GeoHashUtil.decode(initData.get("geohash"));
        }

        String targetUrlWithParams = UrlUtils2.appendCoordinates(targetUrl, position);
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "triggerRender >> targetUrl：" + targetUrl + ", targetUrlWithParams: " + targetUrlWithParams + ", context: " + context.toString());

        // The cache key comes from targetUrl rather than from targetUrlWithParams, so the appended
        // coordinates and the preload flag never take part in key matching.
        final String targetUrlCacheKey = toCacheKey(targetUrl);

        // A second request for a target already in the pre-render pool is reported as a repeat and
        // leaves the first view untouched.
        if (preRenderViews.containsKey(targetUrlCacheKey)) {
            AppMonitor.Alarm.commitFail("WindVane", "triggerPreRender", "code_repeat", "render task repeat");
            return false;
        }

        // The pre-init view is found by the caller's key, not by the target URL. When none exists,
        // a fresh view is built so rendering still proceeds.
        AppUC2WebView webView = preInitViews.remove(toCacheKey(key));
        if (webView == null) {
            // 防护逻辑
            webView = new AppUC2WebView(new MutableContextWrapper(context));
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(context, UTPageStatus.UT_H5_IN_WebView);
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "obtain pre init webview failed by key=[" + key + "], init it");
        } else {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "obtain pre init webview success by key=[" + key + "]");
        }
        // Both the container and, when present, the UC extension are marked as pre-rendering
        // before any URL is loaded.
        webView.setPreLoad(true);
        if (webView.getWebView().getUCExtension() != null) {
            webView.getWebView().getUCExtension().setIsPreRender(true);
        }

        // Script given under "injectJs" in initData is handed to injectJsEarly before loadUrl; an
        // empty or null value is skipped.
        if (initData != null && initData.containsKey(INJECT_JS_PARAM)) {
            final String jsCode = initData.get(INJECT_JS_PARAM);
            if (!TextUtils.isEmpty(jsCode)) {
                webView.getWebView().injectJsEarly(jsCode);
            }
        }

        // initialize view.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The detached view gets the screen's bounds and is measured with the screen's pixel size
        // before loading, since it has no parent to lay it out.
        View view = webView.getWebView().getView();
        view.setTop(0);
        view.setBottom(displayMetrics.heightPixels);
        view.setLeft(0);
        view.setRight(displayMetrics.widthPixels);
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);

        boolean useNewLogic = WebViewSetup.useNewLogic();
        // When appendCoordinates yields an empty string, the plain target URL is used instead.
        if (TextUtils.isEmpty(targetUrlWithParams)) {
            targetUrlWithParams = targetUrl;
        }

        final String targetUrlWithPreloadParam;
        if (useNewLogic) {
            Uri.Builder builder = Uri.parse(targetUrlWithParams).buildUpon();
            builder.appendQueryParameter("_wv_preload", "true");
            targetUrlWithPreloadParam = builder.build().toString();
        } else {
            if (TextUtils.isEmpty(Uri.parse(targetUrl).getQuery())) {
                targetUrlWithPreloadParam = targetUrlWithParams.concat("?_wv_preload=true");
            } else {
                targetUrlWithPreloadParam = targetUrlWithParams.concat("&_wv_preload=true");
            }
        }

        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "triggerRender >> pre render loadUrl time: " + SystemClock.uptimeMillis() + " useNewLogic: " + useNewLogic);
        AppMonitor.Alarm.commitSuccess("WindVane", "triggerPreRender");
        // This starts the "PreRender" timing that obtainPreRenderView ends.
        AppMonitor.Stat.begin("WindVane", "PreRender", "totalTime");

        webView.loadUrl(targetUrlWithPreloadParam);
        // 预渲染时，启动总时间，使用毫秒
        webView.getWebView().wpData.startTime = System.currentTimeMillis();
        // The view is stored only after loadUrl has been called, under the fragment-free target
        // key that obtainPreRenderView will look up.
        preRenderViews.put(targetUrlCacheKey, webView);
        if (scheduleProtocolCallback != null) {
            callbacks.put(targetUrlCacheKey, scheduleProtocolCallback);
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "trigger render success. key=[" + targetUrlCacheKey + "],url = [" + targetUrl.concat("&_wv_preload=true") + "]");
        return true;
    }

    /**
     * Starts loading url at once and stores the view directly in the pre-render pool. There is no
     * UC check, no callback and no repeat check, and the flag is appended with '?' or '&'
     * depending on url's own query.
     */
    public void addPreRenderView(final String url, final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52957")) {
            ipChange.ipc$dispatch("52957", new Object[]{this, url, context});
            return;
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "addPreRenderWeb >> start");
        if (TextUtils.isEmpty(url) || context == null) {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "addPreRenderWeb >> param is null");
            return;
        }
        AppUC2WebView webView = new AppUC2WebView(new MutableContextWrapper(context));
        webView.setPreLoad(true);
        if (TextUtils.isEmpty(Uri.parse(url).getQuery())) {
            webView.loadUrl(url.concat("?_wv_preload=true"));
        } else {
            webView.loadUrl(url.concat("&_wv_preload=true"));
        }
        preRenderViews.put(toCacheKey(url), webView);
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO,
                "add pre render webview success. key=[" + toCacheKey(url) + "], url = [" + url.concat("&_wv_preload=true") + "]");
    }

    /**
     * Returns a ready view for _url, or null on a miss, and tells any matching callback which of
     * the two happened. context must be non-null, because it is logged through toString before any
     * check.
     */
    public AppUC2WebView obtainPreRenderView(final String _url, final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53006")) {
            return (AppUC2WebView) ipChange.ipc$dispatch("53006", new Object[]{this, _url, context});
        }

        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "getPreRender >> start, key = [" + _url + "}, context=[" + context.toString() + "}");
        String key = toCacheKey(_url);
        // An empty key ends the lookup with null, before any callback is notified or the timing is
        // ended.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // 第一步根据key查找是否预渲染中
        AppUC2WebView webView = preRenderViews.remove(key);
        // releaseKey is the key used to find the callback. It stays "" when no entry matched by
        // host and path.
        String releaseKey;
        if (webView == null) {
            // 根据host、path和query规则查找，只比较第一个host和path一致的
            releaseKey = "";
            Uri uri = Uri.parse(key);
            // The scan stops at the first entry with the same host and path in HashMap iteration
            // order. If that entry's query does not match, releaseKey is still set and the
            // callback for that entry later sees a miss.
            for (Map.Entry<String, AppUC2WebView> value : preRenderViews.entrySet()) {
                String targetKey = value.getKey();
                Uri targetUri = Uri.parse(targetKey);
                if (isSameHostAndPath(targetUri, uri)) {
                    releaseKey = targetKey;
                    if (isSameQuery(targetUri, uri)) {
                        // 赋值，预加载结果
                        webView = preRenderViews.remove(targetKey);
                    }
                    break;
                }
            }
        } else {
            releaseKey = key;
        }
        if (webView != null) {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "hit pre render,key = [" + releaseKey + "],url=[" + _url + "], time: " + SystemClock.uptimeMillis());
        }

        // 节点处理预初始化。从预初始化中获取webview，然后loadUrl
        if (webView == null) {
            // 查找逻辑同预渲染相同
            webView = preInitViews.remove(key);
            // The pre-init pool is searched with the same exact-then-host/path/query rules as the
            // pre-render pool.
            if (webView == null) {
                Uri uri = Uri.parse(key);
                for (Map.Entry<String, AppUC2WebView> value : preInitViews.entrySet()) {
                    String targetKey = value.getKey();
                    Uri targetUri = Uri.parse(targetKey);
                    if (isSameHostAndPath(targetUri, uri)) {
                        if (isSameQuery(targetUri, uri)) {
                            // 赋值，预加载结果
                            webView = preInitViews.remove(targetKey);
                        }
                        releaseKey = targetKey;
                        break;
                    }
                }
            } else {
                // On an exact pre-init hit, the callback is looked up by the raw _url rather than
                // by the normalised key.
                releaseKey = _url;
            }

            if (webView != null) {
                // A pre-init view holds no page yet, so the requested URL is loaded now.
                webView.loadUrl(_url);
                LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "hit pre create,key = [" + releaseKey + "],url=[" + _url + "]");
            }
        }

        if (webView != null) {
            // A hit from either pool is given the caller's context through setOuterContext before
            // being returned.
            webView.setOuterContext(context);
            AppMonitor.Alarm.commitSuccess("WindVane", "hitPreRender");
        }

        ScheduleProtocolCallback callback;
        // A hit consumes the callback; a miss only reads it, so the same callback can still report
        // a later hit.
        if (webView == null) {
            callback = callbacks.get(releaseKey);
        } else {
            callback = callbacks.remove(releaseKey);
        }
        if (callback != null) {
            HashMap<String, String> param = new HashMap<>(1);
            param.put("url", _url);
            // The callback receives a one-entry map whose "url" is the raw requested URL, with
            // TYPE_HIT or TYPE_MISS.
            callback.onPreload(webView == null ? ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS : ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT, param);
        }

        // The timing begun in triggerRender is ended on every call that gets past the empty-key
        // check, whether it hits or misses.
        AppMonitor.Stat.end("WindVane", "PreRender", "totalTime");

        return webView;
    }

    private boolean isSameHostAndPath(Uri requireUri, Uri realUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53061")) {
            return (Boolean) ipChange.ipc$dispatch("53061", new Object[]{this, requireUri, realUri});
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "isSameUrl >> start");
        String requireHost = requireUri.getHost();
        String realHost = realUri.getHost();
        if (!TextUtils.equals(requireHost, realHost)) {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO,
                    "host equal=[" + false + "],require=[" + requireHost + "],real=[" + realHost + "]");
            return false;
        }
        String requirePath = requireUri.getPath();
        String realPath = realUri.getPath();

        if (!TextUtils.equals(requirePath, realPath)) {
            TaoLog.i(PRE_INIT_LOG_TAG,
                    "path equal=[" + false + "],require=[" + requirePath + "],real=[" + realPath + "]");
            return false;
        }
        return true;
    }

    /**
     * 判断query是否一致
     */
    private boolean isSameQuery(Uri requireUri, Uri realUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53040")) {
            return (Boolean) ipChange.ipc$dispatch("53040", new Object[]{this, requireUri, realUri});
        }
        LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "isSameQuery >> start");
        // requireUri is the stored entry's key. When it has no query parameters, any requested
        // query matches.
        Set<String> requireQuerySet = requireUri.getQueryParameterNames();
        if (requireQuerySet == null || requireQuerySet.isEmpty()) {
            return true;
        }

        // When the stored URL has parameters but the requested one has none, the result is a
        // mismatch.
        Set<String> realQuerySet = realUri.getQueryParameterNames();
        if (realQuerySet == null || realQuerySet.isEmpty()) {
            LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO, "real url miss query");
            return false;
        }

        // Every stored parameter must appear with an equal value in the request, while extra
        // request parameters are ignored: stored "?a=1" matches requested "?a=1&b=2".
        for (String key : requireQuerySet) {
            String requireValue = requireUri.getQueryParameter(key);
            String realValue = realUri.getQueryParameter(key);

            if (!TextUtils.equals(requireValue, realValue)) {
                // Values that differ as strings are compared as JSON objects key by key. For
                // example, stored q={"x":1} matches requested q={"x":1,"y":2}, because only the
                // stored keys are checked. A parse failure counts as a mismatch.
                try {
                    JSONObject requireJson = JSONObject.parseObject(requireValue);
                    JSONObject realJson = JSONObject.parseObject(realValue);
                    if (realJson != null && requireJson != null) {
                        for (String requireKey : requireJson.keySet()) {
                            if (!TextUtils.equals(requireJson.getString(requireKey),
                                    realJson.getString(requireKey))) {
                                // 不一致
                                LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO,
                                        "query value is not equal, require=[" + requireValue + "],real=[" + realValue + "]");
                                return false;
                            }
                        }
                    }
                } catch (Throwable t) {
                    LogFacade.logMessage(LOG_TAG, PRE_INIT_LOG_TAG, Log.INFO,
                            "query value is not equal, require=[" + requireValue + "],real=[" + realValue + "]");
                    return false;
                }
            }
        }
        return true;
    }

    private void initialize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52946")) {
            ipChange.ipc$dispatch("52946", new Object[]{this});
        }
    }
}

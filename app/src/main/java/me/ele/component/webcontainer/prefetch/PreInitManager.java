/*
 * Keeps an app-wide cache of UC-backed web views that are created or loaded ahead of navigation,
 * so a later page open can take a view that is already warm. Views are made in one of two ways:
 * pre-init views are created without loading anything, and pre-render views load their target page
 * with a `_wv_preload=true` marker. Both live in maps keyed by the URL without its fragment.
 * `obtainPreRenderWebView` looks in pre-render first, then pre-init, and rebinds the view to the
 * caller's context. It then reports a hit or miss to any scheduler callback stored under the same
 * key; all three maps are plain HashMaps shared by every method.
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
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.prefetch.UrlHelper;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.webcontainer.util.WVPreloadConfig;
import me.ele.component.webcontainer.view2.AppUC2WebView;
import me.ele.log.LogUtil2;

public class PreInitManager {

    public static final String SCHEDULE_TAG = "TSchedule";
    public static final String PRE_INIT_TAG = "TS." + "PreInitManager";

    public static final String PRELOAD_ATTACH_EVENT = "WV.Event.Preload.Attach";
    public static final String PRELOAD_ONLOAD_EVENT = "WV.Event.Preload.OnLoad";

    public static final String INJECT_JS_KEY = "injectJs";

    private AppUC2WebView webView;

    /**
     * Read without a lock and written once under the class lock; `volatile` makes the fully built
     * instance visible to threads that skip the synchronized block.
     */
    private static volatile PreInitManager instance;

    /**
     * Views whose target page is already loading or loaded, keyed by the fragment-free target URL.
     */
    private Map<String, AppUC2WebView> preRenderViews = new HashMap<>();
    /**
     * Views created but not yet loaded, keyed by the fragment-free URL of the page that requested
     * them.
     */
    private Map<String, AppUC2WebView> preInitViews = new HashMap<>();
    /**
     * Scheduler callbacks keyed the same way as the two view maps; `obtainPreRenderWebView` reads
     * an entry on a miss and removes it on a hit.
     */
    private Map<String, ScheduleProtocolCallback> preloadCallbacks = new HashMap<>();

    /**
     * Double-checked locking: the second null check stops two threads that both saw null from each
     * building an instance.
     */
    public static PreInitManager getInstance() {

        if (instance == null) {
            synchronized (PreInitManager.class) {
                if (instance == null) {
                    instance = new PreInitManager();
                }
            }
        }

        return instance;
    }

    /**
     * A single held view, separate from the keyed caches; nothing else in this class reads it.
     */
    public void setWebView(AppUC2WebView webView) {
        this.webView = webView;
    }

    public AppUC2WebView getWebView() {
        return webView;
    }

    public void clearWebView() {
        webView = null;
    }

    /**
     * Only drops the references. Unlike `clearByKey`, it does not detach clients or call `destroy`
     * on the cached views.
     */
    public boolean clearAllCaches() {

        preRenderViews.clear();
        preInitViews.clear();
        preloadCallbacks.clear();
        return true;
    }

    /**
     * The key is normalized the same way as on insert, so passing a URL with a fragment still
     * finds its entry. Each removed view has its client detached before `destroy`, so no client
     * callbacks arrive during teardown.
     */
    public boolean clearByKey(String key) {

        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "clearByKey >> WebView clear & destroy");

        key = toCacheKey(key);

        AppUC2WebView removeWebView = preRenderViews.remove(key);
        if (removeWebView != null) {
            removeWebView.setWebClient(null);
            removeWebView.destroy();
        }

        removeWebView = preInitViews.remove(key);
        if (removeWebView != null) {
            removeWebView.setWebClient(null);
            removeWebView.destroy();
        }

        preloadCallbacks.remove(key);

        return true;
    }

    /**
     * Returns false without creating anything when UC is not supported or the key is already
     * cached. In the duplicate case, the callback already stored for that key is left unchanged.
     */
    public boolean addPreInitWebView(String hitKey, Context originContext, ScheduleProtocolCallback callback) {
        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "addPreInitWeb >> start");

        if (!WVCore.getInstance().isUCSupport()) {
            return false;
        }


        hitKey = toCacheKey(hitKey);
        if (preInitViews.containsKey(hitKey)) {
            return false;
        } else {
            // The `MutableContextWrapper` lets the view be created on the origin context and have
            // its base context swapped later, when `obtainPreRenderWebView` passes the target
            // context through `setOuterContext`.
            AppUC2WebView webView = new AppUC2WebView(new MutableContextWrapper(originContext));
            preInitViews.put(hitKey, webView);
            if (callback != null) {
                preloadCallbacks.put(hitKey, callback);
            }

            LogUtil2.log(SCHEDULE_TAG, PRE_INIT_TAG, Log.INFO, "add pre init webview success. key=[" + hitKey + "]");
            return true;
        }

    }

    private String toCacheKey(String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            url = stripFragment(url);
        }
        return url;
    }

    /**
     * Keeps everything before the first '#'; a URL with no '#' comes back whole.
     */
    private String stripFragment(String url) {
        return url.split("#")[0];
    }

    /**
     * Convenience form that discards the boolean result and registers no callback.
     */
    public void triggerRender(String originUrl, String targetUrl, @Nullable Context originContext) {
        triggerRender(originUrl, targetUrl, originContext, null);
    }

    public boolean triggerRender(String originUrl, String targetUrl, @Nullable Context originContext, ScheduleProtocolCallback callback) {
        return triggerRender(originUrl, targetUrl, originContext, callback, null);
    }

    private static final String TRIGGER_PRERENDER_EVENT = "triggerPreRender";
    public boolean triggerRender(String originUrl, String targetUrl, @Nullable Context originContext, ScheduleProtocolCallback callback, Map<String, String> schemeParams) {

        if (targetUrl == null || originContext == null) {
            return false;
        }

        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "triggerRender >> origin url：" + targetUrl + ", context: " + originContext.toString());

        if (!WVCore.getInstance().isUCSupport()) {
            LogUtil2.log(SCHEDULE_TAG,
                    PRE_INIT_TAG,
                    Log.INFO, "UC not support");
            AppMonitor.Alarm.commitFail("WindVane",TRIGGER_PRERENDER_EVENT,"code_no_uc","UC not support");
            return false;
        }

        Uri uri = Uri.parse(targetUrl);

        String realTargetUrl = null;
        if (TextUtils.equals(uri.getScheme(), "eleme") && TextUtils.equals(uri.getAuthority(), "windvane2")) {
            realTargetUrl = uri.getQueryParameter("url");
        }

        if (realTargetUrl == null) {
            LogUtil2.log(SCHEDULE_TAG,
                    PRE_INIT_TAG,
                    Log.INFO, "target url is null, the scheme must be eleme://windvane2");

            return false;
        }

        double[] location = null;
        if (schemeParams != null) {
            LogUtil2.log(SCHEDULE_TAG,
                    PRE_INIT_TAG,
                    Log.INFO, "geohash is " + schemeParams.get("geohash"));
            // A `geohash` entry in `schemeParams` is decoded into coordinates that are appended to
            // the page URL. With no `schemeParams`, `location` stays null and is passed to
            // `appendCoordinates` as null.
            location = LocationUtils2.decodeGeoHash(schemeParams.get("geohash"));
        }
        String appendCoordinateTargetUrl = UrlHelper.appendCoordinates(realTargetUrl, location);

        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "triggerRender >> targetUrl：" + realTargetUrl + ", targetUrlWithParams: " + appendCoordinateTargetUrl + ", context: " + originContext.toString());


        // The duplicate check and the later insert both use the fragment-free real target, not the
        // URL with coordinates added.
        String cacheKey = toCacheKey(realTargetUrl);
        if (preRenderViews.containsKey(cacheKey)) {
            AppMonitor.Alarm.commitFail("WindVane",TRIGGER_PRERENDER_EVENT,"code_repeat","render task repeat");
            return false;
        }

        // A view made earlier by `addPreInitWebView` for the origin page is taken out of the
        // pre-init map and reused here. It ends up in the pre-render map under the target key.
        AppUC2WebView webView = preInitViews.remove(toCacheKey(originUrl));

        if (webView == null) {
            webView = new AppUC2WebView(new MutableContextWrapper(originContext));
            // The page-status update is done only for a freshly created view, not for one taken
            // from the pre-init cache.
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(originContext, UTPageStatus.UT_H5_IN_WebView);
            LogUtil2.log(SCHEDULE_TAG, PRE_INIT_TAG, Log.INFO, "obtain pre init webview failed by key=[" + originUrl + "], init it");
        } else {
            LogUtil2.log(SCHEDULE_TAG, PRE_INIT_TAG, Log.INFO, "obtain pre init webview success by key=[" + originUrl + "]");
        }

        // Both preload flags are set before any URL is loaded, so the view treats the coming load
        // as a preload and a pre-render.
        webView.setPreLoad(true);

        if (webView.getWebView().getUCExtension() != null) {
            webView.getWebView().getUCExtension().setIsPreRender(true);
        }

        // A non-empty `injectJs` value is handed to the view before `loadUrl`, so the script is in
        // place when the page starts.
        if (schemeParams != null && schemeParams.containsKey(INJECT_JS_KEY)) {
            String jsContent = schemeParams.get(INJECT_JS_KEY);
            if (!TextUtils.isEmpty(jsContent)) {
                webView.getWebView().injectJsEarly(jsContent);
            }
        }

        // 按屏幕尺寸对 WebView 进行 layout/measure
        DisplayMetrics dm = originContext.getResources().getDisplayMetrics();
        // The view is not attached to any window, so its bounds are set to the full screen by
        // hand. This lets the page lay out at its final size while off-screen.
        View view = webView.getWebView().getView();
        view.setTop(0);
        view.setBottom(dm.heightPixels);
        view.setLeft(0);
        view.setRight(dm.widthPixels);
        view.measure(dm.widthPixels, dm.heightPixels);

        String url;
        boolean isNewLogic = WVPreloadConfig.isNewPreloadLogicEnabled();
        // Falls back to the plain real target when appending coordinates produced an empty string.
        targetUrl = TextUtils.isEmpty(appendCoordinateTargetUrl) ? realTargetUrl : appendCoordinateTargetUrl;
        // The config switch chooses how the marker is added. The builder adds `_wv_preload=true`
        // as a real query parameter. The string path appends "?_wv_preload=true" or
        // "&_wv_preload=true", chosen by whether `realTargetUrl` has a query: "h/p" gives
        // "h/p?_wv_preload=true" and "h/p?a=1" gives "h/p?a=1&_wv_preload=true".
        if (isNewLogic) {
            Uri pr = Uri.parse(targetUrl);
            Uri.Builder builder = pr.buildUpon();
            builder.appendQueryParameter("_wv_preload", "true");
            url = builder.build().toString();
        } else {
            uri = Uri.parse(realTargetUrl);

            if (TextUtils.isEmpty(uri.getQuery())) {
                url = targetUrl + "?_wv_preload=true";
            } else {
                url = targetUrl + "&_wv_preload=true";
            }
        }

        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "triggerRender >> pre render loadUrl time: " + SystemClock.uptimeMillis()
                + " useNewLogic: " + isNewLogic);

        AppMonitor.Alarm.commitSuccess("WindVane", TRIGGER_PRERENDER_EVENT);
        // The timer started here is stopped in `obtainPreRenderWebView`, so it spans from
        // triggering the render to the page being claimed.
        AppMonitor.Stat.begin("WindVane", "PreRender", "totalTime");

        webView.loadUrl(url);

        // From here `originUrl` holds the target cache key, so the view and the callback are
        // stored under the key that obtain will look up.
        originUrl = cacheKey;
        // The start time is recorded right after `loadUrl` starts the load.
        webView.getWebView().wpData.startTime = System.currentTimeMillis();
        preRenderViews.put(originUrl, webView);

        if (callback != null) {
            preloadCallbacks.put(originUrl, callback);
        }

        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "trigger render success. key=[" + originUrl + "]," + "url = [" + realTargetUrl + "&_wv_preload=true" + "]");
        return true;
    }

    /**
     * Unlike `triggerRender`, this checks neither UC support nor an existing entry, and registers
     * no callback. A `put` under an existing key replaces the earlier view.
     */
    public void addPreRenderWebView(String url, Context originContext) {
        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "addPreRenderWeb >> start");

        if (TextUtils.isEmpty(url) || originContext == null) {
            LogUtil2.log(SCHEDULE_TAG,
                    PRE_INIT_TAG,
                    Log.INFO, "addPreRenderWeb >> param is null");

            return;
        }

        AppUC2WebView webView = new AppUC2WebView(new MutableContextWrapper(originContext));

        webView.setPreLoad(true);

        String newUrl;
        Uri uri = Uri.parse(url);
        // Same '?' or '&' choice as the string path in `triggerRender`, based on whether the URL
        // already has a query.
        if (TextUtils.isEmpty(uri.getQuery())) {
            newUrl = url + "?_wv_preload=true";
        } else {
            newUrl = url + "&_wv_preload=true";
        }

        webView.loadUrl(newUrl);

        String cacheKey = toCacheKey(url);
        preRenderViews.put(cacheKey, webView);

        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "add pre render webview success. key=[" + toCacheKey(url) + "]," + " url = [" + url + "&_wv_preload=true" + "]");
    }

    /**
     * Returns null for an empty key, and also when no cached view matches. Even then a stored
     * callback still gets a miss notice, and the render timer is still stopped.
     */
    public AppUC2WebView obtainPreRenderWebView(String url, Context targetContext) {

        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "getPreRender >> start, key = [" + url + "}, context=[" + targetContext.toString() + "}");
        AppUC2WebView webView;
        String cacheKey = toCacheKey(url);
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        String hitKey = cacheKey;
        webView = preRenderViews.remove(cacheKey);
        if (webView == null) {
            // Starts empty so that a miss reports no key; it stays empty unless a host and path
            // match is found.
            hitKey = "";
            Uri targetUrl = Uri.parse(cacheKey);
            Iterator<Map.Entry<String, AppUC2WebView>> iterator = preRenderViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AppUC2WebView> entry = iterator.next();
                hitKey = entry.getKey();
                Uri originUri = Uri.parse(hitKey);
                // 只看第一个 host/path 相同的缓存项
                if (isSameUrl(originUri, targetUrl)) {
                    if (isSameQuery(originUri, targetUrl)) {
                        webView = preRenderViews.remove(hitKey);
                    }
                    break;
                } else {
                    hitKey = "";
                }
            }
        }
        if (webView != null) {
            LogUtil2.log(SCHEDULE_TAG, PRE_INIT_TAG, Log.INFO, "hit pre render,key = [" + hitKey + "],url=[" + url + "], time: " + SystemClock.uptimeMillis());
        }

        if (webView == null) {
            // Second tier: a pre-init view under the exact key, or the first one with the same
            // host and path whose query also matches.
            webView = preInitViews.remove(cacheKey);
            if (webView == null) {
                Uri targetUrl = Uri.parse(cacheKey);
                Iterator<Map.Entry<String, AppUC2WebView>> iterator = preInitViews.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AppUC2WebView> entry = iterator.next();
                    String key = entry.getKey();
                    Uri originUri = Uri.parse(key);
                    if (isSameUrl(originUri, targetUrl)) {
                        if (isSameQuery(originUri, targetUrl)) {
                            webView = preInitViews.remove(key);
                        }
                        hitKey = key;
                        break;
                    }
                }
            } else {
                // A direct pre-init hit records the raw `url`, not `cacheKey`, as the key used for
                // the callback lookup below.
                hitKey = url;
            }
            if (webView != null) {
                //pre init 容器，未使用情况下进行loadUrl操作
                webView.loadUrl(url);
                LogUtil2.log(SCHEDULE_TAG, PRE_INIT_TAG, Log.INFO, "hit pre create,key = [" + hitKey + "],url=[" + url + "]");
            }
        }

        if (webView != null) {
            // Rebinds the view from the context it was created with to the screen that will show
            // it.
            webView.setOuterContext(targetContext);
            AppMonitor.Alarm.commitSuccess("WindVane", "hitPreRender");
        }

        ScheduleProtocolCallback schedulerCallback;
        // On a miss the callback is only read, so it stays registered for a later attempt. On a
        // hit it is removed, because its view has been handed out.
        if (webView == null) {
            schedulerCallback = preloadCallbacks.get(hitKey);
        } else {
            schedulerCallback = preloadCallbacks.remove(hitKey);
        }

        if (schedulerCallback != null) {

            HashMap<String, String> data = new HashMap<>(1);
            data.put("url", url);
            // The callback receives the requested URL with a hit or miss type.
            schedulerCallback.onPreload(
                    (webView == null) ? ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS : ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT,
                    data
            );
        }

        AppMonitor.Stat.end("WindVane", "PreRender", "totalTime");
        return webView;
    }


    /**
     * 判断两个uri的host和路径是否一致
     */
    private boolean isSameUrl(Uri uri1, Uri uri2) {
        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "isSameUrl >> start");
        // Only host and path are compared, so scheme, port, query and fragment do not matter here.
        // `TextUtils.equals` counts two null hosts or paths as equal.
        String host = uri1.getHost();
        String requireUri = host;
        String realUri = uri2.getHost();

        if (!TextUtils.equals(requireUri, realUri)) {
            LogUtil2.log(SCHEDULE_TAG,
                    PRE_INIT_TAG,
                    Log.INFO, "host equal=[false],require=[" + requireUri + "],real=[" + realUri + "]");
            return false;
        }

        String path = uri1.getPath();
        requireUri = path;
        realUri = uri2.getPath();
        if (!TextUtils.equals(requireUri, realUri)) {
            TaoLog.i(PRE_INIT_TAG, "path equal=[false],require=[" + requireUri + "],real=[" + realUri + "]");
            return false;
        }
        return true;
    }

    /**
     * 判断两个uri中的query参数是否一致
     */
    private boolean isSameQuery(Uri uri1, Uri uri2) {
        LogUtil2.log(SCHEDULE_TAG,
                PRE_INIT_TAG,
                Log.INFO, "isSameQuery >> start");
        // Only keys present in the cached URL (`uri1`) are checked, so extra parameters on the
        // requested URL still match. For example, cached "?a=1" matches requested "?a=1&b=2", and
        // a cached URL with no query matches any query.
        Set<String> queryKeys = uri1.getQueryParameterNames();
        //检查param1
        if (queryKeys != null && !queryKeys.isEmpty()) {
            //判断一个为空另一个为空一个不为空的情况
            Set<String> realKeys = uri2.getQueryParameterNames();
            if (realKeys == null || realKeys.isEmpty()) {
                LogUtil2.log(SCHEDULE_TAG,
                        PRE_INIT_TAG,
                        Log.INFO, "real url miss query");
                return false;
            }

            for (String key : queryKeys) {
                String requireParamsJsonStr = uri1.getQueryParameter(key);
                //先检查值是否一致
                String realParamsJsonStr = uri2.getQueryParameter(key);
                // Equal raw strings pass at once. Otherwise both values are parsed as JSON, and
                // each key of the cached object must have an equal string value in the requested
                // object.
                if (TextUtils.equals(requireParamsJsonStr, realParamsJsonStr)) {
                    continue;
                } else {
                    try {
                        JSONObject requireJson = JSONObject.parseObject(requireParamsJsonStr);
                        JSONObject realJson = JSONObject.parseObject(realParamsJsonStr);
                        // If either parse returns null, the inner comparison is skipped and this
                        // parameter is not counted as a mismatch.
                        if (realJson != null && requireJson != null) {
                            Set<String> jsonKeys = requireJson.keySet();
                            for (String jsonKey : jsonKeys) {
                                String requireValue = requireJson.getString(jsonKey);
                                String realValue = realJson.getString(jsonKey);
                                if (!TextUtils.equals(requireValue, realValue)) {
                                    LogUtil2.log(SCHEDULE_TAG,
                                            PRE_INIT_TAG,
                                            Log.INFO, "query value is not equal, require=[" + requireParamsJsonStr + "],real=[" + realParamsJsonStr + "]");
                                    return false;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LogUtil2.log(SCHEDULE_TAG,
                                PRE_INIT_TAG,
                                Log.INFO, "query value is not equal, require=[" + requireParamsJsonStr + "],real=[" + realParamsJsonStr + "]");

                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void initialize() {

    }
}

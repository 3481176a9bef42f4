/*
 * Keeps two pools of off-screen web views: pre-initialised views that have no page yet, and
 * pre-rendered views that already load a page. triggerRender fills the pre-render pool. It either
 * reuses a pre-initialised view or builds a new one by reflection, marks the URL as preloaded,
 * sets an expiry time and stores the view under its fragment-free URL. getPreRender takes a view
 * back out by exact or fuzzy URL match, checks that it is ready and not expired, and falls back to
 * the pre-init pool. It then sends monitoring counts and alarms and tells any stored schedule
 * callback whether the lookup was a hit, a miss or an expiry. Both pools and the callback map are
 * plain maps with no locking, so callers must keep access to one thread.
 */
package com.taobao.pha.tb.preload;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.ut.comm.JsBridge;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.preload.IPreRenderCallback;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.phacontainer.PHAWVUCWebView;
import com.taobao.pha.tb.tabcontainer.DefaultTabContainerConfig;
import com.taobao.process.interaction.utils.ProcessUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.DebugConfig;
import me.ele.component.webcontainer.jst.Jst2Injector;

/**
 * The type argument must be a concrete class with a public (Context) constructor, because the
 * constructor reads it from the subclass's generic superclass and getNewObject builds every pooled
 * view through that constructor.
 */
public abstract class PhaPreInitManager<WebView extends PreRenderWebView> implements IPreRenderCallback {
    public static final String INJECT_JS = "injectJs";
    public static final String TIMEOUT = "timeout";
    /**
     * Status codes reportCountToDP2 maps to START_EXECUTE and MANUAL_DESTROYED; lookup results use
     * "0" (hit), "1" (not ready) and "2" (expired) instead.
     */
    public static final String PRE_RENDER_REPORT_COUNT_START_EXECUTE = "999";
    public static final String PRE_RENDER_REPORT_COUNT_MANUAL_DESTROYED = "998";
    public static final String PRE_HOT_URL_ADDITION_KEY = "_wv_prehot";
    public static final String PRE_RENDER_URL_ADDITION_KEY = "_wv_preload";
    public static final String PRE_RENDER_URL_ADDITION_VALUE = "true";
    /**
     * Yields "&_wv_preload=true", appended when the URL already has a query; the JUDGE form
     * "_wv_preload=true" is used after a "?" when it has none.
     */
    public static final String PRE_RENDER_URL_ADDITION = '&' + PRE_RENDER_URL_ADDITION_KEY + '=' + PRE_RENDER_URL_ADDITION_VALUE;
    public static final String PRE_RENDER_URL_ADDITION_JUDGE = PRE_RENDER_URL_ADDITION_KEY + '=' + PRE_RENDER_URL_ADDITION_VALUE;
    public final static String ATTACH_EVENT = "WV.Event.Preload.Attach";
    public final static String ONLOAD_EVENT = "WV.Event.Preload.OnLoad";
    private static final String KEY_EXTRA_FULL_URL = "fullUrl";
    public static final String TAG = "PhaPreInitManager";
    /**
     * Single holder slot, separate from both pools; only the setter, getter and clear touch it.
     */
    private WebView preWeb;
    /**
     * Resolved once in the constructor; it stays null if the subclass does not name a concrete
     * type argument.
     */
    Class<WebView> WebViewClass;
    /**
     * Pre-rendered views keyed by URL with any fragment removed; insertion order lets
     * triggerRender evict the oldest entries first.
     */
    private Map<String, WebView> preRenderWebViews = new LinkedHashMap<>();
    /**
     * Views created without a page, keyed by getRealKey(key); each lookup removes the view, so a
     * view is handed out at most once.
     */
    private Map<String, WebView> preInitWebViews = new LinkedHashMap<>();

    /**
     * Schedule callbacks shared by both pools and keyed the same way as the view they were
     * registered with; getPreRender removes one only when it returns a view.
     */
    private Map<String, ScheduleProtocolCallback> callbacks = new LinkedHashMap<>();

    // 页面预热(预热容器) url->预热页面url停留时间
    private Map<String, Integer> mPreloadUrlTimeOutMap = new LinkedHashMap<>();

    /**
     * Works only when the runtime class directly extends this class with a type argument, e.g. a
     * subclass declared as PhaPreInitManager<PHAWVUCWebView>; otherwise the cast fails, the
     * exception is printed and WebViewClass stays null.
     */
    public PhaPreInitManager() {
        try {
            Type type = getClass().getGenericSuperclass();
            WebViewClass = (Class<WebView>)((ParameterizedType)type).getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "WebViewClass " + WebViewClass);
    }
    
    public void setPreWeb(WebView preWeb) {
        this.preWeb = preWeb;
    }

    public WebView getPreWeb() {
        return this.preWeb;
    }

    /**
     * Resets only the holder slot; pooled views and callbacks are left untouched.
     */
    public void clear() {
        preWeb = null;
    }

    /**
     * Empties both pools and the callback map only when the tab container config allows manual
     * destruction; any throwable is printed, and true is returned in every case.
     */
    public boolean clearAll() {
        try {
            if (DefaultTabContainerConfig.isAllowManualDestroyedPreloadWebViews()) {
                if (!preRenderWebViews.isEmpty() || !preInitWebViews.isEmpty()) {
                    TaoLog.i(TAG, "清空pha预渲染池子");
                }
                for (WebView webView : preRenderWebViews.values()) {
                    if (webView != null) {
                        // Reported before destroy so the view's URL and prehot/preload flags can
                        // still be read; views in the pre-init pool never loaded a page and are
                        // destroyed without a report.
                        reportCountToDP2((WVUCWebView) webView, PRE_RENDER_REPORT_COUNT_MANUAL_DESTROYED);
                        webView.destroy();
                    }
                }
                for (WebView webView : preInitWebViews.values()) {
                    if (webView != null) {
                        webView.destroy();
                    }
                }
                // Maps are cleared after the loops so the iteration above never sees a concurrent
                // modification.
                preRenderWebViews.clear();
                preInitWebViews.clear();
                callbacks.clear();
            } else {
                TaoLog.i(TAG, "不清空预加载池子的配置已打开.");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    public boolean clearByKey(String key) {
        final String realKey = getRealKey(key);
        WVUCWebView webView = preRenderWebViews.remove(realKey);
        if (webView != null) {
            reportCountToDP2(webView, PRE_RENDER_REPORT_COUNT_MANUAL_DESTROYED);
            webView.destroy();
        }
        webView = preInitWebViews.remove(realKey);
        if (webView != null) {
            webView.destroy();
        }
        callbacks.remove(realKey);
        TaoLog.d(TAG, "clearByKey 清除指定预渲染webview:" + realKey);
        return true;
    }

    /**
     * 预初始化webview，key已存在时不重复创建
     */
    public boolean addPreInitWeb(final String key, final Context ctx,
                                 final ScheduleProtocolCallback scheduleProtocolCallback) {
        // Returns false without creating anything when WVCore reports no UC support.
        if (!WVCore.getInstance().isUCSupport()) {
            return false;
        }
        final String realKey = getRealKey(key);
        // A second call with the same key, or with a URL that differs only in its fragment,
        // returns false and keeps the first view and callback.
        if (preInitWebViews.containsKey(realKey)) {
            return false;
        }

        // Built by reflection from WebViewClass around a MutableContextWrapper, the same way as in
        // triggerRender and addPreRenderWeb.
        WebView webView = getNewObject(this.WebViewClass, new MutableContextWrapper(ctx));

        try {
            // The bridge is exposed to page script as "UT4Aplus"; if registration throws, the view
            // is still pooled.
            webView.addJavascriptInterface(new JsBridge(webView), "UT4Aplus");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        preInitWebViews.put(realKey, webView);
        if (null != scheduleProtocolCallback) {
            callbacks.put(realKey, scheduleProtocolCallback);
        }
        TaoLog.i(TAG, "add pre init webview success. key=[" + realKey + "]");
        return true;
    }

    private String getRealKey(String key) {
        if (URLUtil.isHttpUrl(key) || URLUtil.isHttpsUrl(key)) {
            return removeHash(key);
        }
        return key;
    }

    /**
     * Keeps the text before the first "#"; with no "#" the whole string is returned.
     */
    private String removeHash(String url) {
        String[] strings = url.split("#");
        return strings[0];
    }

    /**
     * 触发预渲染
     */
    public void triggerRender(String key, String url, @Nullable Context ctx) {
        triggerRender(key, url, ctx, null);
    }

    public boolean triggerRender(String key, String url, @Nullable Context ctx,
                                 ScheduleProtocolCallback scheduleProtocolCallback) {
        return triggerRender(key, url, ctx, scheduleProtocolCallback, null);
    }

    /**
     * Returns true when a view is already pooled for the URL or a new one starts loading, and
     * false for an empty URL, no UC support, or no pre-init view and no context to build one.
     */
    public boolean triggerRender(String key, String url, @Nullable Context ctx,
                                 ScheduleProtocolCallback scheduleProtocolCallback, Map<String, String> extraData) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        TaoLog.i(TAG, "triggerRender() called with: key = [" + key + "], url = [" + url + "], ctx = [" + ctx
            + "], scheduleProtocolCallback = [" + scheduleProtocolCallback + "], args = [" + extraData + "]");
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        TaoLog.i(TAG,
            "triggerRender() " + " isMainProcess:" + ProcessUtils.isMainProcess() + ",isMainThread=" + isMainThread
                + ",currentThreadName=" + Thread.currentThread().getName());

        if (!WVCore.getInstance().isUCSupport()) {
            return false;
        }
        String fileUrl = getRealKey(url);
        // An existing entry is kept as is: the new callback and extraData are ignored, and the
        // view's expiry is not reset.
        if (preRenderWebViews.containsKey(fileUrl)) {
            TaoLog.w(TAG, "triggerRender() webview池子已包含:" + fileUrl);
            // 已有一份webview，不进行替换
            return true;
        }
        // In keep mode the pool is capped; otherwise every pre-rendered view is destroyed, so at
        // most one pre-render exists after this call.
        if (DefaultTabContainerConfig.isNotClearPreRenderWebViews()) {
            try {
                // 预拉起时不清空,最多缓存getMaxPreRenderWebViewsCount个preRenderWebViews
                int maxCount = DefaultTabContainerConfig.getMaxPreRenderWebViewsCount();
                int realCount = preRenderWebViews.size();
                // Example: with maxCount 3 and three pooled views, the oldest is destroyed and
                // removed, the size drops to 2, the loop breaks, and the new view brings the pool
                // back to 3.
                if (realCount >= maxCount) {
                    Iterator<Map.Entry<String, WebView>> iterator = preRenderWebViews.entrySet().iterator();
                    while (iterator.hasNext()) {
                        WebView r = iterator.next().getValue();
                        if (r != null) {
                            if (r instanceof PHAWVUCWebView) {
                                TaoLog.w(TAG,
                                    "triggerRender() webview池子已满,清空此url:" + ((PHAWVUCWebView) r).mPreloadUrl);
                            }
                            r.destroy();
                            iterator.remove();
                        }
                        // 从最老的开始销毁,低于上限则退出循环
                        if (preRenderWebViews.size() < maxCount) {
                            break;
                        }
                        continue;
                    }
                }
            } catch (Exception e) {
                // If anything in the capped path throws, the whole pool is destroyed and cleared
                // as a fallback.
                e.printStackTrace();
                for (WebView r : preRenderWebViews.values()) {
                    if (r != null) {
                        r.destroy();
                    }
                }
                preRenderWebViews.clear();
            }
        } else {
            for (WebView r : preRenderWebViews.values()) {
                if (r != null) {
                    r.destroy();
                }
            }
            preRenderWebViews.clear();
        }

        // The pre-init view is looked up by the caller's key, not by the URL, so a view prepared
        // under one name can render a different URL; a reused view skips preRenderInit.
        WebView webView = preInitWebViews.remove(getRealKey(key));
        // With no pre-init view, a fresh one is built only when a context is supplied, and it is
        // given the URL through preRenderInit before loading.
        if (webView == null && ctx != null) {
            webView = getNewObject(this.WebViewClass, new MutableContextWrapper(ctx));
            try {
                webView.addJavascriptInterface(new JsBridge(webView), "UT4Aplus");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            webView.preRenderInit(url);
            TaoLog.i(TAG, "obtain pre init webview failed by key=[" + key + "], init it");
        } else {
            TaoLog.i(TAG, "obtain pre init webview success by key=[" + key + "]");
        }
        // This point is reached with null only when no pre-init view existed and ctx was null;
        // nothing has been added to the pool yet.
        if (webView == null) {
            TaoLog.e(TAG, "triger render failed, for no inited webview");
            return false;
        }
        webView.isPreLoad = true;
        if (webView.getUCExtension() != null) {
            webView.getUCExtension().setIsPreRender(true);
        }

        // 参数injectJs：把外部传入的js提前注入
        if (extraData != null) {
            // An injectJs entry is queued with injectJsEarly before the page load starts; an empty
            // value is skipped.
            if (extraData.containsKey(INJECT_JS)) {
                // 触发，预渲染开始后，注入js
                String jsData = extraData.get(INJECT_JS);
                if (!TextUtils.isEmpty(jsData)) {
                    webView.injectJsEarly(jsData);
                }
            }
        }
        //支持预热容器的页面预热有超时概念，每个url可以有自己不同的超时时间，不设置就是永远不会失效
        WVUCWebView uCWebView = (WVUCWebView) webView;
        // Long.MAX_VALUE means the view never expires unless a timeout is found below.
        long expireTime = Long.MAX_VALUE;
        try {
            String secondsStr = null;
            int seconds = -1;
            // A positive timeout from putPreloadUrlTimeOut wins; the map is keyed by the exact url
            // string, fragment included. Example: 30 seconds gives an expiry of now + 30000 ms.
            if (mPreloadUrlTimeOutMap.containsKey(url) && mPreloadUrlTimeOutMap.get(url) > 0) {
                //优先用putPreloadUrlTimeOut设置的超时
                seconds = mPreloadUrlTimeOutMap.get(url);
                expireTime = System.currentTimeMillis() + seconds * 1000;
                LogUtils.logi(TAG, "获取预热的超时时间:time=" + seconds + "秒,url=" + url);
            } else if (extraData != null && extraData.containsKey(TIMEOUT)) {
                secondsStr = extraData.get(TIMEOUT);
                if (!TextUtils.isEmpty(secondsStr)) {
                    // The extraData timeout is in seconds and becomes milliseconds here, e.g. "10"
                    // gives now + 10000 ms; a non-numeric value throws before expireTime is set,
                    // so the view keeps no expiry.
                    seconds = Integer.parseInt(secondsStr) * 1000;
                    expireTime = System.currentTimeMillis() + seconds;
                    LogUtils.logi(TAG, "获取预热的超时时间 case2:time=" + seconds + "秒,url=" + url);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        uCWebView.setExpireTime(expireTime);

        // The view is never attached, so its bounds are set by hand to the display size of ctx, or
        // of the view's own context when ctx is null.
        DisplayMetrics dm = (ctx != null ? ctx : webView.getContext()).getResources().getDisplayMetrics();
        android.view.View view = webView.getView();
        view.setTop(0);
        view.setBottom(dm.heightPixels);
        view.setLeft(0);
        view.setRight(dm.widthPixels);
        view.measure(dm.widthPixels, dm.heightPixels);
        // Sets window._wv_preload in the page before its scripts run, so page code can tell it is
        // running as a preload.
        uCWebView.injectJsEarly("javascript:window._wv_preload=true");
        try {
            // The preload script and the head node for this URL are injected only if the preload
            // script is non-empty; any failure is printed and the render goes on.
            String jst2Js = Jst2Injector.getPreloadJs();
            if (!TextUtils.isEmpty(jst2Js)) {
                uCWebView.injectJsEarly(jst2Js);
                String jst2HeadNodeContent = Jst2Injector.getHeadNode(url);
                if (!TextUtils.isEmpty(jst2HeadNodeContent)) {
                    uCWebView.injectNodeJsEarly(jst2HeadNodeContent);
                    LogUtils.logi(TAG, "jst2 preRender injectNodeJsEarly JST2HeadNode");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // inject js end
        String param = "";
        // These flags feed only the START_EXECUTE report below; a prehot URL sets isPreHot only
        // when the view is a PHAWVUCWebView.
        boolean isPreLoad = false;
        boolean isPreHot = false;
        try {
            // 开启webview的预拉起，需要添加_wv_prehot=true
            Uri prehotUri = Uri.parse(url);
            // A URL that already carries _wv_prehot is loaded unchanged; every other URL gets the
            // preload marker.
            if (!TextUtils.isEmpty(prehotUri.getQueryParameter(PRE_HOT_URL_ADDITION_KEY))) {
                TaoLog.i(TAG, "trigger render url has _wv_prehot param");
                if (webView instanceof PHAWVUCWebView) {
                    ((PHAWVUCWebView) webView).setPreHot(true);
                    isPreHot = true;
                }
            } else {
                if (TextUtils.isEmpty(prehotUri.getQuery())) {
                    param = "?" + PRE_RENDER_URL_ADDITION_JUDGE;
                } else {
                    param = PRE_RENDER_URL_ADDITION;
                }
                isPreLoad = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing throws, the "&" form is used without checking for an existing query.
            param = PRE_RENDER_URL_ADDITION;
        }
        webView.loadUrl(url + param);

        // 拿PreLoadUrl上报
        String prehotUrl = url;
        try {
            Uri uri = Uri.parse(url);
            prehotUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        reportCountToDP2((WVUCWebView) webView, prehotUrl, isPreHot, isPreLoad, PRE_RENDER_REPORT_COUNT_START_EXECUTE);

        // Stored under the fragment-free URL, not under the caller's key, so getPreRender,
        // isPreRender and clearByKey must be called with the URL.
        preRenderWebViews.put(fileUrl, webView);
        if (null != scheduleProtocolCallback) {
            callbacks.put(fileUrl, scheduleProtocolCallback);
        }
        TaoLog.i(TAG,
            "trigger render success. key=[" + fileUrl + "],url = [" + (url + PRE_RENDER_URL_ADDITION) + "]");
        // In debug builds, logs the preload URL of each pooled PHAWVUCWebView.
        if (DebugConfig.isDebug) {
            for (Map.Entry<String, WebView> entry : preRenderWebViews.entrySet()) {
                WebView r = entry.getValue();
                if (r != null) {
                    if (r instanceof PHAWVUCWebView) {
                        TaoLog.d(TAG,
                            "triggerRender() webview池子已预渲染的url集合:" + ((PHAWVUCWebView) r).mPreloadUrl);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 添加预渲染
     */
    @Deprecated
    public void addPreRenderWeb(String url, Context ctx) {
        // Unlike triggerRender, this path skips the UC check, pool eviction, expiry, callbacks and
        // reporting, and replaces any view already stored for the same URL.
        WebView webView = getNewObject(this.WebViewClass, new MutableContextWrapper(ctx));
        try {
            webView.addJavascriptInterface(new JsBridge(webView), "UT4Aplus");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        webView.preRenderInit(url);
        webView.isPreLoad = true;
        // 开启webview的预拉起，需要添加_wv_prehot=true
        String param = "";
        try {
            Uri prehotUri = Uri.parse(url);
            if (!TextUtils.isEmpty(prehotUri.getQueryParameter(PRE_HOT_URL_ADDITION_KEY))) {
                TaoLog.i(TAG, "add pre render url has _wv_prehot param");
                if (webView instanceof PHAWVUCWebView) {
                    ((PHAWVUCWebView) webView).setPreHot(true);
                }
            } else {
                if (TextUtils.isEmpty(prehotUri.getQuery())) {
                    param = "?" + PRE_RENDER_URL_ADDITION_JUDGE;
                } else {
                    param = PRE_RENDER_URL_ADDITION;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            param = PRE_RENDER_URL_ADDITION;
        }
        webView.loadUrl(url + param);

        // The view's expire time is not set here, so the expiry check in getPreRender depends on
        // the view's own default.
        preRenderWebViews.put(getRealKey(url), webView);
        TaoLog.i(TAG,
            "add pre render webview success. key=[" + getRealKey(url) + "], url = [" + (url + PRE_RENDER_URL_ADDITION)
                + "]");
    }

    /**
     * 获取预渲染WEBVIEW
     */
    public WebView getPreRender(String url, Context outerContext) {
        return getPreRender(url, outerContext, null);
    }

    /**
     * Returns a ready pre-rendered view, else a pre-init view, else null; a returned view is no
     * longer held by either pool, so the caller owns it and must destroy it.
     */
    public WebView getPreRender(String url, Context outerContext, @Nullable Map<String, String> extraData) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        TaoLog.i(TAG, "getPreRender for url: " + url);
        int reasonCode = 0;
        String reason = "";
        String key = getRealKey(url);
        // An exact match on the fragment-free URL is tried first, before any fuzzy scan.
        WebView preRenderWebView = preRenderWebViews.get(key);
        String prehotUrl = "";
        // 预渲染池子中匹配到的key，无同url时为空
        String hitKey = key;
        // Fuzzy scan: hitKey follows the most recent entry with the same host and path, even when
        // its query differs. The scan stops only on a full query match, so hitKey can name an
        // entry that was not chosen.
        if (preRenderWebView == null) {
            hitKey = "";
            Uri currentUri = Uri.parse(key);
            for (Map.Entry<String, WebView> entry : preRenderWebViews.entrySet()) {
                String realKey = entry.getKey();

                Uri uri = Uri.parse(realKey);
                /* 相同的url
                 * 1、path和host相同
                 * 若1相同,2、query 相同 */
                if (this.isSameUrl(uri, currentUri)) {
                    hitKey = realKey;
                    if (this.isSameQuery(uri, currentUri)) {
                        preRenderWebView = preRenderWebViews.get(realKey);
                        break;
                    } else {
                        TaoLog.w(TAG, "getPreRender 尝试preRender获取:url相同但是query不同，继续比较!");
                    }
                }
            }
        }
        // status is "0" for a hit, "1" for a view that never reported success and "2" for an
        // expired view; it is shared by the reports and the alarm.
        String status = "";
        boolean isPrehot = false;
        boolean isPreLoad = false;
        if (preRenderWebView != null) {
            if (preRenderWebView instanceof PHAWVUCWebView) {
                PHAWVUCWebView phaWebView = (PHAWVUCWebView) preRenderWebView;
                isPrehot = phaWebView.isPreHot();
                isPreLoad = phaWebView.isPreLoad();
                try {
                    prehotUrl = phaWebView.mPreloadUrl;
                    Uri uri = Uri.parse(phaWebView.mPreloadUrl);
                    prehotUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A view that has not reported success is removed from the pool and destroyed;
            // reasonCode stays 0, so the callback later gets TYPE_MISS.
            if (!preRenderWebView.isPreRenderSuccess()) {
                TaoLog.i(TAG, "PreRender is not Success");
                status = "1";
                reason = "H5.preRenderDidNotReportSuccess";
                clearCacheInQueue(hitKey);
                preRenderWebView.destroy();
                preRenderWebView = null;

            } else if (preRenderWebView.getExpireTime() < System.currentTimeMillis()) {
                // An expired view is removed and destroyed; reasonCode 1 later selects TYPE_EXPIRE
                // for the callback.
                TaoLog.i(TAG, "PreRender is expire");
                status = "2";
                reason = "PreRender.webViewExpired";
                clearCacheInQueue(hitKey);
                preRenderWebView.destroy();
                preRenderWebView = null;
                reasonCode = 1;
            } else {
                // fullUrl from extraData is used only for the log line; matching has already been
                // done on url.
                String fullUrl = null;
                if (extraData != null) {
                    fullUrl = extraData.get(KEY_EXTRA_FULL_URL);
                }
                TaoLog.i(TAG, "hit pre render," + "key = [" + hitKey + "],url=[" + url + "],realUrl=["
                    + (TextUtils.isEmpty(fullUrl) ? url : fullUrl) + "]");
                status = "0";
                reason = "PreRender.success";
            }

            // On the two failure paths the view is already null here, so reportData skips the
            // load-cost measure and sends a failure alarm.
            this.reportData(
                (WVUCWebView) preRenderWebView,
                prehotUrl,
                isPrehot,
                isPreLoad,
                status);
        } else {
            // Reached when no pooled view matched at all; status stays empty, so the count report
            // carries no status value.
            reason = "PreRender.urlNotEqual";
        }

        // 查找回调所用的key
        String callbackKey = hitKey;
        // Fallback to the pre-init pool: an exact key match is returned without loading anything,
        // while a host/path/query match is given the URL and starts loading now.
        if (preRenderWebView == null) {
            callbackKey = url;
            // This looks up getRealKey(url), but callbackKey is the raw url, so with a fragment in
            // url the callback lookup uses a different key from the pool lookup.
            preRenderWebView = preInitWebViews.remove(getRealKey(url));
            if (preRenderWebView == null) {
                callbackKey = hitKey;
                // Only the first entry with the same host and path is examined: the loop breaks
                // after it whether or not the query matched, and on a query mismatch the view
                // stays pooled.
                Uri currentUri = Uri.parse(key);
                for (Map.Entry<String, WebView> entry : preInitWebViews.entrySet()) {
                    String realKey = entry.getKey();
                    Uri uri = Uri.parse(realKey);
                    if (!this.isSameUrl(uri, currentUri)) {
                        continue;
                    }
                    callbackKey = realKey;
                    if (this.isSameQuery(uri, currentUri)) {
                        preRenderWebView = preInitWebViews.remove(realKey);
                        if (preRenderWebView != null) {
                            preRenderWebView.preRenderInit(url);
                            preRenderWebView.loadUrl(url);
                        }
                    }
                    break;
                }
            }
            if (preRenderWebView != null) {
                TaoLog.i(TAG, "hit pre webview," + "key = [" + callbackKey + "],url=[" + url + "]");
            }
        }

        // The caller's context is passed to the view before it is returned.
        if (preRenderWebView != null) {
            preRenderWebView.setOuterContext(outerContext);
        }

        ScheduleProtocolCallback callback;
        // On a miss the callback is only read, so it stays registered for a later lookup; on a hit
        // it is removed, so it fires only once.
        if (preRenderWebView == null) {
            callback = callbacks.get(callbackKey);
        } else {
            callback = callbacks.remove(callbackKey);
        }
        if (null != callback) {
            ScheduleProtocolCallback.ScheduleProtocolCallbackType scheduleEventType;
            if (null != preRenderWebView) {
                clearCacheInQueue(hitKey);
                scheduleEventType = ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT;
            } else {
                // Example: an expired view gives reasonCode 1 and TYPE_EXPIRE, while a not-ready
                // view or no match gives TYPE_MISS; the map sent with it holds the url and the
                // reason string.
                if (0 != reasonCode) {
                    scheduleEventType = ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_EXPIRE;
                } else {
                    scheduleEventType = ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS;
                }
            }
            HashMap<String, String> map = new HashMap<>(2);
            map.put("url", url);
            map.put("reason", reason);
            callback.onPreload(scheduleEventType, map);
        } else {
            // With no callback, the entry under hitKey is still dropped from the pool; on a hit
            // that is the view being returned, and an empty hitKey does nothing.
            clearCacheInQueue(hitKey);
        }
        return preRenderWebView;
    }

    /**
     * The prehot flag is re-read from a PHAWVUCWebView, overriding the argument; a null view
     * (failed lookup) skips the measure and goes straight to the count and alarm reports.
     */
    private void reportData(
            WVUCWebView preRenderWebView,
            String prehotUrl,
            boolean isPrehot,
            boolean isPreLoad,
            String status) {
        IPHALoggerHandler handler = PHAGlobal.instance().loggerHandler();
        try {
            //使用webview独自性能参数上报
            if (preRenderWebView != null) {
                if (preRenderWebView instanceof PHAWVUCWebView) {
                    isPrehot = ((PHAWVUCWebView) preRenderWebView).isPreHot();
                    if (handler != null) {
                        PHAWVUCWebView phaWebview = (PHAWVUCWebView) preRenderWebView;
                        // Load cost is the difference of the two page timestamps, sent only when
                        // both are positive, e.g. start 1000 and finish 1800 gives 800.
                        if (phaWebview.mPreloadPageFinishedLoad > 0
                                && phaWebview.mPreloadPageStartLoad > 0) {
                            Map<String, String> stringMap = new HashMap<>();
                            Map<String, Double> doubleMap = new HashMap<>();
                            double phaWebviewLoadCost =
                                    phaWebview.mPreloadPageFinishedLoad - phaWebview.mPreloadPageStartLoad;
                            doubleMap.put("phaWebviewLoadCost", phaWebviewLoadCost);
                            stringMap.put("preRenderWebviewStatus", status);
                            if (isPrehot) {
                                // Marked as a prehot hit ("1") only when status is "0", and
                                // otherwise as "0".
                                stringMap.put("isPrehotHit", status.equals("0") ? "1" : "0");
                            }
                            if (!TextUtils.isEmpty(prehotUrl)) {
                                stringMap.put("preloadUrl", prehotUrl);
                                stringMap.put("currentPageUrl", prehotUrl);
                            }
                            handler.reportMeasure(2, "single_webview_performance", stringMap,
                                    doubleMap);
                            LogUtils.logd("preload pha_webview_load_cost:"
                                    + phaWebviewLoadCost + ",preRenderWebviewStatus="
                                    + status + ",isPrehot=" + isPrehot
                                    + ",preloadUrlNoParam=" + prehotUrl);
                        }
                    }
                }
            }
            // The count report runs for every lookup that found a pooled view, and the failure
            // alarm below runs whenever the view was discarded.
            reportCountToDP2(preRenderWebView, prehotUrl, isPrehot, isPreLoad, status);

            //上报告警
            reportAlarmToDP2(preRenderWebView, prehotUrl, isPrehot, isPreLoad, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prehot takes precedence over preload, so at most one hit flag is set.
     */
    private void reportAlarmToDP2(WVUCWebView webview, String prehotUrl, boolean isPrehot, boolean isPreload, String status) {
        try {
            JSONObject event = new JSONObject();
            if (!TextUtils.isEmpty(prehotUrl)) {
                event.put("preloadUrl", prehotUrl);
            }
            if (isPrehot) {
                event.put("isPrehotHit", "1");
            } else if (isPreload) {
                event.put("isPreloadHit", "1");
            }
            // A non-null view counts as success; a null view is a failure, tagged not-ready for
            // "1" and expired for "2", and left untagged for any other status.
            if (webview != null) {
                event.put("status", "TYPE_HIT");
                AppMonitor.Alarm.commitSuccess("PHA", "alarm_preload", event.toJSONString());
            } else {
                if (status.equals("1")) {
                    event.put("status", "TYPE_NOT_READY");
                } else if (status.equals("2")) {
                    event.put("status", "TYPE_EXPIRE");
                }
                AppMonitor.Alarm.commitFail("PHA", "alarm_preload", event.toJSONString(),
                        "alarm_preload", "PreRender fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a count with an empty measure set; the status dimension comes from the mapping below,
     * and an unknown status adds none.
     */
    private void reportCountToDP2(WVUCWebView preRenderWebview, String url, boolean isPrehot, boolean isPreload, String status) {
        try {
            MeasureValueSet measures = MeasureValueSet.create();
            DimensionValueSet dimensions = DimensionValueSet.create();
            if (!TextUtils.isEmpty(url)) {
                dimensions.setValue("preloadUrl", url);
            }
            if (isPrehot) {
                dimensions.setValue("isPrehotHit", "1");
            } else if (isPreload) {
                dimensions.setValue("isPreloadHit", "1");
            }

            // The special codes are checked first; "0" maps to TYPE_HIT only when a view is
            // present.
            if (status.equals(PRE_RENDER_REPORT_COUNT_START_EXECUTE)) {
                // 开始执行预渲染
                dimensions.setValue("status", "START_EXECUTE");
            } else if (status.equals(PRE_RENDER_REPORT_COUNT_MANUAL_DESTROYED)) {
                // 人为手动销毁
                dimensions.setValue("status", "MANUAL_DESTROYED");
            } else if (status.equals("0") && preRenderWebview != null) {
                dimensions.setValue("status", "TYPE_HIT");
            } else if (status.equals("1")) {
                dimensions.setValue("status", "TYPE_NOT_READY");
            } else if (status.equals("2")) {
                dimensions.setValue("status", "TYPE_EXPIRE");
            }
            // Each call commits one count under module "PHA", point "preload".
            AppMonitor.Stat.commit("PHA", "preload", dimensions, measures);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flags and the current URL from the view itself; any view that is not a
     * PHAWVUCWebView produces no report.
     */
    private void reportCountToDP2(WVUCWebView preRenderWebview, String status) {
        if (preRenderWebview instanceof PHAWVUCWebView) {
            PHAWVUCWebView phaWebView = (PHAWVUCWebView) preRenderWebview;
            boolean isPrehot = phaWebView.isPreHot();
            boolean isPreload = phaWebView.isPreLoad();

            String url = phaWebView.getUrl();
            try {
                Uri uri = Uri.parse(url);
                url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportCountToDP2(preRenderWebview, url, isPrehot, isPreload, status);
        }
    }

    /**
     * Read-only twin of getPreRender's pool lookup: nothing is removed, destroyed, reported or
     * called back, and the pre-init pool is ignored.
     */
    @Override
    public boolean isPreRender(String url) {
        boolean isPreRender = false;

        if (url == null || url.isEmpty()) {
            return isPreRender;
        }
        String key = getRealKey(url);
        WebView preRenderWebview = preRenderWebViews.get(key);

        if (preRenderWebview == null) {
            Uri currentUri = Uri.parse(key);
            for (Map.Entry<String, WebView> entry : preRenderWebViews.entrySet()) {
                String realKey = entry.getKey();

                Uri uri = Uri.parse(realKey);
                /* 相同的url
                 * 1、path和host相同
                 * 若1相同,2、query 相同 */
                if (this.isSameUrl(uri, currentUri)) {
                    if (this.isSameQuery(uri, currentUri)) {
                        preRenderWebview = preRenderWebViews.get(realKey);
                    }
                    // Unlike getPreRender, the scan stops at the first host/path match even if its
                    // query differs, so a later entry with a matching query is never seen.
                    break;
                }
            }
        }
        // A matched view that has not reported success, or whose expiry time has passed, counts as
        // not pre-rendered.
        if (null != preRenderWebview) {
            if (!preRenderWebview.isPreRenderSuccess() || preRenderWebview.getExpireTime() < System.currentTimeMillis()) {
                // 未预渲染成功或者超过了存储时间
                return isPreRender;
            }
        }

        isPreRender = preRenderWebview != null;
        return isPreRender;
    }

    /**
     * Removes without destroying and returns the removed view; an empty or null key is a no-op
     * that returns null.
     */
    private WebView clearCacheInQueue(String key) {
        if (!TextUtils.isEmpty(key)) {
            TaoLog.d(TAG, "clearCacheInQueue 清除指定预渲染webview:" + key);
            return preRenderWebViews.remove(key);
        }
        return null;
    }

    /**
     * 判断host和path是否相同
     */
    private boolean isSameUrl(Uri currentUri, Uri compareUri) {
        String host = currentUri.getHost();
        String realhost = compareUri.getHost();
        boolean isHostEqual = TextUtils.equals(host, realhost);

        if (!isHostEqual) {
            TaoLog.i(TAG, "host equal=[" + isHostEqual + "],require=[" + host + "],real=[" + realhost + "]");
            return false;
        }


        String path = currentUri.getPath();
        String realpath = compareUri.getPath();
        boolean isPathEqual = TextUtils.equals(path, realpath);

        if (!isPathEqual) {
            TaoLog.i(TAG, "path equal=[" + isPathEqual + "],require=[" + path + "],real=[" + realpath + "]");
            return false;
        }

        return true;
    }

    /**
     * 判断query是否相同：
     * 以预渲染url的query key为准逐个对比value，_wv_prehot不参与对比；
     * value不同时按JSON解析，对比预渲染value中的各字段，解析异常视为不相同
     */
    private boolean isSameQuery(Uri preRenderUri, Uri realUrl) {
        //search query,进行匹配
        Set<String> preQueryKeys = preRenderUri.getQueryParameterNames();
        if (preQueryKeys == null || preQueryKeys.isEmpty()) {
            return true;
        }
        Set<String> realQueryKeys = realUrl.getQueryParameterNames();
        // Beyond this point the pooled URL has at least one key, so a real URL without a query
        // cannot match.
        if (realQueryKeys == null || realQueryKeys.isEmpty()) {
            TaoLog.i(TAG, "real url miss query");
            return false;
        }
        // Only the pooled URL's keys are checked, so extra keys on the real URL are ignored: a
        // pooled "?a=1" matches a real "?a=1&b=2".
        for (String key : preQueryKeys) {
            String preRenderQueryStr = preRenderUri.getQueryParameter(key);
            String realQueryStr = realUrl.getQueryParameter(key);
            boolean isEqual = TextUtils.equals(preRenderQueryStr, realQueryStr);
            if (!isEqual) {
                // A differing _wv_prehot value is ignored, so a URL pre-heated with that flag can
                // match a real URL without it.
                if (!"_wv_prehot".equals(key)) {
                    try {
                        JSONObject preRenderVal = JSONObject.parseObject(preRenderQueryStr);
                        JSONObject realVal = JSONObject.parseObject(realQueryStr);
                        // Only fields of the pooled JSON are compared: a pooled q={"id":"1"}
                        // matches a real q={"id":"1","t":"5"}; when either side parses to null,
                        // this key is not compared further.
                        if (realVal != null && preRenderVal != null) {
                            // 开始对比
                            Set<String> keys = preRenderVal.keySet();
                            for (String innerKey : keys) {
                                String preRenderQueryStrVal = preRenderVal.getString(innerKey);
                                String reaQueryStrVal = realVal.getString(innerKey);
                                boolean innerIsEqual = TextUtils.equals(preRenderQueryStrVal, reaQueryStrVal);
                                if (!innerIsEqual) {
                                    TaoLog.i(TAG,
                                        "query value is not equal, require=[" + preRenderQueryStr + "],real=["
                                            + realQueryStr + "],queryKey=" + key);
                                    return false;
                                }
                            }
                        }

                    } catch (Throwable e) {
                        // 解析异常视为不相同
                        try {
                            String errorInfo = "对比出现异常:query value is not equal, require=["
                                + preRenderQueryStr + "],real=["
                                + realQueryStr + "],queryKey=" + key
                                + ",exception:" + e.toString()
                                + ",original:" + preRenderUri.toString()
                                + ",compared:" + realUrl.toString();
                            TaoLog.e(TAG, errorInfo);
                        } catch (Throwable throwable) {

                        }

                        // Any throwable from parsing or comparing ends the whole comparison as a
                        // mismatch.
                        return false;
                    }
                }
            }
        }
        return true;
    }

    <T> T  getNewObject(Class<T> clazz, Context context) {
        T instance = null;
        try {
            // Needs a public constructor that takes exactly a Context; any reflection failure is
            // printed and null is returned, so callers get null instead of an exception.
            Constructor<T> constructor = clazz.getConstructor(Context.class);
            instance = constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    //记录预热URL的超时时间
    public void putPreloadUrlTimeOut(String url, int time) {
        // Keyed by the exact url string that triggerRender later receives, and given in seconds;
        // zero or negative values are stored but ignored, so the extraData timeout or no expiry
        // applies.
        mPreloadUrlTimeOutMap.put(url, time);
        if (time > 0) {
            LogUtils.logi(TAG, "设置预热的超时时间:time=" + time + "秒,url=" + url);
        }
    }
}

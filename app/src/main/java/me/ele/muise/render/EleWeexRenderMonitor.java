/*
 * Listens to Weex render callbacks, passes each one on to a wrapped listener through
 * ForwardingRenderListener, and then reports the outcome as APFAnswers events under the "weex2"
 * tag. Render success or failure becomes one "weex2Render" metric per monitoring cycle. Render,
 * refresh, JS, fatal and image errors become "weex2Exception" events, and a successful prepare
 * emits "weexJSVersion". Each event carries dimensions taken from the instance: the URL without
 * its query, the template path, the page name, the card name and the JS version. Page and card
 * names come first from instance tags and otherwise from the bundle URL. The `reported` flag and
 * `renderStartTime` are shared state that `reset()` reinitialises, so reuse the monitor only after
 * calling it.
 */
package me.ele.muise.render;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapManager;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSError;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.monitor.MUSMonitor;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import me.ele.base.AppConfig3;
import me.ele.muise.tools.MuiseMonitor;
import me.ele.muise.tools.WeexInstanceHelper;
import me.ele.pkg_sdk.util.PkgLog;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EleWeexRenderMonitor extends ForwardingRenderListener {

    /**
     * Tag key read from the instance by parsePageName and resolvePageNameOrTag; a non-empty String
     * stored under it overrides any page name derived from the URL.
     */
    public static final String PAGE_NAME_KEY = "ELE_MONITOR_PAGE_NAME";
    /**
     * Tag key read by getCardName; only a non-empty String value is reported as cardName.
     */
    public static final String CARD_NAME_KEY = "ELE_MONITOR_CARD_NAME";
    private static final String LOG_TAG = "EleWeexRenderMonitor";

    /**
     * Reported as isPrimaryTemplate "1"/"0" on every render and error event this monitor sends.
     */
    private boolean primaryTemplate;
    /**
     * Guards reportRenderResult so that only the first success or failure after construction or
     * reset() produces a weex2Render metric; compareAndSet keeps this true even if callbacks race.
     */
    protected AtomicBoolean reported = new AtomicBoolean(false);
    /**
     * elapsedRealtime milliseconds captured by reset(); successRT is measured from here, so timing
     * starts at construction unless reset() is called again.
     */
    protected long renderStartTime;

    public EleWeexRenderMonitor(IMUSRenderListener renderListener, boolean isPrimaryTemplate) {
        super(renderListener);
        this.primaryTemplate = isPrimaryTemplate;
        // Calling reset() here arms the one-shot render report and starts the render timer.
        reset();
    }

    public EleWeexRenderMonitor() {
        // The null literal is typed as IMUSRenderListener here, so the result has no delegate and
        // is not marked as a primary template.
        this(null);
    }

    public EleWeexRenderMonitor(boolean isPrimaryTemplate) {
        this(null, isPrimaryTemplate);
    }

    public EleWeexRenderMonitor(IMUSRenderListener renderListener) {
        this(renderListener, false);
    }

    /**
     * Only affects events reported after the call; a render result already sent keeps the old
     * flag.
     */
    public EleWeexRenderMonitor setPrimaryTemplate(boolean isPrimaryTemplate) {
        this.primaryTemplate = isPrimaryTemplate;
        return this;
    }

    /**
     * Call this before re-rendering with the same monitor; otherwise the next render result is
     * swallowed by the `reported` flag and its time would be measured from the earlier start.
     */
    public EleWeexRenderMonitor reset() {
        reported.set(false);
        renderStartTime = SystemClock.elapsedRealtime();
        return this;
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        // The delegate is notified before any reporting, so a failure while building the report
        // cannot keep the wrapped listener from seeing the callback.
        super.onRenderSuccess(instance);
        reportRenderResult(instance, true, 0, null);
        injectHeatMapScript(instance);
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMsg, boolean is404) {
        super.onRenderFailed(instance, errorCode, errorMsg, is404);
        // A render failure is reported twice: once as a RENDER_FAILED exception event and once as
        // the failed weex2Render result. The Exception exists only to carry the message and a
        // stack trace into the report.
        Exception e = new Exception(errorMsg);
        reportError(instance, "RENDER_FAILED", errorCode, e);
        reportRenderResult(instance, false, errorCode, e);
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        super.onPrepareSuccess(instance);
        reportJsVersion(instance);
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMsg, boolean is404) {
        super.onRefreshFailed(instance, errorCode, errorMsg, is404);
        reportError(instance, "REFRESH_FAILED", errorCode, new Exception(errorMsg));
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMsg) {
        super.onJSException(instance, errorCode, errorMsg);
        reportError(instance, "JS_EXCEPTION", errorCode, new Exception(errorMsg));
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMsg) {
        super.onFatalException(instance, errorCode, errorMsg);
        reportError(instance, "FATAL_EXCEPTION", errorCode, new Exception(errorMsg));
    }

    public void reportImageFailed(MUSInstance instance, int code, String msg) {
        // The counter is a static field on MuiseMonitor and is shared by every monitor. It is
        // incremented before the check, so once the incremented value passes 10 every later image
        // failure is dropped, for example when the value goes from 10 to 11.
        if (++MuiseMonitor.imageFailureCount > 10) return;
        reportError(instance, "IMAGE_FAILED", code, new Exception(msg));
    }

    private void reportRenderResult(MUSInstance instance, boolean isSuccess, int errorCode, Exception e) {
        if (reported.compareAndSet(false, true)) {
            reportRender(instance, primaryTemplate, renderStartTime, isSuccess, errorCode, e);
        }
    }

    private void reportError(MUSInstance instance, String errorType, int errorCode, @NonNull Exception e) {
        reportErrorEvent(instance, primaryTemplate, errorType, errorCode, e);
    }

    /**
     * The event is built even for a null instance; it then holds only the JS version lookup,
     * isPrimaryTemplate, errorType, errorCode, message and stack trace.
     */
    private void reportErrorEvent(MUSInstance instance, boolean onPrimaryTemplate, String errorType, int errorCode, @NonNull Exception e) {
        HashMap<String, String> metaInfo = new HashMap<>();
        HashMap<String, Object> extraInfo = new HashMap<>();
        if (instance != null) {
            String url = WeexInstanceHelper.getBundleUrl2(instance);
            String templateUrl = WeexInstanceHelper.getBundlePath(instance);
            String pageName = parsePageName(instance, url);
            String cardName = getCardName(instance);
            String finalUrl = removeUrlQuery(url);

            if (!TextUtils.isEmpty(finalUrl)) metaInfo.put("url", finalUrl);
            if (!TextUtils.isEmpty(templateUrl)) metaInfo.put("templateUrl", templateUrl);
            if (!TextUtils.isEmpty(pageName)) metaInfo.put("pageName", pageName);
            if (!TextUtils.isEmpty(cardName)) metaInfo.put("cardName", cardName);
            // The full URL, query included, goes into extraInfo and never into the dimension map,
            // which only gets the query-stripped form.
            extraInfo.put("fullUrl", url);
        }
        String jsVersion = getJsVersion(instance);
        if(!TextUtils.isEmpty(jsVersion)){
            metaInfo.put("jsVersion", jsVersion);
        }
        metaInfo.put("isPrimaryTemplate", onPrimaryTemplate ? "1" : "0");
        if (!TextUtils.isEmpty(errorType)) metaInfo.put("errorType", errorType);
        metaInfo.put("errorCode", String.valueOf(errorCode));
        extraInfo.put("errorMsg", e.getMessage());
        extraInfo.put("errorStacktrace", e.getStackTrace());

        // Severity follows MUSError.isFatal: fatal codes are logged as Error and all others as
        // Warning.
        APFAnswers.getInstance().recordSimpleWithModifier("weex2Exception", extraInfo, metaInfo, "weex2",
            MUSError.isFatal(errorCode) ? LogLevel2.Error : LogLevel2.Warning);
    }

    /**
     * @param instance 实际执行渲染的instance
     * @param onPrimaryTemplate 是否正在执行主模板
     * @param renderStartTime 渲染开始的系统时间
     * @param isSuccess 渲染是否成功
     * @param errorCode 渲染失败的错误码
     * @param e 渲染失败的异常
     */
    public static void reportRender(MUSInstance instance, boolean onPrimaryTemplate, long renderStartTime, boolean isSuccess, int errorCode, Exception e) {
        // String dimensions go to metaInfo, numeric measures to performanceInfo and free-form
        // detail to extraInfo. This method is static, so code without a monitor instance can
        // report a render with its own start time.
        HashMap<String, String> metaInfo = new HashMap<>();
        HashMap<String, Number> performanceInfo = new HashMap<>();
        HashMap<String, Object> extraInfo = new HashMap<>();
        if (instance != null) {
            String url = WeexInstanceHelper.getBundleUrl2(instance);
            String templateUrl = WeexInstanceHelper.getBundlePath(instance);
            String pageName = parsePageName(instance, url);
            String cardName = getCardName(instance);
            String finalUrl = removeUrlQuery(url);

            if (!TextUtils.isEmpty(finalUrl)) metaInfo.put("url", finalUrl);
            if (!TextUtils.isEmpty(templateUrl)) metaInfo.put("templateUrl", templateUrl);
            if (!TextUtils.isEmpty(pageName)) metaInfo.put("pageName", pageName);
            if (!TextUtils.isEmpty(cardName)) metaInfo.put("cardName", cardName);
            extraInfo.put("fullUrl", url);
        }
        String jsVersion = getJsVersion(instance);
        if (!TextUtils.isEmpty(jsVersion)) {
            metaInfo.put("jsVersion", jsVersion);
        }

        metaInfo.put("isPrimaryTemplate", onPrimaryTemplate ? "1" : "0");
        metaInfo.put("success", isSuccess ? "1" : "0");
        performanceInfo.put("successRate", isSuccess ? 1 : 0);
        // Elapsed time in milliseconds between renderStartTime and now, e.g. a start of 5000
        // reported at 5320 gives 320.
        performanceInfo.put("successRT", SystemClock.elapsedRealtime() - renderStartTime);

        // Error details are attached only on failure; on success errorCode and e are ignored and
        // the event is logged at Info.
        if (!isSuccess) {
            metaInfo.put("errorCode", String.valueOf(errorCode));
            if (e != null) {
                extraInfo.put("errorMsg", e.getMessage());
                extraInfo.put("errorStacktrace", e.getStackTrace());
            }
        }

            APFAnswers.getInstance()
                    .recordMetricWithModifier("weex2Render", performanceInfo, metaInfo, extraInfo, "weex2",
                            isSuccess ? LogLevel2.Info : LogLevel2.Error);

    }

    /**
     * Unlike the error and render events, url and templateUrl go into extraInfo here, and only the
     * names and jsVersion are dimensions.
     */
    private void reportJsVersion(MUSInstance instance) {
        HashMap<String, String> metaInfo = new HashMap<>();
        HashMap<String, Object> extraInfo = new HashMap<>();
        if (instance != null) {
            String url = WeexInstanceHelper.getBundleUrl2(instance);
            String templateUrl = WeexInstanceHelper.getBundlePath(instance);
            String pageName = parsePageName(instance, url);
            String cardName = getCardName(instance);
            String finalUrl = removeUrlQuery(url);
            if (!TextUtils.isEmpty(finalUrl)) extraInfo.put("url", finalUrl);
            if (!TextUtils.isEmpty(templateUrl)) extraInfo.put("templateUrl", templateUrl);
            if (!TextUtils.isEmpty(pageName)) metaInfo.put("pageName", pageName);
            if (!TextUtils.isEmpty(cardName)) metaInfo.put("cardName", cardName);
            extraInfo.put("fullUrl", url);
        }
        String jsVersion = getJsVersion(instance);
        if(!TextUtils.isEmpty(jsVersion)){
            metaInfo.put("jsVersion", jsVersion);
        }
        APFAnswers.getInstance().recordSimpleWithModifier("weexJSVersion", extraInfo, metaInfo, "weex2", LogLevel2.Info);
    }

    private static String removeUrlQuery(String callingUrl) {
        String finalUrl = "";
        try {
            if (!TextUtils.isEmpty(callingUrl)) {
                Uri uri = Uri.parse(callingUrl);
                finalUrl = uri.getScheme() + "://" + uri.getHost();
                if (uri.getPath() != null) finalUrl += uri.getPath();
            }
        } catch (Exception e) {
            PkgLog.logDebug(LOG_TAG, "removeUrlQuery error, e=" + e);
        }
        return finalUrl;
    }

    /**
     * Passing a null instance skips the tag lookup, so the name comes only from the URL.
     */
    public static String resolvePageName(String url) {
        return parsePageName((MUSInstance) null, url);
    }

    /**
     * 不建议使用，第二个参数被忽略
     */
    @Deprecated
    public static String resolvePageNameLegacy(String url, String currentLogicName) {
        // currentLogicName is never read.
        return resolvePageName(url);
    }

    /**
     * Same tag-first rule as parsePageName, but for a WeexInstance; without a usable tag the name
     * is derived from the URL alone.
     */
    public static String resolvePageNameOrTag(WeexInstance instance, String url) {
        if (instance != null) {
            Object pageName = instance.getTag(PAGE_NAME_KEY);
            if (pageName instanceof String) {
                String pageName2 = (String) pageName;
                if (!TextUtils.isEmpty(pageName2)) {
                    return pageName2;
                }
            }
        }
        return resolvePageName(url);
    }

    /**
     * Tries sources in order: the PAGE_NAME_KEY tag, then the page_name query parameter, then a
     * template URL, then the URL itself with its query stripped. Any exception is logged and
     * whatever value was reached so far is kept, "" at first.
     */
    public static String parsePageName(MUSInstance instance, String url) {
        String pageName = "";
        try {
            // This early return also skips the debug IP check below, so a tag value is never
            // rewritten.
            if (instance != null) {
                Object pageName2 = instance.getTag(PAGE_NAME_KEY);
                if (pageName2 instanceof String) {
                    String pageName3 = (String) pageName2;
                    if (!TextUtils.isEmpty(pageName3)) {
                        return pageName3;
                    }
                }
            }
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    pageName = uri.getQueryParameter("page_name");
                    if (TextUtils.isEmpty(pageName)) {
                        String weexTplUrl = null;
                        // An http(s) URL is treated as the template URL itself, so its _mus_tpl,
                        // weex_tpl and _wx_tpl parameters are never consulted.
                        if (url.startsWith("http")) {
                            weexTplUrl = url;
                        }
                        if (TextUtils.isEmpty(weexTplUrl)) {
                            weexTplUrl = uri.getQueryParameter("_mus_tpl");
                        }
                        if (TextUtils.isEmpty(weexTplUrl)) {
                            weexTplUrl = uri.getQueryParameter("weex_tpl");
                        }
                        if (TextUtils.isEmpty(weexTplUrl)) {
                            weexTplUrl = uri.getQueryParameter("_wx_tpl");
                        }
                        if (!TextUtils.isEmpty(weexTplUrl)) {
                            pageName = removeUrlQuery(weexTplUrl);
                        } else {
                            pageName = removeUrlQuery(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PkgLog.logDebug(LOG_TAG, "parsePageName error, e=" + e);
        }
        // 开启该开关时，形如 IP 地址的页面名统一归为 _dev_ip_page_
        if (AppConfig3.isDebug && pageName != null && !TextUtils.isEmpty(pageName)) {
            if (Pattern.matches("^((2((5[0-5])|([0-4]\\d)))|([0-1]?\\d{1,2}))(\\.((2((5[0-5])|([0-4]\\d)))|([0-1]?\\d{1,2}))){3}$", pageName)) {
                pageName = "_dev_ip_page_";
            }
        }
        return pageName;
    }

    /**
     * Returns "" rather than null when the instance is null or the tag is missing, empty or not a
     * String.
     */
    public static String getCardName(MUSInstance instance) {
        if (instance != null) {
            Object cardName = instance.getTag(CARD_NAME_KEY);
            if (cardName instanceof String) {
                String cardName2 = (String) cardName;
                if (!TextUtils.isEmpty(cardName2)) {
                    return cardName2;
                }
            }
        }
        return "";
    }

    /**
     * Gives null for a null instance, for any instance that is not a MUSDKInstance, when no
     * monitor is found, or when the lookup throws. Callers skip the jsVersion dimension when the
     * result is empty.
     */
    public static String getJsVersion(MUSInstance instance) {
        try {
            if (instance instanceof MUSDKInstance) {
                MUSMonitor monitor = WeexInstanceHelper.getMonitor2(instance);
                if (monitor != null) {
                    String jsVersion = monitor.getDim("js_version_info");
                    return jsVersion;
                }
            }
        } catch (Throwable e) {
            // Any Throwable is swallowed so that looking up the version can never break the
            // reporting path.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only after a successful render and only for a non-null instance.
     */
    private static void injectHeatMapScript(MUSInstance mInstance) {
        if (mInstance == null) {
            return;
        }
        // The remote heat-map URL acts only as an on/off switch: nothing is imported while it is
        // blank.
        if (StringUtils.isNotBlank(HeatMapManager.instance().getWeexJsUrl())) {
            String script = "javascript:var jsref=document.createElement('script');";
            script += "jsref.setAttribute(\"type\",\"text/javascript\");";
            script += "jsref.setAttribute(\"src\", \"";
            script += HeatMapManager.instance().getWeexJsUrl();
            script += "\");document.getElementsByTagName(\"head\")[0].appendChild(jsref)";
            String importCode = "weex.importScript('https://cdn.example/code/npm/track-elements-collector/1.0.7/weex.js', { type: 'script', noCache: false })";
            // The import call runs inside the rendered instance under the script name
            // "ltracker_heatmap".
            mInstance.executeScript(importCode.getBytes(), "ltracker_heatmap");
        }
    }
}

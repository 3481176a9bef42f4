/*
 * Watches the render lifecycle of a MUS instance and turns its callbacks into analytics events,
 * always passing each callback to the wrapped listener first. The render outcome is reported once
 * per reset as a "weex2Render" event, carrying a success flag and the time elapsed since the last
 * reset. Render, refresh, JS, fatal and image errors become "weex2Exception" events, and prepare
 * success emits "weexJSVersion". Each report gathers the same dimensions from the instance: the
 * bundle URL without its query, the template path, a page name taken from a tag or from URL
 * parameters, and a card name taken from a tag. The URL and page-name helpers are static, so they
 * also work without a monitor.
 */
package me.ele.muise.monitor;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapManager;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSError;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import me.ele.base.DebugConfig;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.muise.tools.WeexMonitor;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeexRenderMonitor extends DelegatingRenderListener {

    /**
     * Tag keys read from the instance. A non-empty String stored under PAGE_NAME_KEY overrides the
     * URL-derived page name, and one under CARD_NAME_KEY supplies the card name.
     */
    public static final String PAGE_NAME_KEY = "ELE_MONITOR_PAGE_NAME";
    public static final String CARD_NAME_KEY = "ELE_MONITOR_CARD_NAME";

    private static final String LOG_TAG = "EleWeexRenderMonitor";

    /**
     * Set by the first render outcome after a reset, so success and failure are not both reported;
     * compareAndSet lets exactly one caller win even if two callbacks arrive together.
     */
    protected AtomicBoolean renderReported = new AtomicBoolean(false);
    /**
     * Elapsed-realtime stamp taken at the last reset; render time is measured from here.
     */
    protected long startTime;
    /**
     * Read when each report is built, so a change through setPrimaryTemplate affects every later
     * report.
     */
    private boolean primaryTemplate;

    /**
     * Every constructor ends here. Calling reset arms the one-shot render report and starts the
     * clock, so timing begins at construction.
     */
    public WeexRenderMonitor(IMUSRenderListener delegate, boolean primaryTemplate) {
        super(delegate);
        this.primaryTemplate = primaryTemplate;
        this.reset();
    }

    public WeexRenderMonitor() {
        this(null);
    }

    public WeexRenderMonitor(boolean primaryTemplate) {
        this(null, primaryTemplate);
    }

    public WeexRenderMonitor(IMUSRenderListener delegate) {
        this(delegate, false);
    }

    public WeexRenderMonitor setPrimaryTemplate(boolean primaryTemplate) {
        this.primaryTemplate = primaryTemplate;
        return this;
    }

    /**
     * Call this before reusing the monitor for a new render, or the one-shot flag stays set and
     * the next render outcome is dropped. Example: reset at 1000 ms and success at 1350 ms reports
     * successRT 350.
     */
    public WeexRenderMonitor reset() {
        renderReported.set(false);
        startTime = SystemClock.elapsedRealtime();
        return this;
    }

    @Override
    public void onRenderSuccess(final MUSInstance instance) {
        // The wrapped listener is called first; the render report and heat-map injection follow.
        super.onRenderSuccess(instance);
        reportRender(instance, true, 0, null);
        injectHeatMap(instance);
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String msg, boolean notCallback) {
        super.onRenderFailed(instance, errorCode, msg, notCallback);
        // One exception carries the message into both the error event and the render event, so
        // both show the same message and stack trace.
        Exception exception = new Exception(msg);
        reportError(instance, "RENDER_FAILED", errorCode, exception);
        reportRender(instance, false, errorCode, exception);
    }

    @Override
    public void onPrepareSuccess(final MUSInstance instance) {
        super.onPrepareSuccess(instance);
        // Prepare success triggers the weexJSVersion event with the instance's page dimensions.
        reportJsVersion(instance);
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String msg, boolean notCallback) {
        super.onRefreshFailed(instance, errorCode, msg, notCallback);
        // Refresh, JS and fatal errors are reported on every call, unlike the once-per-reset
        // render event.
        reportError(instance, "REFRESH_FAILED", errorCode, new Exception(msg));
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String msg) {
        super.onJSException(instance, errorCode, msg);
        reportError(instance, "JS_EXCEPTION", errorCode, new Exception(msg));
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String msg) {
        super.onFatalException(instance, errorCode, msg);
        reportError(instance, "FATAL_EXCEPTION", errorCode, new Exception(msg));
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onDestroyed(MUSDKInstance instance) {
        super.onDestroyed(instance);

        // The destroyed instance is forwarded only when the remote switch reads exactly "true"
        // (the default is "false"). Other MUSDKInstance types are ignored, because only the
        // adapter exposes the underlying WeexInstance.
        if (TextUtils.equals("true", EConfig.instance().getConfig("eleme_weex_page", "report_unicorn_white_screen", "false"))) {
            if (instance instanceof MUSDKAdapterInstance) {
                WeexInstance weexInstance = ((MUSDKAdapterInstance) instance).getWeexInstance();
                WeexPageMonitor.onInstanceDestroy(weexInstance);
            }
        }
    }

    public void onImageFailed(MUSInstance instance, int errorCode, String errorMsg) {
        // Only the first 10 image failures are reported
        if (++WeexMonitor.imageFailureCount > 10) {
            return;
        }
        reportError(instance, "IMAGE_FAILED", errorCode, new Exception(errorMsg));
    }

    private void reportRender(MUSInstance instance, boolean success, int errorCode, Exception exception) {
        // Only the first call after a reset passes; a later success or failure for the same render
        // is dropped without notice.
        if (renderReported.compareAndSet(false, true)) {
            reportRenderPerformance(instance, primaryTemplate, startTime, success, errorCode, exception);
        }
    }

    private void reportError(MUSInstance instance, String errorType, int errorCode, @NonNull Exception exception) {
        reportException(instance, primaryTemplate, errorType, errorCode, exception);
    }


    /**
     * Builds two maps: map1 holds short string dimensions, and map2 holds bulky values such as the
     * full URL and the stack trace. With a null instance, only the primary flag, the error fields
     * and any jsVersion are sent.
     */
    private void reportException(MUSInstance instance, final boolean isPrimaryTemplate, final String errorType, final int errorCode, @NonNull Exception exception) {
        HashMap<String, String> map1 = new HashMap<>();
        HashMap<String, Object> map2 = new HashMap<>();
        if (instance != null) {
            String fullUrl = WeexInstanceUtils.getMusBundleUrl(instance);
            String templateUrl = WeexInstanceUtils.getMusBundlePath(instance);
            String pageName = WeexRenderMonitor.parsePageName(instance, fullUrl);
            String cardName = getCardName(instance);

            // The url dimension loses its query string; the full URL including the query goes into
            // map2 instead.
            String nakeUrl = removeUrlQuery(fullUrl);
            if (!TextUtils.isEmpty(nakeUrl)) {
                map1.put("url", nakeUrl);
            }

            if (!TextUtils.isEmpty(templateUrl)) {
                map1.put("templateUrl", templateUrl);
            }

            if (!TextUtils.isEmpty(pageName)) {
                map1.put("pageName", pageName);
            }

            if (!TextUtils.isEmpty(cardName)) {
                map1.put("cardName", cardName);
            }

            // Put even when null, so the key is present for any non-null instance.
            map2.put("fullUrl", fullUrl);
        }

        String jsVersion = getJsVersion(instance);
        if (!TextUtils.isEmpty(jsVersion)) {
            map1.put("jsVersion", jsVersion);
        }

        map1.put("isPrimaryTemplate", isPrimaryTemplate ? "1" : "0");

        if (!TextUtils.isEmpty(errorType)) {
            map1.put("errorType", errorType);
        }

        map1.put("errorCode", String.valueOf(errorCode));
        // errorMsg is null when the callback passed a null message.
        map2.put("errorMsg", exception.getMessage());
        map2.put("errorStacktrace", exception.getStackTrace());

        // Severity follows MUSError.isFatal: fatal codes log as Error and all others as Warning.
        APFAnswers.getInstance().trackClickWithBuilder(
                "weex2Exception",
                map2,
                map1,
                "weex2",
                MUSError.isFatal(errorCode) ? LogLevel2.Error : LogLevel2.Warning);
    }

    /**
     * Public and static, so callers without a monitor can report a render outcome with their own
     * start time. map3 carries the numeric measures: successRate (1 or 0) and successRT in
     * milliseconds since startTime.
     */
    public static void reportRenderPerformance(MUSInstance instance, final boolean isPrimaryTemplate, final long startTime, final boolean success, final int errorCode, Exception exception) {
        HashMap<String, String> map1 = new HashMap<>();
        HashMap<String, Number> map3 = new HashMap<>();
        HashMap<String, Object> map2 = new HashMap<>();
        if (instance != null) {
            String fullUrl = WeexInstanceUtils.getMusBundleUrl(instance);
            String templateUrl = WeexInstanceUtils.getMusBundlePath(instance);
            String pageName = WeexRenderMonitor.parsePageName(instance, fullUrl);
            String cardName = getCardName(instance);

            String nakeUrl = removeUrlQuery(fullUrl);
            if (!TextUtils.isEmpty(nakeUrl)) {
                map1.put("url", nakeUrl);
            }

            if (!TextUtils.isEmpty(templateUrl)) {
                map1.put("templateUrl", templateUrl);
            }

            if (!TextUtils.isEmpty(pageName)) {
                map1.put("pageName", pageName);
            }

            if (!TextUtils.isEmpty(cardName)) {
                map1.put("cardName", cardName);
            }

            map2.put("fullUrl", fullUrl);
        }

        String jsVersion = getJsVersion(instance);
        if (!TextUtils.isEmpty(jsVersion)) {
            map1.put("jsVersion", jsVersion);
        }

        map1.put("isPrimaryTemplate", isPrimaryTemplate ? "1" : "0");
        map1.put("success", success ? "1" : "0");

        map3.put("successRate", success ? 1 : 0);
        map3.put("successRT", SystemClock.elapsedRealtime() - startTime);

        // Error details are added only on failure, so a successful report carries no errorCode.
        if (!success) {
            map1.put("errorCode", String.valueOf(errorCode));

            if (exception != null) {
                map2.put("errorMsg", exception.getMessage());
                map2.put("errorStacktrace", exception.getStackTrace());
            }
        }

        // The log level is Info on success and Error on failure.
        APFAnswers.getInstance().trackWebImageWithBuilder(
                "weex2Render",
                map3,
                map1,
                map2,
                "weex2",
                success ? LogLevel2.Info : LogLevel2.Error);
    }

    /**
     * Unlike the other reports, url and templateUrl go into map2 here, while pageName, cardName
     * and jsVersion stay in map1.
     */
    private void reportJsVersion(MUSInstance instance) {
        HashMap<String, String> map1 = new HashMap<>();
        HashMap<String, Object> map2 = new HashMap<>();
        if (instance != null) {
            String fullUrl = WeexInstanceUtils.getMusBundleUrl(instance);
            String templateUrl = WeexInstanceUtils.getMusBundlePath(instance);
            String pageName = WeexRenderMonitor.parsePageName(instance, fullUrl);
            String cardName = getCardName(instance);

            String nakeUrl = removeUrlQuery(fullUrl);
            if (!TextUtils.isEmpty(nakeUrl)) {
                map2.put("url", nakeUrl);
            }

            if (!TextUtils.isEmpty(templateUrl)) {
                map2.put("templateUrl", templateUrl);
            }

            if (!TextUtils.isEmpty(pageName)) {
                map1.put("pageName", pageName);
            }

            if (!TextUtils.isEmpty(cardName)) {
                map1.put("cardName", cardName);
            }

            map2.put("fullUrl", fullUrl);
        }

        String jsVersion = getJsVersion(instance);
        if (!TextUtils.isEmpty(jsVersion)) {
            map1.put("jsVersion", jsVersion);
        }

        APFAnswers.getInstance().trackClickWithBuilder(
                "weexJSVersion",
                map2,
                map1,
                "weex2",
                LogLevel2.Info);
    }

    public static String removeUrlQuery(String url) {
        String removeQUeryUrl = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                removeQUeryUrl = uri.getScheme() + "://" + uri.getHost();
                if (uri.getPath() != null) {
                    removeQUeryUrl += uri.getPath();
                }
            }
        } catch (Exception e) {
            Logger2.d(LOG_TAG, "removeUrlQuery error, e=" + e);
        }
        return removeQUeryUrl;
    }

    /*
     * Get PageName from Uri Query. page_name
     */
    public static String getPageNameFromUrl(String url) {
        // The cast to MUSInstance selects that overload with no instance, so only the URL rules
        // apply.
        return parsePageName((MUSInstance) null, url);
    }

    /**
     * Same tag-first rule as parsePageName, but for a WeexInstance; when no usable tag is set, the
     * URL rules decide.
     */
    public static String getPageName(WeexInstance instance, String url) {
        if (instance != null) {
            Object pageName = instance.getTag(PAGE_NAME_KEY);
            if (pageName instanceof String && !TextUtils.isEmpty((String) pageName)) {
                return (String) pageName;
            }
        }

        return getPageNameFromUrl(url);
    }

    /**
     * Resolution order: the PAGE_NAME_KEY tag, then the page_name parameter of url, then a
     * template URL's page_name, then a URL with its query removed. Returns "" for an empty url.
     */
    public static String parsePageName(MUSInstance instance, String url) {
        String pageName = "";
        try {
            if (instance != null) {
                Object name = instance.getTag(PAGE_NAME_KEY);
                // Returning here also skips the debug IP masking further down.
                if (name instanceof String && !TextUtils.isEmpty((String) name)) {
                    return (String) name;
                }
            }

            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    pageName = uri.getQueryParameter("page_name");
                    if (TextUtils.isEmpty(pageName)) {

                        // A url starting with "http" is itself treated as the template. Otherwise
                        // the template is looked up in _mus_tpl, then weex_tpl, then _wx_tpl.
                        String fullUrl = url.startsWith("http") ? url : null;
                        if (TextUtils.isEmpty(fullUrl)) {
                            fullUrl = uri.getQueryParameter("_mus_tpl");
                        }

                        if (TextUtils.isEmpty(fullUrl)) {
                            fullUrl = uri.getQueryParameter("weex_tpl");
                        }

                        if (TextUtils.isEmpty(fullUrl)) {
                            fullUrl = uri.getQueryParameter("_wx_tpl");
                        }

                        if (!TextUtils.isEmpty(fullUrl)) {
                            uri = Uri.parse(fullUrl);
                            if (uri != null) {
                                pageName = uri.getQueryParameter("page_name");
                                if (TextUtils.isEmpty(pageName)) {
                                    pageName = removeUrlQuery(fullUrl);
                                }
                            } else {
                                pageName = removeUrlQuery(fullUrl);
                            }
                        } else {
                            // With no template found, the original url without its query becomes
                            // the name.
                            pageName = removeUrlQuery(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is logged, and whatever name was set before it is returned.
            Logger2.d(LOG_TAG, "parsePageName error, e=" + e);
        }
        if (DebugConfig.isDebug && pageName != null && !TextUtils.isEmpty(pageName)) {
            /**
             * 用来识别ip
             */
            String regexIP = "^((2((5[0-5])|([0-4]\\d)))|([0-1]?\\d{1,2}))(\\.((2((5[0-5])|([0-4]\\d)))|([0-1]?\\d{1,2}))){3}$";
            if (Pattern.matches(regexIP, pageName)) {
                pageName = "_dev_ip_page_";
            }
        }

        return pageName;
    }

    /**
     * True only when is_tab equals "1" or "true", compared case-sensitively. A missing parameter,
     * an empty url or a parse error gives false.
     */
    public static boolean isTabPage(String url) {
        String isTab = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    isTab = uri.getQueryParameter("is_tab");
                }
            }
        } catch (Exception e) {
            Logger2.d(LOG_TAG, "parsePageName error, e=" + e);
        }

        return "1".equals(isTab) || "true".equals(isTab);
    }

    /**
     * Get PageName from Uri Query. page_name
     */
    @Deprecated
    public static String getPageNameFromUrl(String url, String baseUrl) {
        // baseUrl is ignored, so the result depends only on url.
        return getPageNameFromUrl(url);
    }

    /**
     * Returns "" rather than null when no non-empty String tag is set, so callers can test the
     * result with TextUtils.isEmpty.
     */
    public static String getCardName(MUSInstance instance) {
        if (instance != null) {
            Object cardName = instance.getTag(CARD_NAME_KEY);
            if (cardName instanceof String && !TextUtils.isEmpty((String) cardName)) {
                return (String) cardName;
            }
        }

        return "";
    }

    public static String getJsVersion(MUSInstance instance) {
        try {
            if (instance instanceof MUSDKInstance) {
                // The result is not used; no version is returned
                WeexInstanceUtils.getMonitor2(instance);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void injectHeatMap(MUSInstance mInstance) {
        // Injection is skipped for a null instance, or when the heat-map manager has no Weex
        // script URL configured.
        if (mInstance == null) {
            return;
        }

        if (!StringUtils.isNotBlank(HeatMapManager.instance().getWeexJsUrl())) {
            return;
        }

        String jsCode = "javascript:" +
                "var jsref=document.createElement('script');" +
                "jsref.setAttribute(\"type\",\"text/javascript\");" +
                "jsref.setAttribute(\"src\", \"" + HeatMapManager.instance().getWeexJsUrl() + "\");" +
                "document.getElementsByTagName(\"head\")[0].appendChild(jsref)";

        jsCode = "weex.importScript('https://static.example/code/npm/track-elements-collector/1.0.7/weex.js', { type: 'script', noCache: false })";
        // The script bytes run inside the rendered instance under the name "ltracker_heatmap",
        // once for each onRenderSuccess call, since no one-shot flag guards this step.
        mInstance.executeScript(jsCode.getBytes(), "ltracker_heatmap");
    }
}

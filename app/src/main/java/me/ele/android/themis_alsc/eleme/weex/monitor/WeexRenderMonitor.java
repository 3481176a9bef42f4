/*
 * Wraps a Weex instance listener so that each overridden callback first runs the superclass
 * handler and then sends monitoring events through APFAnswers. A render success or render failure
 * produces at most one weex2Render event per reset, carrying the time elapsed since startTime; the
 * other failure callbacks, and render failures too, produce a weex2Exception event every time they
 * fire. reset() re-arms the one-shot render report and restarts the clock, and the constructor
 * calls it once. Both report paths take the URL without its query and a page name from the static
 * helpers at the end. onDestroyed passes the instance to WeexPageMonitor unless a config flag
 * turns this off.
 */
package me.ele.android.themis_alsc.eleme.weex.monitor;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.themis.kernel.basic.TMSLogger;
import com.taobao.themis.kernel.utils.CommonExtKt;
import com.taobao.themis.kernel.utils.TMSConfigUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import me.ele.muise.monitor.WeexPageMonitor;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@SuppressLint("RestrictedApi")
public class WeexRenderMonitor extends WeexListenerDelegate {
    /**
     * Each method first asks AndroidInstantRuntime whether its id is supported; if so, the
     * arguments go to $ipChange.ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Tag key read in parsePageName; a non-empty String stored under it on the instance wins over
     * anything derived from the URL.
     */
    public static final String PAGE_NAME_KEY = "ELE_MONITOR_PAGE_NAME";
    private static final String LOG_TAG = "EleWeexRenderMonitor";

    /**
     * Baseline from the monotonic elapsedRealtime clock, so successRT is not disturbed by
     * wall-clock changes; it counts from the last reset, not from the first callback.
     */
    protected long startTime;
    /**
     * Atomic so that a success and a failure arriving on different threads cannot both claim the
     * single render report.
     */
    protected AtomicBoolean reported = new AtomicBoolean(false);

    public WeexRenderMonitor(WeexInstanceListener delegate) {
        super(delegate);
        // Without this call startTime would stay 0 and successRT would be the full time since
        // boot.
        reset();
    }

    /**
     * Returns this for chaining; calling it while a render is in flight restarts timing and allows
     * a second weex2Render event.
     */
    public WeexRenderMonitor reset() {
        if (AndroidInstantRuntime.support($ipChange, "105361")) {
            return (WeexRenderMonitor) $ipChange.ipc$dispatch("105361", new Object[]{this});
        }
        reported.set(false);
        startTime = SystemClock.elapsedRealtime();
        return this;
    }

    @Override
    public void onRenderSuccess(WeexInstance instance, boolean refresh) {
        if (AndroidInstantRuntime.support($ipChange, "105282")) {
            $ipChange.ipc$dispatch("105282", new Object[]{this, instance, refresh});
            return;
        }
        // The superclass handler runs before any reporting, so it has already seen the event even
        // if a report call throws.
        super.onRenderSuccess(instance, refresh);
        reportOnce(instance, refresh, true, WeexErrorType.UNKNOWN, null);
    }

    @Override
    public void onRenderFailed(WeexInstance instance, boolean refresh, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105268")) {
            $ipChange.ipc$dispatch("105268", new Object[]{this, instance, refresh, errorType, errMsg});
            return;
        }
        super.onRenderFailed(instance, refresh, errorType, errMsg);
        // One Exception is shared by both reports below; its message is errMsg as given, possibly
        // null.
        Exception e = new Exception(errMsg);
        // A failed render is counted twice: a weex2Exception labelled RENDER_FAILED or
        // REFRESH_FAILED on every call, plus the one-shot weex2Render below.
        reportFailure(instance, refresh ? "REFRESH_FAILED" : "RENDER_FAILED", errorType, e);
        reportOnce(instance, refresh, false, errorType, e);
    }

    @Override
    public void onExecuteFailed(WeexInstance instance, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105255")) {
            $ipChange.ipc$dispatch("105255", new Object[]{this, instance, errorType, errMsg});
            return;
        }
        super.onExecuteFailed(instance, errorType, errMsg);
        // Execute failures leave reported untouched, so a later onRenderSuccess still records the
        // render as a success.
        reportFailure(instance, "EXECUTE_FAILED", errorType, new Exception(errMsg));
    }

    @Override
    public void onScriptException(WeexInstance instance, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105288")) {
            $ipChange.ipc$dispatch("105288", new Object[]{this, instance, errorType, errMsg});
            return;
        }
        super.onScriptException(instance, errorType, errMsg);
        reportFailure(instance, "SCRIPT_EXCEPTION", errorType, new Exception(errMsg));
    }

    @Override
    public void onInitFailed(WeexInstance instance, boolean refresh, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105263")) {
            $ipChange.ipc$dispatch("105263", new Object[]{this, instance, refresh, errorType, errMsg});
            return;
        }
        super.onInitFailed(instance, refresh, errorType, errMsg);
        reportFailure(instance, "INIT_FAILED", errorType, new Exception(errMsg));
    }

    @Override
    public void onEngineException(WeexInstance instance, WeexErrorType errorType, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "105249")) {
            $ipChange.ipc$dispatch("105249", new Object[]{this, instance, errorType, errMsg});
            return;
        }
        super.onEngineException(instance, errorType, errMsg);
        reportFailure(instance, "ENGINE_EXCEPTION", errorType, new Exception(errMsg));
    }

    @Override
    public void onDestroyed(WeexInstance instance) {
        if (AndroidInstantRuntime.support($ipChange, "105241")) {
            $ipChange.ipc$dispatch("105241", new Object[]{this, instance});
            return;
        }
        super.onDestroyed(instance);
        // A missing config entry counts as enabled, because the default passed here is true.
        boolean enableWhiteScreenReport = TMSConfigUtils.getBooleanConfig("themis_common_config", "enableWhiteScreenReport", true);
        if (enableWhiteScreenReport) {
            WeexPageMonitor.handleInstanceDestroy(instance, true);
        }
    }

    private void reportOnce(WeexInstance instance, boolean refresh, boolean success, WeexErrorType errorType, Exception e) {
        if (AndroidInstantRuntime.support($ipChange, "105235")) {
            $ipChange.ipc$dispatch("105235", new Object[]{this, instance, refresh, success, errorType, e});
            return;
        }
        // Only the first caller since reset finds false and sets it; for example, success then
        // failure reports success, and the failure adds only its weex2Exception.
        if (reported.compareAndSet(false, true)) {
            reportRender(instance, startTime, refresh, success, errorType, e);
        }
    }

    private void reportFailure(WeexInstance instance, String errorType, WeexErrorType weexErrorType, @NonNull Exception exception) {
        if (AndroidInstantRuntime.support($ipChange, "105227")) {
            $ipChange.ipc$dispatch("105227", new Object[]{this, instance, errorType, weexErrorType, exception});
            return;
        }
        reportException(instance, errorType, weexErrorType, exception);
    }

    private void reportException(WeexInstance weexInstance, String errorType, WeexErrorType weexErrorType, @NonNull Exception e) {
        if (AndroidInstantRuntime.support($ipChange, "105317")) {
            $ipChange.ipc$dispatch("105317", new Object[]{this, weexInstance, errorType, weexErrorType, e});
            return;
        }
        // dataMap
        HashMap<String, String> dataMap = new HashMap<>();
        // extraMap
        HashMap<String, Object> extraMap = new HashMap<>();
        // With a null instance, url, pageName and fullUrl are left out, but the event is still
        // sent with the fixed fields.
        if (weexInstance != null) {
            String url = weexInstance.getBundleUrl();
            String pageName = parsePageName(weexInstance, url);
            String uri = removeUrlQuery(url);
            if (!TextUtils.isEmpty(uri)) {
                dataMap.put("url", uri);
            }
            if (!TextUtils.isEmpty(pageName)) {
                dataMap.put("pageName", pageName);
            }
            extraMap.put("fullUrl", url);
        }
        dataMap.put("isPrimaryTemplate", "1");
        dataMap.put("isThemis", "1");

        if (!TextUtils.isEmpty(errorType)) {
            dataMap.put("errorType", errorType);
        }
        // The numeric code goes in dataMap, while the free-text message goes in extraMap.
        dataMap.put("errorCode", String.valueOf(weexErrorType.errCode));
        extraMap.put("errorMsg", e.getMessage());
        APFAnswers.getInstance().trackClickWithBuilder("weex2Exception", extraMap, dataMap, "weex2", LogLevel2.Warning);
    }

    /**
     * Static, so callers can report with their own start time and without the once-only guard.
     */
    public static void reportRender(WeexInstance weexInstance, long startTime, boolean isRefresh, boolean success, WeexErrorType weexErrorType, Exception e) {
        if (AndroidInstantRuntime.support($ipChange, "105332")) {
            $ipChange.ipc$dispatch("105332", new Object[]{weexInstance, startTime, isRefresh, success, weexErrorType, e});
            return;
        }
        // dataMap
        HashMap<String, String> dataMap = new HashMap<>();
        // valueMap
        HashMap<String, Number> valueMap = new HashMap<>();
        // extraMap
        HashMap<String, Object> extraMap = new HashMap<>();
        if (weexInstance != null) {
            String url = weexInstance.getBundleUrl();
            String pageName = parsePageName(weexInstance, url);
            String uri = removeUrlQuery(url);

            if (!TextUtils.isEmpty(uri)) {
                dataMap.put("url", uri);
            }
            if (!TextUtils.isEmpty(pageName)) {
                dataMap.put("pageName", pageName);
            }
            extraMap.put("fullUrl", url);
        }
        dataMap.put("isPrimaryTemplate", "1");
        dataMap.put("isThemis", "1");
        // 是否刷新
        dataMap.put("isRefresh", isRefresh ? "1" : "0");
        // 是否成功
        dataMap.put("success", success ? "1" : "0");

        valueMap.put("successRate", success ? 1 : 0);
        // Milliseconds since startTime, e.g. start 10000 and now 10450 give 450; it is recorded
        // for failures too.
        valueMap.put("successRT", SystemClock.elapsedRealtime() - startTime);
        // onRenderSuccess passes WeexErrorType.UNKNOWN and a null exception, and these are dropped
        // here because errorCode and errorMsg are written only on failure.
        if (!success) {
            dataMap.put("errorCode", String.valueOf(weexErrorType.errCode));
            if (e != null) {
                extraMap.put("errorMsg", e.getMessage());
            }
        }

        // Log level follows the outcome: Info for success, Error for failure.
        APFAnswers.getInstance().trackWebImageWithBuilder("weex2Render", valueMap, dataMap, extraMap, "weex2", success ? LogLevel2.Info : LogLevel2.Error);

    }

    public static String removeUrlQuery(String url) {
        if (AndroidInstantRuntime.support($ipChange, "105308")) {
            return (String) $ipChange.ipc$dispatch("105308", new Object[]{url});
        }
        String uri = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri u = Uri.parse(url);
                uri = u.getScheme() + "://" + u.getHost();
                if (u.getPath() != null) {
                    uri += u.getPath();
                }
            }
        } catch (Exception e) {
            TMSLogger.w(LOG_TAG, "removeUrlQuery error, e=" + e);
        }

        return uri;
    }

    public static String parsePageName(WeexInstance weexInstance, String url) {
        if (AndroidInstantRuntime.support($ipChange, "105292")) {
            return (String) $ipChange.ipc$dispatch("105292", new Object[]{weexInstance, url});
        }
        String pageName = "";
        try {
            if (weexInstance != null) {
                Object object = weexInstance.getTag(PAGE_NAME_KEY);
                if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                    pageName = (String) object;
                    return pageName;
                }
            }

            // A tag name returns early above, so the debug placeholder check at the end never
            // applies to it.
            if (!TextUtils.isEmpty(url)) {
                Uri u = Uri.parse(url);
                if (u != null) {
                    pageName = u.getQueryParameter("page_name");
                    if (TextUtils.isEmpty(pageName)) {
                        // An http URL is itself taken as the template; since its page_name was
                        // already empty, this ends in removeUrlQuery(url).
                        String weexUrl = url.startsWith("http") ? url : "";
                        if (TextUtils.isEmpty(weexUrl)) {
                            // The three template parameters are tried in a fixed order, and the
                            // first non-empty one wins.
                            weexUrl = u.getQueryParameter("_mus_tpl");
                        }
                        if (TextUtils.isEmpty(weexUrl)) {
                            weexUrl = u.getQueryParameter("weex_tpl");
                        }
                        if (TextUtils.isEmpty(weexUrl)) {
                            weexUrl = u.getQueryParameter("_wx_tpl");
                        }

                        if (!TextUtils.isEmpty(weexUrl)) {
                            u = Uri.parse(weexUrl);
                            if (u != null) {
                                pageName = u.getQueryParameter("page_name");
                                if (TextUtils.isEmpty(pageName)) {
                                    // A template without page_name is named by its query-free URL.
                                    pageName = removeUrlQuery(weexUrl);
                                }
                            } else {
                                pageName = removeUrlQuery(weexUrl);
                            }
                        } else {
                            // With no template at all, the page name is the outer URL with its
                            // query removed.
                            pageName = removeUrlQuery(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any exception, pageName keeps whatever value it had reached and is still
            // returned.
            TMSLogger.w(LOG_TAG, "parsePageName error, e=" + e);
        }
        // In debug mode, a page name that is a bare IPv4 address is reported under one placeholder name
        boolean debugModeEnable = CommonExtKt.isDebugMode();
        // pageName may be null here when the page_name parameter was absent and no later branch
        // assigned it.
        if (debugModeEnable && pageName != null && !TextUtils.isEmpty(pageName)) {
            String regex = "^((2((5[0-5])|([0-4]\\d)))|([0-1]?\\d{1,2}))(\\.((2((5[0-5])|([0-4]\\d)))|([0-1]?\\d{1,2}))){3}$";
            if (Pattern.matches(regex, pageName)) {
                return "_dev_ip_page_";
            }
        }
        return pageName;
    }
}

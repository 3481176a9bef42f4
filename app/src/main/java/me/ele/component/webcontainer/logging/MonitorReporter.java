/*
 * Central funnel that turns web container monitor events into SLS log events. Every public
 * overload ends in reportEventFull and fills in defaults on the way. The error variants pass a
 * null level, which becomes Error, and use bizCode as errorCode unless a code is given.
 * reportErrorWithUrl passes its url as the code and leaves the url empty. The info variants set
 * the Info level and an intercept URL. reportEventFull builds tags and extras, then tracks the
 * event under LOG_MODULE and VERSION; if building or tracking throws, a fallback ERROR_NATIVE
 * event records the stack trace.
 */
package me.ele.component.webcontainer.logging;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.log.LogUtil2;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 监控上报类
 */
public class MonitorReporter {
    public static final String MONITOR_TAG = "EWebMonitor";

    private static String cachedValue = "";

    /**
     * Null means the switch is not read yet. It is read from Orange once, and a value of "0"
     * disables all reporting for the rest of the process.
     */
    private static Boolean monitorEnabled;

    /**
     * @desc Info 级别事件
     */
    public static void reportInfo(String url, String bizCode, String eventCode, HashMap<String, String> reqInfo,
                                  HashMap<String, Object> extraInfo, String interceptUrl) {
        reportEventFull(null, url, bizCode, eventCode, reqInfo, extraInfo, bizCode, LogLevel2.Info, false, interceptUrl);
    }


    /**
     * @desc Info 级别事件
     */
    public static void reportInfoEvent(String url, String bizCode, String eventCode, HashMap<String, String> reqInfo,
                                       HashMap<String, Object> extraInfo, String interceptUrl) {
        // Same as reportInfo, with identical arguments forwarded.
        reportEventFull(null, url, bizCode, eventCode, reqInfo, extraInfo, bizCode, LogLevel2.Info, false, interceptUrl);
    }

    public static void reportError(WebView webView, String bizCode, String eventCode) {
        reportErrorWithData(webView, "", bizCode, eventCode, null, null);
    }

    public static void reportErrorWithUrl(WebView webView, String bizCode, String eventCode, String url) {
        // The url argument is passed as the error code, not as the URL. With an empty URL, the tag
        // falls back to the WebView's current URL.
        reportErrorWithCode(webView, "", bizCode, eventCode, null, null, url);
    }

    public static void reportErrorWithData(WebView webView, String url, String bizCode, String eventCode,
                                           HashMap<String, String> reqInfo,
                                           HashMap<String, Object> extraInfo) {
        reportErrorWithCode(webView, url, bizCode, eventCode, reqInfo, extraInfo, bizCode);
    }

    public static void reportErrorWithCode(WebView webView, String url, String bizCode, String eventCode,
                                           HashMap<String, String> reqInfo,
                                           HashMap<String, Object> extraInfo, String code) {
        reportEvent(webView, url, bizCode, eventCode, reqInfo, extraInfo, code, null, false);
    }

    public static void reportEvent(WebView webView, String url, String bizCode, String eventCode, HashMap<String, String> reqInfo,
                                   HashMap<String, Object> extraInfo, String code, LogLevel2 level, boolean needMonitor) {
        reportEventFull(webView, url, bizCode, eventCode, reqInfo, extraInfo, code, level, needMonitor, null);
    }

    public static void reportEventFull(WebView webView, String url, String bizCode, String eventCode, HashMap<String, String> reqInfo,
                                       HashMap<String, Object> extraInfo, String code, LogLevel2 level, boolean needMonitor,
                                       String interceptUrl) {
        // Events with an empty bizCode are dropped silently before any building.
        if (TextUtils.isEmpty(bizCode) || !isMonitorEnabled(bizCode)) {
            return;
        }

        SlsEvent slsEvent = null;
        try {
            SlsEvent.Builder slsEventBuilder = new SlsEvent.Builder(bizCode, "");
            // An explicit URL wins, and the WebView's URL is used only when it is empty. The user
            // agent is recorded whenever a WebView is given.
            String tag = url;
            //记录当前ua。
            if (webView != null) {
                if (TextUtils.isEmpty(tag)) {
                    tag = webView.getUrl();
                }
                slsEventBuilder.putExtraValue("ua", webView.getSettings().getUserAgentString());
            }

            try {
                // Keeps only scheme, host and path, so the query and fragment are left out of the
                // url tag. A null tag makes parsing throw; the stack is then kept as logError only
                // when needMonitor is false.
                Uri uri = Uri.parse(tag);
                slsEventBuilder.putTag("url", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
            } catch (Throwable t) {
                if (!needMonitor) {
                    t.printStackTrace();
                    slsEventBuilder.putExtraValue("logError", LogUtil2.stackToString(t));
                }
            }

            slsEventBuilder.putExtraValue("msg", eventCode);
            if (reqInfo != null && !reqInfo.isEmpty()) {
                for (Map.Entry<String, String> entry : reqInfo.entrySet()) {
                    // reqInfo tags are written before errorCode, so a reqInfo key named
                    // "errorCode" is overwritten below.
                    slsEventBuilder.putTag(entry.getKey(), entry.getValue());
                }
            }
            // An empty code falls back to bizCode, so errorCode is never empty.
            if (StringUtils.isNotEmpty(code)) {
                slsEventBuilder.putTag("errorCode", code);
            } else {
                slsEventBuilder.putTag("errorCode", bizCode);
            }
            if (extraInfo != null && !extraInfo.isEmpty()) {
                for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
                    slsEventBuilder.putExtraValue(entry.getKey(), entry.getValue());
                }
            }

            // The "url" and "interceptUrl" entries are both put only when the tag is non-empty,
            // and interceptUrl may be null there.
            HashMap<String, String> basic = new HashMap<>(2);
            if (StringUtils.isNotEmpty(tag)) {
                basic.put("url", tag);
            }
            if (StringUtils.isNotEmpty(tag)) {
                basic.put("interceptUrl", interceptUrl);
            }
            if (!basic.isEmpty()) {
                slsEventBuilder.putExtraValue("basic", basic);
            }
            // A null level becomes Error, which every error overload relies on.
            if (level != null) {
                slsEventBuilder.setLevel(level);
            } else {
                slsEventBuilder.setLevel(LogLevel2.Error);
            }

            slsEvent = slsEventBuilder.build();
            SlsTracker.getInstance().track(MonitorConstants.LOG_MODULE, MonitorConstants.VERSION, slsEvent);
        } catch (Throwable t) {
            // slsEvent is still null if building failed, so realLog holds "null"; if track threw
            // instead, realLog holds the built event's text.
            SlsEvent.Builder slsEventBuilder = new SlsEvent.Builder(MonitorConstants.ERROR_NATIVE, "");
            slsEventBuilder.putTag("error-id", bizCode);
            slsEventBuilder.putExtraValue("error-msg", LogUtil2.stackToString(t));
            slsEventBuilder.putExtraValue("realLog", String.valueOf(slsEvent));
            SlsTracker.getInstance().track((LogRecord) slsEventBuilder.build());
        }
    }

    /**
     * The event code is not consulted; a single global switch, defaulting to "1" (enabled), gates
     * every event.
     */
    private static boolean isMonitorEnabled(@NonNull String eventCode) {
        if (monitorEnabled == null) {
            if ("0".equals(OrangeConfig.getInstance().getConfig("WindVane", "enable_eweb_monitor", "1"))) {
                monitorEnabled = false;
            } else {
                monitorEnabled = true;
            }
        }
        return monitorEnabled;
    }
}

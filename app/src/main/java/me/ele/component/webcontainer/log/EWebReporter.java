/*
 * Builds web container error records and sends them to the SLS tracker. The public entry points
 * differ only in which arguments they fill in, and all of them end in sendReport. The
 * WebView-based methods pass a null level, which becomes Error, and no intercept URL.
 * reportWithParams and reportWithInfo pass no WebView and use level Info. sendReport drops any
 * report with an empty error code, or when remote config turns monitoring off; that setting is
 * read once and then cached. If building or tracking a record throws, a substitute
 * EWV_ERROR_native record carries the original code and stack trace.
 */
package me.ele.component.webcontainer.log;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;
import me.ele.log.a.ErrorLog;
import me.ele.log.sls.LogRecord;
import me.ele.log.a.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EWebReporter {

    private static String lastUrl="";
    /**
     * Null means the config has not been read yet; after the first report it holds the cached
     * answer.
     */
    private static Boolean enabled = null;
    public static final String MONITOR_TAG = "EWebMonitor";

    public static void reportWithParams(String url, String errorCode, String msg, HashMap<String, String> tags, HashMap<String, Object> objs, String interceptUrl) {
        sendReport(null, url, errorCode, msg, tags, objs, errorCode, LogLevel2.Info, false, interceptUrl);
    }

    public static void reportWithInfo(String url, String errorCode, String msg, HashMap<String, String> tags, HashMap<String, Object> objs, String interceptUrl) {
        sendReport(null, url, errorCode, msg, tags, objs, errorCode, LogLevel2.Info, false, interceptUrl);
    }

    /**
     * An empty URL makes sendReport take the URL from the WebView; the error code also serves as
     * the errorCode tag.
     */
    public static void reportSimple(WebView webView, String errorCode, String msg) {
        reportWithExtras(webView, "", errorCode, msg, null, null);
    }

    /**
     * The ab value replaces the error code in the errorCode tag, while the error code still
     * decides whether the report is sent.
     */
    public static void reportWithMessage(WebView webView, String errorCode, String msg, String ab) {
        reportWithErrorCode(webView, "", errorCode, msg, null, null, ab);
    }

    public static void reportWithExtras(WebView webView, String url, String errorCode, String msg, HashMap<String, String> tags, HashMap<String, Object> objs) {
        reportWithErrorCode(webView, url, errorCode, msg, tags, objs, errorCode);
    }

    public static void reportWithErrorCode(WebView webView, String url, String errorCode, String msg, HashMap<String, String> tags, HashMap<String, Object> objs, String ab) {
        // A null level is recorded as Error, and parse failures are logged because isSilent is
        // false.
        reportWithLevel(webView, url, errorCode, msg, tags, objs, ab, null, false);
    }

    public static void reportWithLevel(WebView webView, String url, String errorCode, String msg, HashMap<String, String> tags, HashMap<String, Object> objs, String ab, LogLevel2 level, boolean isSilent) {
        sendReport(webView, url, errorCode, msg, tags, objs, ab, level, isSilent, null);
    }

    public static void sendReport(WebView webView, String url, String errorCode, String msg, HashMap<String, String> tags, HashMap<String, Object> objs, String ab, LogLevel2 level, boolean isSilent, String interceptUrl) {
        if (TextUtils.isEmpty(errorCode) || !isMonitorEnabled(errorCode)) {
            return;
        }

        ErrorLog log = null;

        try {
            ErrorLog.Builder builder = new ErrorLog.Builder(errorCode, "");
            if (webView != null) {
                // 优先取传递进来的URL，取不到的情况下才从webView中获取
                if (TextUtils.isEmpty(url)) {
                    url = webView.getUrl();
                }

                // The user agent extra is only added when a WebView is given.
                builder.addExtra("ua", webView.getSettings().getUserAgentString());
            }

            try {
                Uri uri = Uri.parse(url);
                // The tag keeps only scheme, host and path, so pages that differ only in query or
                // fragment share one tag value; a parse failure adds a logError extra unless
                // isSilent is set.
                builder.addTag("url", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
            } catch (Throwable e) {
                if (!isSilent) {
                    e.printStackTrace();
                    builder.addExtra("logError", LogFacade.stackTraceOf(e));
                }
            }

            builder.addExtra("msg", msg);

            if (tags != null && !tags.isEmpty()) {
                for (Map.Entry<String, String> entry : tags.entrySet()) {
                    builder.addTag(entry.getKey(), entry.getValue());
                }
            }

            // The errorCode tag is added after the caller's tags; a non-empty ab wins over the
            // error code.
            if (StringUtils2.isNotEmpty(ab)) {
                builder.addTag("errorCode", ab);
            } else {
                builder.addTag("errorCode", errorCode);
            }

            if (objs != null && !objs.isEmpty()) {
                for (Map.Entry<String, Object> entry : objs.entrySet()) {
                    builder.addExtra(entry.getKey(), entry.getValue());
                }
            }

            // The full URL, query included, goes into the basic extra; the extra is left out when
            // both URL and intercept URL are empty.
            Map<String, Object> baseInfo = new HashMap<>(2);
            if (StringUtils2.isNotEmpty(url)) {
                baseInfo.put("url", url);
            }
            if (StringUtils2.isNotEmpty(interceptUrl)) {
                baseInfo.put("interceptUrl", interceptUrl);
            }
            if (!baseInfo.isEmpty()) {
                builder.addExtra("basic", baseInfo);
            }

            if (level != null) {
                builder.setLevel(level);
            } else {
                builder.setLevel(LogLevel2.Error);
            }

            log = builder.build();
            SlsTracker.getInstance().track("EleH5WebContainer", "1.0", log);
        } catch (Throwable e) {
            // Fallback record for failures while building or tracking; if build itself failed, log
            // is still null and realLog is the text null.
            ErrorLog.Builder nativeErrorBuilder = new ErrorLog.Builder("EWV_ERROR_native", "");
            nativeErrorBuilder.addTag("error-id", errorCode);
            nativeErrorBuilder.addExtra("error-msg", LogFacade.stackTraceOf(e));
            nativeErrorBuilder.addExtra("realLog", String.valueOf(log));
            SlsTracker.getInstance().track((LogRecord) nativeErrorBuilder.build());
        }
    }

    private static boolean isMonitorEnabled(@NonNull String errorCode) {
        // Only a config value of exactly 0 disables monitoring; the default 1 or any other value
        // enables it. Because the answer is cached, later config changes are not seen while the
        // class stays loaded.
        if (enabled == null) {
            if ("0".equals(OrangeConfig.getInstance().getConfig("WindVane", "enable_eweb_monitor", "1"))) {
                enabled = false;
            } else {
                enabled = true;
            }
        }

        return enabled;
    }
}

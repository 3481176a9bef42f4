/*
 * Builds error records for the web container and sends them to the SLS tracker. Each public
 * overload fills in defaults and passes down to reportEvent: an empty url, null tags and fields,
 * an error code equal to the error name, the Error level, and silent set to false. reportEvent
 * drops the event when the error name is empty or when monitoring is switched off through Orange
 * config. Otherwise it collects the WebView's url and user agent, a trimmed url tag, the caller's
 * tags and fields, and the full url, then tracks the record. If anything throws while the record
 * is built or tracked, a native-error record describing that failure is sent instead.
 */
package me.ele.component.webcontainer.monitor;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EleWebReporter {
    public static final String MONITOR_NAME = "EWebMonitor";

    private static String cachedValue = "";
    /**
     * Holds three states: null until the first report reads the config, then a fixed value that
     * later config changes do not alter.
     */
    private static Boolean monitorEnabled = null;

    public static void reportError(WebView webView, String error, String msg) {
        // Goes through reportErrorWithDetails, so the error name also becomes the error code.
        reportErrorWithDetails(webView, "", error, msg, null, null);
    }

    /**
     * The url is empty, so when a WebView is given its current url is used.
     */
    public static void reportErrorWithMessage(WebView webView, String error, String msg, String errorCode) {
        reportErrorWithCode(webView, "", error, msg, null, null, errorCode);
    }

    public static void reportErrorWithDetails(
            WebView webView,
            String url,
            String error,
            String msg,
            HashMap<String, String> tags,
            HashMap<String, Object> fields) {
        reportErrorWithCode(webView, url, error, msg, tags, fields, error);
    }

    public static void reportErrorWithCode(
            WebView webView,
            String url,
            String error,
            String msg,
            HashMap<String, String> tags,
            HashMap<String, Object> fields,
            String errorCode) {
        reportEvent(webView, url, error, msg, tags, fields, errorCode, null, false);
    }

    public static void reportEvent(
            WebView webView,
            String url,
            String error,
            String msg,
            HashMap<String, String> tags,
            HashMap<String, Object> fields,
            String errorCode,
            LogLevel2 level,
            boolean silent) {
        // Empty error names are dropped. Otherwise the decision comes from one global switch that
        // does not depend on which error is reported.
        if (TextUtils.isEmpty(error) || !isMonitorEnabled(error)) {
            return;
        }
        // Declared outside the try so the fallback can attach it; it is still null if the failure
        // came before build, and realLog then reads "null".
        BizLogRecord record = null;
        try {
            BizLogRecord.Builder builder = new BizLogRecord.Builder(
                    error,
                    ""
            );
            if (webView != null) {
                // An explicit url takes priority; the WebView's url is used only when none was
                // passed in.
                if (TextUtils.isEmpty(url)) {
                    url = webView.getUrl();
                }
                builder.putField("ua", webView.getSettings().getUserAgentString());
            }
            try {
                Uri uri = Uri.parse(url);
                builder.putTag("url", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
            } catch (Throwable e) {
                if (!silent) {
                    e.printStackTrace();
                    builder.putField("logError", LogFacade.formatStackTrace(e));
                }
            }
            builder.putField("msg", msg);

            if (tags != null && !tags.isEmpty()) {
                for (Map.Entry<String, String> entry : tags.entrySet()) {
                    builder.putTag(entry.getKey(), entry.getValue());
                }
            }

            // The errorCode tag is always present and falls back to the error name when no code is
            // given.
            if (StringUtils2.isNotEmpty(errorCode)) {
                builder.putTag("errorCode", errorCode);
            } else {
                builder.putTag("errorCode", error);
            }

            if (fields != null && !fields.isEmpty()) {
                for (Map.Entry<String, Object> entry : fields.entrySet()) {
                    builder.putField(entry.getKey(), entry.getValue());
                }
            }
            // Unlike the trimmed url tag, this field keeps the full url with its query.
            HashMap<String, String> basic = new HashMap<>(1);
            if (StringUtils2.isNotEmpty(url)) {
                basic.put("url", url);
            }
            if (!basic.isEmpty()) {
                builder.putField("basic", basic);
            }

            if (level != null) {
                builder.setLevel(level);
            } else {
                // Error is the default level, used when the caller passes none, as every overload
                // shown here does.
                builder.setLevel(LogLevel2.Error);
            }
            record = builder.build();
            SlsTracker.getInstance().track(MonitorConstants.LOG_TAG, MonitorConstants.VERSION, record);
        } catch (Throwable throwable) {
            // report the failure of reporting itself as a native error
            BizLogRecord.Builder builder = new BizLogRecord.Builder(
                    MonitorConstants.ERROR_NATIVE,
                    ""
            );
            // Keeps the name of the error whose report failed, so the failure can be linked back
            // to it.
            builder.putTag("error-id", error);
            builder.putField("error-msg", LogFacade.formatStackTrace(throwable));
            builder.putField("realLog", String.valueOf(record));
            SlsTracker.getInstance().track((SlsRecord) builder.build());
        }
    }

    private static boolean isMonitorEnabled(@NonNull String error) {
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

/*
 * Reports failed network requests as counts and request durations as timings, both through
 * ApfUtils, and both built from the URL in the request options. Each report tags the request by
 * host plus path and puts the full URL, error code and description in the extras. If building or
 * sending a report throws, a DTCommonError count is logged instead, carrying only the exception
 * message.
 */
package me.ele.im.uikit;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.utils.ApfUtils;
import me.ele.im.uikit.network.EIMNetworkOptions;

public class EIMApfUtils {

    public static void logNetworkError(EIMNetworkOptions options, final String errorCode, final String errorMsg, final Map<String, List<String>> responseHeaders) {
        if (options == null) return;
        try {
            // The url tag joins only host and path, so scheme and query are dropped: a URL with
            // host h, path /a/b and query x=1 is tagged "h/a/b".
            final String originUrl = options.getUrl();
            final Uri uri = Uri.parse(originUrl);
            // errorCode is sent both as a first-level attribute and again in the extras.
            ApfUtils.logCount("EIMRequestError", new HashMap<String, String>() {
                {
                    put("url", uri.getHost() + uri.getPath());
                    put("errorCode", errorCode);
                }
            }, new HashMap<String, Object>() {
                {
                    put("errorCode ", errorCode);
                    put("errorDescription", errorMsg);
                    put("requestUrl", originUrl);
                    // String.valueOf turns the header map into its text form, or into "null" when
                    // no headers were passed.
                    put("responseHeader", String.valueOf(responseHeaders));
                }
            });
        } catch (Throwable t) {
            // Throwable is caught, so any failure while building the report falls back to a
            // DTCommonError count with no attributes and only the message.
            t.printStackTrace();
            ApfUtils.logCount("DTCommonError", null, new HashMap<String, Object>() {
                {
                    put("log network error", t.getMessage());
                }
            });
        }
    }

    public static void logNetworkTime(EIMNetworkOptions options, final long time, final boolean isSucceed,  final String errorCode, final String errorMsg) {
        if (options == null) return;
        try {
            final String originUrl = options.getUrl();
            final Uri uri = Uri.parse(originUrl);
            ApfUtils.logTiming("EIMRequestTime", time, new HashMap<String, String>() {
                {
                    put("url", uri.getHost() + uri.getPath());
                }
            }, new HashMap<String, Object>() {
                {
                    put("requestUrl", originUrl);
                    // Success is sent as the string "1" or "0" rather than as a boolean.
                    put("success", isSucceed ? "1" : "0");
                    put("errorCode ", errorCode);
                    put("errorDescription", errorMsg);
                }
            });
        } catch (Throwable t) {
            // The fallback is the same as in logNetworkError, so a failed timing report is logged
            // as a DTCommonError count.
            t.printStackTrace();
            ApfUtils.logCount("DTCommonError", null, new HashMap<String, Object>() {
                {
                    put("log network error", t.getMessage());
                }
            });
        }

    }
}

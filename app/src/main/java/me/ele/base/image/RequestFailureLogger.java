/*
 * Formats an image request failure as its status code plus the response headers, when present, and
 * logs it with the throwable through LogUtil2 under image and request.
 */
package me.ele.base.image;

import java.util.List;
import java.util.Map;

import me.ele.log.LogUtil2;

public class RequestFailureLogger {

    public static void logFailure(Map<String, List<String>> headers, int status, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        builder.append("StatusCode:").append(status).append("\n");
        if (headers != null) {
            builder.append("header:").append(headers.toString());
        }
        LogUtil2.logError("image", "request", builder.toString(), throwable);
    }
}

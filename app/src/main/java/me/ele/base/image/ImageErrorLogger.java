/*
 * Formats an image request's status code and any headers into one message, then reports it with
 * the error through LogFacade.
 */
package me.ele.base.image;

import java.util.List;
import java.util.Map;

import me.ele.log.LogFacade;

public class ImageErrorLogger {

    public static void logFailure(Map<String, List<String>> headers, int statusCode, Throwable error) {
        StringBuilder sb = new StringBuilder();
        sb.append("StatusCode:").append(statusCode).append("\n");
        // Null headers are skipped, so the message is just the status line ending in a newline.
        if (headers != null) {
            sb.append("header:").append(headers.toString());
        }
        LogFacade.reportException("image", "request", sb.toString(), error);
    }
}

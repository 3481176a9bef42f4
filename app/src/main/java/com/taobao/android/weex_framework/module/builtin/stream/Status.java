/*
 * Looks up the reason phrase for an HTTP status code given as decimal text. The table is filled
 * once in the static initializer and only read afterwards. Codes it lacks, such as "418" or "306",
 * and a null code fall back to UNKNOWN_STATUS, so callers always get non-null text.
 */
package com.taobao.android.weex_framework.module.builtin.stream;

import java.util.HashMap;
import java.util.Map;

/**
 * The reason phrases of HTTP status codes, as fetch reports them in statusText.
 */
public class Status {

    /**
     * Returned whenever the table has no entry for the code.
     */
    public static final String UNKNOWN_STATUS = "unknown status";

    /**
     * Keyed by the code's decimal text, not by int, so a caller holding an int passes
     * String.valueOf(code).
     */
    private static final Map<String, String> STATUS_TEXTS = new HashMap<>();

    static {
        // Phrases are returned exactly as written here, e.g. "Switching Protocol" and "Multiple
        // Choice" in the singular, so editing one changes the statusText callers get.
        STATUS_TEXTS.put("100", "Continue");
        STATUS_TEXTS.put("101", "Switching Protocol");
        STATUS_TEXTS.put("200", "OK");
        STATUS_TEXTS.put("201", "Created");
        STATUS_TEXTS.put("202", "Accepted");
        STATUS_TEXTS.put("203", "Non-Authoritative Information");
        STATUS_TEXTS.put("204", "No Content");
        STATUS_TEXTS.put("205", "Reset Content");
        STATUS_TEXTS.put("206", "Partial Content");
        STATUS_TEXTS.put("300", "Multiple Choice");
        STATUS_TEXTS.put("301", "Moved Permanently");
        STATUS_TEXTS.put("302", "Found");
        STATUS_TEXTS.put("303", "See Other");
        STATUS_TEXTS.put("304", "Not Modified");
        STATUS_TEXTS.put("305", "Use Proxy");
        STATUS_TEXTS.put("307", "Temporary Redirect");
        STATUS_TEXTS.put("308", "Permanent Redirect");
        STATUS_TEXTS.put("400", "Bad Request");
        STATUS_TEXTS.put("401", "Unauthorized");
        STATUS_TEXTS.put("402", "Payment Required");
        STATUS_TEXTS.put("403", "Forbidden");
        STATUS_TEXTS.put("404", "Not Found");
        STATUS_TEXTS.put("405", "Method Not Allowed");
        STATUS_TEXTS.put("406", "Not Acceptable");
        STATUS_TEXTS.put("407", "Proxy Authentication Required");
        STATUS_TEXTS.put("408", "Request Timeout");
        STATUS_TEXTS.put("409", "Conflict");
        STATUS_TEXTS.put("410", "Gone");
        STATUS_TEXTS.put("411", "Length Required");
        STATUS_TEXTS.put("412", "Precondition Failed");
        STATUS_TEXTS.put("413", "Request Entity Too Large");
        STATUS_TEXTS.put("414", "Request-URI Too Long");
        STATUS_TEXTS.put("415", "Unsupported Media Type");
        STATUS_TEXTS.put("416", "Requested Range Not Satisfiable");
        STATUS_TEXTS.put("417", "Expectation Failed");
        STATUS_TEXTS.put("429", "Too Many Requests");
        STATUS_TEXTS.put("500", "Internal Server Error");
        STATUS_TEXTS.put("501", "Not Implemented");
        STATUS_TEXTS.put("502", "Bad Gateway");
        STATUS_TEXTS.put("503", "Service Unavailable");
        STATUS_TEXTS.put("504", "Gateway Timeout");
        STATUS_TEXTS.put("505", "HTTP Version Not Supported");
    }

    public static String getStatusText(String code) {
        // The code is trimmed before lookup, so " 404 " finds "Not Found"; the rest must match
        // exactly, so "404.0" does not.
        String text = code == null ? null : STATUS_TEXTS.get(code.trim());
        return text == null ? UNKNOWN_STATUS : text;
    }
}

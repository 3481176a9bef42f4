// Stand-in for the config SDK's helpers (com.taobao.slide.util.CommonUtil): closing streams, query
// strings, the operator pattern of conditions and the device hash that did_hash conditions bucket by.
package com.taobao.slide.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CommonUtil {

    /** Closes the stream, ignoring null and a failure to close. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** key=value pairs joined by '&', each part URL-encoded in the charset; empty for no params. */
    public static String encodeQueryParams(Map<String, String> params, String charset) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), charset));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    /** A regex alternation of the operator symbols, each quoted, in the order given. */
    public static String formatOperateSymbols(List<String> symbols) {
        StringBuilder sb = new StringBuilder();
        for (String symbol : symbols) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(Pattern.quote(symbol));
        }
        return sb.toString();
    }

    /** A non-negative hash of the text; 0 for null. */
    public static long hash(String text) {
        return text == null ? 0 : (text.hashCode() & 0x7fffffffL);
    }
}

/*
 * Stand-in for the maker's network client SDK's HttpHelper: header helpers.
 */
package anet.channel.util;

import java.util.List;
import java.util.Map;

public final class HttpHelper {

    private HttpHelper() {
    }

    /** The Content-Length header's value, or 0 when there is none or it is no number. */
    public static int parseContentLength(Map<String, List<String>> headers) {
        if (headers == null) {
            return 0;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if ("Content-Length".equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                try {
                    return Integer.parseInt(e.getValue().get(0).trim());
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }
}

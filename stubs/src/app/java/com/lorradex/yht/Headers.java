// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a header list, names and values alternating.
package com.lorradex.yht;

import java.util.List;
import java.util.Map;

public final class Headers {
    public final okhttp3.Headers headers;
    /** Names and values, alternating. */
    public final String[] yb;

    public Headers(okhttp3.Headers headers) {
        this.headers = headers;
        String[] namesAndValues = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            namesAndValues[i * 2] = headers.name(i);
            namesAndValues[i * 2 + 1] = headers.value(i);
        }
        this.yb = namesAndValues;
    }

    /** Each name with all of its values. */
    public Map<String, List<String>> v() {
        return headers.toMultimap();
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}

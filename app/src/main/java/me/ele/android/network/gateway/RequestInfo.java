/*
 * Read-only view of a request's method, URL and headers.
 */
package me.ele.android.network.gateway;

import java.util.Map;

public interface RequestInfo {
    String getMethod();

    String getUrl();

    Map<String, String> getHeaders();
}

package com.alibaba.doraemon;

/**
 * Supplies the user agent the host sends with its requests; set through Doraemon.setUserAgentFetcher.
 */
public interface UserAgentFetcher {
    String getUserAgent();
}

package com.alibaba.triver.kit.api.model;

/** How often an app has been restarted from its error page; kept as the app's data. */
public class RetryCache {

    public int retryTime;
}

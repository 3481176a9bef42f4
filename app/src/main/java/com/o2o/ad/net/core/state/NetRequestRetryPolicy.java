package com.o2o.ad.net.core.state;

/** How often a request that failed for a system reason is tried again. */
public class NetRequestRetryPolicy {
    public static final NetRequestRetryPolicy DEFAULT_NO_RETRY = new NetRequestRetryPolicy(0);
    public static final NetRequestRetryPolicy RETRY_FIVE_TIMES = new NetRequestRetryPolicy(5);

    public final int maxRetryCount;

    public NetRequestRetryPolicy(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }
}

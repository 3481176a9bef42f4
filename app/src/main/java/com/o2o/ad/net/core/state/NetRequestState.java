/*
 * Per-request mutable state; the retry counter starts at zero and is atomic.
 */
package com.o2o.ad.net.core.state;

import java.util.concurrent.atomic.AtomicInteger;

public class NetRequestState {

    /**
     * 当前重试次数
     */
    public AtomicInteger currentRetryCount = new AtomicInteger(0);
}

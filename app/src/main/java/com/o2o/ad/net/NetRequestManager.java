package com.o2o.ad.net;

import com.o2o.ad.net.core.NetRequestManagerImpl;
import com.o2o.ad.net.core.future.NetFuture;
import com.o2o.ad.net.core.task.AbsNetRequestTask;

/** Sends the ad SDK's requests, keeping the ones that failed for a system reason to retry later. */
public abstract class NetRequestManager {
    /** Limits of the failed-request queue and of retries running at once. */
    public static class GlobalConfig {
        public int maxFailedRequestListSize = 50;
        public int maxParallelRetryRequestCount = 3;
    }

    public static NetRequestManager getInstance() {
        return NetRequestManagerImpl.instance();
    }

    public abstract void setGlobalConfig(GlobalConfig config);

    public abstract NetFuture startRequest(AbsNetRequestTask task);
}

/*
 * Dispatcher contract: subclasses supply the queued and running Call2 lists and both limit
 * setters. By default the executor is null, notifyIdle does nothing and the per-host limit reads
 * 64.
 */
package com.lorradex.http8;

import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;

@VersionInfo(value = {0, 1, 238, 72})
public abstract class Dispatcher2 {


    public ExecutorService getExecutorService() {
        return null;
    }


    public abstract void setMaxRequests(int maxRequests);

    public abstract List<Call2> getQueuedCalls();

    public abstract List<Call2> getRunningCalls();

    public void notifyIdle(int delay) {

    }

    public int getMaxRequestsPerHost() {
        return 64;
    }

    public abstract void setMaxRequestsPerHost(int maxRequests);
}

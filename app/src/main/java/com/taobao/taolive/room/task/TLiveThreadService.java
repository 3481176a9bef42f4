/*
 * Holds one process-wide scheduled thread pool with four core threads, created together with the
 * lazily built singleton. Callers reach it through getInstance().getExecutorService() and schedule
 * their tasks on it.
 */
package com.taobao.taolive.room.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TLiveThreadService {
    private static transient IpChange $ipChange;
    private static final int MAX_CORE_POOL_SIZE = 4;
    private static TLiveThreadService mInstance;
    private ScheduledExecutorService executorService = null;

    static {
        ReportUtil.addClassCallTime(2021418229);
    }

    private TLiveThreadService() {
        this.executorService = Executors.newScheduledThreadPool(4);
    }

    public static TLiveThreadService getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94041")) {
            return (TLiveThreadService) ipChange.ipc$dispatch("94041", new Object[0]);
        }
        // The null check and the creation both run under the class lock, so concurrent first calls
        // end up sharing one instance.
        synchronized (TLiveThreadService.class) {
            if (mInstance == null) {
                synchronized (TLiveThreadService.class) {
                    mInstance = new TLiveThreadService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the same pool for the whole life of the singleton, and nothing here shuts it down.
     */
    public ScheduledExecutorService getExecutorService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94036")) {
            return (ScheduledExecutorService) ipChange.ipc$dispatch("94036", new Object[]{this});
        }
        return this.executorService;
    }
}

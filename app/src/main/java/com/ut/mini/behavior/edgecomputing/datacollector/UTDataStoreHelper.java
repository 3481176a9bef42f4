/*
 * Posts caller tasks to one shared UtHandler2Executor. Each task is wrapped so that an Exception
 * it throws is logged under this class's tag rather than reaching the executor.
 */
package com.ut.mini.behavior.edgecomputing.datacollector;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.UtHandler2Executor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UTDataStoreHelper {

    private static transient /* synthetic */ IpChange $ipChange;
    private final static String TAG = "UTDataStoreHelper";
    /**
     * This field is static and created when the class loads, so every postRunnable call posts to
     * this same executor.
     */
    private static UtHandler2Executor mHandler = new UtHandler2Executor();

    UTDataStoreHelper() {}

    public static void postRunnable(final Runnable runnable) {
        IpChange ipChange$ = $ipChange;
        // When the runtime supports key 136192, the runnable goes to $ipChange and is never
        // wrapped or posted here.
        if (AndroidInstantRuntime.support(ipChange$, "136192")) {
            ipChange$.ipc$dispatch("136192", new Object[]{runnable});
        } else {
            Runnable r = new Runnable() {
                private static /* synthetic */ transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "136177")) {
                        ipChange$.ipc$dispatch("136177", new Object[]{this});
                        return;
                    }
                    // Only Exception is caught, so an Error thrown by the task still propagates
                    // out of this wrapper.
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }
            };
            mHandler.post(r);
        }
    }
}

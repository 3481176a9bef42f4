/*
 * Queues a ConfigResponse fetch through the request-queue library. It uses the THREAD, USE_PREV
 * and COVER strategies and a caller-chosen timeout. Every instance reports the same key, its fully
 * qualified class name, so the queue groups all CoverRequests together.
 */
package com.mobile.auth;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.TimeoutCallable;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CoverRequest extends Request<ConfigResponse> {
    private static transient IpChange $ipChange;
    /**
     * Set once in the static block and shared by all instances as the queue key.
     */
    private static final String className;

    static {
        ReportUtil.addClassCallTime(1557724199);
        className = CoverRequest.class.getName();
    }

    /**
     * Only the callback, the work to run, the timeout and the response class vary per instance.
     * The three strategies are fixed here.
     */
    public CoverRequest(Callback<ConfigResponse> callback, TimeoutCallable<ConfigResponse> callable, long timeout, Class<ConfigResponse> responseClass) {
        super(callback, callable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.COVER, timeout, responseClass);
    }

    /**
     * Reads a static string, so the result is the same for every instance. Null comes back only
     * through the reporting path.
     */
    @Override
    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189113")) {
            return (String) change.ipc$dispatch("189113", new Object[]{this});
        }
        try {
            return className;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
                return null;
            } catch (Throwable reportError) {
                ExceptionReporter.report(reportError);
                return null;
            }
        }
    }
}

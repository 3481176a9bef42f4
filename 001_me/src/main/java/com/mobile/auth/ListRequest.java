/*
 * Queues a ListResponse fetch with the THREAD, USE_PREV and LIST strategies and a fixed timeout of
 * 500. All instances share one key, this class's fully qualified name, which differs from
 * CoverRequest's, so the two kinds are keyed apart.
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

public class ListRequest extends Request<ListResponse> {
    private static transient IpChange $ipChange;
    private static final String className;

    static {
        ReportUtil.addClassCallTime(-1196676823);
        className = ListRequest.class.getName();
    }

    public ListRequest(Callback<ListResponse> callback, TimeoutCallable<ListResponse> callable) {
        // Callers cannot set the timeout or response class. Those are fixed at 500 and
        // ListResponse.class.
        super(callback, callable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.LIST, 500L, ListResponse.class);
    }

    /**
     * The same key is returned for every instance. Null appears only if the guarded read fails and
     * is reported.
     */
    @Override
    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "187327")) {
            return (String) change.ipc$dispatch("187327", new Object[]{this});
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

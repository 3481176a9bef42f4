/*
 * Context handed to each chain process call and on to its processors, carrying one debug flag that
 * is fixed at construction.
 */
package com.taobao.android.alimedia.processor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AMProcessorChainContext {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(726271585);
    }

    public AMProcessorChainContext(boolean isDebugging) {
        mIsDebugging = isDebugging;
    }

    /**
     * Final, so a context cannot switch debugging mid-run; a different setting needs a new
     * context.
     */
    private final boolean mIsDebugging;

    public boolean isDebugging() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178883")) {
            return (Boolean) change.ipc$dispatch("178883", new Object[]{this});
        }
        return mIsDebugging;
    }
}

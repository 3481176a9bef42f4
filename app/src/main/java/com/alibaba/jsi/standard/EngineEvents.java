/*
 * Default engine event callbacks: each method hands its arguments to the static change hook when
 * AndroidInstantRuntime.support accepts that method's key, and otherwise does nothing, with
 * onExecutionTimeout then returning kStrategyNone.
 */
package com.alibaba.jsi.standard;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class EngineEvents {
    /**
     * All three methods read this shared hook before running their defaults.
     */
    private static transient IpChange $ipChange;

    /**
     * Return values for onExecutionTimeout; kStrategyNone is the default result.
     */
    public final static int kStrategyNone = 0;
    public final static int kDontNotifyNative = 1;

    public void onCodeCacheGenerated(JSEngine engine, Map<String, Object> cacheMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "251533")) {
            change.ipc$dispatch("251533", new Object[]{this, engine, cacheMap});
        }
    }

    public int onExecutionTimeout(JSEngine engine, Map<String, Object> scriptObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "251544")) {
            // Unboxing the dispatched result requires the hook to return a non-null Integer.
            return (Integer) change.ipc$dispatch("251544", new Object[]{this, engine, scriptObj});
        }
        return kStrategyNone;
    }

    public void onScriptCoverage(JSEngine engine, Map<String, Object> coverageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "251551")) {
            change.ipc$dispatch("251551", new Object[]{this, engine, coverageInfo});
        }
    }

}

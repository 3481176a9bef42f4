/*
 * Picks the runnable and get-input strategy for a context, preferring the trigger-scheme variants.
 * Each method builds the trigger-scheme object and asks whether the task's strategy is
 * TriggerScheme. Otherwise it returns a new page-scheme object without checking it, so any other
 * strategy value, including none, gets page-scheme behaviour.
 */
package com.taobao.android.behavir.strategy;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UppStrategyHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-99437735);
    }

    @NonNull
    public static UppRunnableStrategy getRunnableStrategy(ContextImpl context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166157")) {
            return (UppRunnableStrategy) change.ipc$dispatch("166157", new Object[]{context});
        }
        // A new instance is created on each call; the strategy classes hold only static fields.
        UppRunnableStrategy upp = new UppTriggerSchemeRunnableStrategy();
        if (upp.isAvailable(context)) {
            return upp;
        } else {
            return new UppPageSchemeRunnableStrategy();
        }
    }

    @NonNull
    public static UppGetInputStrategy<String, Object> getInputStrategy(ContextImpl context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166131")) {
            return (UppGetInputStrategy) change.ipc$dispatch("166131", new Object[]{context});
        }
        UppGetInputStrategy<String, Object> upp = new UppTriggerSchemeGetInputStrategy();
        if (upp.isAvailable(context)) {
            return upp;
        } else {
            return new UppPageSchemeGetInputStrategy();
        }
    }


}

/*
 * Ends the launch-visible trace section when APM reports the launch as visible, using one lazily
 * created instance.
 */
package me.ele.apm.launch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.procedure.IProcedure;

import me.ele.apm.trace2.AltriaXNextTracer;

public class LaunchVisibleCallback implements APMLauncher.OnLaunchVisibleCallback {
    private transient static IpChange $ipChange;

    /**
     * The single instance is built when the JVM first loads this holder, on the first getInstance
     * call.
     */
    public static class VisibleCallbackHolder {
        private static final LaunchVisibleCallback instance = new LaunchVisibleCallback();
    }

    public static LaunchVisibleCallback getInstance() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "101230")) {
            return (LaunchVisibleCallback) localInstantChange.ipc$dispatch("101230", new Object[0]);
        }
        return VisibleCallbackHolder.instance;
    }

    @Override
    public void onFinish(IProcedure procedure, long l, long l1) {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "101232")) {
            localInstantChange.ipc$dispatch("101232", new Object[]{this, procedure, l, l1});
            return;
        }

        // The procedure and both long arguments are ignored; only the end of the visible section
        // is recorded.
        AltriaXNextTracer.endVisibleSection();
    }
}

/*
 * Toggles whether TimingEventListener logs each network report map: setDebug writes the shared
 * static flag that report() checks, unless the patch runtime takes the call.
 */
package me.ele.wp.netmonitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.wp.netmonitor.okhttp.TimingEventListener;

/**
 * 网络监控debug开关
 */
public class DebugSwitch {
    private static transient IpChange $ipChange;

    public static void setDebug(boolean debugEnable) {
		if (AndroidInstantRuntime.support($ipChange, "178444")) {
			$ipChange.ipc$dispatch("178444", new Object[] {
                    debugEnable });
            return;
        }
        TimingEventListener.debug = debugEnable;
    }
}

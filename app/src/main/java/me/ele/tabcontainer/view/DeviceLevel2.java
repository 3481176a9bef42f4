/*
 * Turns the hardware evaluator's device score into an integer level that shrinks as the score
 * rises, using fixed thresholds; when the $ipChange hook is supported, its dispatched result
 * replaces the computed one.
 */
package me.ele.tabcontainer.view;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeviceLevel2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(251159426);
    }

    public static int getLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55046")) {
            return ((Integer) ipChange.ipc$dispatch("55046", new Object[0])).intValue();
        }
        float deviceScore = AliHardware.getDeviceScore();
        // Bands run from just above the lower bound up to and including the upper one, so a score
        // of 65 gives 600 while 65.1 gives 400.
        if (deviceScore <= 20.0f) {
            return 1000;
        }
        if (deviceScore > 20.0f && deviceScore <= 50.0f) {
            return 800;
        }
        if (deviceScore > 50.0f && deviceScore <= 65.0f) {
            return 600;
        }
        if (deviceScore > 65.0f && deviceScore <= 80.0f) {
            return 400;
        }
        if (deviceScore > 80.0f && deviceScore <= 89.0f) {
            return 300;
        }
        // Scores above 89 end here, as does NaN, because every comparison above is false for it.
        return 233;
    }
}

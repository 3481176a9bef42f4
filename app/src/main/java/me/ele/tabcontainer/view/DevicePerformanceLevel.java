/*
 * Turns the device score reported by AliHardware into a delay value, using fixed score bands.
 */
package me.ele.tabcontainer.view;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DevicePerformanceLevel {
    private static transient IpChange $ipChange;

    /** Lower device scores yield larger values. */
    public static int getDelay() {
        IpChange change = $ipChange;
        // If a replacement in $ipChange supports this method, its dispatched result is returned
        // instead.
        if (AndroidInstantRuntime.support(change, "55107")) {
            return ((Integer) change.ipc$dispatch("55107", new Object[0])).intValue();
        }
        float deviceScore = AliHardware.getDeviceScore();
        // The bands include their upper limit, so a score of exactly 50 gets 800, while 50.1 gets
        // 600.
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
        // Scores above 89 end here, and so does NaN, because every comparison above is false for
        // it.
        return 233;
    }
}

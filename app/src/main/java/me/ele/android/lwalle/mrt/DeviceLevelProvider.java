/*
 * Answers the MRT device-level query by reading an integer from Walle's device evaluator and
 * turning it into a text label, logging the raw value first.
 */
package me.ele.android.lwalle.mrt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mrt.service.MRTDeviceLevelService;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleLog;

public class DeviceLevelProvider implements MRTDeviceLevelService {
    private static transient IpChange $ipChange;

    private static final String TAG = "MRTDeviceLevelProvider";

    @Override
    public String getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145359")) {
            return (String) ipChange.ipc$dispatch("145359", new Object[]{this});
        }
        int level = Walle.getDeviceEvaluator().transform(0);
        WalleLog.infoFormat(TAG, "getDeviceLevel: %s", level);
        // Only 0 and 1 get their own labels; any other value, negative or above 1, falls to "low",
        // so 2 yields "low".
        switch (level) {
            case 0:
                return "high";
            case 1:
                return "medium";
            default:
                return "low";
        }
    }

}

/*
 * Maps the hardware device score to a size, where a lower score gives a larger value: a score of
 * 70 gives 400, and above 89 gives 233.
 */
package me.ele.tabcontainer.view;

import com.ali.alihadeviceevaluator.AliHardware;

public class DeviceLevel {
    public static int getScoreBasedSize() {
        float score = AliHardware.getDeviceScore();
        if (score <= 20) return 1000;
        else if (score > 20 && score <= 50) return 800;
        else if (score > 50 && score <= 65) return 600;
        else if (score > 65 && score <= 80) return 400;
        else if (score > 80 && score <= 89) return 300;
        return 233;
    }
}

/*
 * Chooses interval values for homepage idle work from the device hardware score and from remote
 * business switches. getRefreshInterval and getPreDrawInterval sort the score into bands ending at
 * 20, 50, 65, 80 and 89, with the smallest value, 233, above 89. Each of them also stores whether
 * its switch is on as a cold-launch property. The shared lowEndMode flag can make
 * getPreDrawInterval return 0, and getLowEndInterval returns a nonzero value only for the lowest
 * scores.
 */
package me.ele.homepage.idle.interval;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomeLocalStore;

public class RefreshInterval {

    /**
     * Volatile so that a value written on one thread is seen by getPreDrawInterval on another. The
     * default is false.
     */
    public static volatile boolean lowEndMode = false;
    private static transient IpChange $ipChange

    ;

    static {
        ReportUtil.addClassCallTime(-675515492);
    }

    public static int getRefreshInterval() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8845")) {
            return (int) change.ipc$dispatch("8845",new Object[0]);
        }
        boolean off = HomeBizConfig.getInstance().isRealtimeRefreshIntervalOptEnabled();
        // The switch state is stored before the early return, so it is recorded on both paths.
        HomeLocalStore.getInstance().putColdLaunchProperty("refreshIntervalOff", off ? "1" : "0", true);
        if (off) {
            return 32;
        }
        // Weaker devices get longer intervals
        float score = AliHardware.getDeviceScore();
        // The range test after each else repeats what the earlier branches already ruled out. A
        // score of 89.5 passes none of them and falls through to 233.
        if (score <= 20) {
            return 500;
        } else if (score > 20 && score <= 50) {
            return 450;
        } else if (score > 50 && score <= 65) {
            return 400;
        } else if (score > 65 && score <= 80) {
            return 350;
        } else if (score > 80 && score <= 89) {
            return 300;
        }
        return 233;
    }

    public static int getPreDrawInterval() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8835")) {
            return (int) change.ipc$dispatch("8835",new Object[0]);
        }
        boolean opt2 = HomeBizConfig.getInstance().isRealtimePredrawIntervalOpt2Enabled();
        // Both conditions must hold. With opt2 off, lowEndMode has no effect in this method.
        if (opt2 && lowEndMode) {
            return 0;
        }
        int ret = 400;
        float score = AliHardware.getDeviceScore();
        // opt2 lowers the value of each band up to 89. For example, a score of 60 gives 300 with
        // opt2 and 400 without it.
        if (score <= 20) {
            if (opt2) {
                ret = 400;
            } else {
                ret = 500;
            }
        } else if (score > 20 && score <= 50) {
            if (opt2) {
                ret = 350;
            } else {
                ret = 450;
            }
        } else if (score > 50 && score <= 65) {
            if (opt2) {
                ret = 300;
            } else {
                ret = 400;
            }
        } else if (score > 65 && score <= 80) {
            if (opt2) {
                ret = 275;
            } else {
                ret = 350;
            }
        } else if (score > 80 && score <= 89) {
            if (opt2) {
                ret = 250;
            } else {
                ret = 300;
            }
        } else {
            // Above 89 the value is 233 whether or not opt2 is on.
            ret = 233;
        }
        boolean off = HomeBizConfig.getInstance().isRealtimePredrawIntervalOptEnabled();
        HomeLocalStore.getInstance().putColdLaunchProperty("preDrawIntervalOff", off ? "1" : "0", false);
        // The halving uses integer division, so 275 becomes 137. This switch is read only after
        // the band has been chosen, so it applies on top of opt2.
        return off ? ret / 2 : ret;
    }

    public static int getLowEndInterval() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8853")) {
            return (int) change.ipc$dispatch("8853",new Object[0]);
        }

        float score = AliHardware.getDeviceScore();

        // Zero and negative scores are excluded, so only scores in 0 < score <= 11 yield 333.
        // Every other score returns 0.
        if (score > 0 && score <= 11) {
            return 333;
        }
        return 0;
    }

}

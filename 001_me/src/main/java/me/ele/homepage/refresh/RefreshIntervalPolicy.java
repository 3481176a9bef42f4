/*
 * Chooses home-page refresh and pre-draw intervals from remote switches and the device's hardware
 * score. When the pre-draw switch is on and the cached PageLoader reports state 2,
 * getRefreshInterval and getPreDrawInterval return 0. Otherwise they map the score to bands from
 * 500 for scores up to 20 down to 233 for scores above 89, and they record the relevant switch in
 * HomePageTracker2. getLowEndInterval gives 333 only for scores in (0, 11] and 0 for any other
 * score.
 */
package me.ele.homepage.refresh;

import android.annotation.SuppressLint;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.cart.control.PageLoader;

public class RefreshIntervalPolicy {

    private static transient IpChange $ipChange;

    @SuppressLint("WrongConstant")
    public static int getRefreshInterval() {
        if (AndroidInstantRuntime.support($ipChange, "43769")) {
            return ((Integer) $ipChange.ipc$dispatch("43769", new Object[0])).intValue();
        }
        boolean preCreateOpt = HomeCacheConfig.getInstance6().isRealtimePredrawIntervalOpt2();
        final PageLoader instance = HomePageUtils.getCachedInstance(PageLoader.class);
        if (preCreateOpt && instance != null && instance.getState() == 2) {
            return 0;
        }
        boolean flag = HomeCacheConfig.getInstance6().isRealtimeRefreshIntervalOpt();
        // The switch is recorded before any return, so tracking reflects it even when 32 is
        // returned.
        HomePageTracker2.getInstance().putString("refreshIntervalOff", flag ? "1" : "0", true);
        if (flag) {
            return 32;
        }

        // lower device scores get longer intervals
        float f = AliHardware.getDeviceScore();
        int i;

        // Upper bounds are inclusive: a score of 80 gives 350 and 80.5 gives 300; a NaN score
        // fails every comparison and gives 233.
        if (f <= 20) {
            i = 500;
        } else if (f > 20 && f <= 50) {
            i = 450;
        } else if (f > 50 && f <= 65) {
            i = 400;
        } else if (f > 65 && f <= 80) {
            i = 350;
        } else if (f > 80 && f <= 89) {
            i = 300;
        } else {
            i = 233;
        }

        return i;
    }

    @SuppressLint("WrongConstant")
    public static int getPreDrawInterval() {
        if (AndroidInstantRuntime.support($ipChange, "43751")) {
            return ((Integer) $ipChange.ipc$dispatch("43751", new Object[0])).intValue();
        }
        boolean preCreateOpt = HomeCacheConfig.getInstance6().isRealtimePredrawIntervalOpt2();
        final PageLoader instance = HomePageUtils.getCachedInstance(PageLoader.class);
        if (preCreateOpt && instance != null && instance.getState() == 2) {
            return 0;
        }
        float f = AliHardware.getDeviceScore();
        int i;

        if (f <= 20) {
            i = 500;
        } else if (f > 20 && f <= 50) {
            i = 450;
        } else if (f > 50 && f <= 65) {
            i = 400;
        } else if (f > 65 && f <= 80) {
            i = 350;
        } else if (f > 80 && f <= 89) {
            i = 300;
        } else {
            i = 233;
        }
        boolean preDrawIntervalOpt = HomeCacheConfig.getInstance6().isRealtimePredrawIntervalOpt();
        HomePageTracker2.getInstance().putStringSilently("preDrawIntervalOff", preDrawIntervalOpt ? "1" : "0");
        if (preDrawIntervalOpt) {
            // Halving uses integer division, so 233 becomes 116 and 500 becomes 250.
            i /= 2;
        }

        return i;
    }

    public static int getLowEndInterval() {
        if (AndroidInstantRuntime.support($ipChange, "43786")) {
            return ((Integer) $ipChange.ipc$dispatch("43786", new Object[0])).intValue();
        }
        float f = AliHardware.getDeviceScore();
        // Scores of 0 or below, or above 11, give 0.
        if (f > 0 && f <= 11) {
            return 333;
        }
        return 0;
    }
}

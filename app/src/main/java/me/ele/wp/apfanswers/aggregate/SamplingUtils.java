/*
 * Random sampling decisions: hitSample returns true with probability select/basic, and isSampled
 * and isSampledValue apply it as a percentage with basic fixed at 100.
 */
package me.ele.wp.apfanswers.aggregate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Random;

public class SamplingUtils {
    private static transient IpChange $ipChange;

    /**
     * One generator shared by all calls, seeded from the clock when the class loads.
     */
    private static Random random = new Random(System.currentTimeMillis());

    public static boolean isSampled(Integer count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76210")) {
            return ((Boolean) change.ipc$dispatch("76210", new Object[]{count})).booleanValue();
        }
        return hitSample(count, 100);
    }

    // Hits with a chance of select out of basic.
    public static boolean hitSample(Integer select, int basic) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76215")) {
            return ((Boolean) change.ipc$dispatch("76215", new Object[]{select, Integer.valueOf(basic)})).booleanValue();
        }
        // Null or non-positive rates never hit and rates at or above basic always hit, both
        // without drawing a random number.
        if (select == null) {
            return false;
        }
        if (select.intValue() <= 0) {
            return false;
        } else if (select.intValue() >= basic) {
            return true;
        } else {
            // nextInt(basic) is uniform over 0 to basic-1, so e.g. select 30 with basic 100 hits
            // on draws 0 to 29, a 30% chance.
            if (random.nextInt(basic) < select.intValue()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Boxes the primitive count and applies the same percentage rule as isSampled.
     */
    public static boolean isSampledValue(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76220")) {
            return ((Boolean) change.ipc$dispatch("76220", new Object[]{Integer.valueOf(count)})).booleanValue();
        }
        return isSampled(Integer.valueOf(count));
    }
}

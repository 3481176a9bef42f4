/*
 * Percent-based random sampling that passes with probability percent/base, with base defaulting to
 * 100, using one shared time-seeded Random.
 */
package me.ele.wp.apfanswers.device;

import java.util.Random;

public class Sampler2 {

    public static boolean isSampled(Integer percent) {
        return isSampled(percent, 100);
    }

    public static boolean isSampled(Integer percent, int base) {
        if (percent == null) {
            return false;
        }

        if (percent.intValue() <= 0) {
            return false;
        }

        if (percent.intValue() >= base) {
            return true;
        }
        // nextInt(base) yields 0..base-1, so percent 30 with base 100 passes for 30 of the 100
        // values.
        return random.nextInt(base) < percent.intValue();
    }

    public static boolean isSampled(int percent) {
        return isSampled(Integer.valueOf(percent));
    }

    private static Random random = new Random(System.currentTimeMillis());


}

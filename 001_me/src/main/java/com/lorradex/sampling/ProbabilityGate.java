/*
 * Makes random yes/no draws that pass with a given probability, optionally storing the latest
 * outcome in a shared static flag. sampleConfigured uses the rate from AppContext2 and always
 * records.
 */
package com.lorradex.sampling;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.FileNames;

import java.util.Random;

@VersionInfo(version = {0, 1, 688, 57})
public class ProbabilityGate {

    public static volatile boolean lastResult = false;

    public static volatile Random random;

    public static boolean isLastResult() {
        return lastResult;
    }

    /**
     * 按配置的 sampleRate 抽样，并记录本次结果。
     */
    public static void sampleConfigured() {
        float rate = AppContext2.getInstance().getSampleRate();
        sample(rate, true);
    }

    public static boolean sample(float rate, boolean updateLastResult) {
        // A rate of zero or below fails without drawing a number.
        if (rate <= 0f) {
            if (updateLastResult) {
                lastResult = false;
            }
            return false;
        }

        // For example, 0.25 gives 2500, and nextInt(10000) yields 0 to 9999, so 2500 values pass;
        // rates of 1 or more always pass.
        int threshold = (int) (rate * 10000);
        int randomValue = getRandom().nextInt(10000);
        boolean result = randomValue < threshold;

        if (updateLastResult) {
            lastResult = result;
        }

        return result;
    }

    private static Random getRandom() {
        if (random != null) {
            return random;
        }
        random = FileNames.createRandom();
        return random;
    }
}

package me.ele.wp.apfanswers.util;

import java.util.Random;

public class RandomSampler {
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * 从1~100的百分比内进行抽样
     *
     * @param sampleRate 抽样率，取值范围1~100
     * @return true 命中抽样 false 未命中抽样
     */
    public static boolean isInSample(Integer sampleRate) {
        return isInPercent(sampleRate, 100);
    }

    /**
     * 从1~总量的比例内进行抽样
     *
     * @param sampleRate 抽样值
     * @param count      抽样总量
     * @return true 命中抽样 false 未命中抽样
     */
    public static boolean isInPercent(Integer sampleRate, int count) {
        if (sampleRate == null) {
            return false;
        }

        if (sampleRate <= 0) {
            return false;
        }

        if (sampleRate >= count) {
            return true;
        }

        // Hits with probability sampleRate/count. For example, 30 with count 100 is true about 30%
        // of the time. Null or non-positive rates never hit, and rates of count or more always
        // hit.
        return random.nextInt(count) < sampleRate;
    }

    public static boolean isSampledValue(int sampleRate) {
        return isInSample(sampleRate);
    }

}

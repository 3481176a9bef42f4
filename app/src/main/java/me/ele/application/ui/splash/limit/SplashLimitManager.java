/*
 * Keeps a rolling window of the five latest startup durations, persisted with Hawk. A device is
 * flagged as slow when the window's average exceeds a stored threshold. Samples arrive directly
 * through recordDuration, or through onSplashEnd after markPending arms a one-shot record. Each
 * positive shouldLimit verdict schedules a delayed increment of a persisted over-limit counter.
 * When that counter reaches five, the sample farthest from the mean is dropped and the counter is
 * reset.
 */
package me.ele.application.ui.splash.limit;

import android.os.Build;

import com.orhanobut.hawk.Hawk;

import java.util.Collection;

import me.ele.application.ui.splash.util.SplashConfig;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.base.looper.BackgroundHandler;

public class SplashLimitManager implements SplashLimiter {
    private final int minSamples = 5;// 最少样本数
    private final int maxSamples = minSamples;// 最多样本数
    /**
     * Limit 5 without deduplication, so equal durations are all kept and the sixth sample evicts
     * the oldest.
     */
    private LimitedQueue2<Double> durations = new LimitedQueue2<>(maxSamples);
    private final String durationKey = "";
    private final String dataKey = "";
    private final String limitCountKey = "splash_limit_count";
    /**
     * Set by markPending and cleared by the next onSplashEnd, even when that call records nothing.
     */
    private boolean pendingRecord;// 需要记录

    private SplashLimitManager() {
        durations.clear();
        // A null from Hawk makes addAll return false, leaving the queue empty; a stored batch
        // larger than 5 is also rejected whole.
        durations.addAll(Hawk.<Collection<Double>>get(dataKey, null));
    }

    public static SplashLimitManager getInstance() {
        return SplashLimitManager.InstanceHolder.instance;
    }

    public void recordDuration(final long durationMs) {
        addDuration((int) durationMs);
    }

    public void onSplashEnd(final long endTimestamp, final long attempTimestamp, final long showTimestamp) {
        if (pendingRecord) {
            if (showTimestamp > 0 && endTimestamp > 0) {
                // Example: showTimestamp 1500 and endTimestamp 1000 record a 500 ms sample.
                int duration = (int) (showTimestamp - endTimestamp);
                addDuration(duration);
            }
            pendingRecord = false;
        }

        // The tracker is called on every onSplashEnd, pending or not.
        SplashTracker.getInstance().recordSplashShow(endTimestamp, attempTimestamp);

    }

    public void markPending() {
        pendingRecord = true;
    }

    @Override
    public boolean shouldLimit() {
        // Below API 24 (N) the device is never limited.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        int threshold = getThreshold();
        // A threshold of 0 disables the check, and fewer than 5 samples never limit. Example:
        // samples 900,1100,1000,1200,1300 average 1100; against a threshold of 1000 this returns
        // true.
        if (threshold != 0) {
            if (durations.size() >= minSamples) {
                boolean shouldLimit = average() > threshold;
                if (shouldLimit) {
                    advanceCount();
                }
                return shouldLimit;
            }
        }
        return false;
    }

    /**
     * 延迟累计超限次数，达到次数后移除异常值并重置计数
     */
    private void advanceCount() {
        // The counter is read and written inside the task, 6000 ms after the verdict, not at call
        // time.
        BackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = getCount() + 1;
                if (count >= minSamples) {
                    //需要移除异常数据
                    removeOutlier();
                    saveDurations();
                    // The counter reset is posted 300 ms after the outlier removal is saved.
                    BackgroundHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveCount(0);
                        }
                    }, 300);
                } else {
                    saveCount(count);
                }
            }
        }, 6000);
    }

    private void saveDurations() {
        Hawk.put(durationKey, durations);
    }


    /**
     * 添加耗时样本并持久化，开关开启时最多记为10000
     */
    public void addDuration(double duration) {
        double tempDuration = duration;
        // With the switch on, a 25000 ms sample is stored as 10000.
        if (SplashConfig.getInstance().isEnsureStartupDuration()) {
            tempDuration = Math.min(10000.0, duration);
        }

        durations.offer(tempDuration);
        Hawk.put(dataKey, durations);
    }

    public void saveThreshold(final int threshold) {
        // Captured before the new value is written at the end, so the delayed task compares the
        // average against the previous threshold. Example: old 800, new 1200 and an average of
        // 1000 reset the counter.
        final int oldThreshold = getThreshold();
        // 延迟执行
        BackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (durations.size() < minSamples) {
                    return;
                }
                // 平均值在oldThreshold到threshold之间时重置计数
                double average = average();
                if (average > oldThreshold && average < threshold) {
                    saveCount(0);
                }
            }
        }, 300);


        Hawk.put(durationKey, threshold);
    }

    public int getThreshold() {
        return (int) Hawk.get(durationKey, 0);
    }

    private void removeOutlier() {
        // 去除离平均数最远的值（按差的平方比较）
        double average = average();
        double deviationValue = 0;
        double maxKey = 0;
        for (double d : durations) {
            double pow = Math.pow(d - average, 2);
            if (pow > deviationValue) {
                deviationValue = pow;
                maxKey = d;
            }
        }
        durations.remove(maxKey);
    }

    // 保存超限计数
    private void saveCount(int count) {
        Hawk.put(limitCountKey, count);
    }

    private int getCount() {
        return (int) Hawk.get(limitCountKey, 0);
    }

    private double average() {
        if (durations.size() == 0) {
            return 0;
        }
        // The sum is an int, so each sample's fraction is dropped and the division is integer
        // division. Example: 1000, 1000, 1001 sum to 3001, and 3001/3 gives 1000.
        int sum = 0;
        for (double d : durations) {
            sum += d;
        }
        return sum / durations.size();
    }

    /**
     * Returns the live queue itself, which SplashLimitGate passes to its low-device report.
     */
    public LimitedQueue2<Double> getDurations() {
        return durations;
    }


    private static class InstanceHolder {
        public static SplashLimitManager instance = new SplashLimitManager();
    }

}

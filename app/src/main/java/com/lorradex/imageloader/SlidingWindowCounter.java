/*
 * Counts events over the last windowSize seconds of elapsed realtime in a ring of per-second
 * buckets indexed by second modulo windowSize. Both increment and total call advance under the
 * shared lock first, which zeroes the buckets of seconds passed since lastSecond, so stale counts
 * never reach the sum.
 */
package com.lorradex.imageloader;

import android.os.SystemClock;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1222, 39})
public class SlidingWindowCounter {
    public final int windowSize;           // 时间窗口大小（秒）
    public final int[] buckets;            // 每个时间片的计数值
    public long lastSecond;                // 上次操作的时间戳（秒）
    public final Object lock = new Object(); // 线程同步锁

    // windowSize must be at least 1; with 0, the modulo in increment throws ArithmeticException.
    public SlidingWindowCounter(int windowSize) {
        this.windowSize = windowSize;
        this.buckets = new int[windowSize];
        this.lastSecond = currentSecond();
    }

    /**
     * 获取当前时间戳（秒）
     */
    private long currentSecond() {
        return SystemClock.elapsedRealtime() / 1000;
    }

    /**
     * 增加计数
     */
    public void increment() {
        long now = currentSecond();
        synchronized (lock) {
            advance(now);
            // With windowSize 5, second 12 lands in bucket 2, which advance cleared on reaching
            // second 12.
            buckets[(int) (now % windowSize)]++;
        }
    }

    /**
     * 获取滑动窗口内的总计数
     */
    public int total() {
        long now = currentSecond();
        synchronized (lock) {
            advance(now);
            int sum = 0;
            for (int i = 0; i < windowSize; i++) {
                sum += buckets[i];
            }
            return sum;
        }
    }

    /**
     * 时间推进，清理过期时间片内容
     */
    private void advance(long now) {
        long diff = now - lastSecond;
        // If no whole second has passed, the buckets stay as they are.
        if (diff <= 0) {
            return;
        }
        if (diff < windowSize) {
            // Example: lastSecond 10, now 12, window 5 clears buckets 1 and 2 for seconds 11 and
            // 12, keeping bucket 0 for second 10.
            for (int i = 1; i <= diff; i++) {
                int idx = (int) ((lastSecond + i) % windowSize);
                buckets[idx] = 0; // 清除被覆盖位置的旧数据
            }
        } else {
            // 跳过窗口大小或更多，清空所有时间片
            for (int i = 0; i < windowSize; i++) {
                buckets[i] = 0;
            }
        }
        lastSecond = now;
    }
}

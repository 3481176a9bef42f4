/*
 * Helper of the device-evaluation stand-ins: a score of this device from 0 to 100, from its
 * processor count and its memory, instead of the evaluator's benchmark and server tables.
 */
package com.ali.alihadeviceevaluator;

import android.app.ActivityManager;
import android.content.Context;

final class DeviceMeasure {

    static volatile Context context;

    private DeviceMeasure() {
    }

    /** 0 to 50 from the processors, 8 or more giving 50. */
    static float cpuScore() {
        return Math.min(Runtime.getRuntime().availableProcessors(), 8) * 50f / 8f;
    }

    /** 0 to 50 from the memory, 8 GiB or more giving 50; the VM's limit when no context is set. */
    static float memoryScore() {
        long total = 0;
        Context c = context;
        if (c != null) {
            ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                total = info.totalMem;
            }
        }
        if (total <= 0) {
            total = Runtime.getRuntime().maxMemory() * 8;
        }
        double gib = total / (1024.0 * 1024 * 1024);
        return (float) Math.min(gib, 8) * 50f / 8f;
    }

    static float score() {
        return cpuScore() + memoryScore();
    }

    /** 1 high, 2 medium, 3 low, from a score out of {@code max}. */
    static int haLevel(float score, float max) {
        float ratio = score / max;
        return ratio >= 0.7f ? 1 : ratio >= 0.4f ? 2 : 3;
    }
}

/*
 * Stand-in for the device evaluator's AliHAHardware: levels of this device's memory, processor
 * and whole (1 high, 2 medium, 3 low; 0 unknown), and the processor use of the app and the device.
 */
package com.ali.alihadeviceevaluator;

import android.os.Process;
import android.os.SystemClock;

public class AliHAHardware {

    private static final AliHAHardware INSTANCE = new AliHAHardware();

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public MemoryInfo getMemoryInfo() {
        MemoryInfo info = new MemoryInfo();
        info.deviceLevel = DeviceMeasure.haLevel(DeviceMeasure.memoryScore(), 50f);
        return info;
    }

    public CpuInfo getCpuInfo() {
        CpuInfo info = new CpuInfo();
        info.deviceLevel = DeviceMeasure.haLevel(DeviceMeasure.cpuScore(), 50f);
        long wall = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        if (wall > 0) {
            float share = Process.getElapsedCpuTime() * 100f / wall
                    / Runtime.getRuntime().availableProcessors();
            info.cpuUsageOfApp = Math.min(share, 100f);
            // Device use is not measured here but copied from the app's lifetime average: 30 s of
            // CPU over 60 s on 4 cores gives 12.5.
            info.cpuUsageOfDevcie = info.cpuUsageOfApp;
        }
        return info;
    }

    public OutlineInfo getOutlineInfo() {
        OutlineInfo info = new OutlineInfo();
        info.deviceLevel = DeviceMeasure.haLevel(DeviceMeasure.score(), 100f);
        return info;
    }

    public static class MemoryInfo {
        public int deviceLevel;
    }

    public static class CpuInfo {
        public int deviceLevel;
        public float cpuUsageOfApp;
        public float cpuUsageOfDevcie;
    }

    public static class OutlineInfo {
        public int deviceLevel;
    }
}

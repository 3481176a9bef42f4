package com.tmall.android.dai.internal.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;

/**
 * The device's performance level (high, medium or low, from its memory and cores), and whether a
 * model's required level is met.
 */
public class DeviceLevel {
    public static final String LEVEL_HIGH = "high";
    public static final String LEVEL_MED = "medium";
    public static final String LEVEL_LOW = "low";

    private static String level;

    public static synchronized String getDeviceLevel() {
        if (level == null) {
            long totalMem = 0;
            ActivityManager am = (ActivityManager) SdkContext.getInstance().getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                totalMem = info.totalMem;
            }
            int cores = Runtime.getRuntime().availableProcessors();
            long gb = 1024L * 1024L * 1024L;
            if (totalMem >= 6 * gb && cores >= 8) {
                level = LEVEL_HIGH;
            } else if (totalMem >= 3 * gb && cores >= 4) {
                level = LEVEL_MED;
            } else {
                level = LEVEL_LOW;
            }
        }
        return level;
    }

    private static int rank(String level) {
        if (LEVEL_HIGH.equalsIgnoreCase(level)) {
            return 2;
        }
        if (LEVEL_MED.equalsIgnoreCase(level)) {
            return 1;
        }
        return 0;
    }

    /** A model that names no level runs everywhere; else the device must be at least that level. */
    public static boolean isAvailable(Config.Model model) {
        if (model == null || TextUtils.isEmpty(model.deviceLevel)) {
            return true;
        }
        return rank(getDeviceLevel()) >= rank(model.deviceLevel);
    }
}

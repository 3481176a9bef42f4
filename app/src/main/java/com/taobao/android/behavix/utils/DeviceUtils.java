/*
 * Decides whether the device level, read from APM app preferences as h, m or l, is in a
 * comma-separated allow-list from BehaviXSwitch, caching the answer until clear is called.
 */
package com.taobao.android.behavix.utils;

import android.text.TextUtils;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.application.common.ApmManager;

public class DeviceUtils {

    /**
     * null means not yet computed; an empty allow-list returns before this is set, so that case is
     * re-evaluated on every call.
     */
    private static Boolean deviceSupported = null;

    public static boolean isSupportWalle() {
        if (deviceSupported != null) {
            return deviceSupported;
        }
        String supportDeviceLevel = BehaviXSwitch.MemorySwitch.getSupportDeviceLevel();
        if (TextUtils.isEmpty(supportDeviceLevel)) {
            return true;
        }
        String level = getDeviceLevel();
        // Each entry must match exactly, with no trimming: with "h,m" a level of "l" gives false,
        // and "h, m" never matches m.
        String[] split = supportDeviceLevel.split(",");
        deviceSupported = false;
        for (String s : split) {
            if (TextUtils.equals(s, level)) {
                deviceSupported = true;
                break;
            }
        }
        return deviceSupported != null && deviceSupported;
    }

    public static void clear() {
        deviceSupported = null;
    }

    public static String getDeviceLevel() {
        String level = "h";
        try {
            int count = ApmManager.getAppPreferences().getInt("deviceLevel", -1);

            // Stored 0 maps to h, 1 to m, and anything else, including the -1 default, to l; if
            // reading throws, h is kept.
            if (count == 0) {
                level = "h";
            } else if (count == 1) {
                level = "m";
            } else {
                level = "l";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return level;
    }
}

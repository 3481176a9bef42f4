/*
 * Reduces a load-type value, given as an Integer or an SDK load-type constant, to an int code: 3
 * for load, 1 for preload and -1 otherwise. Whether the SDK class loads is probed once and cached
 * in adSdkPresent.
 */
package com.ad.readystatus;

import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 146, 67})
public class LoadTypeMapper {

    public static Boolean adSdkPresent;

    private static boolean isAdSdkPresent() {
        if (adSdkPresent == null) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdLoadType");
                adSdkPresent = true;
            } catch (Throwable ignored) {
                adSdkPresent = false;
            }
        }

        return adSdkPresent;
    }

    public static int toLoadTypeCode(Object loadTypeObj) {
        if (loadTypeObj == null) {
            return -1;
        }

        // Integers pass through unchanged, so 7 returns 7; normalizeLoadType can then reduce it to
        // -1.
        if (loadTypeObj instanceof Integer) {
            return (int) loadTypeObj;
        }

        if (isAdSdkPresent()) {
            try {
                // Compared by identity against the SDK constants; any other object falls through
                // to -1.
                if (TTAdLoadType.LOAD == loadTypeObj) {
                    return 3;
                }
                if (TTAdLoadType.PRELOAD == loadTypeObj) {
                    return 1;
                }
                if (TTAdLoadType.UNKNOWN == loadTypeObj) {
                    return -1;
                }
                return -1;
            } catch (Throwable ignored) {
                // 类引用异常，返回 UNKNOWN
            }
        }

        return -1;
    }

    // Only 3 and 1 survive, so 2 or 0 both become -1.
    public static int normalizeLoadType(int loadType) {
        if (3 == loadType) return loadType;
        if (1 == loadType) return loadType;

        return -1;
    }
}

/*
 * Sorts the device into five performance levels by its hardware score: up to 20, above 20 to below
 * 40, 40 to below 60, 60 to below 80, and 80 up, so each score falls in exactly one level.
 */
package me.ele.base.utils;

import com.ali.alihadeviceevaluator.AliHardware;

public class DeviceLevelUtils {

    /**
     * 定义level1等级评分为0-20
     */
    public static boolean isLevel1() {
        return AliHardware.getDeviceScore() <= 20;
    }

    public static boolean isLevel2() {
        // Each check reads the score again; a score of exactly 20 belongs to level 1, and exactly
        // 40 to level 3.
        float deviceScore = AliHardware.getDeviceScore();
        return deviceScore > 20 && deviceScore < 40;
    }

    public static boolean isLevel3() {
        float deviceScore = AliHardware.getDeviceScore();
        return deviceScore >= 40 && deviceScore < 60;
    }

    public static boolean isLevel4() {
        float deviceScore = AliHardware.getDeviceScore();
        return deviceScore >= 60 && deviceScore < 80;
    }

    public static boolean isLevel5() {
        return AliHardware.getDeviceScore() >= 80;
    }

}

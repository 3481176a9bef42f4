/*
 * Classifies the device into five tiers by its hardware score, and each check reads the score
 * again. The boundaries 20, 40, 60 and 80 fall into the low, mid, mid-high and high tiers
 * respectively, so 39.5 is low-mid and 40 is mid.
 */
package me.ele.base.utils;

import com.ali.alihadeviceevaluator.AliHardware;

public class DeviceLevel {

    /**
     * 低端设备
     * 得分不高于20分
     */
    public static boolean isLowEndDevice() {
        return AliHardware.getDeviceScore() <= 20;
    }

    /**
     * 低中端设备
     * 得分在(20~40)分之间
     */
    public static boolean isLowMidDevice() {
        float score = AliHardware.getDeviceScore();
        return score > 20 && score < 40;
    }

    /**
     * 中端设备
     * 得分在[40~60)分之间
     */
    public static boolean isMidDevice() {
        float score = AliHardware.getDeviceScore();
        return score >= 40 && score < 60;
    }

    /**
     * 高中端设备
     * 得分在[60~80)分之间
     */
    public static boolean isMidHighDevice() {
        float score = AliHardware.getDeviceScore();
        return score >= 60 && score < 80;
    }

    /**
     * 高端设备
     * 得分不低于80分
     */
    public static boolean isHighEndDevice() {
        return AliHardware.getDeviceScore() >= 80;
    }
}

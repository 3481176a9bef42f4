/*
 * Builds a lookup table from each ABDetectType ordinal to a fixed code, BLINK 1 through YAW_STILL
 * 10, filled once in the static initializer. Constants not listed, such as POS_YAW_LEFT,
 * POS_YAW_RIGHT and DONE, keep the default 0.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

/**
 * 检测类型映射
 */
public class DetectTypeOrdinalMap {
    /**
     * Sized to the enum's constant count, so any constant's ordinal is a valid index.
     */
    public static final int[] detectTypeOrdinals = new int[ABDetectType.values().length];

    static {
        // Each write sits in its own try. A constant missing from the runtime enum throws
        // NoSuchFieldError only for that entry, which leaves its slot at 0 while the remaining
        // codes are still filled.
        try {
            detectTypeOrdinals[ABDetectType.BLINK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.BLINK_STILL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.MOUTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.MOUTH_STILL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.POS_PITCH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.POS_PITCH_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.PITCH_STILL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.POS_PITCH_UP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.POS_YAW.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            detectTypeOrdinals[ABDetectType.YAW_STILL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}

package com.alibaba.security.biometrics.service.model.detector;

/**
 * What the liveness check asks the face to do, or to hold still after. Each type carries the int
 * value used in strategies and step lists.
 */
public enum ABDetectType {
    AIMLESS(0),
    KEEP_STILL(1),
    BLINK(2),
    MOUTH(3),
    POS_YAW(4),
    POS_PITCH(5),
    POS_YAW_LEFT(6),
    POS_YAW_RIGHT(7),
    POS_PITCH_UP(8),
    POS_PITCH_DOWN(9),
    BLINK_STILL(10),
    MOUTH_STILL(11),
    YAW_STILL(12),
    PITCH_STILL(13),
    DONE(14);

    private final int value;

    ABDetectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this value; AIMLESS when no type has it. */
    public static ABDetectType valueOf(int value) {
        for (ABDetectType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return AIMLESS;
    }
}

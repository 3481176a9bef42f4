package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMConvStatus {
    CONV_STATUS_NORMAL(0),
    CONV_STATUS_HIDE(1),
    CONV_STATUS_KICKED(2),
    CONV_STATUS_DISMISSED(3),
    ;

    private final int value;

    AIMConvStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConvStatus forValue(int value) {
        for (AIMConvStatus v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMImageSizeType {
    IST_ORIGIN(0),
    IST_THUMB(1),
    ;

    private final int value;

    AIMImageSizeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMImageSizeType forValue(int value) {
        for (AIMImageSizeType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

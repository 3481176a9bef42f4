package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMConvType {
    CONV_TYPE_SINGLE(0),
    CONV_TYPE_GROUP(1),
    ;

    private final int value;

    AIMConvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConvType forValue(int value) {
        for (AIMConvType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

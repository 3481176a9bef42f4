package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSMediaHostType {
    MEDIA_HOST_TYPE_AUTH(0),
    ;

    private final int value;

    DPSMediaHostType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSMediaHostType forValue(int value) {
        for (DPSMediaHostType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSRequestUriType {
    REQUEST_URI_UDP(0),
    ;

    private final int value;

    DPSRequestUriType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSRequestUriType forValue(int value) {
        for (DPSRequestUriType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

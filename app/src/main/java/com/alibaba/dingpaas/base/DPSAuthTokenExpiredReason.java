package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSAuthTokenExpiredReason {
    ;

    private final int value;

    DPSAuthTokenExpiredReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSAuthTokenExpiredReason forValue(int value) {
        for (DPSAuthTokenExpiredReason v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSConnectionStatus {
    CS_CONNECTED(0),
    CS_AUTHED(1),
    CS_UNCONNECTED(2),
    ;

    private final int value;

    DPSConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSConnectionStatus forValue(int value) {
        for (DPSConnectionStatus v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

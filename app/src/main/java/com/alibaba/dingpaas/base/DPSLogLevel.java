package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSLogLevel {
    DPS_LOG_LEVEL_DEBUG(0),
    DPS_LOG_LEVEL_INFO(1),
    ;

    private final int value;

    DPSLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSLogLevel forValue(int value) {
        for (DPSLogLevel v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSSyncProtocolType {
    RELIABLE(0),
    ;

    private final int value;

    DPSSyncProtocolType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSSyncProtocolType forValue(int value) {
        for (DPSSyncProtocolType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSConnectionType {
    CONNECTION_TYPE_ACCS(0),
    CONNECTION_TYPE_DINGTALK_FILE(1),
    CONNECTION_TYPE_BIFROST(2),
    ;

    private final int value;

    DPSConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSConnectionType forValue(int value) {
        for (DPSConnectionType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMsgSourceType {
    SOURCE_TYPE_RECV_OFFLINE(0),
    ;

    private final int value;

    AIMMsgSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgSourceType forValue(int value) {
        for (AIMMsgSourceType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

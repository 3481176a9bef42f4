package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMediaAuthScene {
    MAC_MSG(0),
    ;

    private final int value;

    AIMMediaAuthScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMediaAuthScene forValue(int value) {
        for (AIMMediaAuthScene v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

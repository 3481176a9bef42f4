package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMsgOrientation {
    ;

    private final int value;

    AIMMsgOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgOrientation forValue(int value) {
        for (AIMMsgOrientation v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMConvTypingCommand {
    ;

    private final int value;

    AIMConvTypingCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConvTypingCommand forValue(int value) {
        for (AIMConvTypingCommand v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

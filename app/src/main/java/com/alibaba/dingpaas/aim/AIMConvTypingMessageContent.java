package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMConvTypingMessageContent {
    ;

    private final int value;

    AIMConvTypingMessageContent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConvTypingMessageContent forValue(int value) {
        for (AIMConvTypingMessageContent v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

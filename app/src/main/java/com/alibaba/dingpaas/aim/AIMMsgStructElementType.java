package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMsgStructElementType {
    ELEMENT_TYPE_AT(0),
    ELEMENT_TYPE_TEXT(1),
    ;

    private final int value;

    AIMMsgStructElementType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgStructElementType forValue(int value) {
        for (AIMMsgStructElementType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

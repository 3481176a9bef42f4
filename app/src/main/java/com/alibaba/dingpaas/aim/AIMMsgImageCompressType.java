package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMsgImageCompressType {
    IMAGE_COMPRESS_TYPE_ORIGINAL(0),
    ;

    private final int value;

    AIMMsgImageCompressType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgImageCompressType forValue(int value) {
        for (AIMMsgImageCompressType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMsgImageFileType {
    IMAGE_FILE_TYPE_JPG(0),
    IMAGE_FILE_TYPE_PNG(1),
    ;

    private final int value;

    AIMMsgImageFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgImageFileType forValue(int value) {
        for (AIMMsgImageFileType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

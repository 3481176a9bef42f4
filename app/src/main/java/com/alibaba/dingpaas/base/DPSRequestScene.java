package com.alibaba.dingpaas.base;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum DPSRequestScene {
    SCENE_BACKUP_ADDRESS(0),
    ;

    private final int value;

    DPSRequestScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DPSRequestScene forValue(int value) {
        for (DPSRequestScene v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

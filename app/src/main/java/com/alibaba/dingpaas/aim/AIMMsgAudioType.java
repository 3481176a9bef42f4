package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMsgAudioType {
    AUDIO_TYPE_AMR(0),
    ;

    private final int value;

    AIMMsgAudioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgAudioType forValue(int value) {
        for (AIMMsgAudioType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

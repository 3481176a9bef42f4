package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMMsgRecallType {
    RECALL_TYPE_GROUP_OWNER(0),
    RECALL_TYPE_SYSTEM(1),
    RECALL_TYPE_SECURITY(2),
    ;

    private final int value;

    AIMMsgRecallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgRecallType forValue(int value) {
        for (AIMMsgRecallType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

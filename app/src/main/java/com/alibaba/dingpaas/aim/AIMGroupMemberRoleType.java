package com.alibaba.dingpaas.aim;

/** Enum of the IM engine (the native engine is not rebuilt); getValue gives the constant's number and forValue finds the constant for a number. */
public enum AIMGroupMemberRoleType {
    GROUP_MEMBER_ROLE_TYPE_UNKNOW(0),
    ;

    private final int value;

    AIMGroupMemberRoleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMGroupMemberRoleType forValue(int value) {
        for (AIMGroupMemberRoleType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

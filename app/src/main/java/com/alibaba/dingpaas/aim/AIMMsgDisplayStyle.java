package com.alibaba.dingpaas.aim;

/** Enum of the IM engine: how a message is shown, by the user who sent it or by the system. */
public enum AIMMsgDisplayStyle {
    DISPLAY_STYLE_USER(1),
    DISPLAY_STYLE_SYSTEM(2),
    ;

    private final int value;

    AIMMsgDisplayStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

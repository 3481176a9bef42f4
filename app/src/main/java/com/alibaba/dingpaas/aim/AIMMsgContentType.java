package com.alibaba.dingpaas.aim;

/** Enum of the IM engine: a message content type; the values are the message content type numbers that EIMMessage.ContentType.forNumber reads. */
public enum AIMMsgContentType {
    CONTENT_TYPE_TEXT(1),
    CONTENT_TYPE_AT(7),
    CONTENT_TYPE_IMAGE(2),
    CONTENT_TYPE_GEO(5),
    CONTENT_TYPE_AUDIO(3),
    CONTENT_TYPE_VIDEO(103),
    CONTENT_TYPE_CUSTOM(101),
    CONTENT_TYPE_UNKNOW(-1),
    ;

    private final int value;

    AIMMsgContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgContentType forValue(int value) {
        for (AIMMsgContentType v : values()) {
            if (v.value == value) return v;
        }
        return null;
    }
}

package com.taobao.taolive.sdk.utils;

/** Whether the room's player shows the live as it happens or a moment of it shifted back. */
public enum VideoStatus {
    VIDEO_NORMAL_STATUS,
    VIDEO_TIMESHIFT_STATUS
}

/*
 * Lists the video buffer formats with the int value each maps to, and converts an int back to a
 * format.
 */
package com.taobao.android.rtqandroid.model.frame;

import androidx.annotation.Keep;

/**
 * RTQ 视频缓冲区类型.
 */
@Keep
public enum RTQVideoBufferType {

    /**
     * YUV420P 格式
     */
    YUV420P(0),

    /**
     * JPEG 格式
     */
    JPEG(1);

    private final int value;

    RTQVideoBufferType(int value) {
        this.value = value;
    }

    /**
     * 获取类型值
     */
    public int getValue() {
        return value;
    }

    /**
     * 从数值获取类型
     */
    public static RTQVideoBufferType fromValue(int value) {
        for (RTQVideoBufferType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Any unknown value, such as 2 or -1, falls back to YUV420P rather than returning null.
        return YUV420P; // 默认返回 YUV420P
    }
}

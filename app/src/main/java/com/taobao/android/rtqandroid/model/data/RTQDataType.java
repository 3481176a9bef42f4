/*
 * Gives the three data kinds fixed ints (video 0, audio 1, message 2), and fromValue maps an int
 * back to its constant.
 */
package com.taobao.android.rtqandroid.model.data;

public enum  RTQDataType {
    /**
     * Video
     */
    VIDEO(0),
    /**
     * Audio
     */
    AUDIO(1),
    /**
     * Message
     */
    MESSAGE(2);

    private final int value;

    RTQDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any unmatched int, such as 7 or -1, returns VIDEO instead of failing, so it looks the same
     * as 0.
     */
    public static RTQDataType fromValue(int value) {
        for (RTQDataType dataType: RTQDataType.values()) {
            if (dataType.value == value) {
                return dataType;
            }
        }
        return RTQDataType.VIDEO;
    }
}

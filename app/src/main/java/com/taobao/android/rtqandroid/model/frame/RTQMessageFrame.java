/*
 * Wraps one message payload as a byte array; toString reports only its length, showing 0 when the
 * array is null.
 */
package com.taobao.android.rtqandroid.model.frame;

import androidx.annotation.Keep;

/**
 * RTQ 消息帧.
 */
@Keep
public class RTQMessageFrame {

    private byte[] data;

    public RTQMessageFrame(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RTQMessageFrame{" +
                "data.length=" + (data != null ? data.length : 0) +
                '}';
    }
}

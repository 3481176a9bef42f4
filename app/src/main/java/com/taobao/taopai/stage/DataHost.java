/*
 * Holds the latest vision result and its sequence number. It counts as ready only while data is
 * non-null, and doClear drops the data but keeps the sequence.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.stage.content.ResourceView;

public class DataHost {
    private ResourceView data;

    private long sequence;

    public ResourceView getData() {
        return data;
    }

    public long getSequence() {
        return sequence;
    }

    public boolean isReady() {
        return null != data;
    }

    public void set(ResourceView data, long sequence) {
        this.data = data;
        this.sequence = sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void doClear() {
        data = null;
    }
}

/*
 * Pairs a fixed id with a sequence counter that increase() advances by one.
 */
package com.taobao.taopai.tracking;

public class Mission {
    public final String id;
    private int sequence;

    public Mission(String id, int sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public void increase() {
        sequence++;
    }
}

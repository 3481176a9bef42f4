/*
 * Stores the values of a transport close event in final fields, so a Runnable can deliver them
 * later, possibly on another thread. run() forwards the ten values, including the single long, to
 * the transport in constructor order. Swapping two int parameters would still compile but would
 * deliver the values to the wrong slots.
 */
package com.taobao.android.rtqandroid;

/**
 * 在 Runnable 中执行 RTQTransport 的关闭回调处理
 */
public final class RTQTransportClosedTask implements Runnable {

    private final RTQTransport transport;
    private final int value1;
    private final int value2;
    private final int value3;
    private final int value4;
    private final long longValue;
    private final int value5;
    private final int value6;
    private final int value7;
    private final int value8;
    private final int value9;

    public RTQTransportClosedTask(RTQTransport transport, int value1, int value2, int value3, int value4, long longValue, int value5, int value6, int value7, int value8, int value9) {
        this.transport = transport;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.longValue = longValue;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
    }

    @Override
    public final void run() {
        transport._lambda$onClosedCallback$22$RTQTransport(value1, value2, value3, value4, longValue, value5, value6, value7, value8, value9);
    }
}

/*
 * Packs the arguments of a can-subscribe-video callback into a Runnable, so they can be handled
 * later or on another thread. All twelve constructor arguments are stored in final fields. run()
 * passes the eleven non-transport values to the transport in the order they were received, so the
 * constructor's parameter order must match the order the transport method expects.
 */
package com.taobao.android.rtqandroid;

/**
 * 在 Runnable 中执行 RTQTransport 的客户端视频订阅校验回调处理
 */
public final class RTQTransportClientCanSubscribeVideoTask implements Runnable {

    private final RTQTransport transport;
    private final String stringValue1;
    private final String stringValue2;
    private final int value1;
    private final String stringValue3;
    private final int value2;
    private final int value3;
    private final int value4;
    private final int value5;
    private final int value6;
    private final int value7;
    private final int value8;

    public RTQTransportClientCanSubscribeVideoTask(RTQTransport transport, String stringValue1, String stringValue2, int value1, String stringValue3, int value2, int value3, int value4, int value5, int value6, int value7, int value8) {
        this.transport = transport;
        this.stringValue1 = stringValue1;
        this.stringValue2 = stringValue2;
        this.value1 = value1;
        this.stringValue3 = stringValue3;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this task, not on the thread that created it.
        transport._lambda$onClientCanSubscribeVideoCallback$24$RTQTransport(stringValue1, stringValue2, value1, stringValue3, value2, value3, value4, value5, value6, value7, value8);
    }
}

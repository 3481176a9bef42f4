package com.lorradex.bridge3;

/** Receives a message code with its argument (ListenerBridge carries it across processes). */
public interface MessageSink {

    void post(int what, Object arg);
}

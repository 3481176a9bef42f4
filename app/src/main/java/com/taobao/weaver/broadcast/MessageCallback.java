package com.taobao.weaver.broadcast;

/**
 * Receives each message posted to a MessageChannel it listens on.
 */
public interface MessageCallback {

    void onMessage(Object message);
}

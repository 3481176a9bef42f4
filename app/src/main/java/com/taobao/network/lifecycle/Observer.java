package com.taobao.network.lifecycle;

/**
 * Registered with Subject; called with every object that Subject is notified of.
 */
public interface Observer {
    void call(Object object);
}

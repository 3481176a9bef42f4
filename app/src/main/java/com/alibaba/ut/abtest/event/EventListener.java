package com.alibaba.ut.abtest.event;

/**
 * Receives the events of the type it is subscribed to.
 */
public interface EventListener<T> {
    void onEvent(Event<T> event) throws Exception;
}

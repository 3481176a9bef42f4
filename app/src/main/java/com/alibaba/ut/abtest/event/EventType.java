package com.alibaba.ut.abtest.event;

/**
 * Kinds of events the event service routes to listeners.
 */
public enum EventType {
    User
}

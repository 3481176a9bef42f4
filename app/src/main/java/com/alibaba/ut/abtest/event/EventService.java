package com.alibaba.ut.abtest.event;

/**
 * Subscribes listeners by event type and delivers published events to them.
 */
public interface EventService {
    void subscribeEvent(EventType eventType, EventListener eventListener);

    void unSubscribeEvent(EventType eventType, EventListener eventListener);

    void unSubscribeEvent(EventType eventType);

    void publishEvent(Event event);
}

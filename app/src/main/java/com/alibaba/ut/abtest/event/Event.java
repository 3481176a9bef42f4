/*
 * Generic event carrying an event type and a payload of any type. The event service uses the type
 * to choose which listeners receive the event.
 */
package com.alibaba.ut.abtest.event;

/**
 * User Event 模型
 * 
 */
public class Event<T> {
    private EventType eventType;
    /**
     * Nothing checks that the payload's class matches the event type.
     */
    private T eventValue;

    public Event() {

    }

    public Event(EventType eventType, T eventValue) {
        this.eventType = eventType;
        this.eventValue = eventValue;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public T getEventValue() {
        return eventValue;
    }

    public void setEventValue(T eventValue) {
        this.eventValue = eventValue;
    }
}

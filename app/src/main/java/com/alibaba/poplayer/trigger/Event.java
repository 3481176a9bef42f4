package com.alibaba.poplayer.trigger;

/** What triggered a pop: the page uri it was raised on and that trigger's param. */
public class Event {

    public final String uri;
    public final String param;

    public Event(String uri, String param) {
        this.uri = uri;
        this.param = param;
    }

    @Override
    public String toString() {
        return "Event{uri=" + uri + ", param=" + param + "}";
    }
}

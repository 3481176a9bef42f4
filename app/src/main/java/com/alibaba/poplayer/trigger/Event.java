package com.alibaba.poplayer.trigger;

/** What triggered a pop: the page uri it was raised on and that trigger's param. */
public class Event {

    public final String uri;
    public final String param;

    /** The kind of trigger, as given by the subclass that raised it; 0 when not given. */
    public int type;
    /** The uri as first received, before any rewriting; null when not given. */
    public String originUri;
    /** Where the trigger came from, as given by the subclass that raised it; 0 when not given. */
    public int source;

    public Event(String uri, String param) {
        this.uri = uri;
        this.param = param;
    }

    public Event(int type, String uri, String param, String originUri, int source) {
        this(uri, param);
        this.type = type;
        this.originUri = originUri;
        this.source = source;
    }

    @Override
    public String toString() {
        return "Event{uri=" + uri + ", param=" + param + "}";
    }
}

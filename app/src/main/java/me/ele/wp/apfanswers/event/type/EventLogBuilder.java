/*
 * Builds a generic log entry of type event, tagged with an EventType's value and an optional
 * description.
 */
package me.ele.wp.apfanswers.event.type;

import me.ele.wp.apfanswers.event.model.EventBuilder;

public class EventLogBuilder extends EventBuilder {

    private EventLogBuilder() {
    }

    private EventLogBuilder setEvent(EventType event) {
        params.put("event", event.value);
        return this;
    }

    public EventLogBuilder setDesc(String desc) {
        params.put("desc", desc);
        return this;
    }

    /**
     * eventType must not be null, because its value field is read right away.
     */
    public static EventLogBuilder create(EventType eventType) {
        return new EventLogBuilder().setEvent(eventType);
    }

    @Override
    protected String getType() {
        return "event";
    }
}

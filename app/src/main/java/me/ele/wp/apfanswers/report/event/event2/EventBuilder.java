/*
 * Builds the parameter map for a report of type "event": create is the only entry point, storing
 * the given EventType's value under "event" in the inherited params, and withDesc chains a "desc"
 * entry.
 */
package me.ele.wp.apfanswers.report.event.event2;

public class EventBuilder extends me.ele.wp.apfanswers.event.EventBuilder {
    private EventBuilder(){}

    private EventBuilder withEvent(me.ele.wp.apfanswers.event2.EventType batteryLevel) {
        params.put("event",batteryLevel.value);
        return this;
    }

    public EventBuilder withDesc(String desc) {
        params.put("desc",desc);
        return this;
    }

    public static EventBuilder create(me.ele.wp.apfanswers.event2.EventType batteryLevel) {
        return new EventBuilder().withEvent(batteryLevel);
    }

    @Override
    protected String getType() {
        return "event";
    }
}

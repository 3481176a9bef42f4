/*
 * Builds an event record: the private constructor forces use of create, which stores the
 * EventType's value under "event" in the inherited params map, and setDesc adds "desc".
 */
package me.ele.wp.apfanswers.event2;

public class EventBuilder extends me.ele.wp.apfanswers.event.EventBuilder {

    private EventBuilder() {
    }

    private EventBuilder setType(EventType type){
        params.put("event", type.value);
        return this;
    }


    public EventBuilder setDesc(String desc){
        params.put("desc", desc);
        return this;
    }


    public static EventBuilder create(EventType type){
        return new EventBuilder().setType(type);
    }

    @Override
    protected String getType() {
        return "event";
    }
}

/*
 * Builds parameters for the "event" type: create, the only way to get an instance, puts the given
 * level's value under "event", and withDesc can then add "desc" to the inherited params.
 */
package me.ele.wp.apfanswers.report.event.event2;

public class EventBuilder extends me.ele.wp.apfanswers.report.event.EventBuilder {
    private EventBuilder(){}

    private EventBuilder withEvent(BatteryLevel batteryLevel) {
        params.put("event",batteryLevel.value);
        return this;
    }

    public EventBuilder withDesc(String desc) {
        params.put("desc",desc);
        return this;
    }

    public static EventBuilder create(BatteryLevel batteryLevel) {
        return new EventBuilder().withEvent(batteryLevel);
    }

    @Override
    protected String getEventType() {
        return "event";
    }
}

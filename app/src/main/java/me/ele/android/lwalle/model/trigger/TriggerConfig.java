/*
 * Groups a list of TrackEvent entries with a string-keyed map of EventTrigger entries, read by
 * fastjson from the events and triggers keys. It stores both as given and does not link one to the
 * other.
 */
package me.ele.android.lwalle.model.trigger;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TriggerConfig implements Serializable {

    @JSONField(name = "events")
    private List<TrackEvent> events;

    @JSONField(name = "triggers")
    private HashMap<String, EventTrigger> triggers;

    public List<TrackEvent> getEvents() {
        return events;
    }

    public void setEvents(List<TrackEvent> events) {
        this.events = events;
    }

    public HashMap<String, EventTrigger> getTriggers() {
        return triggers;
    }

    public void setTriggers(HashMap<String, EventTrigger> triggers) {
        this.triggers = triggers;
    }
}

/*
 * Holds a config mapped by fastjson: a list of event entries read from featureJTEvent and, from
 * featureTrigger, triggers keyed by string. The getters and setters pass these collections through
 * by reference.
 */
package me.ele.warlock.walle.entity.feature;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class JTConfig implements Serializable {

    @JSONField(name = "featureJTEvent")
    private List<JTEvent> events;

    @JSONField(name = "featureTrigger")
    private HashMap<String, JTTrigger> triggers;

    public List<JTEvent> getEvents() {
        return events;
    }

    public void setEvents(List<JTEvent> events) {
        this.events = events;
    }

    public HashMap<String, JTTrigger> getTriggers() {
        return triggers;
    }

    public void setTriggers(HashMap<String, JTTrigger> triggers) {
        this.triggers = triggers;
    }
}

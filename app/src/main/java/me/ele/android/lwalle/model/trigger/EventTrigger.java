/*
 * Pairs a page with an event name, read from JSON keys of the same names. TriggerConfig keeps
 * these pairs under string keys in its triggers map.
 */
package me.ele.android.lwalle.model.trigger;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class EventTrigger implements Serializable {

    @JSONField(name = "page")
    private String page;

    @JSONField(name = "event")
    private String event;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}

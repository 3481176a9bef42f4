/*
 * Pairs a page with an event name for JSON mapping. Here the event is read from the key "event",
 * not "eventId" as in EventInfo2.
 */
package me.ele.android.lwalle.model.trigger;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Trigger2 implements Serializable {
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

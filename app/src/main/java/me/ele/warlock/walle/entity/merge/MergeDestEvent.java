/*
 * Names a destination page and event. @JSONField binds the Java fields page and event to the JSON
 * keys pageName and eventName.
 */
package me.ele.warlock.walle.entity.merge;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MergeDestEvent implements Serializable {
    @JSONField(name = "pageName")
    private String page;
    @JSONField(name = "eventName")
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

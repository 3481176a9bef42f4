/*
 * Holds one event string for a button's action, bound to the JSON key "event" under both fastjson
 * and Gson.
 */
package me.ele.newretail.submit.error.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class ButtonActionInfo {

    @JSONField(name = "event")
    @SerializedName("event")
    private String event;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}

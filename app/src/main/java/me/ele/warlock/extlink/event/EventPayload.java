/*
 * Base holder for an event's JSON payload, set once in the constructor, with no setter.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;

public class EventPayload {
  public JSONObject getPayload() {
    return payload;
  }

  public EventPayload(JSONObject payload) {
    this.payload = payload;
  }

  private JSONObject payload;
}

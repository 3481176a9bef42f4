/*
 * Concrete EventPayload carrying only a JSON payload, with nothing added.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;

public class SimpleEventPayload extends EventPayload {
  public SimpleEventPayload(JSONObject payload) {
    super(payload);
  }
}

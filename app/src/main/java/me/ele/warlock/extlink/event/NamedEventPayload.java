/*
 * Adds a public name and an optional raw Map of extras to the payload; the two-argument
 * constructor leaves extras null.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class NamedEventPayload extends EventPayload {
  public NamedEventPayload(String name, JSONObject data) {
    super(data);
    this.name = name;
  }

  public NamedEventPayload(String name, JSONObject data, Map extras) {
    super(data);
    this.name = name;
    this.extras = extras;
  }

  public String name;

  public Map extras;
}

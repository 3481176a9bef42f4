/*
 * Marks a node event and its JSON payload as an exposure event; the class type is the only
 * distinction.
 */
package me.ele.warlock.extlink.event.type;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class ExposureEvent extends NodeEventPayload {
  public ExposureEvent(NodeEvent event, JSONObject payload) {
    super(event, payload);
  }
}

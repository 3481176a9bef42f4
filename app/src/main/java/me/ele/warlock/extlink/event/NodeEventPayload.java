/*
 * Holds a flex NodeEvent alongside the JSON payload that the EventPayload superclass stores.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class NodeEventPayload extends EventPayload {
  public NodeEvent getEvent() {
    return event;
  }

  /**
   * Builds from another instance's event and payload, so both refer to the same NodeEvent.
   */
  public NodeEventPayload(NodeEventPayload other) {
    this(other.getEvent(), other.getPayload());
  }

  public NodeEventPayload(NodeEvent event, JSONObject payload) {
    super(payload);
    this.event = event;
  }

  private NodeEvent event;
}

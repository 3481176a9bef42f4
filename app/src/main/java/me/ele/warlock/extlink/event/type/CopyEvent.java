/*
 * Marks a node event and its JSON payload as a copy event, adding no fields or behavior.
 */
package me.ele.warlock.extlink.event.type;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.warlock.extlink.event.NodeEventPayload;

public class CopyEvent extends NodeEventPayload {

  /**
   * Re-types any existing NodeEventPayload, including other subtypes, as a copy event.
   */
  public CopyEvent(NodeEventPayload other) {
    super(other);
  }

  public CopyEvent(NodeEvent event, JSONObject payload) {
    super(event, payload);
  }
}

package com.lorradex.trigger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Immutable representation of a trigger event: type, name, timestamp, payload and context.
 */
public final class TriggerEvent {

  /**
   * Event type (e.g. {@code tap}, {@code timer}).
   */
  public final String type;

  /**
   * Optional event name.
   */
  public final String name;

  /**
   * Event timestamp.
   */
  public final double timestamp;

  /**
   * Event-specific payload; never null.
   */
  public final Map<String, Object> payload;

  /**
   * Context describing the event source; never null.
   */
  public final Map<String, Object> context;

  /**
   * The timestamp is stored as given, with no unit or range check.
   */
  public TriggerEvent(String type, String name, double timestamp, Map<String, Object> payload,
      Map<String, Object> context) {
    this.type = type;
    this.name = name;
    this.timestamp = timestamp;
    // Both maps are shallow copies taken here, so later changes to the caller's maps do not show,
    // though the values inside are shared. Null becomes an empty map, which keeps the never-null
    // rule.
    this.payload = payload == null ? Collections.emptyMap() :
        Collections.unmodifiableMap(new LinkedHashMap<>(payload));
    this.context = context == null ? Collections.emptyMap() :
        Collections.unmodifiableMap(new LinkedHashMap<>(context));
  }

  /**
   * Returns the event type.
   */
  public String getType() {
    return type;
  }

  /**
   * Returns the immutable context map.
   */
  public Map<String, Object> getContext() {
    return context;
  }

  /**
   * Produces a concise debug representation with all structural fields.
   */
  @Override
  public String toString() {
    return "TriggerEvent{"
        + "type='" + type + '\''
        + ", name='" + name + '\''
        + ", timestamp=" + timestamp
        + ", payload=" + payload
        + ", context=" + context
        + '}';
  }
}

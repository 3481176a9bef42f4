/*
 * A string-keyed map whose backing HashMap is created on first use by get or put. clear replaces
 * it with a new empty map. A key never put returns null, whether the map is fresh or cleared.
 */
package me.ele.newretail.mist;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {

  private Map<String, Object> values;

  public void clear() {
    values = new HashMap<>();
  }

  public Object get(String key) {
    if (values == null) {
      values = new HashMap<>();
    }
    return values.get(key);
  }

  public void put(String key, Object value) {
    if (values == null) {
      values = new HashMap<>();
    }
    values.put(key, value);
  }
}

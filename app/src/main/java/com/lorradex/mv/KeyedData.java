/*
 * Mutable pairing of a string key with a JSON payload, readable through the public fields or the
 * getters and setters.
 */
package com.lorradex.mv;

import com.lorradex.zs.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {
  0,
  1,
  1674,
  23
})
public class KeyedData {

  public String key;

  public JSONObject payload;

  // Keeps the given references as they are, with no null check.
  public KeyedData(String key, JSONObject payload) {
    this.key = key;
    this.payload = payload;
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public JSONObject getPayload() {
    return this.payload;
  }

  public void setPayload(JSONObject payload) {
    this.payload = payload;
  }
}

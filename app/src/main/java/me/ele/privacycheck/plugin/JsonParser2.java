/*
 * Parses a string into a JSON object, returning null instead of throwing when the input is null or
 * not valid JSON.
 */
package me.ele.privacycheck.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser2 {

  public static JSONObject parseJson(String json) {
    if (json == null) {
      return null;
    }

    try {
      return new JSONObject(json);
    } catch (JSONException e) {
      return null;
    }
  }
}

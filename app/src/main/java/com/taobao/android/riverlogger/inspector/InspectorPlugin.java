/*
 * Holds one inspector plugin: fixed id and url, plus script content filled by download or read
 * back from the JSON form that getData writes.
 */
package com.taobao.android.riverlogger.inspector;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorPlugin {
  final String id;
  final String url;
  String content;

  InspectorPlugin(String id, String url) {
    this.id = id;
    this.url = url;
  }

  /**
   * Every key is required; getString throws JSONException when one is missing.
   */
  InspectorPlugin(JSONObject json) throws JSONException {
    id = json.getString("id");
    url = json.getString("url");
    content = json.getString("content");
  }

  JSONObject getData() throws JSONException {
    JSONObject data = new JSONObject();
    data.put("id", id);
    data.put("url", url);
    data.put("content", content);
    return data;
  }
}

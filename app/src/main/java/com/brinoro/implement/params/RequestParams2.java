/*
 * Holds an integer request type, a string parameter map and optional extra arguments, and looks up
 * single parameters with guards.
 */
package com.brinoro.implement.params;

import android.text.TextUtils;

import com.brinoro.implement.data.NetworkMetrics;

import java.util.Map;

public class RequestParams2 implements NetworkMetrics {
  final Map<String, String> params;
  final int type;
  public final Object[] args;

  public RequestParams2(int type, Map<String,String> params, Object...args) {
    this.type = type;
    this.params = params;
    this.args = args;
  }
  /**
   * Leaves args null, unlike the varargs constructor, which gets an empty array when called with
   * no extra arguments.
   */
  public RequestParams2(int type, Map<String,String> params) {
    this.type = type;
    this.params = params;
    args = null;
  }
  public int getType() {
    return type;
  }

  public Map<String, String> getParams() {
    return params;
  }

  /**
   * Returns null for a null or empty key, a null map, or an absent key.
   */
  public String getParam(String key) {
    if(!TextUtils.isEmpty(key) && params != null) {
      return params.get(key);
    }
    return null;
  }
}

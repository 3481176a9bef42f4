/*
 * Reuses a Weex data map that is already a fastjson JSONObject and leaves all other maps to the
 * parent conversion.
 */
package me.ele.search.utils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.nx3.util.NxWeexUtil;

import java.util.Map;

public class SearchWeexUtil extends NxWeexUtil {
  @Override
  public JSONObject generateWeexDataJSON(@Nullable Map<String, Object> data) {
    long start = System.currentTimeMillis();
    // JSONObject implements Map, so the same instance is returned; null fails instanceof and goes
    // to the parent.
    if (data instanceof JSONObject) {
      return (JSONObject) data;
    }
    return super.generateWeexDataJSON(data);
  }
}

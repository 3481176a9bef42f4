/*
 * Wraps a JSON config and builds a ComponentItem from its game_client.components object, which
 * isReady then checks. The constructor keeps the raw JSON even when it is null. It leaves
 * components null when the JSON or its game_client object is missing, so isReady returns false in
 * those cases.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 347, 813})
public class GameClientConfig {
  public final JSONObject json;

  public GameClientConfig(JSONObject jSONObject) {
    this.json = jSONObject;
    if (jSONObject == null) return;
    JSONObject optJSONObject = jSONObject.optJSONObject("game_client");
    if (optJSONObject == null) return;
    // optJSONObject returns null when components is absent, so ComponentItem can receive null
    // here.
    components = new ComponentItem(optJSONObject.optJSONObject("components"), 6);
  }

  public ComponentItem getComponents() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194436")) {
      return (ComponentItem) ipChange.ipc$dispatch("194436", new Object[]{this});
    }
    return components;
  }

  public JSONObject getJson() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194400")) {
      return (JSONObject) ipChange.ipc$dispatch("194400", new Object[]{this});
    }
    return json;
  }

  public boolean isReady() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "194423")) {
      return (Boolean) ipChange.ipc$dispatch("194423", new Object[]{this});
    }
    ComponentItem componentItem = components;
    // The null check comes first because components stays unset when the constructor returned
    // early.
    return componentItem != null && componentItem.isEnabled();
  }

  // Public and non-final, so code outside the constructor can replace or clear it, and isReady
  // sees that on its next call.
  public ComponentItem components;
  private static transient IpChange $ipChange;
}

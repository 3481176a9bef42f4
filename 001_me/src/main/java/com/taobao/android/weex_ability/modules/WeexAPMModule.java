/*
 * Lets Weex script record performance data on its page instance, forwarding stage timestamps,
 * named properties and business marks to the instance's APM recorder. Each method does nothing
 * when the instance is missing, destroyed or has no recorder.
 */
package com.taobao.android.weex_ability.modules;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class WeexAPMModule extends MUSModule {
  public static final String NAME = "apm";

  public WeexAPMModule(String moduleName, MUSDKInstance instance) {
    super(moduleName, instance);
  }

  @MUSMethod(uiThread = true)
  public void onStage(String type, String time) {
    if (getInstance() != null && !getInstance().isDestroyed() && getInstance().getWeexInstanceApm() != null) {
      getInstance().getWeexInstanceApm().addStage(type, Long.parseLong(time));
    }
  }

  @MUSMethod(uiThread = true)
  public void addProperty(String key, String value) {
    if (getInstance() != null && !getInstance().isDestroyed() && getInstance().getWeexInstanceApm() != null) {
      getInstance().getWeexInstanceApm().addProperty(key, value);
    }
  }

  @MUSMethod(uiThread = true)
  public void mark(String bizName, JSONObject bizData) {
    if (getInstance() != null && !getInstance().isDestroyed() && getInstance().getWeexInstanceApm() != null) {
      getInstance().getWeexInstanceApm().addBiz(bizName, bizData);
    }
  }

}

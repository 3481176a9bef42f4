/*
 * Auth context for checking one bridge call: it holds the bridge, method and parsed params, and
 * reports a fixed domain and a URL built from the app key.
 */
package com.taobao.windmill.bundle.wopc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.core.AsyncAuthContext;

public abstract class BridgeAuthContext extends AsyncAuthContext {
  public String bridge;
  public String method;
  public JSONObject params;

  private String mAppKey;

  public BridgeAuthContext(String appKey) {
    mAppKey = appKey;
  }

  @Override
  public String getDomain() {
    return "snipcode.taobao.com";
  }

  @Override
  public String getAppKey() {
    return mAppKey;
  }

  @Override
  public String getUrl() {
    return "http://snipcode.taobao.com/" + mAppKey;
  }

  /**
   * Returns null unless both parts are non-empty; bridge "a" and method "b" give "a.b".
   */
  public String getApi() {
    if (TextUtils.isEmpty(bridge) || TextUtils.isEmpty(method)) return null;
    return bridge + "." + method;
  }
}

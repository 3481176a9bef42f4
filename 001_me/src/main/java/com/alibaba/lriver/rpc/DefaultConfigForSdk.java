/*
 * Supplies the RPC factory with its settings: the gateway URL and the transport are both resolved
 * through the application context from LRiverUtil, and the app id comes from LRiverRpcUtil.
 */
package com.alibaba.lriver.rpc;

import android.content.Context;

import com.alibaba.lriver.LRiverUtil;
import com.alipay.mobile.common.rpc.HttpManager;
import com.alipay.mobile.common.rpc.RpcParams;
import com.alipay.mobile.common.rpc.Transport;
import com.alipay.mobile.common.rpc.inside.InsideConfig;

class DefaultConfigForSdk implements InsideConfig {
  public String getUrl() {
    return ReadSettingServerUrl.getGWUrl(getApplicationContext());
  }

  public String getAppid() {
    return LRiverRpcUtil.getAppId();
  }

  public Transport getTransport() {
    return HttpManager.getInstance(getApplicationContext());
  }

  public boolean isGzip() {
    return false;
  }

  public boolean isResetCookie() {
    return false;
  }

  /**
   * With no extra RPC params, the factory runs on the other settings alone, with gzip and cookie
   * reset both turned off.
   */
  public RpcParams getRpcParams() {
    return null;
  }

  public Context getApplicationContext() {
    return LRiverUtil.getApplication();
  }
}

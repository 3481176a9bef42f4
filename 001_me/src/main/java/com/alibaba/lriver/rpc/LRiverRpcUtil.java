/*
 * Hands out RpcService instances: either one shared, lazily built instance or a fresh one for each
 * call, along with fixed app key and app id strings.
 */
package com.alibaba.lriver.rpc;

import com.alipay.android.phone.inside.commonservice.RpcService;

public class LRiverRpcUtil {
  /**
   * volatile makes the double-checked lock below publish a fully constructed instance to other
   * threads.
   */
  private static volatile RpcServiceForSdk rpcServiceForSdk;

  public static RpcService getRpcServiceSingleton() {
    if (rpcServiceForSdk == null) {
      synchronized (LRiverRpcUtil.class) {
        if (rpcServiceForSdk == null) {
          rpcServiceForSdk = new RpcServiceForSdk();
        }
      }
    }
    return rpcServiceForSdk;
  }

  public static RpcService newRpcService() {
    return new RpcServiceForSdk();
  }

  public static <T> T getRpcProxy(Class<T> clz) {
    return getRpcServiceSingleton().getRpcProxy(clz);
  }

  public static String getAppKey() {
    return "YOUR_APP_KEY";
  }

  public static String getAppId() {
    return "YOUR_APP_ID";
  }
}

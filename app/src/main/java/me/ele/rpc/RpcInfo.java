package me.ele.rpc;

import androidx.annotation.RestrictTo;

import java.util.Map;

/**
 * RPC 相关信息
 */
 @RestrictTo(RestrictTo.Scope.LIBRARY) public class RpcInfo {

  // 请求 header
  public Map<String, String> requestHeaders;

  // 请求参数
  public String requestArgs;

  // 本地数据
  public String localData;

  // 响应 header
  public Map<String, String> responseHeaders;

  // 网关地址
  public String gwUrl;

  // 请求具体接口的 id
  public String operationType;
}

package com.ali.user.mobile.rpc.login.model;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * rpc请求返回实体
 */
public class BiometricRpcResponse extends RpcResponse<BiometricReturnData> {
}

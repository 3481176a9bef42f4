/*
 * RpcResponse type whose returnValue is a SignResult.
 */
package com.taobao.android.sns4android.alipay3;

import com.ali.user.mobile.rpc.RpcResponse;

public class AlipaySignResonseData extends RpcResponse<SignResult> {
}

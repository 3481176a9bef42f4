package com.ali.user.mobile.rpc.login.model;

import com.ali.user.mobile.rpc.RpcResponse;

/** The account service's answer to a sign-in call. */
public class DefaultLoginResponseData extends RpcResponse<LoginReturnData> {
}

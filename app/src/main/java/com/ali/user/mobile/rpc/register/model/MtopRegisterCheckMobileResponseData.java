/*
 * Response type for the registration mobile pre-check, with its RpcResponse payload typed as
 * MtopRegisterReturnValue.
 */
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 注册手机号前置校验
 */
public class MtopRegisterCheckMobileResponseData extends RpcResponse<MtopRegisterReturnValue> {
	public static transient volatile IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(-991103350);
	}
}

/*
 * Response type for fetching the registration H5 page, with its RpcResponse payload typed as a
 * String.
 */
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 获取注册H5页
 */
public class MtopRegisterH5ResponseData extends RpcResponse<String> {
	public static transient volatile IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(815452995);
	}
}

/*
 * Response type for requesting a registration SMS, with a String payload carried through
 * RpcResponse and no fields of its own.
 */
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 申请发送sms短信
 */
public class OceanRegisterApplySMSResponseData extends RpcResponse<String> {
	public static transient volatile IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(1467034807);
	}
}

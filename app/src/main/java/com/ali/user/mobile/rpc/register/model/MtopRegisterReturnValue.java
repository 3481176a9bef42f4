/*
 * Public-field holder for registration return data, used as the payload type of
 * MtopRegisterCheckMobileResponseData; it has no behavior of its own.
 */
package com.ali.user.mobile.rpc.register.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MtopRegisterReturnValue {
	public static transient volatile IpChange $ipChange;

	public String next;
	public String loginId; //手机号码
	public String checkcode;
	public String url;
	public String helpCode;
	public String gateWay;
	public String gateWayCorp;
	public String sessionId;

	static {
		ReportUtil.addClassCallTime(847441846);
	}
}

/*
 * Holds a mobile number, its country code and an image check code with its type as public fields,
 * on top of those inherited from MemberRequestBase.
 */
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.login.model.MemberRequestBase;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 手机号预校验请求
 */
public class MtopMobilePreCheckRequest extends MemberRequestBase {
	public static transient volatile IpChange $ipChange;

	public String mobileNum; // 手机号
	public String countryCode; // 国家码
	public String imageCheckcode; // 验证码
	public String codeType; // 验证码类型

	static {
		// Runs once, when the class is first initialized.
		ReportUtil.addClassCallTime(1443086304);
	}
}

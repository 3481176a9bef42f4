/*
 * RpcResponse typed to a MtopCountryCodeContextResult payload, adding only a ReportUtil call when
 * the class loads.
 */
package com.ali.user.mobile.register.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MtopRegisterInitcontextResponseData extends RpcResponse<MtopCountryCodeContextResult> {
	static {
		ReportUtil.addClassCallTime(-502693515);
	}
}

/*
 * Serializable result holder with public fields and no logic. success and needReturn default to
 * false; every other field, extendParams included, stays null unless filled in.
 */
package com.alipay.android.phone.inside.barcode.rpc.unauth;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class InsideSdkCloseResult implements Serializable {
	public boolean success = false;
	public boolean needReturn = false;
	public String  errorCode;
	public String  errorMsg;
	public String  returnUrl;
	public String  errorUrl;
	public String  pageTitle;
	public String  errorUrlMsg;
	public String  returnJson;
	public Map<String, String> extendParams;

	static {
		ReportUtil.addClassCallTime(1158635793);
		ReportUtil.addClassCallTime(1028243835);
	}
}

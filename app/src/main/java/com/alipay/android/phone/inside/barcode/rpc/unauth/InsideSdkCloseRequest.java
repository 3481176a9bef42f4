/*
 * Serializable request body holding tid, signParams and scope as public fields, with no logic of
 * its own.
 */
package com.alipay.android.phone.inside.barcode.rpc.unauth;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class InsideSdkCloseRequest implements Serializable {
	public String tid;
	public String signParams;
	public String scope;

	static {
		ReportUtil.addClassCallTime(1556117531);
		ReportUtil.addClassCallTime(1028243835);
	}
}

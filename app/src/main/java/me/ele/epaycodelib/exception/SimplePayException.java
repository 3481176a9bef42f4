/*
 * PayException subtype that only forwards the error code, message and optional cause to its
 * parent.
 */
package me.ele.epaycodelib.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimplePayException extends PayException {
	static {
		ReportUtil.addClassCallTime(-162697994);
	}

	public SimplePayException(int errCode, String detailMessage) {
		super(errCode, detailMessage);
	}
	public SimplePayException(int errCode, String detailMessage, Throwable throwable) {
		super(errCode, detailMessage, throwable);
	}
}

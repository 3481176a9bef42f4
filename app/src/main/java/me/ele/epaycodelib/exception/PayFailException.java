/*
 * PayException subtype with the same error code, message and cause, and no state of its own.
 */
package me.ele.epaycodelib.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayFailException extends PayException {

	static {
		ReportUtil.addClassCallTime(-2018226326);
	}

	public PayFailException(int errCode, String detailMessage) {
		super(errCode, detailMessage);
	}

	public PayFailException(int errCode, String detailMessage, Throwable throwable) {
		super(errCode, detailMessage, throwable);
	}
}

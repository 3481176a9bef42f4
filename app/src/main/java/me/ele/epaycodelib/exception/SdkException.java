/*
 * Checked exception for SDK errors whose three constructors map directly onto Exception's message,
 * message-plus-cause and cause forms.
 */
package me.ele.epaycodelib.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SdkException extends Exception {
	static {
		ReportUtil.addClassCallTime(-432408021);
	}

	public SdkException(String message) {
		super(message);
	}

	public SdkException(String message, Throwable cause) {
		super(message, cause);
	}

	public SdkException(Throwable cause) {
		super(cause);
	}
}

/*
 * Checked exception that keeps a ResultCode and folds its value and memo into the message text.
 * Every constructor goes through the four-argument one, which builds the message and stores the
 * code. Subclasses add a pay code on top of this.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseResultException extends Exception {
	private static transient IpChange $ipChange;

	/**
	 * Kept as given, null included; when null, nothing is appended to the message.
	 */
	private ResultCode resultCode;

	static {
		ReportUtil.addClassCallTime(127578443);
	}

	public BaseResultException(ResultCode resultCode) {
		this("", null, resultCode);
	}

	public BaseResultException(String detailMessage, ResultCode resultCode) {
		this(detailMessage, null, resultCode);
	}

	public BaseResultException(Throwable throwable, ResultCode resultCode) {
		this("", throwable, resultCode);
	}

	public BaseResultException(String detailMessage, Throwable throwable, ResultCode resultCode) {
		// The text is appended with no separator: "timeout" with value 6001 and memo "cancel"
		// gives "timeoutResultCode value = 6001, memo = cancel". A null detailMessage becomes the
		// text "null" through string concatenation.
		super(detailMessage + (resultCode == null ? "" : "ResultCode value = " + resultCode.getValue() + ", memo = " + resultCode.getMemo()), throwable);
		this.resultCode = resultCode;
	}

	public ResultCode getResultCode() {
		IpChange change = $ipChange;
		// When AndroidInstantRuntime supports a replacement for id "36363", that dispatch's result
		// is returned and the field is not read.
		if (AndroidInstantRuntime.support(change, "36363")) {
			return (ResultCode) change.ipc$dispatch("36363", new Object[]{this});
		}
		return resultCode;
	}
}

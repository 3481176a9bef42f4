/*
 * Result exception that keeps a pay code next to its ResultCode. The message and ResultCode are
 * handled by BaseResultException, and getPayCode returns the stored code.
 */
package me.ele.epaycodelib.exception;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayFailureException extends BaseResultException implements PayCodeProvider{
	private static transient IpChange $ipChange;

	/**
	 * Taken from the constructor unchanged; null is accepted.
	 */
	private String payCode;

	static {
		ReportUtil.addClassCallTime(-249742715);
		ReportUtil.addClassCallTime(1803373161);
	}

	public PayFailureException(String detailMessage, ResultCode resultCode, String payCode) {
		super(detailMessage, resultCode);
		this.payCode = payCode;
	}

	@Override
	public String getPayCode() {
		IpChange change = $ipChange;
		// A supported replacement for id "36402" returns its own value in place of the field.
		if (AndroidInstantRuntime.support(change, "36402")) {
			return (String) change.ipc$dispatch("36402", new Object[]{this});
		}
		return payCode;
	}
}

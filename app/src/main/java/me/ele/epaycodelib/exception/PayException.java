/*
 * Checked exception tagged with an integer error code, built either through constructors or
 * through static factories. The factories fix the code: needAlipay uses ERROR_NEED_ALIPAY, both
 * unkonw overloads use ERROR_UNKONW, and create takes any code. Each factory first checks for a
 * replacement registered under its own id and returns that result when one exists.
 */
package me.ele.epaycodelib.exception;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayException extends Exception {
	private static transient IpChange $ipChange;
	/**
	 * Values for errCode, from 0 to 3; nothing in this class checks that a code falls in this
	 * range.
	 */
	public static final int ERRPR_PROCESS = 1;
	public static final int ERROR_HADNDLE = 2;
	public static final int ERROR_NEED_ALIPAY = 3;
	public static final int ERROR_UNKONW = 0;

	static {
		ReportUtil.addClassCallTime(728915557);
	}

	public static PayException needAlipay() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36378")) {
			return (PayException) change.ipc$dispatch("36378", new Object[0]);
		}
		// For example, this returns errCode 3, the message "Need Install Alipay" and no cause.
		return new PayException(ERROR_NEED_ALIPAY, "Need Install Alipay");
	}

	public static PayException unkonw(String message) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36383")) {
			return (PayException) change.ipc$dispatch("36383", new Object[]{message});
		}
		return new PayException(ERROR_UNKONW, message);
	}

	public static PayException unkonw(String message, Throwable throwable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36391")) {
			return (PayException) change.ipc$dispatch("36391", new Object[]{message, throwable});
		}
		return new PayException(ERROR_UNKONW, message, throwable);
	}

	public static PayException create(int errCode, String detailMessage, Throwable throwable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "36370")) {
			// The int is boxed into the Object array so it can be passed on to the dispatch.
			return (PayException) change.ipc$dispatch("36370", new Object[]{errCode, detailMessage, throwable});
		}
		return new PayException(errCode, detailMessage, throwable);
	}

	/**
	 * Set only by the constructors, with no setter in this class.
	 */
	private int errCode;

	/**
	 * Message and cause stay null.
	 */
	public PayException(int errCode) {
		this.errCode = errCode;
	}

	public PayException(int errCode, String detailMessage) {
		super(detailMessage);
		this.errCode = errCode;
	}

	public PayException(int errCode, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.errCode = errCode;
	}

}

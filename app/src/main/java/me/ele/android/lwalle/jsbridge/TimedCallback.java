/*
 * Wraps a WindVane call context so that every reply to a JS API call is also reported to
 * WalleTracker. The constructor reports a start with zero duration. Each success or error method
 * then answers through the context and reports the outcome, true or false, with a value that
 * MRTListener.consume derives from startTime.
 */
package me.ele.android.lwalle.jsbridge;

import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.mrt.task.listener.MRTListener;

import me.ele.android.lwalle.monitor.WalleTracker;

public class TimedCallback {

	private final WVCallBackContext callContext;
	private final String bizName;
	private final String action;
	/**
	 * Fixed from the uptime clock when the object is built, so every later report measures from
	 * the same starting point.
	 */
	private long startTime = SystemClock.uptimeMillis();

	public TimedCallback(String bizName, String action, WVCallBackContext callContext) {
		this.bizName = bizName;
		this.action = action;
		this.callContext = callContext;
		// The tracker key is the plain concatenation: for example, bizName "order" and action
		// "query" give "orderquery". Every report below uses the same key.
		WalleTracker.reportJsApi(bizName + "" + action, true, 0L);
	}

	public void success(WVResult result) {
		if (result != null) {
			callContext.success(result);
		}
		WalleTracker.reportJsApi(bizName + "" + action, true, MRTListener.consume(startTime));
	}

	public void success() {
		if (callContext != null) {
			callContext.success();
		}
		WalleTracker.reportJsApi(bizName + "" + action, true, MRTListener.consume(startTime));
	}

	public void error(WVResult result) {
		if (callContext != null) {
			callContext.error(result);
		}
		WalleTracker.reportJsApi(bizName + "" + action, false, MRTListener.consume(startTime));
	}

	public void error() {
		if (callContext != null) {
			callContext.error();
		}
		WalleTracker.reportJsApi(bizName + "" + action, false, MRTListener.consume(startTime));
	}

}

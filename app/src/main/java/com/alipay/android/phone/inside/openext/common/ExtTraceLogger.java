/*
 * Forwards trace messages to LoggerFactory.f().b under a tag prefixed with ExtTraceLogger_, so
 * OpenExtService's tag becomes ExtTraceLogger_OpenExtService.
 */
package com.alipay.android.phone.inside.openext.common;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExtTraceLogger {
	private static transient IpChange $ipChange;

	public static void trace(String tag, String msg) {
		// When a patch is registered, the message goes to it instead and the tag prefix is not
		// applied.
		if (AndroidInstantRuntime.support($ipChange, "161095")) {
			$ipChange.ipc$dispatch("161095", new Object[]{tag, msg});
			return;
		}

		LoggerFactory.f().b("ExtTraceLogger_" + tag, msg);
	}

	static {
		ReportUtil.addClassCallTime(-1854932923);
	}
}

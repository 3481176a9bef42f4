/*
 * Renders the full printStackTrace output of a throwable into a String, including its chain of
 * causes and any suppressed exceptions.
 */
package com.taobao.taopai.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Throwables {
	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(-1761183974);
	}

	/**
	 * Serialize a Throwable to String(including the full nested)
	 */
	public static String toString(Throwable throwable) {
		if (AndroidInstantRuntime.support($ipChange, "175480")) {
			return (String) $ipChange.ipc$dispatch("175480", new Object[]{throwable});
		}
		final StringWriter sw = new StringWriter();
		// A null throwable throws NullPointerException. No flush or close is needed, because this
		// PrintWriter writes straight into the in-memory StringWriter.
		throwable.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}

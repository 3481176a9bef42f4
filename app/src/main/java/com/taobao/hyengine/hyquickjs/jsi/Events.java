/*
 * Has no members; initializing the class only passes a fixed number to ReportUtil.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Events {
	static {
		// Runs once, when the class is first initialized.
		ReportUtil.addClassCallTime(-1898976997);
	}
}

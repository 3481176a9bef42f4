/*
 * Holds no members; on class initialization, its static block passes a fixed number to
 * ReportUtil.addClassCallTime.
 */
package me.ele.epay.xele.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Monitor$1 {
	static {
		ReportUtil.addClassCallTime(1818198853);
	}
}

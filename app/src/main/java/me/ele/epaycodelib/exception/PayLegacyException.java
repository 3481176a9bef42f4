/*
 * Checked exception with no state, made through the implicit default constructor.
 */
package me.ele.epaycodelib.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayLegacyException extends Exception {
	static {
		ReportUtil.addClassCallTime(-1349585350);
	}
}

/*
 * Holds a page service reply: a numeric code, the PageModel2 payload, a message, debug logs and an
 * ext string. isSuccess treats only code 0 as success.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageResponse {
	private static transient IpChange $ipChange;
	@JSONField(name = "code")
	public int code;

	/**
	 * Named "data" for both fastjson and Gson, so either parser fills this field from the same
	 * key.
	 */
	@JSONField(name = "data")
	@SerializedName("data")
	public PageModel2 pageData;

	@JSONField(name = "message")
	public String message;

	@JSONField(name = "debugLogs")
	public String debugLogs;

	@JSONField(name = "ext")
	public String ext;

	static {
		ReportUtil.addClassCallTime(1259376422);
	}

	public boolean isSuccess() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "48200")) {
			return (Boolean) change.ipc$dispatch("48200", new Object[]{this});
		}
		return code == 0;
	}
}

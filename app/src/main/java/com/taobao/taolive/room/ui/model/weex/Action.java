/*
 * Serializable action with a type string, which can be compared with the two constants below, and
 * a fastjson parameter object; there is no logic beyond the static ReportUtil calls.
 */
package com.taobao.taolive.room.ui.model.weex;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Action implements Serializable {

	public static final String TYPE_OPEN_URL = "openUrl";
	public static final String TYPE_SHOW_COMPONENT = "showComponent";

	public String type;
	public JSONObject params;

	static {
		ReportUtil.addClassCallTime(1687397667);
		ReportUtil.addClassCallTime(1028243835);
	}

}

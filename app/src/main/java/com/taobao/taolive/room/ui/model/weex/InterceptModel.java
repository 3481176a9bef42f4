/*
 * Serializable model that pairs a scene id with an ordered list of Action objects and holds no
 * logic of its own.
 */
package com.taobao.taolive.room.ui.model.weex;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class InterceptModel implements Serializable {

	public String sceneId;
	public List<Action> actions;

	static {
		ReportUtil.addClassCallTime(-430572172);
		ReportUtil.addClassCallTime(1028243835);
	}

}

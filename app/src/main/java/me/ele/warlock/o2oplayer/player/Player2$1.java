/*
 * Contains only a static initializer that passes a fixed id to ReportUtil.addClassCallTime.
 */
package me.ele.warlock.o2oplayer.player;

import com.taobao.codetrack.sdk.util.ReportUtil;

class Player2$1 {
	static {
		ReportUtil.addClassCallTime(-1609625128);
	}
}

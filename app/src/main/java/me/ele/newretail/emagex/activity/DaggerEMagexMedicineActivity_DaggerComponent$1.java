/*
 * Empty class whose only code reports a fixed id to ReportUtil.addClassCallTime on first
 * initialization.
 */
package me.ele.newretail.emagex.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerEMagexMedicineActivity_DaggerComponent$1{
	static {
		ReportUtil.addClassCallTime(-1113588805);
	}
}

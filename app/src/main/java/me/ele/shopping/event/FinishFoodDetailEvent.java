/*
 * Event carrying a Context, set by the constructor and read back through getContext, which
 * forwards to ipc$dispatch on $ipChange instead whenever one is assigned.
 */
package me.ele.shopping.event;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FinishFoodDetailEvent {

	public static transient volatile IpChange $ipChange;
    private Context context;

	static {
		// Runs once, at class initialization.
		ReportUtil.addClassCallTime(-1130550300);
	}

	public FinishFoodDetailEvent(Context context) {
		this.context = context;
	}

	public Context getContext() {
		IpChange ipChange = $ipChange;
		return (ipChange == null || !(ipChange instanceof IpChange)) ? this.context : (Context) ipChange
				.ipc$dispatch("a.()Landroid/content/Context;", new Object[]{this});
	}
}

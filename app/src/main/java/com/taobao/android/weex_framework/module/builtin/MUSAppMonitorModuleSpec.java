/*
 * Carries out the two monitoring calls for MUSAppMonitorModule. An error report goes to
 * MUSAppMonitor together with the instance's monitor info, and a performance value is recorded as
 * a detail time on the instance monitor.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSAppMonitor;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;

public class MUSAppMonitorModuleSpec {

	private static final String LOG_TAG = "MUSAppMonitor";

	static void commitCustomError(MUSModule module, String url, String customError){
		MUSAppMonitor.reportCustomError(module.getInstance().getMonitorInfo(), url, customError);
	}

	static void commitCustomPerf(MUSModule module, String customPerf, float value){
		MUSDKInstance instance = (MUSDKInstance) module.getInstance();
		// The cast requires the module's instance to be a MUSDKInstance. Math.round turns the
		// float into an int, so 12.5 is recorded as 13 and 12.4 as 12.
		instance.getMonitor().setDetailTime(customPerf, Math.round(value));
	}

}

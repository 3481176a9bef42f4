/*
 * Holds the static bodies that MUSAppMonitorModule calls for its two monitoring methods, declared
 * through @MUSModuleSpec and @OnDispatchMethod with uiThread set to false. Each method forwards to
 * $ipChange.ipc$dispatch when that field is set, passing the arguments without a receiver because
 * the methods are static.
 */
package com.taobao.android.muise_sdk.module.builtin;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_sdk.MUSAppMonitor;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

@MUSModuleSpec(name = "MUSAppMonitorModule")
public class MUSAppMonitorModuleSpec {
    private static final String LOG_TAG = "MUSAppMonitor";
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1950773744);
    }

    @OnDispatchMethod(uiThread = false)
    public static void commitCustomError(MUSModule instance, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The error is recorded against the monitor info of the instance that owns the calling
            // module.
            MUSAppMonitor.reportCustomError(instance.getInstance().getMonitorInfo(), errorCode, errorMsg);
        } else {
            ipChange.ipc$dispatch("commitCustomError.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{instance, errorCode, errorMsg});
        }
    }

    @OnDispatchMethod(uiThread = false)
    public static void commitCustomPerf(MUSModule instance, String key, float value) {
        IpChange ipChange = $ipChange;
        // The value is rounded to the nearest int and stored as a detail time under key, so 12.4
        // records 12 and 12.5 records 13. The owning instance is cast to MUSDKInstance to reach
        // its monitor.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ((MUSDKInstance) instance.getInstance()).getMonitor().setDetailTime(key, Math.round(value));
        } else {
            ipChange.ipc$dispatch("commitCustomPerf.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;F)V", new Object[]{instance, key, new Float(value)});
        }
    }
}

/*
 * Reports render pipeline outcomes to AppMonitor.Alarm under the fixed name mist. commitFailure
 * passes a stage, module, error code and message, and commitSuccess passes the module alone.
 */
package me.ele.component.mist.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MonitorAlarm {

    private static transient /* synthetic */ IpChange $ipChange;
    public static String ERROR_CODE_100 = "-100";
    public static String ERROR_CODE_101 = "-101";
    public static String ERROR_CODE_102 = "-102";
    public static String ERROR_CODE_200 = "-200";
    public static String ERROR_CODE_202 = "-202";
    public static String ERROR_CODE_300 = "-300";
    public static String ERROR_CODE_400 = "-400";
    /** The code of a failed render, the 3xx group after read (1xx) and load (2xx). */
    public static String ERROR_CODE_RENDER = ERROR_CODE_300;

    /**
     * Values for the stage argument of commitFailure.
     */
    public static String STAGE_READ = "read";
    public static String STAGE_LOAD = "load";
    public static String STAGE_RENDER = "render";

    public static void commitFailure(String stage, String module, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55839")) {
            ipChange.ipc$dispatch("55839", new Object[]{stage, module, errorCode, errorMsg});
        } else {
            AppMonitor.Alarm.commitFail("mist", stage, module, errorCode, errorMsg);
        }
    }

    /**
     * Takes no stage, so a success is recorded per module only.
     */
    public static void commitSuccess(String module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55844")) {
            ipChange.ipc$dispatch("55844", new Object[]{module});
        } else {
            AppMonitor.Alarm.commitSuccess("mist", module);
        }
    }

}

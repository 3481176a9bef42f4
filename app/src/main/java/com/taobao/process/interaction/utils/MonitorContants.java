/*
 * Holds the string names used for process-monitor IPC performance records, meaning the module and
 * event names, the phase and type values, and the field keys. Its only code is a static block that
 * calls ReportUtil.
 */
package com.taobao.process.interaction.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * rv monitor params
 *
 */
public class MonitorContants {

    public static final String KEY_MONITOR_MODULE = "Process_Monitor";
    public static final String KEY_MONITOR_IPC_PERFORMANCE = "ipcPerformance";

    public static final String IpcPhaseStart = "start";
    public static final String IpcPhaseSuccess = "success";
    public static final String IpcPhaseFail = "fail";

    public static final String IpcTypeApiCall = "apiCall";
    public static final String IpcTypeMessage = "message";
    public static final String IpcTypeLifeCycle = "lifecycle";
    public static final String IpcTypeBind = "bind";

    /**
     * Field-name keys, as opposed to the value strings above them.
     */
    public static final String MonitorConstantsCostTime = "costTime";
    public static final String MonitorConstantsMsgSize = "msgSize";
    public static final String MonitorConstantsPhase = "ipcPhase";
    public static final String MonitorConstantsIpcType = "ipcType";
    public static final String MonitorConstantsCallName = "apiName";
    public static final String IpcErrorType = "error";
    public static final String IpcErrorMessage = "errorMessage";

    static {
        // Runs once, when the class is initialized. Reading these compile-time constant fields
        // from other classes does not trigger it, since Java inlines such constants.
        ReportUtil.addClassCallTime(1694618346);
    }
}

package me.ele.warlock.o2okb.o2ocommon.log;

import java.util.Map;

import me.ele.warlock.o2okb.util.LoggerFactory;

/**
 * Reports a business failure of the home page as a key business trace, with its error code.
 */
public class MonitorBizLogHelper {
    private static final String BIZ_TYPE = "BIZ_O2O";

    public static void bizLogMonitor(String subType, int errorCode, Map<String, String> params) {
        LoggerFactory.getMonitorLogger().keyBizTrace(BIZ_TYPE, subType, String.valueOf(errorCode), params);
    }
}

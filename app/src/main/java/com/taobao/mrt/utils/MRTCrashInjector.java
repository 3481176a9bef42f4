/*
 * Passes crash-related custom info to the dyeing service held by the MRTServiceManager singleton.
 * Both methods look the service up on each call and do nothing when none is registered, after the
 * usual $ipChange dispatch check.
 */
package com.taobao.mrt.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mrt.MRTServiceManager;
import com.taobao.mrt.service.MRTDyeingService;

import java.util.Map;

public class MRTCrashInjector {
    private static transient IpChange $ipChange;

    /**
     * The map is forwarded unchanged to dyeingMRTRunningInfo; a null map is passed on as is.
     */
    public static void injectCustomInfo(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161569")) {
            ipChange.ipc$dispatch("161569", new Object[]{map});
            return;
        }
        MRTDyeingService dyeingService = MRTServiceManager.getInstance().getDyeingService();
        if (dyeingService != null) {
            dyeingService.dyeingMRTRunningInfo(map);
        }
    }

    /**
     * Takes no argument and calls unDyeingTaskName, so it does not refer to any map given earlier
     * to injectCustomInfo.
     */
    public static void removeCustomInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161579")) {
            ipChange.ipc$dispatch("161579", new Object[0]);
            return;
        }
        MRTDyeingService dyeingService = MRTServiceManager.getInstance().getDyeingService();
        if (dyeingService != null) {
            dyeingService.unDyeingTaskName();
        }
    }
}

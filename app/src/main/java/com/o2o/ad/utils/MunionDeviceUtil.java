package com.o2o.ad.utils;

import com.o2o.ad.global.Global;
import com.ut.device.UTDevice;

/**
 * This class provides device utility methods.
 *
 *
 */
public class MunionDeviceUtil {

    private static String utdid;

    /**
     * Gets current utdid
     *
     * @return uid String
     */
    public static String getUtdid() {
        // Cached after the first lookup. Returns null for as long as no application has been set.
        if (utdid == null && Global.getApplication() != null) {
            utdid = UTDevice.getUtdid(Global.getApplication());
        }
        return utdid;
    }


}

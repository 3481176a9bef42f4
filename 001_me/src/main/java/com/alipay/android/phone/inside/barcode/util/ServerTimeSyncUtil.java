package com.alipay.android.phone.inside.barcode.util;

import com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

/**
 * Brings the OTP seed in step with the server clock before a code job, through the barcode
 * plug-in's server time service. A failure is logged under the caller's tag and does not stop it.
 */
public class ServerTimeSyncUtil {
    public static void sync(String tag) {
        try {
            ServiceExecutor.startServiceForResult(BarcodePlugin.SERVICE_AYNC_SERVER_TIME, null);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", tag + "|SyncServerTimeEx", t);
        }
    }

    public static void syncServerTime(String tag) {
        sync(tag);
    }
}

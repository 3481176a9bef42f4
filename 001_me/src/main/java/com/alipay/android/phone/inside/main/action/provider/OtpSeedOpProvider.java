package com.alipay.android.phone.inside.main.action.provider;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

/**
 * Operations on the local OTP seed, run through the barcode plug-in's services.
 */
public class OtpSeedOpProvider {
    /** Deletes the seed; false when the service failed or could not be run. */
    public boolean deleteSeed() {
        try {
            Bundle result = (Bundle) ServiceExecutor.startServiceForResult(BarcodePlugin.SERVICE_DELETE_SEED, new Bundle());
            return result != null && result.getBoolean("success", false);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("inside", t);
            return false;
        }
    }
}

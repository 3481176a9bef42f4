/*
 * Deletes the OtpManager seed and returns a Bundle whose boolean "success" tells whether
 * deleteSeed finished without throwing.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

@SuppressWarnings("unused")
public class DeleteSeedService extends AbstractInsideService {

    /**
     * deleteSeed action
     */
    @Override
    public Object startForResult(Object param) throws Exception {
        return deleteSeed((Bundle) param);
    }

    /**
     * handle deleteSeed action
     */
    public Bundle deleteSeed(Bundle param) throws Exception {
        boolean success = false;
        try {
            OtpManager.getInstance().deleteSeed();
            success = true;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("inside", t);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        return bundle;
    }
}

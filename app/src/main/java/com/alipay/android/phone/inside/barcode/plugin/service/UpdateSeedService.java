/*
 * Reads a check flag and a seed string from a Bundle request, passes both to the OtpManager
 * singleton and returns its Boolean answer as the service result.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

public class UpdateSeedService extends AbstractInsideService {

    @Override
    public Object startForResult(Object request) throws Exception {
        // A request that is not a Bundle throws ClassCastException here, and startForResult passes
        // it on to the caller.
        Bundle requestBundle = (Bundle) request;
        return updateSeed(requestBundle);
    }

    public Boolean updateSeed(Bundle requestBundle) throws Exception {
        // When a key is missing, the check flag falls back to true and the seed falls back to
        // null.
        boolean checkParams = requestBundle.getBoolean("update_check_params", true);
        String seed = requestBundle.getString("otp_seed", null);
        return OtpManager.getInstance().updateOtp(checkParams, seed);
    }
}

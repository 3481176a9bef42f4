/*
 * Passes the Bundle's "dynamicId" to the shared OtpManager, to submitPayRequest when "isForAlipay"
 * is true and otherwise to reportPayResult, and always answers with an empty Bundle.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

@SuppressWarnings("unused")
public class AckCodeService extends AbstractInsideService {

    @Override
    public Object startForResult(Object param) throws Exception {
        return handleAckCode((Bundle) param);
    }

    public Bundle handleAckCode(Bundle param) throws Exception {
        LoggerFactory.getTraceLogger().info("inside", "AckCodeService start");

        String dynamicId = param.getString("dynamicId");
        // A missing "isForAlipay" key reads as false, so such requests take the reportPayResult
        // branch.
        boolean isForAlipay = param.getBoolean("isForAlipay", false);
        if (isForAlipay) {
            OtpManager.getInstance().submitPayRequest(dynamicId);
        } else {
            OtpManager.getInstance().reportPayResult(dynamicId);
        }
        return new Bundle();
    }
}

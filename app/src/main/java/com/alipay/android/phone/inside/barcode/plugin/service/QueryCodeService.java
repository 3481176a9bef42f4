/*
 * Looks up a code through the OtpManager singleton. startForResult casts its argument to a Bundle,
 * and queryCode reads the code and a flag from it, then calls either fetchPayRequest or
 * fetchPayResult.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class QueryCodeService extends AbstractInsideService {
    @Override
    public Object startForResult(Object param) throws Exception {
        return queryCode((Bundle)param);
    }

    /**
     * 查询付款码
     */
    public JSONObject queryCode(Bundle params) throws Exception {
        LoggerFactory.getTraceLogger().info("inside", "QueryCodeService start");
        // dynamicId is the code to look up. isForAlipay defaults to false when absent, which
        // selects fetchPayResult.
        String otp = params.getString("dynamicId");
        boolean forAlipay = params.getBoolean("isForAlipay", false);
        LoggerFactory.getBehaviorLogger().addEvent("barcode", BehaviorType.EVENT, "BarcodeQueryReq");
        // Any Throwable from OtpManager, Errors included, is wrapped in a checked Exception, so
        // callers see only Exception. A null dynamicId is passed to OtpManager as it is.
        try {
            return forAlipay ? OtpManager.getInstance().fetchPayRequest(otp) : OtpManager.getInstance().fetchPayResult(otp);
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }
}

/*
 * Revokes authorization. unAuth first runs the account-uniformity service with reLogin set to
 * false, then calls BarcodePayRequest.unauth2. It reports SUCCESS only when unauth2 returns a
 * non-null result with success set, and FAILED otherwise.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.rpc.BarcodePayRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 取消授权
 */
public class UnAuthService extends AbstractInsideService {
    @Override
    public Object startForResult(Object param) throws Exception {
        return unAuth((JSONObject) param);
    }

    /**
     * 取消授权
     */
    public Bundle unAuth(JSONObject params) throws Exception {
        Bundle result = new Bundle();
        dealAccountUniformity(params);
        InsideSdkCloseResult insideSdkCloseResult = BarcodePayRequest.unauth2();
        if (insideSdkCloseResult != null && insideSdkCloseResult.success) {
            result.putString("resultCode", "SUCCESS");
        } else {
            result.putString("resultCode", "FAILED");
        }
        return result;
    }


    private void dealAccountUniformity(JSONObject params) {
        try {
            // Changes the caller's JSONObject, adding or overwriting reLogin before passing it on.
            // Any failure of the uniformity service is logged as a warning and does not stop the
            // unauth call.
            params.put("reLogin", false);
            Bundle uResult = (Bundle) ServiceExecutor.startServiceForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", params);
            LoggerFactory.getTraceLogger().debug("inside", "UnAuthService::dealUniformity > " + uResult);
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().warn("inside", e);
        }
    }
}

/*
 * Answers a verifyCode request with a Bundle whose "resultCode" is "SUCCESS" only when UserIdUtil
 * accepts the JSON and OtpManager says it can generate; every other case gives "UNAUTH".
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CheckCodeService extends AbstractInsideService {

    /**
     * verifyCode action
     */
    @Override
    public Object startForResult(Object param) throws Exception {
        // The param must be a JSONObject; any other type throws ClassCastException to the caller.
        return verifyCode((JSONObject) param);
    }

    /**
     * handle verifyCode action
     */
    public Bundle verifyCode(JSONObject param) throws Exception {
        // A failed user check returns early, so canGenerate is never consulted.
        if (!UserIdUtil.checkUserId(param)) {
            return buildResult("UNAUTH");
        }
        boolean result = OtpManager.getInstance().canGenerate();
        return buildResult(result ? "SUCCESS" : "UNAUTH");
    }

    private Bundle buildResult(String resultCode) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        return result;
    }

}

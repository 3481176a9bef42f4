/*
 * Logs the user out. When the isOpenAuthLogin flag is set, it first checks that a user id and an
 * auth token are present. It then has the service executor run the un-auth service with the same
 * params and maps the string resultCode it returns onto LogoutCode. The stored OTP seed is
 * deleted, and the outcome logged as a behavior event, only on a "SUCCESS" reply. Any exception
 * ends as FAILED.
 */
package com.alipay.android.phone.inside.main.action.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class ManfLogoutProvider {
    public OperationResult<LogoutCode> logout(String actionName, JSONObject params) {
        LoggerFactory.getTraceLogger().trace("inside", "ManfLogoutProvider::startAction");
        // Every path below that returns sets its own code, so this SUCCESS default is never what a
        // caller sees unchanged.
        OperationResult<LogoutCode> result = new OperationResult<>(LogoutCode.SUCCESS, actionName);
        // A null params object, a null reply or a reply that is not a Bundle throws inside this
        // block and ends as FAILED through the catch.
        try {
            //认证式登录传入参数alipayUserId、authToken
            if (params.optBoolean("isOpenAuthLogin", false)) {
                String alipayUserId = params.optString("alipayUserId");
                String authToken = params.optString("authToken");
                // This check runs only when isOpenAuthLogin is true, so plain logouts go straight
                // to the service call. optString gives an empty string for missing keys, so absent
                // and empty values are both rejected.
                if (TextUtils.isEmpty(alipayUserId) || TextUtils.isEmpty(authToken)) {
                    result.setCode(LogoutCode.PARAMS_ILLEGAL);
                    return result;
                }
            }

            Bundle res = (Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_UN_AUTH", params);
            String resultCode = res.getString("resultCode");
            if (TextUtils.equals(resultCode, "SUCCESS")) {
                // deleteResult is only logged. SUCCESS is reported even when deleting the seed
                // returns false.
                boolean deleteResult = new OtpSeedOpProvider().deleteSeed();
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UnAuthDeleteSeed").addParam(String.valueOf(deleteResult));
                result.setCode(LogoutCode.SUCCESS);
            } else if (TextUtils.equals(resultCode, "FAILED")) {
                result.setCode(LogoutCode.FAILED);
            } else {
                result.setCode(LogoutCode.FAILED);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "UnAuthEx", e);
            result.setCode(LogoutCode.FAILED);
        }
        return result;
    }
}

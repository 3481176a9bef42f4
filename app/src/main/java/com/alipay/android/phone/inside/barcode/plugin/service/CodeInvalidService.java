/*
 * Asks the server to invalidate a code: handleCodeInvalid delegates to invalidateCode, which
 * checks three JSON fields and the tid, fills an InvalidRpcRequestPB and sends it through the
 * mobile device facade. Each outcome becomes a Bundle with a "resultCode" of SUCCESS,
 * PARAMS_ERROR, FAILED or INNER_ERROR and an empty "resultValue". Throwables raised inside
 * invalidateCode are logged and turned into INNER_ERROR rather than passed on.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.InvalidRpcRequestPB;
import com.alipay.android.phone.inside.barcode.rpc.InvalidRpcResultPB;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CodeInvalidService extends AbstractInsideService {

    /**
     * codeInvalid action
     */
    @Override
    public Object startForResult(Object param) throws Exception {
        return handleCodeInvalid((JSONObject)param);
    }

    /**
     * 处理码失效action
     * @return Bundle(resultCode, SUCCESS/PARAMS_ERROR/FAILED/INNER_ERROR, resultValue, "")
     */
    public Bundle handleCodeInvalid(JSONObject param) throws Exception {
        // This empty Bundle is always replaced, either by invalidateCode's result or by the
        // INNER_ERROR result.
        Bundle result = new Bundle();
        try {
            result = invalidateCode(param);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "CodeInvalidEx", e);
            result = buildResult("INNER_ERROR", "");
        }
        return result;
    }

    private Bundle invalidateCode(JSONObject param) throws Exception {
        // Absent keys read as empty strings and are rejected below; for example,
        // {"alipayUserId":"1","havanaId":"2"} without "shakeCode" yields PARAMS_ERROR.
        String userId = param.optString("alipayUserId", "");
        String havanaId = param.optString("havanaId", "");
        String shakeCode = param.optString("shakeCode", "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(havanaId) || TextUtils.isEmpty(shakeCode)) {
            LoggerFactory.getExceptionLogger().addError("barcode", "CodeInvalidParamsError", userId + "," + havanaId + "," + shakeCode);
            return buildResult("PARAMS_ERROR", "");
        }
        String tid = RunningConfig.getTid(true);
        // An empty tid ends the call with FAILED before any request is built or sent.
        if (TextUtils.isEmpty(tid)) {
            LoggerFactory.getExceptionLogger().addError("barcode", "CodeInvalidTidEmpty", "tid:" + tid);
            return buildResult("FAILED", "");
        }

        InvalidRpcRequestPB invalidRpcRequestPB = new InvalidRpcRequestPB();
        invalidRpcRequestPB.tid = tid;
        invalidRpcRequestPB.userId = userId;
        invalidRpcRequestPB.havanaId = havanaId;
        invalidRpcRequestPB.productId = StaticConfig.getProductId();
        invalidRpcRequestPB.productVersion = StaticConfig.getProductVersion();
        invalidRpcRequestPB.shakeCode = shakeCode;
        // Every request from this service carries the fixed code type "bar_code".
        invalidRpcRequestPB.codeType = "bar_code";

        InvalidRpcResultPB resultPB = BarcodeFacadeFactory.getMobileDeviceFacade().codeInvalid(invalidRpcRequestPB);
        // Only the success flag decides the outcome; the server's resultCode and resultMsg are
        // logged on failure but not returned.
        if (resultPB.success) {
            return buildResult("SUCCESS", "");
        } else {
            LoggerFactory.getExceptionLogger().addError("barcode", "CodeInvalidFailed", resultPB.resultCode + ", " + resultPB.resultMsg);
            return buildResult("FAILED", "");
        }
    }


    /**
     * Both keys are always set, so callers can read "resultValue" even though it is always empty
     * here.
     */
    private Bundle buildResult(String resultCode, String resultValue) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        result.putString("resultValue", resultValue);
        return result;
    }

}

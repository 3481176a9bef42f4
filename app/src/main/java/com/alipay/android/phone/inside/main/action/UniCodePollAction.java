/*
 * Polls the unicode plugin service for the state of a code. The integer resultCode it returns is
 * turned into a UniversalPollCode, and its "result" string is passed through to the caller.
 * NEED_RE_GEN is kept whenever the service throws or returns a code that parse does not map.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalPollCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class UniCodePollAction implements SdkAction {
    private final static String logTag = UniCodePollAction.class.getSimpleName();

    @Override
    public String getActionName() {
        return ActionEnum.UNI_CODE_POLL_ACTION.getActionName();
    }

    @Override
    public OperationResult<UniversalPollCode> startAction(JSONObject params) {
        OperationResult<UniversalPollCode> result = new OperationResult<>(UniversalPollCode.NEED_RE_GEN, getActionName());
        try {
            Bundle res = (Bundle) ServiceExecutor.execute("UNICODE_PLUGIN_SERVICE_POLL_CODE", params);
            // A missing resultCode reads as 0, and a missing or null result reads as an empty
            // string, so the body set below is never null.
            int resCode = res.getInt("resultCode", 0);
            String resultBody = res.getString("result", "");
            UniversalPollCode code = UniversalPollCode.parse(resCode);
            // When parse yields null, the NEED_RE_GEN default stays, but the body is still copied.
            if (code != null) {
                result.setCode(code);
            }
            result.setResult(resultBody);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException(logTag, "PollCodeEx", e);
            result.setCode(UniversalPollCode.NEED_RE_GEN);
        }
        return result;
    }
}

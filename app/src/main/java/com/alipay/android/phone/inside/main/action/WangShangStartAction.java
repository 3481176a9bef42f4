/*
 * Starts the H5 business flow by passing params unchanged to the general H5 plugin service. The
 * "code" string that comes back is translated to a WangShangOperationCode, and the "result" string
 * is returned with it. "SUCCESS" and "PARAMS_ERROR" have their own codes; anything else, including
 * a missing code, and any throwable become FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class WangShangStartAction implements SdkAction {
    @Override
    public String getActionName() {
        return ActionEnum.WANG_SHANG_START_ACTION.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject params) {

        OperationResult<WangShangOperationCode> result = new OperationResult<>(WangShangOperationCode.FAILED, getActionName());
        try {
            Bundle res = (Bundle) ServiceExecutor.execute("GENERAL_H5BIZ_PLUGIN_START", params);
            String resultCode = res.getString("code");
            String resultBody = res.getString("result");
            // TextUtils.equals accepts null, so a Bundle without "code" falls through to the final
            // else instead of throwing.
            if (TextUtils.equals(resultCode, "SUCCESS")) {
                result.setCode(WangShangOperationCode.SUCCESS);
            } else if (TextUtils.equals(resultCode, "PARAMS_ERROR")) {
                result.setCode(WangShangOperationCode.PARAMS_ILLEGAL);
            } else {
                result.setCode(WangShangOperationCode.FAILED);
            }
            // The body is copied whatever the code, so a params error or failure may still carry
            // the service's explanation.
            result.setResult(resultBody);
        } catch (Throwable e) {
            result.setCode(WangShangOperationCode.FAILED);
            LoggerFactory.getExceptionLogger().addException("main", "WangShangStartActionEx", e);
        }

        return result;
    }
}

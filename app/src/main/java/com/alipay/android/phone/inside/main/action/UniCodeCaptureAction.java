/*
 * Asks the unicode plugin's screen-capture service, synchronously, for a status and maps its int
 * resultCode to a UniversalCaptureCode. NEED_RE_GEN is returned whenever the reply has no
 * recognised code or the call throws an Exception, and no result payload is ever set.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalCaptureCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class UniCodeCaptureAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1789340579);
        ReportUtil.addClassCallTime(-1625494855);
    }

    private static final String TAG = UniCodeCaptureAction.class.getSimpleName();

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160623")) {
            return (String) change.ipc$dispatch("160623", new Object[]{this});
        }
        return ActionEnum.UNI_CODE_CAPTURE_ACTION.getActionName();
    }

    @Override
    public OperationResult<UniversalCaptureCode> doAction(JSONObject param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160633")) {
            return (OperationResult) change.ipc$dispatch("160633", new Object[]{this, param});
        }
        // NEED_RE_GEN is both the default and the fallback, so only a code that parse recognises
        // changes the outcome.
        OperationResult<UniversalCaptureCode> result = new OperationResult<>(UniversalCaptureCode.NEED_RE_GEN, getActionName());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startServiceForResult("UNICODE_PLUGIN_SERVICE_SCREEN_CAPTURE", param);
            // A missing resultCode reads as 0; a null reply bundle throws here and is handled by
            // the catch.
            int resultCode = resultBundle.getInt("resultCode", 0);
            UniversalCaptureCode captureCode = UniversalCaptureCode.parse(resultCode);
            if (captureCode != null) {
                result.setCode(captureCode);
            }
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by the service call leaves doAction
            // instead of becoming NEED_RE_GEN.
            LoggerFactory.getExceptionLogger().addException(TAG, "CaptureCodeEx", e);
            result.setCode(UniversalCaptureCode.NEED_RE_GEN);
        }
        return result;
    }
}

/*
 * Asks the unicode plugin's code-generation service, synchronously, for a new code and returns it
 * as a JSON string with a UniversalGenCode. The reply's "success" flag decides whether the code
 * value is copied and SUCCESS set. The int resultCode is parsed afterwards and overrides that code
 * when recognised. Unrecognised replies and exceptions fall back to NEED_RE_GEN.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalGenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class UniCodeGenAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2048477849);
        ReportUtil.addClassCallTime(-1625494855);
    }

    private static final String TAG = UniCodeGenAction.class.getSimpleName();

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160701")) {
            return (String) change.ipc$dispatch("160701", new Object[]{this});
        }
        return ActionEnum.UNI_CODE_GEN_ACTION.getActionName();
    }

    @Override
    public OperationResult<UniversalGenCode> doAction(JSONObject param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160728")) {
            return (OperationResult) change.ipc$dispatch("160728", new Object[]{this, param});
        }
        OperationResult<UniversalGenCode> result = new OperationResult<>(UniversalGenCode.NEED_RE_GEN, getActionName());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startServiceForResult("UNICODE_PLUGIN_SERVICE_GEN_CODE", param);
            int resultCode = resultBundle.getInt("resultCode", 0);
            // "Y" in any letter case counts as success, and a missing flag reads as "N"; a missing
            // codeValue yields {"codeValue":""}.
            if ("Y".equalsIgnoreCase(resultBundle.getString("success", "N"))) {
                String codeValue = resultBundle.getString("codeValue", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("codeValue", codeValue);
                result.setResult(jsonObject.toString());
                result.setCode(UniversalGenCode.SUCCESS);
            }
            // Parsed after the flag, so a recognised resultCode wins. With success "Y" and a
            // recognised code, the payload stays but the code becomes the parsed one; with a null
            // parse, SUCCESS stays.
            UniversalGenCode generateCode = UniversalGenCode.parse(resultCode);
            if (generateCode != null) {
                result.setCode(generateCode);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException(TAG, "GenerateCodeEx", e);
            // A result string already set above is not cleared here; only the code is reset.
            result.setCode(UniversalGenCode.NEED_RE_GEN);
        }
        return result;
    }
}

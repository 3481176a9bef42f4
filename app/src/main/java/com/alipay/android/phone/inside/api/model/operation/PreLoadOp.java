/*
 * Operation without state for the preload action. getAction returns ActionEnum.PRE_LOAD, and
 * parseResultCode turns the result JSON into a PreLoadCode. Each method hands its call to
 * $ipChange instead when AndroidInstantRuntime.support accepts its id.
 */
package com.alipay.android.phone.inside.api.model.operation;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.PreLoadCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreLoadOp implements IBizOperation<PreLoadCode> {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-434708180);
        ReportUtil.addClassCallTime(398062087);
    }

    @Override
    public PreLoadCode parseResultCode(String statusCode, String resultJson) {
        if (AndroidInstantRuntime.support($ipChange, "159476")) {
            return (PreLoadCode) $ipChange.ipc$dispatch("159476", new Object[]{this, statusCode, resultJson});
        }
        // Only resultJson feeds the parse; statusCode is part of the IBizOperation signature but
        // is not read here.
        return PreLoadCode.parse(resultJson);
    }

    @Override
    public ActionEnum getAction() {
        if (AndroidInstantRuntime.support($ipChange, "159464")) {
            return (ActionEnum) $ipChange.ipc$dispatch("159464", new Object[]{this});
        }
        // Fixed per class, so every PreLoadOp instance reports the same action.
        return ActionEnum.PRE_LOAD;
    }
}
